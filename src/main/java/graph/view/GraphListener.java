package graph.view;

/**
 * Hears property changes of a graph.
 */
public interface GraphListener {
	void onGraph2DEvent(GraphEvent event);
}
