/*
 * Tests the GML-style text output: the whole-graph serializer, a routing context's style
 * properties and user data, the label-recording edge serializer, the node label serializer, the
 * writer's quoting and nesting, and the arrow and line-style name lookups. Each test writes into a
 * StringWriter and compares the exact text or substrings of it. The expected strings therefore
 * encode two-space indentation per nesting level and newline line ends.
 */
package app.graphml.writer;

import static org.junit.jupiter.api.Assertions.*;

import app.util.ConverterRegistry;
import app.util.Log;
import app.view.ArcCurve;
import app.view.Arrow;
import app.view.PolylineCurve;
import graph.base.GraphElement;
import graph.base.GraphNode;
import graph.view.Label;
import graph.view.RoutingContext;
import graph.view.Strokes;
import graph.view.GraphView;
import graph.view.navigation.CellNavigator;
import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;
import org.junit.jupiter.api.Test;

class GmlExportTest {

  private static String gml(GraphView graph) throws IOException {
    StringWriter out = new StringWriter();
    new DefaultSerializerFactory().createGraphSerializer().write(graph, new GraphMLWriter(out));
    return out.toString();
  }

  private static String write(Serializer serializer, Object data) throws IOException {
    StringWriter out = new StringWriter();
    serializer.write(data, new GraphMLWriter(out));
    return out.toString();
  }

  @Test
  void graphSerializerWritesNodesAndEdges() throws Exception {
    GraphView graph = new GraphView();
    GraphNode a = graph.createLabeledNodeAt(10, 10, "a");
    GraphNode b = graph.createLabeledNodeAt(200, 10, "b");
    GraphNode c = graph.createLabeledNodeAt(200, 100, "c");
    PolylineCurve polyline = new PolylineCurve();
    polyline.addPoint(50, 50);
    polyline.addPoint(60, 70);
    polyline.setSmoothedBends(true);
    polyline.setLineStroke(new Strokes(3, Strokes.DASHED));
    polyline.setTargetArrow(Arrow.DELTA);
    graph.createEdgeWithRealizer(a, b, polyline);
    graph.createEdgeWithRealizer(b, c, new ArcCurve());

    String text = gml(graph);
    // Node ids start at 0 in creation order, and each node opens with its id, its label and a
    // graphics block.
    assertTrue(text.startsWith("graph [\n  node [\n    id 0\n    label \"a\"\n    graphics [\n"), text);
    // Splitting on the section name yields n+1 pieces for n matches, so 3 means one label block
    // per node.
    assertEquals(3, text.split("LabelGraphics \\[").length - 1);
    // The polyline's Line lists a's position (10,10), then its two bends, then b's position
    // (200,10). smoothBends true is written as 1, followed by width 3, dashed style and a delta
    // target arrow.
    assertTrue(text.contains("    source 0\n    target 1\n    graphics [\n      smoothBends 1\n"
        + "      width 3\n      style \"dashed\"\n      targetArrow \"delta\"\n      Line [\n"
        + "        point [\n          x 10.0\n          y 10.0\n        ]\n"
        + "        point [\n          x 50.0\n          y 50.0\n        ]\n"
        + "        point [\n          x 60.0\n          y 70.0\n        ]\n"
        + "        point [\n          x 200.0\n          y 10.0\n        ]\n      ]\n"), text);
    // A default ArcCurve writes its arc type, height 20 and ratio 1; the edge and the graph then
    // close.
    assertTrue(text.contains("      type \"arc\"\n      arcType \"fixedHeight\"\n      arcHeight 20.0\n"
        + "      arcRatio 1.0\n    ]\n  ]\n]\n"), text);
  }

  /**
   * An Externalizable style value, so the serializer writes it as a binaryValue.
   */
  static class Token implements Externalizable {
    public void writeExternal(ObjectOutput out) throws IOException {
      out.writeInt(7);
    }

    public void readExternal(ObjectInput in) throws IOException {
      in.readInt();
    }
  }

