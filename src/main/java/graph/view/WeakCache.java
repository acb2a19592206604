package graph.view;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * The WeakCache class holds a single weak hash map.
 */
class WeakCache {

	/**
	 * An entry disappears once its key is no longer strongly reachable.
	 */
	private WeakHashMap map = new WeakHashMap();

	private WeakCache() {}

	public Map getMap() {
		return map;
	}

	/**
	 * Returns the same live map as getMap, not a copy.
	 */
	static WeakHashMap mapOf(WeakCache cache) {
		return cache.map;
	}

	WeakCache(WeakCacheMarker marker) {
		this();
	}
}
