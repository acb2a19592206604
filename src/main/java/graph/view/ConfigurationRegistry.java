/*
 * Stores named configuration maps in insertion order; adding under an existing name replaces its
 * map but keeps its place. The default configuration is a single map created with the registry and
 * handed out itself, so changes made by callers stay in it.
 */
package graph.view;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * The named configurations of generic realizers, and the default configuration that stands in for
 * a missing one.
 */
public class ConfigurationRegistry {
	private final Map<String, Map> configurations = new LinkedHashMap<>();
	private final Map defaultConfiguration = new HashMap();

	/** A read-only live view of the registered names. */
	public Set<String> getConfigurationNames() {
		return Collections.unmodifiableSet(configurations.keySet());
	}

	public void addConfiguration(String name, Map configuration) {
		configurations.put(name, configuration);
	}

	public Map getDefaultConfiguration() {
		return defaultConfiguration;
	}
}
