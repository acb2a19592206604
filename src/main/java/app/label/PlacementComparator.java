/*
 * Orders label candidates for placement, highest priority first.
 */
package app.label;

import java.util.Comparator;

/**
 * The order in which labels claim space: the most conflicting first, then the one covering more
 * grid cells at the placer's spacing.
 */
class PlacementComparator implements Comparator<Object> {
	private final LabelPlacer placer;

	PlacementComparator(LabelPlacer placer) {
		this.placer = placer;
	}

	public int compare(Object a, Object b) {
		Candidate c1 = (Candidate) a;
		Candidate c2 = (Candidate) b;
		if (c1.priority != c2.priority) {
			return Integer.compare(c2.priority, c1.priority);
		}
		return Double.compare(cells(c2), cells(c1));
	}

	private double cells(Candidate c) {
		graph.geom.Rect r = c.getBounds();
		// With spacing 10, a 25 by 8 box covers 3 * 1 = 3 cells and sorts ahead of a 10 by 10
		// box's single cell; a zero size gives 0.
		return Math.ceil(r.width / placer.spacing()) * Math.ceil(r.height / placer.spacing());
	}
}
