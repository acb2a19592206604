/*
 * Carries the graph as the event source and the object whose selection changed; getGraph's cast
 * holds because the only constructor takes a GraphView.
 */
package graph.view;

import java.util.EventObject;

/**
 * The selection of the subject (a realizer, bend, port or label) changed.
 */
public class SelectionEvent extends EventObject {
	private final Object subject;

	public SelectionEvent(GraphView graph, Object subject) {
		super(graph);
		this.subject = subject;
	}

	public GraphView getGraph() {
		return (GraphView) getSource();
	}

	public Object getSubject() {
		return subject;
	}
}