  /**
   * A plain value type that gets a converter registered in the routing-context test.
   */
  static class Weight {
    final int value;

    Weight(int value) {
      this.value = value;
    }
  }

  @Test
  void routingContextWritesStylePropertiesAndUserData() throws Exception {
    // The converter renders Weight(5) as "w5". It goes into the shared registry instance, so it
    // stays registered after this test.
    ConverterRegistry.getInstance().register(Weight.class, (v, t) -> "w" + ((Weight) v).value);
    GraphView graph = new GraphView();
    RoutingContext context = new RoutingContext();
    context.setConfiguration("conf");
    context.setUserData(new Object());
    context.setStyleProperty("weight", new Weight(5));
    context.setStyleProperty("token", new Token());
    // With no converter, "unknown" and the null "empty" are each written as a property holding
    // only its name.
    context.setStyleProperty("unknown", new Object());
    context.setStyleProperty("empty", null);
    graph.createEdgeWithRealizer(graph.createNode(), graph.createNode(), context);

    List<String> logged = new ArrayList<>();
    // Collects the messages logged through the Log logger while the graph is written.
    Handler handler = new Handler() {
      public void publish(LogRecord record) {
        logged.add(record.getMessage());
      }

      public void flush() {
      }

      public void close() {
      }
    };
    Logger logger = Logger.getLogger(Log.class.getName());
    logger.addHandler(handler);
    String text = gml(graph);
    logger.removeHandler(handler);
    // Two messages are expected, and the second names the plain Object style value that could not
    // be written.
    assertEquals(2, logged.size());
    assertTrue(logged.get(1).startsWith("Could not write style properties java.lang.Object@"));
    // User data without a converter is left out; the rest of the edge is still written.
    assertFalse(text.contains("userdata"), text);
    // Properties appear in insertion order. A converted value carries its class name and its text,
    // and the Externalizable one starts a binaryValue whose content is not compared.
    assertTrue(text.contains("customconfiguration \"conf\"\n      styleproperties [\n"
        + "        property [\n          name \"weight\"\n"
        + "          valueClass \"" + Weight.class.getName() + "\"\n          value \"w5\"\n"
        + "        ]\n        property [\n          name \"token\"\n          binaryValue \""),
        text);
    assertTrue(text.contains("        property [\n          name \"unknown\"\n        ]\n"
        + "        property [\n          name \"empty\"\n        ]\n      ]\n"), text);

    // Once the user data is a Weight, which has a converter, its class and converted text "w2" are
    // written.
    context.setUserData(new Weight(2));
    assertTrue(gml(graph).contains("userdataclass \"" + Weight.class.getName() + "\"\n"
        + "      userdata \"w2\"\n"));
  }

  @Test
  void labelRecordingSerializerRecordsCellEdges() throws Exception {
    GraphView graph = new GraphView();
    GraphNode outer = graph.createLabeledNodeAt(0, 0, "outer");
    GraphNode inner = graph.createLabeledNodeAt(0, 0, "inner");
    GraphNode a = graph.createLabeledNodeAt(0, 0, "a");
    GraphNode b = graph.createLabeledNodeAt(0, 0, "b");
    GraphNode c = graph.createLabeledNodeAt(0, 0, "c");
    GraphElement inside = graph.createEdge(a, b);
    GraphElement across = graph.createEdge(b, c);
    LabelTextFormatter formatter = new LabelTextFormatter();
    // The recorder wraps the plain edge serializer and hands the labels of each edge's end cells
    // to the formatter.
    Serializer edges = new DefaultSerializerFactory().createEdgeSerializer(null);
    LabelRecordingSerializer recorder = new LabelRecordingSerializer(edges, formatter);

    // Without a navigator nothing is recorded.
    assertEquals(write(edges, across), write(recorder, across));

    CellNavigator navigator = new CellNavigator(graph);
    navigator.setParentNode(inner, outer);
    navigator.setParentNode(a, inner);
    navigator.setParentNode(b, inner);
    navigator.setParentNode(c, outer);
    // Both ends of "inside" lie in cell inner, so no id line is written and no record is taken.
    assertFalse(write(recorder, inside).contains("id "));
    // "across" joins b in outer/inner with c in outer, so the edge's index is written as its id
    // first and a record is kept.
    assertTrue(write(recorder, across).startsWith("id " + across.index() + "\nsource "));
    List<LabelRecord> records = formatter.getRecords();
    assertEquals(1, records.size());
    // A cell label joins the parent chain from the top down with "/".
    assertEquals("outer/inner", records.get(0).getSourceLabel());
    assertEquals("outer", records.get(0).getTargetLabel());

    // A top-level end is a cell of its own, formatted as "".
    navigator.setParentNode(c, null);
    // A recorder with a null inner serializer is used here only for its record, which is the
    // second one in the same formatter.
    write(new LabelRecordingSerializer(null, formatter), across);
    assertEquals("", formatter.getRecords().get(1).getTargetLabel());
  }

