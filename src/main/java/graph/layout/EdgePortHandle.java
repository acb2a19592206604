/*
 * Lets layout read an edge label's box, model and placement, and change the parameter that the
 * model places it by.
 */
package graph.layout;

/**
 * A port of an edge as the layout sees it.
 */
public interface EdgePortHandle extends LabelHandle {

	app.view.EdgeLabelModel getModel();

	Object getModelParameter();

	void setModelParameter(Object parameter);

	/**
	 * Where the label is meant to be relative to its edge.
	 */
	app.view.LabelPlacement getPlacement();
}
