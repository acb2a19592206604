/*
 * Each paint builds a fresh Batik document and SVGGraphics2D and keeps them in fields, so
 * getDocument, getSvgGraphics and writeNode refer to the last export. The renderer, linked back
 * through setExporter in the constructor, does the painting in paintLayers. export streams the
 * resulting root through writeNode and flushes, and the file variant opens a UTF-8 writer that it
 * closes afterwards.
 */
package app.svg.export;

import graph.base.EdgeCursor;
import graph.base.NodeCursor;
import graph.view.GraphView;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;
import java.io.File;
import java.io.IOException;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.apache.batik.dom.GenericDOMImplementation;
import org.apache.batik.svggen.SVGGraphics2D;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Writes a {@link GraphView} as SVG: its renderer paints the graph into an
 * <code>SVGGraphics2D</code> on a new SVG document, which is then written out.
 *
 * @see SvgGroupRenderer
 */
public class SvgExporter
{
	private static final String SVG_NAMESPACE = "http://www.w3.org/2000/svg";

	private final SvgRenderer renderer;
	private Document document;
	private SVGGraphics2D svgGraphics;

	/**
	 * An exporter that puts each node and edge into a group of its own.
	 */
	public SvgExporter()
	{
		this(new SvgGroupRenderer());
	}

	public SvgExporter(SvgRenderer renderer)
	{
		this.renderer = renderer;
		// The renderer is given this exporter before any painting.
		renderer.setExporter(this);
	}

	public SvgRenderer getRenderer()
	{
		return renderer;
	}

	/**
	 * The document of the last export; null before the first.
	 */
	public Document getDocument()
	{
		return document;
	}

	/**
	 * The graphics that the last export painted into; null before the first.
	 */
	public SVGGraphics2D getSvgGraphics()
	{
		return svgGraphics;
	}

	/**
	 * Paints the graph into a new SVG document whose canvas holds the graph's bounds with its
	 * labels and drawn paths, widened by the renderer's margin, and returns the document's root
	 * element.
	 */
	public Element paint(GraphView view)
	{
		document = GenericDOMImplementation.getDOMImplementation().createDocument(SVG_NAMESPACE, "svg", null);
		svgGraphics = new SVGGraphics2D(document);
		// Starts as an empty rectangle, with negative size, which the node and edge realizers
		// grow.
		Rectangle2D.Double box = new Rectangle2D.Double(0, 0, -1, -1);
		for(NodeCursor nodes = view.nodeCursor(); nodes.valid(); nodes.next())
		{
			view.getNodeRealizer(nodes.node()).unionBounds(box);
		}
		for(EdgeCursor edges = view.edgeCursor(); edges.valid(); edges.next())
		{
			view.getEdgeRealizer(edges.edge()).addBounds(box);
		}
		// getBounds rounds outward to whole units: a box from 0.5 to 10.2 becomes x 0 with width
		// 11.
		Rectangle bounds = box.getBounds();
		int margin = renderer.getMargin();
		// grow widens every side, so bounds (10, 20, 100, 50) with margin 5 become (5, 15, 110,
		// 60).
		bounds.grow(margin, margin);
		svgGraphics.setSVGCanvasSize(new Dimension(bounds.width, bounds.height));
		// Shifting by the bounds' corner puts the grown box's top-left at the canvas origin.
		svgGraphics.translate(-bounds.x, -bounds.y);
		renderer.paintLayers(svgGraphics, view);
		// Batik fills the document's svg element with the painted content and returns it.
		return svgGraphics.getRoot(document.getDocumentElement());
	}

	public void export(GraphView view, Writer writer) throws IOException
	{
		writeNode(paint(view), writer);
		writer.flush();
	}

	public void export(GraphView view, File file) throws IOException
	{
		try(Writer writer = Files.newBufferedWriter(file.toPath(), StandardCharsets.UTF_8))
		{
			export(view, writer);
		}
	}

	/**
	 * Writes a node of the document as XML; an element is written with the SVG namespaces.
	 */
	public void writeNode(Node node, Writer writer) throws IOException
	{
		if(node instanceof Element)
		{
			// Needs the graphics of an earlier paint; before the first export svgGraphics is null.
			svgGraphics.stream((Element) node, writer, false, false);
			return;
		}
		try
		{
			// Other nodes go through a default identity transformer, and its failures are rethrown
			// as IOException so callers see one exception type.
			TransformerFactory.newInstance().newTransformer().transform(new DOMSource(node), new StreamResult(writer));
		}
		catch(TransformerException e)
		{
			throw new IOException(e);
		}
	}
}
