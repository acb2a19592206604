/*
 * Writes the body of one edge section: the end nodes by their index, then, through the two
 * injected serializers, the edge realizer's graphics and each of its labels in label order. The
 * caller opens and closes the enclosing edge section; this class opens only the nested ones.
 */
package app.graphml.writer;

import graph.base.GraphElement;
import graph.view.Curve;
import graph.view.GraphView;

import java.io.IOException;

/**
 * Writes an edge's source and target node ids, then an optional graphics section, then one
 * LabelGraphics section per label.
 */
public class CompositeEdgeSerializer implements Serializer {

  private Serializer graphicsSerializer;
  private Serializer labelSerializer;

  public CompositeEdgeSerializer(Serializer graphicsSerializer, Serializer labelSerializer) {
    this.graphicsSerializer = graphicsSerializer;
    this.labelSerializer = labelSerializer;
  }

  public void write(Object data, GraphMLWriter writer) throws IOException {
    GraphElement edge = (GraphElement) data;
    // The edge's graph must be a GraphView, else the cast throws; the realizer is looked up once
    // and shared by both sections.
    Curve realizer = ((GraphView) edge.getGraph()).getEdgeRealizer(edge);
    writer.attribute("source", edge.source().index());
    writer.attribute("target", edge.target().index());

    // A null serializer skips its section entirely.
    if (graphicsSerializer != null) {
      writer.beginSection("graphics");
      graphicsSerializer.write(realizer, writer);
      writer.endSection();
    }
    if (labelSerializer != null) {
      // An edge with no labels writes no LabelGraphics section.
      for (int i = 0; i < realizer.labelCount(); i++) {
        writer.beginSection("LabelGraphics");
        labelSerializer.write(realizer.label(i), writer);
        writer.endSection();
      }
    }
  }
}
