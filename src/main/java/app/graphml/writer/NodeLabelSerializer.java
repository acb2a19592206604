/*
 * Writes a node label's placement after the base serializer's output. A free label writes its x
 * and y, and an internal or eight-position label writes an anchor. Other models write a model name
 * and, when the position has a name, an anchor. Two static maps turn model and position bytes into
 * the names written.
 */
package app.graphml.writer;

import graph.view.Label;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class NodeLabelSerializer extends BaseSerializer {
  public static final Map anchorNames;
  public static final Map modelNames;

  static {
    modelNames = new HashMap(11);

    modelNames.put(new Byte((byte) 4), "free");
    modelNames.put(new Byte((byte) 3), "sides");
    modelNames.put(new Byte((byte) 0), "corners");
    modelNames.put(new Byte((byte) 5), "eight_pos");
    modelNames.put(new Byte((byte) 2), "sandwich");
    modelNames.put(new Byte((byte) 1), "internal");
    modelNames.put(new Byte((byte) 6), "edge_opposite");


    anchorNames = new HashMap(23);
    anchorNames.put(new Byte((byte) 108), "n");
    anchorNames.put(new Byte((byte) 104), "nw");
    anchorNames.put(new Byte((byte) 105), "ne");
    anchorNames.put(new Byte((byte) 111), "w");
    anchorNames.put(new Byte((byte) 110), "e");
    anchorNames.put(new Byte((byte) 107), "sw");
    anchorNames.put(new Byte((byte) 109), "s");
    anchorNames.put(new Byte((byte) 106), "se");

    anchorNames.put(new Byte((byte) 114), "anywhere");

    anchorNames.put(new Byte((byte) 100), "c");

    anchorNames.put(new Byte((byte) 117), "tl");
    anchorNames.put(new Byte((byte) 102), "t");
    anchorNames.put(new Byte((byte) 118), "tr");
    anchorNames.put(new Byte((byte) 116), "r");
    anchorNames.put(new Byte((byte) 115), "l");
    anchorNames.put(new Byte((byte) 119), "bl");
    anchorNames.put(new Byte((byte) 101), "b");
    anchorNames.put(new Byte((byte) 120), "br");
  }

  public NodeLabelSerializer() {

  }

  public void write(Object data, GraphMLWriter writer) throws IOException {
    super.write(data, writer);
    Label label = (Label) data;
    // A label with null or empty text writes only what the base serializer wrote.
    if (label.getText() == null) return;
    if (label.getText().equals("") == false) {
      // model 4 is "free", models 1 and 5 are "internal" and "eight_pos"
      if (label.getModel() == 4) {
        graph.geom.PointD pos = label.getLocation();
        writer.attribute("x", pos.x);
        writer.attribute("y", pos.y);
      } else if (label.getModel() == 1 || label.getModel() == 5) {
        writer.attribute("anchor", anchorNames.get(new Byte(label.getPosition())));
      } else {
        writer.attribute("model", modelNames.get(new Byte(label.getModel())));
        // Positions with no mapped name are skipped here rather than written.
        Object anchor = anchorNames.get(new Byte(label.getPosition()));
        if (anchor != null) {
          writer.attribute("anchor", anchor);
        }
      }

      // A border distance of 4 is left out; any other value, for example 6, is written as
      // borderDistance.
      if (label.getDistance() != 4) {
        writer.attribute("borderDistance", label.getDistance());
      }
    }
  }

  /**
   * Maps size-policy bytes to names: 1 to node_width, 2 to node_height, 3 to node_size and 4 to
   * none. Any other value, including 0, maps to content. write does not call this.
   */
  public static String modelName(byte model) {
    switch (model) {
      case 1:
        return "node_width";
      case 2:
        return "node_height";
      case 3:
        return "node_size";
      case 4:
        return "none";
      default:
        return "content";
    }
  }
}
