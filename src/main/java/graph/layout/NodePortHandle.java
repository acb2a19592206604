/*
 * Lets layout read a node port's box and model, and change the parameter the port keeps.
 */
package graph.layout;

/**
 * A port of a node as the layout sees it.
 */
public interface NodePortHandle extends LabelHandle {

	/**
	 * The model that turns the box into the parameter the port keeps, and back.
	 */
	app.view.NodeLabelModel getModel();

	Object getModelParameter();

	void setModelParameter(Object parameter);
}
