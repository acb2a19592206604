/*
 * Maps ordered point pairs to shared styles. The key is a two-element list, so pairs match by
 * element equality, and (a, b) and (b, a) are different keys.
 */
package graph.view;

import graph.geom.PointD;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * Keeps one moving style for each pair of points, so ends that move alike share a style. A pair
 * already known to the parent cache takes the parent's style.
 */
public class Cache {
	private final Cache parent;
	private final HashMap<List<PointD>, Style> styles = new HashMap<>();

	public Cache(Cache parent) {
		this.parent = parent;
	}

	/**
	 * The style that moves an end from one point to the other.
	 */
	public Style resolve(PointD from, PointD to) {
		List<PointD> key = Arrays.asList(from, to);
		// Only the parent's own map is read: its parent is not consulted, and nothing new is
		// stored in it.
		Style style = parent != null ? parent.styles.get(key) : null;
		return style != null ? style : styles.computeIfAbsent(key, k -> new Style(from, to));
	}
}
