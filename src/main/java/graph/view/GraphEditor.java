/*
 * Runs one of three edit commands on a view's graph and then updates the view. With the BATCH
 * code, the command runs between beginBatch and endBatch.
 */
package graph.view;

import java.awt.event.ActionEvent;

/**
 * Runs the edit commands of the actions of a view on its graph.
 */
class GraphEditor {
	/** The code for a command that is undone as one step. */
	static final byte BATCH = 2;

	private final RoutingView view;

	GraphEditor(RoutingView view) {
		this.view = view;
	}

	/** The command of the event: "delete", "selectAll" or "unselectAll". */
	String actionFor(ActionEvent e) {
		return e.getActionCommand();
	}

	void performAction(byte code, String command) {
		GraphView graph = view.getGraph();
		if (code == BATCH) {
			graph.beginBatch();
		}
		try {
			if ("delete".equals(command)) {
				graph.deleteSelection();
			} else if ("selectAll".equals(command)) {
				graph.setAllSelected(true);
			} else if ("unselectAll".equals(command)) {
				graph.unselectAll();
			} else {
				// An unknown command throws; the finally block still ends any batch, but the view
				// is not updated.
				throw new IllegalArgumentException("Unknown edit command: " + command);
			}
		} finally {
			// endBatch runs even when the command throws, so a batch is never left open.
			if (code == BATCH) {
				graph.endBatch();
			}
		}
		view.updateView();
	}
}
