/*
 * Node realizer that takes its look from a shared RealizerConfig and reports configuration changes
 * to its view. Calling resetCache and then refresh fires a "configuration" graph event from the
 * name shown before to the current one.
 */
package graph.view;

/**
 * A node realizer whose look comes from a configuration of RealizerConfigs. A new realizer has the
 * registry's default configuration; RealizerConfigs.applyConfig gives it a registered one.
 */
public class GenericNodeRealizer extends Canvas {
	/**
	 * Made lazily by getRegistry and shared by all instances.
	 */
	private static RealizerConfigs registry;

	RealizerConfig config;
	/** The name of the configuration that the view was last told of; dropped by resetCache. */
	private String shownConfig;
	private String replacedConfig;

	public GenericNodeRealizer() {
		config = getRegistry().getDefaultConfig();
		shownConfig = config.name;
	}

	public GenericNodeRealizer(GenericNodeRealizer other) {
		super(other);
		// A copy shares the other realizer's configuration object.
		config = other.config;
		shownConfig = config.name;
	}

	/** The registry of the configurations, made on first use. */
	public static synchronized RealizerConfigs getRegistry() {
		if (registry == null) {
			registry = new RealizerConfigs(new ConfigMarker());
		}
		return registry;
	}

	public Canvas duplicate() {
		return new GenericNodeRealizer(this);
	}

	void resetCache() {
		// Remembers the name last shown, so refresh can report it as the old value.
		replacedConfig = shownConfig;
		shownConfig = null;
	}

	/** Tells the view's graph listeners that this realizer now shows its configuration. */
	void refresh() {
		shownConfig = config.name;
		GraphView view = getView();
		if (view != null) {
			// Without a view nothing is fired, but the shown name is still updated.
			view.fireGraphEvent(this, "configuration", replacedConfig, shownConfig);
		}
	}
}
