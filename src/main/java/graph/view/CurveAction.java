/*
 * Base for runnable curve actions; it keeps only the controller's graph, read once when it is
 * constructed.
 */
package graph.view;

/**
 * An action on a curve of the graph of a RouteController.
 */
abstract class CurveAction implements Runnable {
	protected final GraphView graph;

	CurveAction(RouteController routeController, Curve curve) {
		this.graph = routeController.getGraph();
	}
}
