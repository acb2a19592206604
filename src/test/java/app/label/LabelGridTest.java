/*
 * Tests the label placer's grid helpers with 10-unit cells. They cover marking the cells a segment
 * crosses, filling the cells of a turned box, and searching for a free offset that keeps a margin
 * and stays inside an area.
 */
package app.label;

import graph.geom.OrientedBox;
import graph.geom.PointD;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class LabelGridTest {

	/**
	 * A 20 by 20 cell grid starting at cell (-2,-2), so it covers cells -2 to 17 on each axis.
	 */
	private static OccupancyGrid line(PointD s, PointD t) {
		OccupancyGrid grid = new OccupancyGrid(-2, -2, 20, 20);
		LabelPlacer.markLine(grid, s, t, 10);
		return grid;
	}

	@Test
	void slantedLineMarksEveryColumnAndBothDirectionsAgree() {
		OccupancyGrid forward = line(new PointD(1, 1), new PointD(101, 41));
		OccupancyGrid backward = line(new PointD(101, 41), new PointD(1, 1));
		for (int x = -2; x < 18; x++) {
			boolean any = false;
			for (int y = -2; y < 18; y++) {
				assertEquals(forward.get(x, y), backward.get(x, y), x + "," + y);
				any |= forward.get(x, y);
			}
			// From (1,1) to (101,41) x runs from 1 to 101, so exactly columns 0 to 10 must hold a
			// mark, whichever end the line starts from.
			assertEquals(x >= 0 && x <= 10, any, "column " + x);
		}
		// The start cell (0,0) and the end cell (10,4), which holds (101,41), are both marked.
		assertTrue(forward.get(0, 0) && forward.get(10, 4));
	}

	@Test
	void markedCellsHoldTheWholeLineInAllFourDirections() {
		PointD[][] lines = { { new PointD(1, 1), new PointD(101, 41) }, { new PointD(101, 41), new PointD(1, 1) },
				{ new PointD(3, 2), new PointD(43, 97) }, { new PointD(43, 97), new PointD(3, 2) } };
		for (PointD[] l : lines) {
			OccupancyGrid grid = line(l[0], l[1]);
			// Samples 101 points along two shallow and two steep lines, run both ways. Each sample
			// must fall in a marked 10-unit cell.
			for (double t = 0; t <= 1; t += 0.01) {
				double x = l[0].x + t * (l[1].x - l[0].x);
				double y = l[0].y + t * (l[1].y - l[0].y);
				assertTrue(grid.get((int) Math.floor(x / 10), (int) Math.floor(y / 10)), l[0] + " " + x + "," + y);
			}
		}
	}

	@Test
	void shapeCellsFillATurnedBox() {
		// A 40 x 40 square turned by 45 degrees, centred on (50, 50).
		double h = Math.sqrt(0.5);
		OrientedBox box = new OrientedBox(50 - 40 * h, 50, 40, 40, h, -h);
		OccupancyGrid cells = LabelPlacer.shapeCells(box, 10);
		// Cell (5,5) holds the centre (50,50). Cells (2,2) and (8,8) lie near corners of the
		// bounding square but outside the turned square.
		assertTrue(cells.get(5, 5) && cells.get(4, 5) && cells.get(5, 4));
		assertFalse(cells.get(2, 2) || cells.get(8, 8));
	}

	@Test
	void findFreeKeepsTheMarginAndStaysInTheArea() {
		OccupancyGrid taken = new OccupancyGrid(0, 0, 10, 10);
		taken.markRange(0, 0, 10, 5);
		OccupancyGrid label = new OccupancyGrid(0, 0, 10, 10);
		label.set(4, 4, true);
		OrientedBox everywhere = new OrientedBox(-20, 20, 40, 40);
		// The free spot found is two rows down, leaving a one-row gap above the taken rows 0 to 4.
		assertTrue(label.findFree(taken, 4, 4, 1, 4, everywhere, false));
		assertEquals(0, label.getOffsetX());
		assertEquals(2, label.getOffsetY());

		OrientedBox above = new OrientedBox(0, 5, 10, 5);
		// Limited to the area above, the search finds no allowed spot and reports false.
		assertFalse(label.findFree(taken, 4, 4, 1, 4, above, false));
	}
}
