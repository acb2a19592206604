/*
 * Writes the content of a graph section by walking the graph's node cursor and then its edge
 * cursor, wrapping each element in its own section and handing the element to the matching
 * serializer. All node sections come before all edge sections, each in cursor order. Serializers
 * are set after construction and may be left null.
 */
package app.graphml.writer;

import graph.base.EdgeCursor;
import graph.base.GraphObject;
import graph.base.NodeCursor;

import java.io.IOException;

/**
 * Writes the content of a graph: a "node" section per node through the node serializer, then an
 * "edge" section per edge through the edge serializer.
 */
public class GroupSerializer implements Serializer {

  private Serializer nodeSerializer;
  private Serializer edgeSerializer;

  public void write(Object data, GraphMLWriter writer) throws IOException {
    // Data that is not a GraphObject makes this cast throw.
    GraphObject graph = (GraphObject) data;
    // A null serializer skips its sections entirely.
    if (nodeSerializer != null) {
      for (NodeCursor nc = graph.nodes(); nc.ok(); nc.next()) {
        writer.beginSection("node");
        nodeSerializer.write(nc.node(), writer);
        writer.endSection();
      }
    }
    if (edgeSerializer != null) {
      for (EdgeCursor ec = graph.edges(); ec.ok(); ec.next()) {
        writer.beginSection("edge");
        edgeSerializer.write(ec.edge(), writer);
        writer.endSection();
      }
    }
  }

  public Serializer getNodeSerializer() {
    return nodeSerializer;
  }

  public void setNodeSerializer(Serializer nodeSerializer) {
    this.nodeSerializer = nodeSerializer;
  }

  public Serializer getEdgeSerializer() {
    return edgeSerializer;
  }

  public void setEdgeSerializer(Serializer edgeSerializer) {
    this.edgeSerializer = edgeSerializer;
  }
}
