/*
 * Ties a GraphML port to its node, which is fixed at construction.
 */
package b.i.a;

import graph.base.GraphNode;

/**
 * A GraphML port: a place on a node where edges attach.
 */
public class Port {

  private final GraphNode node;


  public Port(GraphNode node) {
    this.node = node;
  }


  public GraphNode getNode() {
    return node;
  }
}
