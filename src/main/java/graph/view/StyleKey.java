/*
 * Identifies one end of a curve and keeps that end's style in a static WeakHashMap keyed by the
 * curve, so an entry can go once its curve is unreachable. Equality uses curve identity and side.
 */
package graph.view;

import graph.geom.PointD;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * One end of an edge, under which the end's style is kept. Two keys for the same end of the same
 * edge are equal. An end that was given no style has its resting style.
 */
public final class StyleKey {
	/** The styles of each edge's source and target ends. */
	private static final Map<Curve, Object[]> STYLES = new WeakHashMap<>();

	private final Curve curve;
	private final boolean source;

	private StyleKey(Curve curve, boolean source) {
		this.curve = curve;
		this.source = source;
	}

	public static StyleKey forSource(Curve curve) {
		return new StyleKey(curve, true);
	}

	public static StyleKey forTarget(Curve curve) {
		return new StyleKey(curve, false);
	}

	/** The centre of the node at this end. */
	public PointD getFrom() {
		Canvas node = source ? curve.getSourceRealizer() : curve.getTargetRealizer();
		return new PointD(node.getCenterX(), node.getCenterY());
	}

	/** The end point. */
	public PointD getTo() {
		return source ? curve.start() : curve.end();
	}

	public Object getStyle() {
		// Slot 0 holds the source end and slot 1 the target. A missing style is computed from the
		// node centre and the end point and then stored, so later calls return the same object.
		Object[] styles = STYLES.computeIfAbsent(curve, c -> new Object[2]);
		int side = source ? 0 : 1;
		if (styles[side] == null) {
			styles[side] = Interpolator.SEGMENT.compute(getFrom(), getTo());
		}
		return styles[side];
	}

	public void setStyle(Object style) {
		// Storing null empties the slot, so the next getStyle computes the resting style again.
		STYLES.computeIfAbsent(curve, c -> new Object[2])[source ? 0 : 1] = style;
	}

	public boolean equals(Object o) {
		return o instanceof StyleKey && ((StyleKey) o).curve == curve && ((StyleKey) o).source == source;
	}

	public int hashCode() {
		// The identity hash matches the == test in equals; doubling and adding the side keeps the
		// two ends of one curve apart.
		return System.identityHashCode(curve) * 2 + (source ? 1 : 0);
	}
}
