/*
 * Holds the graph that its actions work on, and queues deferred work for a curve.
 */
package graph.view;

/**
 * Controls the routing of the curves of a graph; its actions run on that graph.
 */
class RouteController {
	private final GraphView graph;

	RouteController(GraphView graph) {
		this.graph = graph;
	}

	GraphView getGraph() {
		return graph;
	}

	/** Runs the deferred work for a curve: it joins the graph unselected. */
	void defer(Curve curve) {
		// invokeLater runs the action on the event dispatch thread after the events already
		// queued, so defer returns before that work is done.
		javax.swing.SwingUtilities.invokeLater(new DeferredAction(this, curve));
	}
}
