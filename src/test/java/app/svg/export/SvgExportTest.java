/*
 * Checks an SVG exporter that paints a graph view into a DOM document and wraps each node and edge
 * in a group whose id attribute names the element, such as y.node.0 or y.edge.0. The graph helper
 * builds a fixed two-node, one-edge view and keeps the first node and the edge in fields, so a
 * test must call it before it reads them. Tests look up groups by id in the exporter's document
 * and check which text elements and child groups each one holds. They also check which styling
 * hooks of the group renderer fire, and that the labels swapped in during painting are put back
 * afterwards, even when painting throws.
 */
package app.svg.export;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import graph.base.GraphElement;
import graph.base.GraphNode;
import graph.view.GraphView;
import graph.view.Label;

import java.io.File;
import java.io.StringWriter;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

class SvgExportTest
{
	/**
	 * These hold the view, first node and edge from the latest graph call, which replaces them, so
	 * a test that calls graph twice sees only the second graph.
	 */
	private GraphView view;
	private GraphNode a;
	private GraphElement edge;

	/**
	 * Places the nodes at x 50 and 200 on one row, labels the first with firstLabel and the second
	 * "B", and labels the edge "e"; a firstLabel with a line break gives the split-text mode two
	 * lines to separate.
	 */
	private GraphView graph(String firstLabel)
	{
		view = new GraphView();
		a = view.createLabeledNodeAt(50, 50, firstLabel);
		GraphNode b = view.createLabeledNodeAt(200, 50, "B");
		edge = view.createEdge(a, b);
		view.getEdgeRealizer(edge).setText("e");
		return view;
	}

	/**
	 * Searches every g element under root at any depth and returns the first with a matching id;
	 * throwing AssertionError instead of returning null makes a missing group fail with its id
	 * named.
	 */
	private static Element group(Element root, String id)
	{
		NodeList groups = root.getElementsByTagName("g");
		for(int i = 0; i < groups.getLength(); ++i)
		{
			Element g = (Element) groups.item(i);
			if(id.equals(g.getAttribute("id")))
			{
				return g;
			}
		}
		throw new AssertionError("no group " + id);
	}

	/** The texts of the text elements under the element, in document order. */
	private static List<String> texts(Element element)
	{
		List<String> texts = new ArrayList<>();
		NodeList nl = element.getElementsByTagName("text");
		for(int i = 0; i < nl.getLength(); ++i)
		{
			texts.add(nl.item(i).getTextContent().trim());
		}
		return texts;
	}

	/**
	 * Counts only direct g children, so groups nested deeper inside a child group are not counted.
	 */
	private static int childGroups(Element element)
	{
		int n = 0;
		for(org.w3c.dom.Node c = element.getFirstChild(); c != null; c = c.getNextSibling())
		{
			n += "g".equals(c.getNodeName()) ? 1 : 0;
		}
		return n;
	}

	@Test
	void writesEachElementInItsGroupWithItsLabelAndRestoresTheLabels(@TempDir Path dir) throws Exception
	{
		graph("A");
		Label original = view.getNodeRealizer(a).label(0);
		Label edgeLabel = view.getEdgeRealizer(edge).label(0);
		SvgExporter exporter = new SvgExporter(new SvgGroupRenderer());
		File file = dir.resolve("graph.svg").toFile();
		exporter.export(view, file);

		String svg = Files.readString(file.toPath());
		assertTrue(svg.contains("<svg"), svg);
		// Ids number nodes and edges from zero in creation order, so the first node is y.node.0
		// and the only edge is y.edge.0.
		assertTrue(svg.contains("id=\"y.node.0\"") && svg.contains("id=\"y.node.1\"") && svg.contains("id=\"y.edge.0\""), svg);
		Element root = exporter.getDocument().getDocumentElement();
		assertEquals(List.of("A"), texts(group(root, "y.node.0")));
		assertEquals(List.of("B"), texts(group(root, "y.node.1")));
		assertEquals(List.of("e"), texts(group(root, "y.edge.0")));
		// the shape's group and the label's own group
		assertEquals(2, childGroups(group(root, "y.node.0")));
		assertEquals(2, childGroups(group(root, "y.edge.0")));
		// assertSame shows the very same Label objects are back on the realizers, and the counts
		// of 1 show that no extra label was left added.
		assertSame(original, view.getNodeRealizer(a).label(0));
		assertSame(edgeLabel, view.getEdgeRealizer(edge).label(0));
		assertEquals(1, view.getNodeRealizer(a).labelCount());
		assertEquals(1, view.getEdgeRealizer(edge).labelCount());
	}

	@Test
	void modesGroupLabelsTheirOwnWay()
	{
		SvgGroupRenderer renderer = new SvgGroupRenderer();
		SvgExporter exporter = new SvgExporter(renderer);

		renderer.setMode(SvgGroupRenderer.MODE_SPLIT_TEXT);
		Element root = exporter.paint(graph("one\ntwo"));
		// In split-text mode the two-line label becomes one text element per line, in order.
		List<String> lines = texts(group(root, "y.node.0"));
		assertEquals(List.of("one", "two"), lines);
		Element line = (Element) group(root, "y.node.0").getElementsByTagName("text").item(0);
		// the lines' own group, not the one that Batik opened for the font
		assertEquals(0, line.getParentNode().getAttributes().getLength());
		// Both lines sit under that one parent, so the split lines are grouped together rather
		// than one group per line.
		assertEquals(2, ((Element) line.getParentNode()).getElementsByTagName("text").getLength());

		// The mode change on the same renderer applies to the next paint; in default mode the node
		// group has a single child group, so the label gets no group of its own.
		renderer.setMode(SvgGroupRenderer.MODE_DEFAULT);
		root = exporter.paint(graph("A"));
		assertEquals(List.of("A"), texts(group(root, "y.node.0")));
		assertEquals(1, childGroups(group(root, "y.node.0")));
	}

