/*
 * Declares how diagram code creates nodes and edges and copies graphs; copyGraph fills the
 * caller's raw maps, so callers pass in maps they read afterwards.
 */
package diagram.util;

import graph.base.GraphElement;
import graph.base.GraphNode;
import graph.base.GraphObject;

import java.util.Map;

/**
 * Creates the elements of a graph and copies graphs.
 */
public interface ElementFactory {
	/** Creates a node in the group (null for the top level). */
	GraphNode createNode(GraphObject graph, GraphNode group);

	/** Creates an edge from source to target like the given edge (may be null). */
	GraphElement createConnection(GraphObject graph, GraphNode source, GraphNode target, GraphElement edge);

	GraphObject getGraph();

	void setGraph(GraphObject graph, GraphObject delegate);

	/** Copies the nodes and edges of the first graph into the second, recording old to new. */
	void copyGraph(GraphObject graph, GraphObject target, Map nodes, Map edges);
}
