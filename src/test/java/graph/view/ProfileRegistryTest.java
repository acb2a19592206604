/*
 * Exercises the shared ProfileRegistry: registering handler maps under a name, looking handlers up
 * by interface key, applying a profile to a RoutingContext, and refusing maps that lack required
 * handlers. The registry comes from getInstance, so names registered in one test stay for the
 * others; each test therefore uses its own name. Applying a profile installs it on the context
 * before its MarginSettings handler runs and then refreshes the context once; applying the
 * installed profile again does nothing.
 */
package graph.view;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import org.junit.jupiter.api.Test;

class ProfileRegistryTest {

	/**
	 * Counts refresh calls on top of the normal refresh.
	 */
	static class CountingContext extends RoutingContext {
		int refreshes;

		public void refresh() {
			super.refresh();
			refreshes++;
		}
	}

	@Test
	void applyProfileInstallsAppliesTheMarginAndRefreshes() {
		ProfileRegistry registry = ProfileRegistry.getInstance();
		List<RoutingSettings> seen = new ArrayList<>();
		// Records the profile the context holds when the handler runs, which shows that
		// installation comes before the margin step.
		MarginSettings margin = context -> seen.add(RoutingContext.getProfile(context));
		// A fresh map of default handlers keyed by interface class; only the margin entry is
		// replaced.
		Map map = registry.createDefaultHandlers();
		map.put(MarginSettings.class, margin);
		registry.register("P", map);
		assertSame(margin, registry.lookup("P", MarginSettings.class));
		assertTrue(registry.lookup("P", HitTester3.class) instanceof DefaultPathCalculator);
		assertTrue(registry.lookup("P", PathCalculatorBase.class) instanceof DefaultBendHandler);
		// A key with no default handler, like an unknown profile name, looks up as null.
		assertNull(registry.lookup("P", ShapeSettings.class));
		assertNull(registry.lookup("unknown", MarginSettings.class));

		CountingContext context = new CountingContext();
		// Cleared after construction so that only refreshes caused by applyProfile are counted.
		context.refreshes = 0;
		registry.applyProfile(context, "P");
		// The second call names the profile already installed, so it neither runs the margin
		// handler nor refreshes again.
		registry.applyProfile(context, "P");
		RoutingSettings profile = RoutingContext.getProfile(context);
		assertEquals("P", profile.name);
		assertEquals(List.of(profile), seen);
		assertEquals(1, context.refreshes);
	}

	@Test
	void aProfileWithoutAHandlerIsRefusedAndKeepsTheEarlierOne() {
		ProfileRegistry registry = ProfileRegistry.getInstance();
		registry.register("Q", registry.createDefaultHandlers());
		Object calculator = registry.lookup("Q", HitTester3.class);

		Map noCalculator = registry.createDefaultHandlers();
		noCalculator.remove(HitTester3.class);
		// Each required key is checked at registration, and a refused map leaves the earlier
		// registration for Q in place.
		Exception e = assertThrows(IllegalArgumentException.class, () -> registry.register("Q", noCalculator));
		assertEquals("Need PathCalculator instance!", e.getMessage());
		Map noBendHandler = registry.createDefaultHandlers();
		noBendHandler.remove(PathCalculatorBase.class);
		e = assertThrows(IllegalArgumentException.class, () -> registry.register("Q", noBendHandler));
		assertEquals("Need BendHandler instance!", e.getMessage());
		assertSame(calculator, registry.lookup("Q", HitTester3.class));
	}

	@Test
	void aNewContextHasTheDefaultProfileAndUnknownNamesThrow() {
		ProfileRegistry registry = ProfileRegistry.getInstance();
		CountingContext context = new CountingContext();
		RoutingSettings defaults = RoutingContext.getProfile(context);
		assertEquals("DEFAULT", defaults.name);
		assertTrue(defaults.hitTester instanceof DefaultPathCalculator);
		// DEFAULT is what a new context starts with, yet it is not a registered name.
		assertFalse(registry.getProfileNames().contains("DEFAULT"));

		registry.register("R", registry.createDefaultHandlers());
		registry.remove("R");
		// After removal the name is unknown: applying it throws, and the context keeps its
		// profile.
		assertThrows(IllegalArgumentException.class, () -> registry.applyProfile(context, "R"));
		assertSame(defaults, RoutingContext.getProfile(context));
	}
}
