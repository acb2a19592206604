/*
 * Models a rectangular patch of grid cells as a flat boolean array, row by row. A caller marks
 * cells with set, markRange, fill or addAll, then findFree slides this grid over another one to
 * find an offset at which its taken cells clash with nothing; the offset found stays in the grid
 * for getOffsetX and getOffsetY until the next successful search.
 */
package app.label;

import graph.geom.OrientedBox;
import graph.geom.Rect;

import java.util.ArrayList;

/**
 * A window of grid cells, each free or taken. Cells are addressed by their absolute column and
 * row; cells outside the window read as free and setting them does nothing.
 */
class OccupancyGrid {
	private final int x0;
	private final int y0;
	private final int width;
	private final int height;
	private final boolean[] cells;

	private int offsetX;
	private int offsetY;

	OccupancyGrid(int x0, int y0, int width, int height) {
		this.x0 = x0;
		this.y0 = y0;
		// A negative size becomes 0, giving a grid with no cells in which every read is free.
		this.width = Math.max(0, width);
		this.height = Math.max(0, height);
		this.cells = new boolean[this.width * this.height];
	}

	private int index(int x, int y) {
		long ix = (long) x - x0;
		long iy = (long) y - y0;
		// Computed in long so a far-off coordinate cannot wrap around into the window; with x0 10,
		// y0 5 and width 4, cell (12, 6) is index 1 * 4 + 2 = 6.
		return ix < 0 || iy < 0 || ix >= width || iy >= height ? -1 : (int) (iy * width + ix);
	}

	boolean get(int x, int y) {
		int i = index(x, y);
		return i >= 0 && cells[i];
	}

	void set(int x, int y, boolean taken) {
		int i = index(x, y);
		if (i >= 0) {
			cells[i] = taken;
		}
	}

	/**
	 * Takes the cells from (xFrom, yFrom) up to, but not including, (xTo, yTo).
	 */
	void markRange(int xFrom, int yFrom, int xTo, int yTo) {
		// Both ranges are clipped to the window, so indices stay in bounds; (0, 0, 2, 1) takes
		// cells (0, 0) and (1, 0) when they lie inside.
		for (int y = Math.max(yFrom, y0); y < Math.min(yTo, y0 + height); y++) {
			for (int x = Math.max(xFrom, x0); x < Math.min(xTo, x0 + width); x++) {
				cells[(y - y0) * width + x - x0] = true;
			}
		}
	}

	/**
	 * Takes, in every row, the cells between the first and the last taken one, which fills the
	 * inside of a convex outline.
	 */
	void fill() {
		for (int row = 0; row < height; row++) {
			int first = -1;
			int last = -1;
			for (int col = 0; col < width; col++) {
				if (cells[row * width + col]) {
					if (first < 0) {
						first = col;
					}
					last = col;
				}
			}
			// A row with taken columns 1 and 4 gains 2 and 3; a row with no taken cell or only one
			// is left as is, since the loop starts past last.
			for (int col = first + 1; col < last; col++) {
				cells[row * width + col] = true;
			}
		}
	}

	/**
	 * Takes every cell that the other grid takes.
	 */
	void addAll(OccupancyGrid other) {
		for (int row = 0; row < other.height; row++) {
			for (int col = 0; col < other.width; col++) {
				// Goes through set, so cells of the other grid outside this window are dropped.
				if (other.cells[row * other.width + col]) {
					set(other.x0 + col, other.y0 + row, true);
				}
			}
		}
	}

	/**
	 * Looks for an offset at which this grid's cells, kept margin cells clear, meet no taken cell
	 * of the other grid. Offsets up to radius cells on each axis are tried nearest first; an
	 * offset counts only when the moved centre cell (x, y) meets the area, given in cells. When
	 * none is free and overlap is allowed, the offset with the fewest meeting cells is taken if it
	 * has fewer than the current position. The offset found is kept for getOffsetX/getOffsetY.
	 */
	boolean findFree(OccupancyGrid grid, int x, int y, int margin, int radius, OrientedBox area, boolean allowOverlap) {
		ArrayList<int[]> offsets = new ArrayList<>();
		for (int dy = -radius; dy <= radius; dy++) {
			for (int dx = -radius; dx <= radius; dx++) {
				offsets.add(new int[] { dx, dy });
			}
		}
		// Sorted by squared distance with a stable sort, so ties keep row-major order; radius 1
		// tries (0, 0), then (0, -1), (-1, 0), (1, 0), (0, 1), then the diagonals. A negative
		// radius tries nothing.
		offsets.sort((a, b) -> Integer.compare(a[0] * a[0] + a[1] * a[1], b[0] * b[0] + b[1] * b[1]));

		int[] best = null;
		// The count at the current position is the bar an overlapping move must beat strictly.
		int bestCount = conflicts(grid, 0, 0, margin);
		for (int[] offset : offsets) {
			if (!OrientedBox.intersectsRect(area, new Rect(x + offset[0], y + offset[1], 1, 1), 0)) {
				continue;
			}
			int count = conflicts(grid, offset[0], offset[1], margin);
			if (count == 0) {
				offsetX = offset[0];
				offsetY = offset[1];
				return true;
			}
			if (count < bestCount) {
				best = offset;
				bestCount = count;
			}
		}
		if (allowOverlap && best != null) {
			offsetX = best[0];
			offsetY = best[1];
			return true;
		}
		// On failure the offset fields keep whatever an earlier search left.
		return false;
	}

	/**
	 * The number of this grid's taken cells that, moved by the offset, have a taken cell of the
	 * other grid within margin cells.
	 */
	private int conflicts(OccupancyGrid grid, int dx, int dy, int margin) {
		int count = 0;
		for (int row = 0; row < height; row++) {
			for (int col = 0; col < width; col++) {
				// Each check scans a square of side 2 * margin + 1, so margin 0 looks at one cell
				// and margin 1 at nine.
				if (cells[row * width + col] && takenNear(grid, x0 + col + dx, y0 + row + dy, margin)) {
					count++;
				}
			}
		}
		return count;
	}

	private static boolean takenNear(OccupancyGrid grid, int x, int y, int margin) {
		for (int j = y - margin; j <= y + margin; j++) {
			for (int i = x - margin; i <= x + margin; i++) {
				if (grid.get(i, j)) {
					return true;
				}
			}
		}
		return false;
	}

	int getOffsetX() {
		return offsetX;
	}

	int getOffsetY() {
		return offsetY;
	}
}
