/*
 * Tests GeometrySerializer and EdgeSerializer by writing through an XmlWriter into a string,
 * parsing it with a namespace-aware DOM parser, and comparing the values read back with the
 * originals. Node bounds go to a Geometry element, and paths go to a Path element with one Point
 * child per bend. EdgeSerializer wraps a path in a DefaultEdge element and reads it either into
 * the context edge's realizer or into a new EmptyPath.
 */
package graphml.geometry;

import static org.junit.jupiter.api.Assertions.*;

import b.i.a.a.ElementContext;
import b.i.a.a.SerializationRequest;
import b.i.a.output.WriteContext;
import b.i.a.output.WriterScope;
import b.i.a.output.XmlWriter;
import graph.base.GraphElement;
import graph.base.GraphNode;
import graph.geom.PointD;
import graph.layout.BoundsHolder;
import graph.layout.EmptyPath;
import graph.layout.PathModel;
import graph.view.Curve;
import graph.view.GraphView;
import java.io.ByteArrayInputStream;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.util.function.Consumer;
import javax.xml.parsers.DocumentBuilderFactory;
import org.junit.jupiter.api.Test;
import org.w3c.dom.Element;

class GraphmlGeometryTest {

	/**
	 * The body must write exactly one root element, because the parser accepts a single document
	 * element.
	 */
	static Element writeAndParse(Consumer<XmlWriter> body) throws Exception {
		StringWriter out = new StringWriter();
		XmlWriter writer = new XmlWriter(out);
		body.accept(writer);
		writer.flush();
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setNamespaceAware(true);
		return factory.newDocumentBuilder()
				.parse(new ByteArrayInputStream(out.toString().getBytes(StandardCharsets.UTF_8))).getDocumentElement();
	}

	/**
	 * Offset end points and two bends, one with a fractional x, so the round trip checks every
	 * part of a path and non-integer values.
	 */
	static PathModel samplePath(GraphView view) {
		GraphNode a = view.createNodeAt(0, 0);
		GraphNode b = view.createNodeAt(200, 100);
		Curve curve = view.getEdgeRealizer(view.createEdge(a, b));
		curve.setSourcePoint(new PointD(5, -5));
		curve.setTargetPoint(new PointD(-3, 4));
		curve.addPoint(100, 0);
		curve.addPoint(100.5, 100);
		return curve;
	}

	/**
	 * End points and each bend are compared in order using PointD equality.
	 */
	static void assertSamePath(PathModel expected, PathModel actual) {
		assertEquals(expected.sourcePoint(), actual.sourcePoint());
		assertEquals(expected.targetPoint(), actual.targetPoint());
		assertEquals(expected.pointCount(), actual.pointCount());
		for (int i = 0; i < expected.pointCount(); i++) {
			assertEquals(expected.pointAt(i), actual.pointAt(i));
		}
	}

	@Test
	void nodeBoundsAndPathRoundTrip() throws Exception {
		GraphView view = new GraphView();
		// The fractional width 30.5 checks that bounds are not rounded.
		BoundsHolder box = view.getNodeRealizerWrapper(view.createSizedLabeledNode(50, 60, 30.5, 20, "n"));
		Element geometry = writeAndParse(w -> GeometrySerializer.writeNodeBounds(w, box));
		assertEquals("Geometry", geometry.getLocalName());
		BoundsHolder read = view.getNodeRealizerWrapper(view.createNode());
		GeometrySerializer.readNodeBounds(geometry, read);
		assertArrayEquals(new double[] { box.getX(), box.getY(), box.getWidth(), box.getHeight() },
				new double[] { read.getX(), read.getY(), read.getWidth(), read.getHeight() });

		PathModel path = samplePath(view);
		Element element = writeAndParse(w -> GeometrySerializer.writePath(w, path));
		assertEquals("Path", element.getLocalName());
		// The source x offset of 5 is written in Java double form.
		assertEquals("5.0", element.getAttribute("sx"));
		// "*" matches any namespace; the two Point elements stand for the two bends.
		assertEquals(2, element.getElementsByTagNameNS("*", "Point").getLength());
		EmptyPath copy = new EmptyPath();
		GeometrySerializer.readPath(element, copy);
		assertSamePath(path, copy);
	}

	@Test
	void readNodeBoundsKeepsAbsentValues() throws Exception {
		GraphView view = new GraphView();
		BoundsHolder box = view.getNodeRealizerWrapper(view.createSizedLabeledNode(50, 60, 30, 20, "n"));
		// Only width is written, so the absent height and x must leave the holder's values as
		// asserted below.
		GeometrySerializer.readNodeBounds(writeAndParse(w -> w.writeStartElement("Geometry", "urn:x")
				.writeAttribute("width", 70.0).writeEndElement()), box);
		assertEquals(70, box.getWidth());
		assertEquals(20, box.getHeight());
		assertEquals(35, box.getX());
	}

	@Test
	void edgeSerializerWritesPathSubjectAndReadsIntoContextEdge() throws Exception {
		GraphView view = new GraphView();
		PathModel path = samplePath(view);
		EdgeSerializer serializer = EdgeSerializer.getDefault();
		// Holds the contexts so the lambda can expose them for the handled checks.
		WriteContext[] written = new WriteContext[2];
		Element element = writeAndParse(w -> {
			w.writeStartElement("Edges", "urn:x");
			// A subject that is not a path is left unhandled and writes nothing.
			written[0] = new WriteContext("not a path", w, new WriterScope());
			serializer.writeEdge(written[0]);
			written[1] = new WriteContext(path, w, new WriterScope());
			serializer.writeEdge(written[1]);
			w.writeEndElement();
		});
		assertFalse(written[0].isHandled());
		assertTrue(written[1].isHandled());
		// The cast needs the edge element to be the first child; the null next sibling confirms
		// that only the path subject wrote output.
		Element edge = (Element) element.getFirstChild();
		assertEquals("DefaultEdge", edge.getLocalName());
		assertNull(edge.getNextSibling());

		GraphElement target = view.createEdge(view.createNode(), view.createNode());
		ElementContext context = new ElementContext(view);
		context.setElement(target);
		// The context's element is the target edge, so the path is read into that edge's realizer,
		// which is also the result.
		SerializationRequest request = new SerializationRequest(context, edge, PathModel.class);
		serializer.readEdge(request);
		assertSame(view.getEdgeRealizer(target), request.getResult());
		assertSamePath(path, view.getEdgeRealizer(target));

		// Without an edge the path is read into a fresh EmptyPath; another target type is not read.
		SerializationRequest detached = new SerializationRequest(new ElementContext(view), edge, PathModel.class);
		serializer.readEdge(detached);
		assertSamePath(path, (EmptyPath) detached.getResult());
		// With Curve as the requested type, nothing is read and the result stays null.
		SerializationRequest other = new SerializationRequest(context, edge, Curve.class);
		serializer.readEdge(other);
		assertNull(other.getResult());
	}
}
