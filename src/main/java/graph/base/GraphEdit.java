/*
 * Records one creation in a graph, so GraphObject.undo can reverse it by removing the node or
 * edge.
 */
package graph.base;

/**
 * An undoable change of a graph: type 0 is a created node, type 1 a created edge.
 */
public class GraphEdit {
	public static final byte NODE_CREATED = 0;
	public static final byte EDGE_CREATED = 1;

	private final GraphObject graph;
	private final byte type;
	private final Object item;

	public GraphEdit(GraphObject graph, byte type, Object item) {
		this.graph = graph;
		this.type = type;
		this.item = item;
	}

	public byte getType() {
		return type;
	}

	public Object getItem() {
		return item;
	}

	/**
	 * Takes the created item out of the graph again.
	 */
	public void undo() {
		// Any type other than 0 or 1 does nothing, and an edge is removed only while it still
		// belongs to this graph, e.g. not after it went out together with its end node.
		if (type == NODE_CREATED) {
			graph.removeNode((GraphNode) item);
		} else if (type == EDGE_CREATED && ((GraphElement) item).getGraph() == graph) {
			graph.removeEdge((GraphElement) item);
		}
	}
}
