package graph.view;

/**
 * Interface for handling canvas events.
 */
public interface CanvasListener extends RouteResult {
	/**
	 * Called with each canvas event delivered to this listener.
	 */
	void handle(CanvasEvent event);
}