  @Test
  void nodeLabelSerializerWritesModelAnchorAndDistance() throws Exception {
    NodeLabelSerializer serializer = new NodeLabelSerializer();
    Label label = new Label("t");
    label.setOffset(3, 4);
    // Under model 4 only the text and the x and y offset are written.
    label.setModel((byte) 4);
    assertEquals("text \"t\"\nx 3.0\ny 4.0\n", write(serializer, label));
    // Under model 5 no model line is written, but anchor "n" for position 108 and the border
    // distance are.
    label.setModel((byte) 5);
    label.setPosition((byte) 108);
    label.setDistance(2);
    assertEquals("text \"t\"\nanchor \"n\"\nborderDistance 2.0\n", write(serializer, label));
    // Model 3 is named sides and keeps the anchor and distance lines.
    label.setModel((byte) 3);
    assertEquals("text \"t\"\nmodel \"sides\"\nanchor \"n\"\nborderDistance 2.0\n",
        write(serializer, label));
    // Model 2 is named sandwich and writes neither anchor nor distance.
    label.setModel((byte) 2);
    label.setPosition((byte) 1);
    label.setDistance(4);
    assertEquals("text \"t\"\nmodel \"sandwich\"\n", write(serializer, label));
    // Empty text drops every other line, model included.
    label.setText("");
    assertEquals("text \"\"\n", write(serializer, label));
  }

  @Test
  void writerQuotesEscapesAndNests() throws Exception {
    StringWriter out = new StringWriter();
    GraphMLWriter writer = new GraphMLWriter(out);
    writer.beginSection("s");
    // Quotes become &quot;, the ampersand becomes &amp; and the non-ASCII é becomes the numeric
    // reference &#233;.
    writer.attribute("q", "a \"b\" & \u00e9");
    // Object values are written unquoted, a null value writes no line at all, and false is written
    // as 0.
    writer.attribute("o", (Object) Integer.valueOf(3));
    writer.attribute("n", (Object) null);
    writer.attribute("b", false);
    writer.endSection();
    assertEquals("s [\n  q \"a &quot;b&quot; &amp; &#233;\"\n  o 3\n  b 0\n]\n", out.toString());
    // Closing a section when none is open throws.
    assertThrows(IllegalStateException.class, writer::endSection);
  }

  @Test
  void arrowAndLineStyleNames() {
    // Known arrows get their snake_case name, and a custom arrow keeps its own name.
    assertEquals("white_delta", EdgeSerializer.arrowName(Arrow.WHITE_DELTA));
    assertEquals("mine", EdgeSerializer.arrowName(new Arrow("mine")));
    // Line style 3 is dashed_dotted, and an unknown byte falls back to line.
    assertEquals("dashed_dotted", EdgeSerializer.lineStyleName((byte) 3));
    assertEquals("line", EdgeSerializer.lineStyleName((byte) 9));
  }
}