	@Test
	void eachLabelModeGivesEveryLabelItsOwnGroup(@TempDir Path dir) throws Exception
	{
		List<Element> edgeLabelGroups = new ArrayList<>();
		SvgGroupRenderer renderer = new SvgGroupRenderer()
		{
			// Records each element passed to the edge-label hook so the test can check that it is
			// exactly the label's own group.
			protected void styleEdgeLabelElement(Label label, Element element)
			{
				edgeLabelGroups.add(element);
			}
		};
		renderer.setMode(SvgGroupRenderer.MODE_EACH_LABEL);
		SvgExporter exporter = new SvgExporter(renderer);
		exporter.export(graph("A"), dir.resolve("each.svg").toFile());
		Element root = exporter.getDocument().getDocumentElement();
		// the shape's group and the label's own group, the label's text in the last
		for(String id : List.of("y.node.0", "y.node.1", "y.edge.0"))
		{
			Element element = group(root, id);
			assertEquals(2, childGroups(element), id);
			// Matching all texts under the element against those under its last child shows that
			// every label text sits in the last group and none in the shape's group.
			assertEquals(texts(element), texts((Element) element.getLastChild()), id);
		}
		// The graph has one edge with one label, so the hook fires exactly once.
		assertEquals(1, edgeLabelGroups.size());
		assertSame(group(root, "y.edge.0").getLastChild(), edgeLabelGroups.get(0));
	}

	@Test
	void stylingHooksSeeEveryGroup()
	{
		List<String> seen = new ArrayList<>();
		SvgGroupRenderer renderer = new SvgGroupRenderer()
		{
			protected void styleNodeElement(GraphNode node, Element element)
			{
				// Each entry holds the node index, the group id and the texts inside, so the
				// expected list also fixes the order in which the hooks are called.
				seen.add(node.index() + ":" + element.getAttribute("id") + ":" + texts(element));
			}

			protected void styleEdgeLabelElement(Label label, Element element)
			{
				seen.add(label.getText() + ":" + texts(element));
			}
		};
		new SvgExporter(renderer).paint(graph("A"));
		// The edge-label hook runs before the node hooks, and the nodes follow in index order.
		assertEquals(List.of("e:[e]", "0:y.node.0:[A]", "1:y.node.1:[B]"), seen);
	}

	@Test
	void canvasHoldsTheLabelsAndTheirNodes()
	{
		graph("A");
		// The node at x 300 carries a label wider than itself, so the label box reaches past the
		// node's right side.
		GraphNode right = view.createLabeledNodeAt(300, 50, "a label much wider than its node");
		java.awt.geom.Rectangle2D box = view.getNodeRealizer(right).label(0).getBox();
		// paint returns the root svg element, and its width attribute is parsed as an integer
		// below.
		Element root = new SvgExporter().paint(view);
		// the canvas starts left of node a's box
		assertTrue(Integer.parseInt(root.getAttribute("width")) > box.getMaxX() - view.getNodeRealizer(a).getX(),
				root.getAttribute("width"));
	}

	@Test
	void originalLabelsComeBackWhenPaintingFails()
	{
		graph("A");
		// A label whose paint always throws, added as the node's second label, makes painting fail
		// partway through.
		Label failing = new Label("X")
		{
			public void paint(java.awt.Graphics2D g)
			{
				throw new IllegalStateException("paint");
			}
		};
		view.getNodeRealizer(a).addLabel(failing);
		Label first = view.getNodeRealizer(a).label(0);
		SvgExporter exporter = new SvgExporter();
		assertThrows(IllegalStateException.class, () -> exporter.paint(view));
		// After the exception the node still has both labels in their first order and identity, so
		// the labels are put back on failure too.
		assertEquals(2, view.getNodeRealizer(a).labelCount());
		assertSame(first, view.getNodeRealizer(a).label(0));
		assertSame(failing, view.getNodeRealizer(a).label(1));
	}

	@Test
	void delegatingLabelForwardsToTheOriginalButRefusesBoxPainting()
	{
		graph("A");
		Label original = view.getEdgeRealizer(edge).label(0);
		SvgExporter exporter = new SvgExporter();
		exporter.paint(view);
		// getWrappingLabel returns the DelegatingLabel that a new EdgeLabelWrapper puts in front
		// of the original edge label; the renderer and root come from the paint just done.
		DelegatingLabel delegate = EdgeLabelWrapper.getWrappingLabel(
				new EdgeLabelWrapper((SvgGroupRenderer) exporter.getRenderer(), exporter.getDocument().getDocumentElement(), original));
		delegate.setVisible(false);
		delegate.setOffset(3, 4);
		// Setters called on the delegate reach the original, as its visibility and its y offset of
		// 4 show.
		assertFalse(original.isVisible());
		assertEquals(4, original.getOffsetY());
		// The clone reports a y offset of 0, not the 4 set through the delegate.
		assertEquals(0, ((Label) delegate.clone()).getOffsetY());
		// Painting text into a box through the delegate is refused with
		// UnsupportedOperationException.
		assertThrows(UnsupportedOperationException.class, () -> delegate.paintText(null, 0, 0, 1, 1));
	}
}
