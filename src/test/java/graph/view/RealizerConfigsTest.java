/*
 * Tests the static registry behind GenericNodeRealizer, where named configuration maps are
 * registered, looked up by interface and applied to realizers. Applying a name gives the realizer
 * that registration's RealizerConfig, runs its LifecycleHook on the realizer and fires one graph
 * event with the old and new names; applying the same registration again is ignored. Names stay in
 * the registry across tests, so each test registers its own.
 */
package graph.view;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import org.junit.jupiter.api.Test;

class RealizerConfigsTest {

	@Test
	void applyConfigGivesTheRegisteredConfigurationOnce() {
		RealizerConfigs registry = GenericNodeRealizer.getRegistry();
		NodeConfig nodeConfig = new NodeConfig() {};
		List<GenericNodeRealizer> hooked = new ArrayList<>();
		Map map = registry.createMap();
		map.put(NodeConfig.class, nodeConfig);
		// The hook records each realizer it runs for.
		map.put(LifecycleHook.class, (LifecycleHook) hooked::add);
		registry.register("A", map);

		GraphView graph = new GraphView();
		GenericNodeRealizer realizer = new GenericNodeRealizer();
		graph.createNodeWithRealizer(realizer);
		List<GraphEvent> events = new ArrayList<>();
		graph.addGraphListener(events::add);

		registry.applyConfig(realizer, "A");
		// Repeating the same name changes nothing: one hook call and one event.
		registry.applyConfig(realizer, "A");
		assertEquals(List.of(realizer), hooked);
		assertEquals(1, events.size());
		assertEquals("DEFAULT", events.get(0).getOldValue());
		assertEquals("A", events.get(0).getNewValue());
		assertSame(nodeConfig, registry.lookup("A", NodeConfig.class));
		assertNull(registry.lookup("A", EdgeConfig.class));
		assertNull(registry.lookup("unknown", NodeConfig.class));
		// An unknown name throws rather than falling back to a default.
		assertThrows(IllegalArgumentException.class, () -> registry.applyConfig(realizer, "unknown"));
	}

	@Test
	void reRegisteringMakesANewInstanceAndRemovingKeepsItOnRealizers() {
		RealizerConfigs registry = GenericNodeRealizer.getRegistry();
		int[] hooks = new int[1];
		Map map = registry.createMap();
		map.put(LifecycleHook.class, (LifecycleHook) r -> hooks[0]++);
		registry.register("B", map);
		GenericNodeRealizer realizer = new GenericNodeRealizer();
		registry.applyConfig(realizer, "B");
		RealizerConfig first = realizer.config;
		// Registering B again with the same map creates a new config instance, so applying B once
		// more counts as a change and runs the hook a second time.
		registry.register("B", map);
		registry.applyConfig(realizer, "B");
		assertEquals(2, hooks[0]);
		assertNotSame(first, realizer.config);

		// Removal drops the name from the registry, but the realizer keeps the config it was
		// given.
		registry.removeConfig("B");
		assertFalse(registry.getConfigNames().contains("B"));
		assertEquals("B", realizer.config.name);
		// getConfigNames returns a read-only view.
		assertThrows(UnsupportedOperationException.class, () -> registry.getConfigNames().add("C"));
	}

	@Test
	void aValueOfTheWrongTypeIsRefused() {
		RealizerConfigs registry = GenericNodeRealizer.getRegistry();
		Map map = registry.createMap();
		// register checks each value against its key's type, so it fails before C is added.
		map.put(NodeConfig.class, "not a node config");
		assertThrows(ClassCastException.class, () -> registry.register("C", map));
		assertFalse(registry.getConfigNames().contains("C"));
	}
}
