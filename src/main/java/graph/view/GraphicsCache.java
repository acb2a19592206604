/*
 * Single shared holder of scratch rectangles for painting, reached through getInstance or get,
 * which return the same object.
 */
package graph.view;

import java.awt.geom.Rectangle2D;

/**
 * Shared scratch geometry for painting; painting runs on one thread.
 */
public final class GraphicsCache {
	private static final GraphicsCache INSTANCE = new GraphicsCache();

	/**
	 * Overwritten by whoever uses it next; read it before another painting call can reuse it.
	 */
	public final Rectangle2D.Double tempRect = new Rectangle2D.Double();

	private GraphicsCache() {
	}

	public static GraphicsCache getInstance() {
		return INSTANCE;
	}

	public static GraphicsCache get() {
		return INSTANCE;
	}

	/** A rectangle that painting reuses for bounds tests; its contents hold until the next use. */
	public final Rectangle2D.Double scratchBounds = new Rectangle2D.Double();
}
