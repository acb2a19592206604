package graph.view;

import graph.view.navigation.Layouter;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Manager class for configurations used by the GenericNodeRealizer class.
 */
public final class RealizerConfigs {

	/**
	 * Never stored in configs, so lookup, getConfig and applyConfig cannot find it by its name
	 * "DEFAULT".
	 */
	private final RealizerConfig defaultConfig;
	Map configs;
	Set configNames;
	
	/**
	 * Creates a new manager with a default configuration.
	 */
	private RealizerConfigs() {
		defaultConfig = new RealizerConfig("DEFAULT");
		configs = new HashMap();
		// Live read-only view of the registry keys: later register and removeConfig calls show
		// through it, but callers cannot change it.
		configNames = Collections.unmodifiableSet(configs.keySet());
	}
	
	/**
	 * Creates a new, empty configuration map.
	 */
	public Map createMap() { return new HashMap(); }
	
	/**
	 * Creates and registers a new configuration.
	 * 
	 * @param configName the name of the configuration in the registry
	 * @param configs the <code>Map</code> containing customized configurations
	 */
	public void register(String configName, Map configs) {
		RealizerConfig config = createConfig(configName, configs);
		// An existing entry with the same name is replaced by a new instance. Realizers keep the
		// old instance until applyConfig is called for them again.
		this.configs.put(configName, config);
	}

	/**
	 * Retrieves a specific configuration.
	 * 
	 * @param configName the registered name of the configuration
	 * @param configKey the <code>Class</code> instance of the configuration 
	 * @return the configuration registered under the specified name and class
	 */
	public Object lookup(String configName, Class configKey) {
		// An unknown name gives null here, whereas getConfig throws.
		RealizerConfig config = (RealizerConfig) configs.get(configName);
		if(config == null) return null;

		// Keys are compared by identity, so a subclass or any other Class gives null. This list
		// must stay in step with the fields filled by createConfig.
		if(configKey == NodeConfig.class) return config.nodeConfig;
		else if(configKey == EdgeConfig.class) return config.edgeConfig;
		else if(configKey == LabelConfig.class) return config.labelConfig;
		else if(configKey == BendConfig.class) return config.bendConfig;
		else if(configKey == PortConfig.class) return config.portConfig;
		else if(configKey == SegmentHitTest.class) return config.hitTest;
		else if(configKey == ViewConfig.class) return config.viewConfig;
		else if(configKey == GridConfig.class) return config.gridConfig;
		else if(configKey == SelectionConfig.class) return config.selectionConfig;
		else if(configKey == TextConfig.class) return config.textConfig;
		else if(configKey == PathConfig.class) return config.pathConfig;
		else if(configKey == Layouter.class) return config.layouter;
		else if(configKey == StyleConfig.class) return config.styleConfig;
		else if(configKey == LifecycleHook.class) return config.lifecycleHook;
		else if(configKey == FillConfig.class) return config.fillConfig;
		else if(configKey == LayoutConfig.class) return config.layoutConfig;
		else if(configKey == ColorConfig.class) return config.colorConfig;
		return null;
	}
	
	/**
	 * Returns the default configuration.
	 * @return the default configuration
	 */
	RealizerConfig getDefaultConfig() {
		return defaultConfig;
	}

	/**
	 * Retrieves the configuration registered under a particular name.
	 * 
	 * @param configName the name of the registered configuration
	 * @return the configuration registered under the specified name
	 * @throws IllegalArgumentException if no configuration is registered under this name
	 */ 	
	RealizerConfig getConfig(String configName) {
		RealizerConfig config = (RealizerConfig) configs.get(configName);
		if(config == null) 
			throw new IllegalArgumentException(
				"Given configuration for GenericNodeRealizer does not exist: \"" + 
					configName + "\""
			);
		return config;
	}

	/**
	 * Applies a configuration to a GenericNodeRealizer.
	 * 
	 * @param realizer the realizer to receive the configuration
	 * @param configName the name of the registered configuration
	 * 
	 * @throws IllegalArgumentException if <code>configName</code> does not exist
	 */
	public void applyConfig(GenericNodeRealizer realizer, String configName) {
		RealizerConfig config = getConfig(configName);
		// An identity check, so re-applying the same instance skips the lifecycle hook and the
		// cache reset. A re-registered name holds a new instance and does refresh.
		if(realizer.config != config) {
			realizer.config = config;
			refreshRealizer(realizer);
		}
	}

	/**
	 * Returns the set of all registered configuration names for <code>GenericNodeRealizer</code>s.
	 * @return the set of all registered configuration names for <code>GenericNodeRealizer</code>s
	 */
	public Set getConfigNames() {
		return configNames;
	}

	/**
	 * Removes a registered configuration for <code>GenericNodeRealizer</code>.
	 * @param configName the name of the configuration to remove
	 */
	public void removeConfig(String configName) {
		// Realizers already using the removed configuration keep it.
		configs.remove(configName);
	}
	
	static void refreshRealizer(GenericNodeRealizer realizer) {
		// The hook of the newly set configuration runs before the cache is reset and the realizer
		// is refreshed.
		LifecycleHook lifecycleHook = realizer.config.lifecycleHook;
		if(lifecycleHook != null) {
			lifecycleHook.onRealizerChanged(realizer);
		}

		realizer.resetCache();
		realizer.refresh();		
	}

	static void setRealizerConfig(GenericNodeRealizer realizer, String configName, Map configs) {
		// This configuration is not registered, so only this realizer holds it.
		realizer.config = createConfig(configName, configs);
		refreshRealizer(realizer);
	}

	/**
	 * The map is keyed by Class objects. A missing key leaves that field null, and a value of the
	 * wrong type throws ClassCastException.
	 */
	private static RealizerConfig createConfig(String configName, Map configs) {
		RealizerConfig config = new RealizerConfig(configName);
		config.nodeConfig = (NodeConfig) configs.get(NodeConfig.class);
		config.edgeConfig = (EdgeConfig) configs.get(EdgeConfig.class);
		config.labelConfig = (LabelConfig) configs.get(LabelConfig.class);
		config.bendConfig = (BendConfig) configs.get(BendConfig.class);
		config.portConfig = (PortConfig) configs.get(PortConfig.class);
		config.hitTest = (SegmentHitTest) configs.get(SegmentHitTest.class);
		config.viewConfig = (ViewConfig) configs.get(ViewConfig.class);
		config.gridConfig = (GridConfig) configs.get(GridConfig.class);
		config.selectionConfig = (SelectionConfig) configs.get(SelectionConfig.class);
		config.textConfig = (TextConfig) configs.get(TextConfig.class);
		config.pathConfig = (PathConfig) configs.get(PathConfig.class);
		config.layouter = (Layouter) configs.get(Layouter.class);			
		config.styleConfig = (StyleConfig) configs.get(StyleConfig.class);
		config.lifecycleHook = (LifecycleHook) configs.get(LifecycleHook.class);
		config.fillConfig = (FillConfig) configs.get(FillConfig.class);
		config.layoutConfig = (LayoutConfig) configs.get(LayoutConfig.class);
		config.colorConfig = (ColorConfig) configs.get(ColorConfig.class);
		return config;
	}

	/**
	 * The marker argument only selects this constructor and is not used.
	 */
	RealizerConfigs(ConfigMarker marker) {
		this();
	}
}
