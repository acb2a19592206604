/*
 * Element factory that sends node and edge creation to an ElementCopier and forwards graph access
 * and graph copying to an inner factory. Only the two create methods reach the copier.
 */
package graph.view;

import java.util.Map;

/**
 * Element factory that creates nodes and edges through its owner and
 * delegates everything else to an inner factory.
 */
class WrappingFactory implements diagram.util.ElementFactory {
  private final diagram.util.ElementFactory innerFactory;
  private final ElementCopier wrapper;

  WrappingFactory(ElementCopier wrapper, diagram.util.ElementFactory innerFactory) {
    this.wrapper = wrapper;
    this.innerFactory = innerFactory;
  }

  public graph.base.GraphNode createNode(graph.base.GraphObject g, graph.base.GraphNode group) {
    return wrapper.createNode(g, group);
  }

  /**
   * The template edge is passed to the copier's createEdge together with the new endpoints.
   */
  public graph.base.GraphElement createConnection(graph.base.GraphObject graph, graph.base.GraphNode source, graph.base.GraphNode target, graph.base.GraphElement edge) {
    return wrapper.createEdge(graph, source, target, edge);
  }

  public graph.base.GraphObject getGraph() {
    return innerFactory.getGraph();
  }

  public void setGraph(graph.base.GraphObject graph, graph.base.GraphObject delegate) {
    innerFactory.setGraph(graph, delegate);
  }

  /**
   * Copying goes straight to the inner factory, and the node and edge maps are passed through
   * unchanged.
   */
  public void copyGraph(graph.base.GraphObject graph, graph.base.GraphObject target, Map nodes, Map edges) {
    innerFactory.copyGraph(graph, target, nodes, edges);
  }
}
