/*
 * Sorts candidates by type first and then by grid cell, row before column.
 */
package app.label;

import java.util.Comparator;

/**
 * Orders candidates by type (nodes, segments, node labels, edge labels), then by the grid row and
 * column of their top left corner at the placer's spacing.
 */
class CandidateComparator implements Comparator<Object> {
	private final LabelPlacer placer;

	CandidateComparator(LabelPlacer placer) {
		this.placer = placer;
	}

	public int compare(Object a, Object b) {
		Candidate c1 = (Candidate) a;
		Candidate c2 = (Candidate) b;
		if (c1.type != c2.type) {
			return Integer.compare(c1.type, c2.type);
		}
		graph.geom.Rect r1 = c1.getBounds();
		graph.geom.Rect r2 = c2.getBounds();
		// With spacing 10, tops at y 25 and 29 share row 2 and fall through to the column test;
		// two candidates of one type in one cell compare as 0.
		int byRow = Double.compare(Math.floor(r1.y / placer.spacing()), Math.floor(r2.y / placer.spacing()));
		return byRow != 0 ? byRow : Double.compare(Math.floor(r1.x / placer.spacing()), Math.floor(r2.x / placer.spacing()));
	}
}
