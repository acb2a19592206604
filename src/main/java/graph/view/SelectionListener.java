package graph.view;

/**
 * Hears selection changes of a graph.
 */
public interface SelectionListener {
	void onGraph2DSelectionEvent(SelectionEvent event);
}
