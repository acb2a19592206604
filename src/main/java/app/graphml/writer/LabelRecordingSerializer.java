/*
 * Wraps another serializer. For edges that a cell navigator treats as cell edges, it formats the
 * source and target cell labels, writes the edge index as id and adds a record of both texts to
 * the formatter's list. It then delegates.
 */
package app.graphml.writer;

import graph.base.GraphElement;
import graph.view.GraphView;
import graph.view.navigation.CellNavigator;

import java.io.IOException;

public class LabelRecordingSerializer implements Serializer {

  private Serializer delegate;
  private LabelTextFormatter labelFormatter;

  public LabelRecordingSerializer(Serializer delegate, LabelTextFormatter labelFormatter) {
    this.delegate = delegate;
    this.labelFormatter = labelFormatter;
  }

  public void write(Object data, GraphMLWriter writer) throws IOException {
    GraphElement ge = (GraphElement) data;
    GraphView graph = (GraphView) ge.getGraph();
    CellNavigator navigator = CellNavigator.forGraph(graph);
    // With no navigator for the graph, or with an element that is not a cell edge, nothing is
    // recorded and no id is written here.
    if (navigator != null && navigator.isCellEdge(ge)) {
      String sourceLabelText = labelFormatter.format(graph, navigator.sourceCell(ge), navigator);
      String targetLabelText = labelFormatter.format(graph, navigator.targetCell(ge), navigator);
      int id = ge.index();
      LabelRecord record = new LabelRecord(sourceLabelText, targetLabelText, id);
      writer.attribute("id", id);
      labelFormatter.getRecords().add(record);
    }
    if (delegate != null) {
      delegate.write(data, writer);
    }
  }
}
