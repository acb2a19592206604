/*
 * Extends the base label output with the label's location, written as bare x and y numbers after
 * its text.
 */
package app.graphml.writer;

import graph.geom.PointD;
import graph.view.Label;

import java.io.IOException;

/**
 * Writes one edge label: its text and, when it has text, its offset from the point at its ratio
 * along the edge's path (a source or target label: from the path's first or last point).
 */
public class EdgeLabelSerializer extends BaseSerializer {

  public void write(Object data, GraphMLWriter writer) throws IOException {
    super.write(data, writer);
    Label label = (Label) data;
    // An empty or null text writes no location, so such a label leaves only its text line, or
    // nothing at all when the text is null.
    if (label.getText() != null && !label.getText().isEmpty()) {
      PointD offset = label.getLocation();
      writer.attribute("x", offset.x);
      writer.attribute("y", offset.y);
    }
  }
}
