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

  /**
   * Nodes and edges are created through the wrapper. Graph access and graph copying go to the
   * inner factory.
   */
  public diagram.base.GraphNode createEdge(diagram.base.GraphObject g, diagram.base.GraphNode group) {
    return wrapper.createNode(g, group);
  }

  public diagram.base.GraphElement createConnection(diagram.base.GraphObject graph, diagram.base.GraphNode source, diagram.base.GraphNode target, diagram.base.GraphElement edge) {
    return wrapper.createEdge(graph, source, target, edge);
  }

  public diagram.base.GraphObject getGraph() {
    return innerFactory.getGraph();
  }

  public void setGraph(diagram.base.GraphObject graph, diagram.base.GraphObject delegate) {
    innerFactory.setGraph(graph, delegate);
  }

  public void copyGraph(diagram.base.GraphObject graph, diagram.base.GraphObject graph1, Map nodes, Map edges) {
    innerFactory.copyGraph(graph, graph1, nodes, edges);
  }
}
