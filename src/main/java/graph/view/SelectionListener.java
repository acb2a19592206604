/*
 * Callback that receives the SelectionEvent for a selection change.
 */
package graph.view;

/**
 * Hears selection changes of a graph.
 */
public interface SelectionListener {
	void onSelectionEvent(SelectionEvent event);
}
