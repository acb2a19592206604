/*
 * Tests the edge realizer serializers and the node creator by writing realizers through an
 * XmlWriter, parsing the text back with a namespace-aware DOM parser, and reading the element into
 * fresh realizers. The write helper opens the realizer element itself, so each serializer supplies
 * only what goes inside it. Log output is captured by briefly attaching a handler to the "app"
 * logger. The node-creation tests drive the creator through CreationProperties registered on an
 * ElementContext, and the list of enclosing objects decides each node's parent.
 */
package graphml.edges;

import static org.junit.jupiter.api.Assertions.*;

import app.view.BezierCurve;
import app.view.PolylineCurve;
import app.view.SplineCurve;
import b.i.a.a.ElementContext;
import b.i.a.a.ElementEvent;
import b.i.a.a.ElementListener;
import b.i.a.a.CreationProperties;
import b.i.a.a.SerializeException;
import b.i.a.output.WriterScope;
import b.i.a.output.XmlWriter;
import graph.base.GraphElement;
import graph.base.GraphNode;
import graph.base.GraphObject;
import graph.geom.PointD;
import graph.view.Curve;
import graph.view.DefaultCanvas;
import graph.view.GenericRealizer;
import graph.view.GraphView;
import graph.view.navigation.CellNavigator;
import java.awt.Color;
import java.io.ByteArrayInputStream;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;
import javax.xml.parsers.DocumentBuilderFactory;
import org.junit.jupiter.api.Test;
import org.w3c.dom.Element;

class GraphmlRealizerSerializersTest {
	/**
	 * Namespace that every parsed fragment binds the y prefix to, and the one the write helper
	 * opens the realizer element in.
	 */
	static final String NS = "http://www.yworks.com/xml/graphml";
	/**
	 * Key under which the realizer to apply is stored in CreationProperties, for both node and
	 * edge creation.
	 */
	static final String REALIZER = "y.io.graphml.input.CreationPropertyKeys.REALIZER";

	/** The realizer element as the caller writes it, with the serializer's output inside. */
	static String write(EdgeBase serializer, Curve realizer) {
		StringWriter out = new StringWriter();
		XmlWriter writer = new XmlWriter(out);
		// The serializer writes only attributes and children, so the start element must be open
		// here and is closed right after it.
		writer.writeStartElement(serializer.getRealizerName(), NS);
		serializer.writeRealizer(realizer, writer, new WriterScope());
		writer.writeEndElement();
		// Flushed before the StringWriter is read, so all written output is in the returned text.
		writer.flush();
		return out.toString();
	}

