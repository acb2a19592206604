package graph.view;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Internal action that forwards its events to a graph editor.
 */
class EditAction extends AbstractAction {
	private final GraphEditor graphEditor;
	
	/**
	 * Creates a new action with the given name.
	 * @param graphEditor the graph editor
	 * @param name the name of the action
	 */
	EditAction(GraphEditor graphEditor, String name) {
		super(name);
		this.graphEditor = graphEditor;
	}

	public void actionPerformed(ActionEvent e) {
		// Every event is forwarded with the same fixed code 2. The editor works out the action
		// itself from the event through actionFor.
		graphEditor.performAction(GraphEditor.BATCH, graphEditor.actionFor(e));
	}

}
