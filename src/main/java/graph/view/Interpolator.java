/*
 * Holds one end's from and to points. The shared SEGMENT function is a constructor reference, so
 * compute(from, to) simply builds a new Interpolator, and every instance's getFunction returns
 * that same function.
 */
package graph.view;

import graph.geom.PointD;

/**
 * The style of an edge end at rest: the segment from the centre of the node at that end (from) to
 * the end point (to). Its function makes the resting style for other ends.
 */
public class Interpolator {
	/**
	 * Makes a style for an end.
	 */
	public interface Function {
		Object compute(PointD from, PointD to);
	}

	/** Makes the resting style of an end. */
	public static final Function SEGMENT = Interpolator::new;

	private final PointD from;
	private final PointD to;

	public Interpolator(PointD from, PointD to) {
		this.from = from;
		this.to = to;
	}

	public Function getFunction() {
		return SEGMENT;
	}

	public PointD getFrom() {
		return from;
	}

	public PointD getTo() {
		return to;
	}
}
