/*
 * Keeps an axis-aligned region and an ordered list of edges without duplicates. A pass resets it,
 * sets the region and then marks edges, and readers take the area and the marked edges.
 */
package graph.view;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Collects the edges that cross the clip of a painting pass: a renderer with this target set
 * resets it, gives it the region and marks every edge inside the clip.
 *
 * @see LayerRenderer#setClipTarget
 */
public class ClipTarget {
	private double minX;
	private double minY;
	private double maxX;
	private double maxY;
	private final ArrayList<Curve> marked = new ArrayList<>();

	/** Drops the marked edges and empties the region. */
	public void reset() {
		marked.clear();
		minX = minY = maxX = maxY = 0;
	}

	/** Sets the region by its corners. */
	public void setRegion(double minX, double minY, double maxX, double maxY) {
		this.minX = minX;
		this.minY = minY;
		this.maxX = maxX;
		this.maxY = maxY;
	}

	/** The area of the region in whole units, 0 for an empty region. */
	public int size() {
		// Negative extents count as 0, and the area is capped at Integer.MAX_VALUE before it is
		// truncated: (0, 0)-(10, 5.5) gives 55, and an inverted region gives 0.
		double area = Math.max(0, maxX - minX) * Math.max(0, maxY - minY);
		return (int) Math.min(Integer.MAX_VALUE, area);
	}

	/** Marks an edge as crossing the clip. */
	public void mark(Curve edge) {
		// A linear scan keeps each edge once, at the position where it was first marked.
		if (!marked.contains(edge)) {
			marked.add(edge);
		}
	}

	/** The marked edges, in marking order. */
	public List<Curve> getMarked() {
		// A live, read-only view that follows later marks and resets.
		return Collections.unmodifiableList(marked);
	}
}
