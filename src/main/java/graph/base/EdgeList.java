/*
 * edges works on a copy of the list, so later changes do not reach the cursor.
 */
package graph.base;

/**
 * A list of edges.
 */
public class EdgeList extends ObjectList {

	public EdgeCursor edges() {
		return new EdgeCursor(toArray());
	}
}
