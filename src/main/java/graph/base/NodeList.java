/*
 * nodes works on a copy; pop takes from the front and throws IndexOutOfBoundsException on an empty
 * list.
 */
package graph.base;

/**
 * A list of nodes.
 */
public class NodeList extends ObjectList {

	public NodeCursor nodes() {
		return new NodeCursor(toArray());
	}

	/**
	 * Removes and returns the first node, so the list serves as a queue.
	 */
	public GraphNode pop() {
		return (GraphNode) super.pop();
	}
}
