/*
 * Callback that receives the GraphEvents a graph fires.
 */
package graph.view;

/**
 * Hears property changes of a graph.
 */
public interface GraphListener {
	void onGraphEvent(GraphEvent event);
}
