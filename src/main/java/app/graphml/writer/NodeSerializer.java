/*
 * Writes a node as its index id and its realizer's label text. When set, the graphics serializer
 * fills one graphics section from the realizer, and the label serializer fills one LabelGraphics
 * section per realizer label. A null sub-serializer skips its sections, and the setters can
 * replace either one after construction.
 */
package app.graphml.writer;

import graph.base.GraphNode;
import graph.view.GraphView;
import graph.view.Canvas;

import java.io.IOException;

public class NodeSerializer implements Serializer {

  private Serializer graphicsSerializer;
  private Serializer labelSerializer;

  public NodeSerializer() {
    this(null, null);
  }

  public NodeSerializer(Serializer graphicsSerializer, Serializer labelSerializer) {
    this.graphicsSerializer = graphicsSerializer;
    this.labelSerializer = labelSerializer;
  }

  public void write(Object data, GraphMLWriter writer) throws IOException {
    GraphNode node = (GraphNode) data;
    Canvas realizer = ((GraphView) node.getGraph()).getNodeRealizer(node);
    writer.attribute("id", node.index());
    writer.attribute("label", realizer.getLabelText());

    if (graphicsSerializer != null) {
      writer.beginSection("graphics");
      graphicsSerializer.write(realizer, writer);
      writer.endSection();
    }
    if (labelSerializer != null) {
      // A realizer with no labels writes no LabelGraphics section.
      for (int i = 0; i < realizer.labelCount(); i++) {
        writer.beginSection("LabelGraphics");
        labelSerializer.write(realizer.getLabel(i), writer);
        writer.endSection();
      }
    }
  }

  public Serializer getGraphicsSerializer() {
    return graphicsSerializer;
  }

  public void setGraphicsSerializer(Serializer graphicsSerializer) {
    this.graphicsSerializer = graphicsSerializer;
  }

  public Serializer getLabelSerializer() {
    return labelSerializer;
  }

  public void setLabelSerializer(Serializer labelSerializer) {
    this.labelSerializer = labelSerializer;
  }
}
