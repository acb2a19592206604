/*
 * Writes the body of a node's graphics section from a Canvas realizer: four numbers for its box,
 * then its colours encoded by ColorEncoder.
 */
package app.graphml.writer;

import app.graphml.ColorEncoder;
import graph.view.Canvas;

import java.io.IOException;

/**
 * Writes a node realizer's box (centre, width, height), fill and outline colours.
 */
public class NodeShapeSerializer implements Serializer {

  public void write(Object data, GraphMLWriter writer) throws IOException {
    Canvas realizer = (Canvas) data;
    writer.attribute("x", realizer.getCenterX());
    writer.attribute("y", realizer.getCenterY());
    writer.attribute("w", realizer.getWidth());
    writer.attribute("h", realizer.getHeight());
    // A missing colour is left out.
    if (realizer.getFillColor() != null) {
      // Opaque red gives "#FF0000"; a translucent colour gets an extra alpha pair.
      writer.attribute("fill", ColorEncoder.encode(realizer.getFillColor()));
    }
    if (realizer.getLineColor() != null) {
      writer.attribute("outline", ColorEncoder.encode(realizer.getLineColor()));
    }
  }
}
