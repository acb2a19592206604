/*
 * Predicate that keeps only the hit items lying in the active view's visible area, widened by the
 * margins.
 */
package graph.view;

import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;
import java.util.function.Predicate;

/**
 * Accepts the hit items that the graph's active view shows: those that meet its visible area,
 * grown by the given margins in pixels. Without an active view every item is shown.
 */
public class VisibilityFilter implements Predicate<Object> {
	private final GraphView graph;
	private final int top;
	private final int left;
	private final int bottom;
	private final int right;

	public VisibilityFilter(GraphView graph, int top, int left, int bottom, int right) {
		this.graph = graph;
		this.top = top;
		this.left = left;
		this.bottom = bottom;
		this.right = right;
	}

	public boolean test(Object item) {
		// The active view is looked up on every test, so a view change between calls is picked up.
		if (!(graph.getActiveObject() instanceof RoutingView)) {
			return true;
		}
		RoutingView view = (RoutingView) graph.getActiveObject();
		Rectangle visible = view.getVisibleRect();
		double zoom = view.getZoom();
		// Margins are divided by zoom before they widen the visible rectangle; at zoom 2, a left
		// margin of 10 extends the area by 5 on the left.
		Rectangle2D area = new Rectangle2D.Double(visible.x - left / zoom, visible.y - top / zoom,
				visible.width + (left + right) / zoom, visible.height + (top + bottom) / zoom);
		// Items must be HitItem, or the cast throws ClassCastException.
		return ((HitItem) item).getBounds().intersects(area);
	}
}
