/*
 * Carries only the routing view, as its event source.
 */
package graph.view;

import java.util.EventObject;

/**
 * Tells that the part of the graph that a view shows has changed; the source is the view.
 */
public class CanvasEvent extends EventObject {
	public CanvasEvent(RoutingView view) {
		super(view);
	}
}
