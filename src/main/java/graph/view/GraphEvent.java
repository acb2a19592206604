/*
 * Event for a changed property: the graph is the event source and getGraph casts it back, while
 * the subject, property name and old and new values are kept exactly as given.
 */
package graph.view;

import java.util.EventObject;

/**
 * A property of the subject changed from the old value to the new one.
 */
public class GraphEvent extends EventObject {
	private final Object subject;
	private final String property;
	private final Object oldValue;
	private final Object newValue;

	public GraphEvent(GraphView graph, Object subject, String property, Object oldValue, Object newValue) {
		super(graph);
		this.subject = subject;
		this.property = property;
		this.oldValue = oldValue;
		this.newValue = newValue;
	}

	public GraphView getGraph() {
		return (GraphView) getSource();
	}

	public Object getSubject() {
		return subject;
	}

	public String getPropertyName() {
		return property;
	}

	public Object getOldValue() {
		return oldValue;
	}

	public Object getNewValue() {
		return newValue;
	}
}
