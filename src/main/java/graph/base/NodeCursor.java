/*
 * An ObjectCursor over nodes whose node and current calls cast each item to GraphNode.
 */
package graph.base;

public class NodeCursor extends ObjectCursor {

	public NodeCursor(Object[] nodes) {
		super(nodes);
	}

	public GraphNode node() {
		return current();
	}

	public GraphNode current() {
		return (GraphNode) super.current();
	}
}
