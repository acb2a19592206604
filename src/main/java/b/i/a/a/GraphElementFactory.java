/*
 * Lets the reader create graph elements; each method gets the ElementContext of the element being
 * read, and createEdge takes both end nodes with their ports.
 */
package b.i.a.a;

import b.i.a.Port;
import graph.base.GraphElement;
import graph.base.GraphNode;

/**
 * Creates the nodes, edges and ports of the graph being read.
 */
public interface GraphElementFactory {

  GraphNode createNode(ElementContext context);

  GraphElement createEdge(ElementContext context, GraphNode source, Port sourcePort, GraphNode target, Port targetPort);

  Port createPort(ElementContext context, GraphNode node);
}
