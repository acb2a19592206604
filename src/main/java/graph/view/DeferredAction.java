package graph.view;

/**
 * Internal subclass for handling a deferred action.
 */
class DeferredAction extends CurveAction {

	private final RouteController routeController;
	private final Curve curve;

	/** 
	 * Creates a new deferred action for the
	 * given RouteController and the Curve associated with it.
	 */
	DeferredAction(RouteController routeController, Curve curve) {
		super(routeController, curve);
		this.routeController = routeController;
		this.curve = curve;
	}

	/**
	 * Uses the graph field inherited from CurveAction. The curve is attached first and then
	 * deselected.
	 */
	public void run() {
		curve.setGraph(graph);
		curve.setSelected(false);
	}
}
