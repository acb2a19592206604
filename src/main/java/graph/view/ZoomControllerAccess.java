package graph.view;

/**
 * Marks the constructor of ZoomSliderListener that the classes beside ZoomController may call.
 */
final class ZoomControllerAccess {
	private ZoomControllerAccess() {
	}
}
