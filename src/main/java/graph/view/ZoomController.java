package graph.view;

/**
 * Holds the view that zoom buttons and a zoom slider act on, with the zoom range they keep to.
 */
class ZoomController {
	final RoutingView view;
	private final double minZoom;
	private final double maxZoom;
	/** Set while a slider change is applied, so that the change it causes is not applied again. */
	private boolean adjusting;

	ZoomController(RoutingView view, double minZoom, double maxZoom) {
		this.view = view;
		this.minZoom = minZoom;
		this.maxZoom = maxZoom;
	}

	double getMinZoom() {
		return minZoom;
	}

	double getMaxZoom() {
		return maxZoom;
	}

	static boolean isAdjusting(ZoomController controller) {
		return controller.adjusting;
	}

	static void setAdjusting(ZoomController controller, boolean adjusting) {
		controller.adjusting = adjusting;
	}
}
