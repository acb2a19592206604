/*
 * Builds graph elements for a reader by delegating to the context's graph for nodes and edges.
 * Ports are made as objects bound to a given node.
 */
package graphml.edges;

import b.i.a.Port;
import b.i.a.a.ElementContext;
import b.i.a.a.GraphElementFactory;
import graph.base.GraphElement;
import graph.base.GraphNode;

/**
 * Creates plain nodes and edges in the context's graph, and ports on their nodes.
 */
public class DefaultGraphElementFactory implements GraphElementFactory {

  public GraphNode createNode(ElementContext context) {
    return context.getGraph().createNode();
  }


  /**
   * The edge joins the nodes; the ports only tell where on them it attaches in the document.
   */
  public GraphElement createEdge(ElementContext context, GraphNode source, Port sourcePort, GraphNode target, Port targetPort) {
    // The port arguments are not passed on, so the edge is created only from its two end nodes.
    return context.getGraph().createEdge(source, target);
  }


  public Port createPort(ElementContext context, GraphNode node) {
    return new Port(node);
  }
}
