package app.svg.export;

import graph.view.LayerRenderer;
import graph.view.Curve;
import graph.view.Canvas;

import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.Rectangle2D;
import java.io.IOException;
import java.io.Writer;

import org.w3c.dom.CDATASection;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Subclass of {@link graph.view.LayerRenderer} rendering
 * nodes and edges to SVG <code>DOM</code>s.
 */
public class SvgRenderer extends LayerRenderer
{
	//== Members
	private SvgExporter exporter;
	
	public void setExporter(SvgExporter exp)
	{
		exporter = exp;
	}
	
	protected SvgExporter getExporter()
	{
		return exporter;
	}
	
	// as defined in SvgExporter
	protected Document getDocument()
	{
		return getExporter().getDocument();
	}

	protected Element getTopLevelGroup()
	{
		return getExporter().getSvgGraphics().getTopLevelGroup(false);
	}
	
	protected void setTopLevelGroup(Element el)
	{
		getExporter().getSvgGraphics().setTopLevelGroup(el);
	}
		
	protected Element createSvgElement(String tagName)
	{
		return getDocument().createElement(tagName);
	}

	protected CDATASection createCDataSection(String data)
	{
		return getDocument().createCDATASection(data);
	}

	/**
	 * Precondition: wrappedNode must have a parent. newParent is appended as the last child of
	 * that parent, so wrappedNode ends up at the end of the sibling list rather than at its old
	 * position.
	 */
	protected void wrapNode(Node newParent, Node wrappedNode)
	{
		Node parent = wrappedNode.getParentNode();
		parent.removeChild(wrappedNode);
		newParent.appendChild(wrappedNode);
		parent.appendChild(newParent);
	}

	/**
	 * The first child is read again after each move because removeChild shifts the child list, and
	 * the children keep their order. newChild must not be originalParent or lie inside it, since
	 * the DOM refuses to append a node into itself.
	 */
	protected void moveChildrenInto(Node newChild, Node originalParent)
	{
		Node child = originalParent.getFirstChild();
		while(child != null)
		{
			originalParent.removeChild(child);
			newChild.appendChild(child);
			child = originalParent.getFirstChild();
		}
		originalParent.appendChild(newChild);
	}

	protected void registerOtherDef(Element el)
	{
		getExporter().getSvgGraphics().getDOMTreeManager().addOtherDef(el);
	}

	protected void writeNode(Node node, Writer writer) throws IOException
	{
		getExporter().writeNode(node, writer);
	}

	//== Overrides
	/**
	 * Overwritten to correctly handle clipping.
	 */
	public void fillShape(Graphics2D g, Canvas node)
	{
		// The clip is dropped only when it wholly contains the bounds, so nothing visible changes.
		// The saved clip is put back afterwards, even when it was null.
		Shape clip = g.getClip();
		if(clip != null && clip.contains(getNodeBounds(node))) 
		{
			// drawing this node has no influence on the clip
			g.setClip(null);        
		}
		
		// draw node
		node.fill(g);
		
		// reset clip
		g.setClip(clip);          
	}

	/**
	 * Overwritten to correctly handle clipping.
	 */
	public void drawShape(Graphics2D g, Canvas node)
	{
		Shape clip = g.getClip();
		if(clip != null && clip.contains(getNodeBounds(node))) 
		{
			// drawing this node has no influence on the clip
			g.setClip(null);
		}
		
		// draw node
		node.draw(g);
		
		// reset clip
		g.setClip(clip);
	}

	/**
	 * Overwritten to correctly handle clipping.
	 */
	public void drawEdge(Graphics2D g, Curve edge)
	{
		Shape clip = g.getClip();
		if(clip != null && clip.contains(getEdgeBounds(edge))) 
		{
			// drawing this edge has no influence on the clip
			g.setClip(null);
		}
		
		// draw edge
		edge.draw(g);
		
		// reset clip
		g.setClip(clip);
	}

	/**
	 * Overwritten to correctly handle clipping.
	 */
	public void fillEdge(Graphics2D g, Curve edge)
	{
		Shape clip = g.getClip();
		if(clip != null && clip.contains(getEdgeBounds(edge))) 
		{
			// filling this edge has no influence on the clip
			g.setClip(null);        
		}
		
		// fill edge
		edge.fill(g);
		
		// reset clip
		g.setClip(clip);
	}
	
	
	//== Helper methods
	private static Rectangle2D getNodeBounds(Canvas node)
	{
	    Rectangle2D.Double rect = node.getBounds();
	    if(node.isSelected())
	    {
	        // When isSelected() is true the frame grows by 10 on every side: 100x40 at (0,0) becomes 120x60
	        // at (-10,-10).
	        rect.setFrame(rect.getX() - 10, rect.getY() - 10, rect.getWidth() + 20, rect.getHeight() + 20);
	    }
	    node.unionBounds(rect);
	    return rect;
	}
	
	private static Rectangle2D getEdgeBounds(Curve edge)
	{
		// A width and height of -1 make the rectangle empty before getBounds(rect) is applied.
		Rectangle2D.Double rect = new Rectangle2D.Double(0, 0, -1, -1);
		edge.getBounds(rect);
		return rect;
	}
}
