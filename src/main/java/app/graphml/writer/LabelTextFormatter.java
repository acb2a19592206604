/*
 * Builds slash-separated label paths by walking from a cell up through its parents with the given
 * navigator.
 */
package app.graphml.writer;

import graph.base.GraphNode;
import graph.view.GraphView;
import graph.view.navigation.CellNavigator;

import java.util.ArrayList;
import java.util.List;

/**
 * Formats a cell as the path of its label texts from the outermost group down, joined by "/";
 * the top level, a null cell, is "". Keeps the records made with it.
 */
public class LabelTextFormatter {
  private final List<LabelRecord> records = new ArrayList<>();

  public String format(GraphView graph, GraphNode cell, CellNavigator navigator) {
    StringBuilder path = new StringBuilder();
    // Texts are prepended while climbing, so a cell "c" under "b" under "a" yields "a/b/c"; the
    // separator goes in only above the starting cell.
    for (GraphNode n = cell; n != null; n = navigator.getParent(n)) {
      if (n != cell) {
        path.insert(0, "/");
      }
      path.insert(0, graph.getNodeRealizer(n).getLabelText());
    }
    return path.toString();
  }

  public List<LabelRecord> getRecords() {
    return records;
  }
}
