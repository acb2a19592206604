/*
 * An ObjectCursor over edges whose edge and current calls cast each item to GraphElement.
 */
package graph.base;

public class EdgeCursor extends ObjectCursor {

	public EdgeCursor(Object[] edges) {
		super(edges);
	}

	public GraphElement edge() {
		return current();
	}

	public GraphElement current() {
		return (GraphElement) super.current();
	}
}