	static Element parse(String xml) {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		// Without namespace awareness, DOM elements have no namespace or local name, and
		// namespace-based lookups by the serializers would find nothing.
		factory.setNamespaceAware(true);
		try {
			return factory.newDocumentBuilder().parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)))
					.getDocumentElement();
		} catch (Exception e) {
			// Parse failures are wrapped in an unchecked exception, so the helper can be called
			// inside lambdas and tests with no throws clause.
			throw new IllegalArgumentException(e);
		}
	}

	/**
	 * Collects the unformatted messages of records that reach the "app" logger, including records
	 * from child loggers through handler propagation; the handler is removed in finally so a
	 * failing action does not leave it attached for later tests.
	 */
	static List<String> logged(Runnable action) {
		List<String> messages = new ArrayList<>();
		Handler handler = new Handler() {
			public void publish(LogRecord record) {
				messages.add(record.getMessage());
			}

			public void flush() {
			}

			public void close() {
			}
		};
		Logger logger = Logger.getLogger("app");
		logger.addHandler(handler);
		try {
			action.run();
		} finally {
			logger.removeHandler(handler);
		}
		return messages;
	}

	@Test
	void polylineBendStyleWrittenAfterBaseOutputAndReadBack() throws Exception {
		PolyLineEdgeSerializer serializer = new PolyLineEdgeSerializer();
		PolylineCurve curve = new PolylineCurve();
		curve.setSmoothedBends(true);
		curve.setSourcePoint(new PointD(1, 2));
		curve.addPoint(50, 60);
		curve.setLineColor(Color.red);
		String xml = write(serializer, curve);
		// String.matches must match the whole text, and "." does not cross line breaks, so this
		// needs single-line output with Path, then LineStyle, then BendStyle in that order; "/?>"
		// accepts either a self-closing or an open BendStyle tag.
		assertTrue(xml.matches(".*<[^>]*Path .*<[^>]*LineStyle .*<[^>]*BendStyle smoothed=\"true\"/?>.*"), xml);

		// createRealizer only makes the instance; the asserted values come from the parseElement
		// call that follows.
		PolylineCurve read = (PolylineCurve) serializer.createRealizer(parse(xml), new ElementContext(new GraphView()));
		serializer.parseElement(read, parse(xml), null);
		assertTrue(read.isSmoothedBends());
		assertEquals(new PointD(1, 2), read.sourcePoint());
		assertEquals(new PointD(50, 60), read.pointAt(0));
		assertEquals(Color.red, read.getLineColor());

		// A BendStyle without the attribute, or with a value other than "true", is read as written.
		serializer.parseElement(read, parse("<y:PolyLineEdge xmlns:y='" + NS + "'><y:BendStyle/></y:PolyLineEdge>"), null);
		assertTrue(read.isSmoothedBends());
		serializer.parseElement(read, parse("<y:PolyLineEdge xmlns:y='" + NS + "'><y:BendStyle smoothed='yes'/></y:PolyLineEdge>"), null);
		assertFalse(read.isSmoothedBends());
	}

	@Test
	void baseParseRejectsBadNumbers() {
		// A non-numeric Path attribute surfaces as SerializeException from the shared base
		// parsing, not as a raw number format error.
		assertThrows(SerializeException.class, () -> new SplineEdgeSerializer().parseElement(new SplineCurve(),
				parse("<y:SplineEdge xmlns:y='" + NS + "'><y:Path sx='x'/></y:SplineEdge>"), null));
	}

	@Test
	void fallbackWritesCommentLogsAndCopiesDefaultRealizer() throws Exception {
		FallbackEdgeRealizerSerializer serializer = FallbackEdgeRealizerSerializer.getInstance();
		SplineCurve curve = new SplineCurve();
		// One-element array, because the lambda cannot assign to a local variable that is not
		// effectively final.
		String[] xml = new String[1];
		List<String> messages = logged(() -> xml[0] = write(serializer, curve));
		// The comment is written after LineStyle and names the realizer's class; the logged text
		// is the same sentence prefixed with "Using".
		assertTrue(xml[0].matches(".*LineStyle .*<!--FallbackEdgeRealizerSerializer for unknown EdgeRealizer class app.view.SplineCurve-->.*"), xml[0]);
		assertEquals(List.of("Using FallbackEdgeRealizerSerializer for unknown EdgeRealizer class app.view.SplineCurve"), messages);

		GraphView view = new GraphView();
		view.setDefaultEdgeRealizer(new BezierCurve());
		view.getDefaultEdgeRealizer().setLineColor(Color.blue);
		// With no element, the realizer comes from the graph's default: same class and line color,
		// but a separate instance.
		Curve created = serializer.createRealizer(null, new ElementContext(view));
		assertInstanceOf(BezierCurve.class, created);
		assertNotSame(view.getDefaultEdgeRealizer(), created);
		assertEquals(Color.blue, created.getLineColor());
		// Another graph has no default realizer, and this serializer has no realizer class.
		assertThrows(SerializeException.class, () -> serializer.createRealizer(null, new ElementContext(new GraphObject())));
	}

	@Test
	void realizerClassesLoad() {
		assertEquals(SplineCurve.class, new SplineEdgeSerializer().getRealizerClass());
		assertEquals(BezierCurve.class, new BezierEdgeType().getRealizerClass());
		assertEquals(PolylineCurve.class, new PolyLineEdgeSerializer().getRealizerClass());
		// The fallback has no realizer class, which is why createRealizer depends on the graph's
		// default realizer.
		assertNull(FallbackEdgeRealizerSerializer.getInstance().getRealizerClass());
	}

	@Test
	void unknownConfigurationIsRegisteredWithDefaultAndSet() throws Exception {
		ConfigurableRealizerSerializer serializer = new ConfigurableRealizerSerializer();
		// Creation here needs neither an element nor a context.
		GenericRealizer realizer = (GenericRealizer) serializer.createRealizer(null, null);
		// An unknown configuration is registered in the shared GenericRealizer registry, set on
		// the realizer, and logged once; the second half of this test relies on that registration.
		List<String> messages = logged(() -> serializer.parseElement(realizer,
				parse("<y:GenericEdge xmlns:y='" + NS + "' configuration='unknownConfig42'/>"), null));
		assertEquals("unknownConfig42", realizer.getConfiguration());
		assertTrue(GenericRealizer.getRegistry().getConfigurationNames().contains("unknownConfig42"));
		assertEquals(1, messages.size());

		// Now known: set without a warning. Without the attribute the realizer keeps its configuration.
		GenericRealizer other = new GenericRealizer();
		assertTrue(logged(() -> serializer.parseElement(other,
				parse("<y:GenericEdge xmlns:y='" + NS + "' configuration='unknownConfig42'/>"), null)).isEmpty());
		assertEquals("unknownConfig42", other.getConfiguration());
		serializer.parseElement(other, parse("<y:GenericEdge xmlns:y='" + NS + "'/>"), null);
		assertEquals("unknownConfig42", other.getConfiguration());
		// Writing the realizer back emits its configuration as an attribute.
		assertTrue(write(serializer, other).contains("configuration=\"unknownConfig42\""));
	}

	@Test
	void elementHandlerInstallsAdapterOnlyOnUnhandledAcceptedElement() throws Exception {
		ElementListener listener = new ConfigurableRealizerSerializer().getElementListener();
		ElementEvent event = new ElementEvent(parse("<y:GenericEdge xmlns:y='" + NS + "' configuration='c'/>"));
		// The element is unhandled and has a configuration attribute, so the listener installs a
		// RealizerElementAdapter.
		listener.onRealizerElement(event);
		assertInstanceOf(RealizerElementAdapter.class, event.getHandler());

		Object earlier = new Object();
		ElementEvent handled = new ElementEvent(event.getElement());
		handled.setHandler(earlier);
		// A handler that is already set is kept, not replaced.
		listener.onRealizerElement(handled);
		assertSame(earlier, handled.getHandler());

		// Without a configuration attribute, the element is not accepted and no handler is set.
		ElementEvent notAccepted = new ElementEvent(parse("<y:GenericEdge xmlns:y='" + NS + "'/>"));
		listener.onRealizerElement(notAccepted);
		assertFalse(notAccepted.isHandled());
	}

	@Test
	void nodeCreatorMakesFolderGroupAndRegularNodes() {
		GraphView view = new GraphView();
		CellNavigator navigator = new CellNavigator(view);
		EdgeRealizerNodeCreator creator = new EdgeRealizerNodeCreator();
		ElementContext context = new ElementContext(view);
		CreationProperties properties = new CreationProperties();
		context.register(CreationProperties.class, properties);
		DefaultCanvas realizer = new DefaultCanvas();
		properties.put(REALIZER, realizer);

		properties.put("y.io.graphml.input.CreationPropertyKeys.IS_FOLDER_NODE", Boolean.TRUE);
		properties.put("y.io.graphml.input.CreationPropertyKeys.IS_GROUP_NODE", Boolean.TRUE);
		// With both flags true, a folder node is made; the enclosing list is empty, so it has no
		// parent, and it takes the stored realizer.
		GraphNode folder = creator.createNode(context);
		assertTrue(navigator.isFolderNode(folder));
		assertNull(navigator.getParent(folder));
		assertSame(realizer, view.getNodeRealizer(folder));

		// Inside a nested graph: the enclosing objects are the graph, its owner node and the outer graph.
		properties.put("y.io.graphml.input.CreationPropertyKeys.IS_FOLDER_NODE", Boolean.FALSE);
		context.getNodes().addAll(List.of(view, folder, view));
		// The second enclosing object, the folder, becomes the new group node's parent.
		GraphNode group = creator.createNode(context);
		assertTrue(navigator.isGroupNode(group));
		assertSame(folder, navigator.getParent(group));

		properties.put("y.io.graphml.input.CreationPropertyKeys.IS_GROUP_NODE", Boolean.FALSE);
		GraphNode regular = creator.createNode(context);
		assertFalse(navigator.isGroupNode(regular) || navigator.isFolderNode(regular));
		assertSame(folder, navigator.getParent(regular));
		// A regular node does not receive the realizer stored under REALIZER.
		assertNotSame(realizer, view.getNodeRealizer(regular));
		assertEquals(3, view.nodeCount());

		// Two enclosing objects name no parent.
		context.getNodes().remove(2);
		// The list is now the graph and the folder only.
		assertNull(navigator.getParent(creator.createNode(context)));
	}

	@Test
	void nodeCreatorEdgesApplyRealizerWithAndWithoutNavigator() {
		GraphView view = new GraphView();
		EdgeRealizerNodeCreator creator = new EdgeRealizerNodeCreator();
		ElementContext context = new ElementContext(view);
		// No CreationProperties are registered yet; nodes and a plain edge are still created, with
		// null ports.
		GraphNode a = creator.createNode(context);
		GraphNode b = creator.createNode(context);
		GraphElement plain = creator.createEdge(context, a, null, b, null);
		assertSame(a, plain.source());

		CreationProperties properties = new CreationProperties();
		context.register(CreationProperties.class, properties);
		SplineCurve curve = new SplineCurve();
		properties.put(REALIZER, curve);
		// Created only for its effect on the view; the next edge is made while it exists.
		new CellNavigator(view);
		// Edge from b to a with a port on a; the stored curve becomes its realizer, and b remains
		// the source.
		GraphElement edge = creator.createEdge(context, b, null, a, creator.createPort(context, a));
		assertSame(curve, view.getEdgeRealizer(edge));
		assertSame(b, edge.source());
		assertEquals(2, view.edgeCount());
	}
}
