package app.graphml.writer;

import graph.geom.PointD;
import graph.view.Label;

import java.io.IOException;

/**
 * Writes one edge label: its text and, when it has text, its offset from the edge's first point.
 */
public class EdgeLabelSerializer extends BaseSerializer {

  public void write(Object data, GraphMLWriter writer) throws IOException {
    super.write(data, writer);
    Label label = (Label) data;
    if (label.getText() != null && !label.getText().isEmpty()) {
      PointD offset = label.getLocation();
      writer.attribute("x", offset.x);
      writer.attribute("y", offset.y);
    }
  }
}
