package app.svg.export;

import graph.view.Curve;
import graph.view.Label;
import graph.view.GraphView;
import graph.view.Canvas;

import com.jetbrains.cidr.lang.types.LongKey;

import java.awt.Graphics2D;
import java.util.StringTokenizer;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Extends <code>SvgRenderer</code> by taking care of writing
 * top level groups for nodes and edges.
 *
 * @see app.svg.export.SvgExporter
 */
public class SvgGroupRenderer extends SvgRenderer
{
    /**
     * getMode() values other than 1, 2 and 3 take the default branch, which paints straight into
     * the node or edge group.
     */
    public static final byte MODE_DEFAULT = 0;
    public static final byte MODE_SPLIT_TEXT = 1;
    public static final byte MODE_EACH_LABEL = 2;
    public static final byte MODE_WRAP_LABELS = 3;

    /**
     * New instances start in MODE_WRAP_LABELS.
     */
    private byte mode = MODE_WRAP_LABELS;

    private static final long KEY = LongKey.join(7663770219441509889L, 2851050426164375195L, null)
            .next(139526453459881L);

    /**
     * Empty hook, run before either graph paint override hands over to the superclass.
     */
    protected void beforePaint()
    {
    }

    public void paintLayers(Graphics2D g, GraphView view)
    {
        beforePaint();
        super.paintLayers(g, view);
    }

    public void paint(Graphics2D g, GraphView view)
    {
        beforePaint();
        super.paint(g, view);
    }

    /**
     * fillShape passes drawShape false and drawShape passes true. In the default branch the flag picks
     * super.fillShape or super.drawShape respectively, so each override keeps its superclass meaning.
     */
    public void fillShape(Graphics2D g, Canvas node)
    {
        writeNodeGroup(g, node, false);
    }

    public void drawShape(Graphics2D g, Canvas node)
    {
        writeNodeGroup(g, node, true);
    }

    public void drawEdge(Graphics2D g, Curve edge)
    {
        writeEdgeGroup(g, edge, false);
    }

    public void fillEdge(Graphics2D g, Curve edge)
    {
        writeEdgeGroup(g, edge, true);
    }

    /**
     * Everything the superclass draws lands in groupElement, because it is the top-level group
     * while painting runs. The previous group is restored before styleNodeElement is called, so
     * styling sees the finished subtree.
     */
    protected void writeNodeGroup(Graphics2D g, Canvas node, boolean drawShape)
    {
        Element parent = getTopLevelGroup();

        // create and add top level group
        Element groupElement = createSvgElement("g");
        groupElement.setAttribute("id", nodeElementId(node.getNode()));
        parent.appendChild(groupElement);

        // register group as parent element
        setTopLevelGroup(groupElement);

        // switch rendering methods depending on settings
        switch(getMode())
        {
            case MODE_SPLIT_TEXT:
                splitNodeText(g,node,drawShape,groupElement);
                break;

            case MODE_EACH_LABEL:
                writeEachNodeLabel(g,node,drawShape,groupElement);
                break;

            case MODE_WRAP_LABELS:
                wrapNodeLabels(g,node,drawShape,groupElement);
                break;

            default:
                // render node group
                if(drawShape)
                {
					super.drawShape(g, node);
                }
                else
                {
                    super.fillShape(g, node);
                }
                break;
        }

        // restore parent element
        setTopLevelGroup(parent);

        styleNodeElement(node.getNode(), groupElement);
    }

    private void wrapNodeLabels(Graphics2D g, Canvas node, boolean drawShape, Element groupElement)
    {
        // Labels come off from the last index down, so the indices still to be read stay valid.
        // wrappers[i] keeps each label's original position, so both re-add loops restore the
        // order.
        int count = node.labelCount();
        NodeLabelWrapper[] wrappers = new NodeLabelWrapper[count];

        // remove labels from node
        for(int i = count - 1; i > -1; --i)
        {
            Label label = node.label(i);
            wrappers[i] = new NodeLabelWrapper(this,groupElement,label);
            node.removeLabel(label);
        }

        // add wrapping labels
        for(int i = 0; i < count; ++i)
        {
            node.addLabel(NodeLabelWrapper.getWrappingLabel(wrappers[i]));
        }

        // The finally block puts the original labels back even when painting throws. It removes
        // whatever sits at indices 0..count-1, so painting must not add or remove labels.
        try
        {
            // render node group
            if(drawShape)
            {
                super.drawShape(g, node);
            }
            else
            {
                super.fillShape(g, node);
            }
        }
        finally
        {
            // remove wrapping labels
            for(int i = count - 1; i > -1; --i)
            {
                node.removeLabel(node.label(i));
            }
            // re-add original labels
            for(int i = 0; i < count; ++i)
            {
                node.addLabel(NodeLabelWrapper.getLabel(wrappers[i]));
            }
        }
    }

    private void writeEachNodeLabel(Graphics2D g, Canvas node, boolean drawShape, Element groupElement)
    {
        // With drawShape true the labels are not split into groups. Only the other pass hides them
        // and then paints each one separately.
        if(drawShape)
        {
            super.drawShape(g, node);
        }
        else
        {
            // hide labels
            int count = node.labelCount();
            // Flags read with isVisible() are saved and cleared with setVisible(false) for the shape pass. They are
            // restored in finally even if painting throws.
            boolean[] visible = new boolean[count];
            for(int i = 0; i < count; ++i)
            {
                Label label = node.label(i);
                visible[i] = label.isVisible();
                label.setVisible(false);
            }
            try
            {
                super.fillShape(g, node);
            }
            finally
            {
                // restore label visibility
                for(int i = 0; i < count; ++i)
                {
                    node.label(i).setVisible(visible[i]);
                }
            }

            // render each label in own group
            for(int i = 0; i < count; ++i)
            {
                Label label = node.label(i);

                // One group per label, appended in index order after whatever the shape pass
                // wrote.
                Element labelGroupElement = createSvgElement("g");
                groupElement.appendChild(labelGroupElement);

                // label is parent of label content
                setTopLevelGroup(labelGroupElement);

                // The finally block restores groupElement as the top-level group and still styles
                // the label group if painting throws.
                try
                {
                    label.paint(g);
                }
                finally
                {
                    // restore parent
                    setTopLevelGroup(groupElement);

                    // style label element
                    styleNodeLabelElement(label,labelGroupElement);
                }
            }
        }
    }

    private void splitNodeText(Graphics2D g, Canvas node, boolean drawShape, Element groupElement)
    {
        // render node group
        if(drawShape)
        {
            super.drawShape(g, node);
        }
        else
        {
            super.fillShape(g, node);
        }

        /* obtain references to all text elements
         * to restrict the following actions w/ labels
         */
        NodeList nl = groupElement.getElementsByTagName("text");
        // Copied into an array because the NodeList is live and the loop below moves text
        // elements.
        Node[] textNodes = new Node[nl.getLength()];
        for(int i = 0; i < textNodes.length; ++i)
        {
            textNodes[i] = nl.item(i);
        }

        // index for iterating over textNodes
        int tnIndex = 0;

        // style labels and group multi line labels
        int count = node.labelCount();
        for(int i = 0; i < count; ++i)
        {
            Label label = node.label(i);
            // Rule: text elements are matched in document order, one per line, and only for labels
            // with isVisible() true and a non-empty getText(). If the painted text elements do not line up with
            // this count, tnIndex runs past the array.
            if(label.isVisible() && !"".equals(label.getText()))
            {
                // count lines
                String text = label.getText();
                // Both characters are delimiters and runs of them collapse. "a\r\nb" and "a\n\nb"
                // each count 2, and blank lines vanish. "\n" alone counts 0, which falls to the
                // single-line branch and still consumes one text element.
                StringTokenizer st = new StringTokenizer(text,"\n\r");
                int nrOfLines = st.countTokens();

                if(nrOfLines > 1)
                {
                    // create parent for the lines
                    Element lineGroupElement = createSvgElement("g");
                    // the lines get moved from their parent to lineGroupElement
                    // insert lineGroupElement into that parent (before the current text element).

                    Node parent = textNodes[tnIndex].getParentNode();

                    // insert line container
                    parent.insertBefore(lineGroupElement, textNodes[tnIndex]);

                    for(int j = 0; j < nrOfLines; ++j)
                    {
                        Element lineElement = (Element) textNodes[tnIndex];
                        // remove
                        parent.removeChild(lineElement);
                        // append
                        lineGroupElement.appendChild(lineElement);
                        ++tnIndex;
                    }
                    // style line container
                    styleNodeLabelElement(label,lineGroupElement);
                }
                else
                {
                    // style single line
                    styleNodeLabelElement(label,(Element)textNodes[tnIndex]);
                    ++tnIndex;
                }
            }
        }
    }

    /**
     * Mirrors writeNodeGroup: fillEdge true runs super.fillEdge and false runs super.drawEdge.
     */
    protected void writeEdgeGroup(Graphics2D g, Curve edge, boolean fillEdge)
    {
        Element parent = getTopLevelGroup();

        // create and add top level group
        Element groupElement = createSvgElement("g");
        groupElement.setAttribute("id", edgeElementId(edge.getEdge()));
        parent.appendChild(groupElement);

        // register group as parent element
        setTopLevelGroup(groupElement);

        // switch rendering methods depending on settings
        switch(getMode())
        {
            case MODE_SPLIT_TEXT:
                splitEdgeText(g,edge,fillEdge,groupElement);
                break;

            case MODE_EACH_LABEL:
                writeEachEdgeLabel(g,edge,fillEdge,groupElement);
                break;

            case MODE_WRAP_LABELS:
                wrapEdgeLabels(g,edge,fillEdge,groupElement);
                break;

            default:
                // render edge group
                if(fillEdge)
                {
                    super.fillEdge(g, edge);
                }
                else
                {
                    super.drawEdge(g, edge);
                }
                break;
        }

        // restore parent element
        setTopLevelGroup(parent);

        styleEdgeElement(edge.getEdge(), groupElement);
    }


    /**
     * Same swap and restore order as wrapNodeLabels, with the count taken from labelCount().
     */
    private void wrapEdgeLabels(Graphics2D g, Curve edge, boolean fillEdge, Element groupElement)
    {
        int count = edge.labelCount();
        EdgeLabelWrapper[] wrappers = new EdgeLabelWrapper[count];

        // remove labels from edge
        for(int i = count - 1; i > -1; --i)
        {
            Label label = edge.label(i);
            wrappers[i] = new EdgeLabelWrapper(this,groupElement,label);
            edge.removeLabel(label);
        }

        // add wrapping labels
        for(int i = 0; i < count; ++i)
        {
            edge.addLabel(EdgeLabelWrapper.getWrappingLabel(wrappers[i]));
        }

        try
        {
            // render edge group
            if(fillEdge)
            {
                super.fillEdge(g, edge);
            }
            else
            {
                super.drawEdge(g, edge);
            }
        }
        finally
        {
            // remove wrapping labels
            if(mode == MODE_WRAP_LABELS)
            {
                for(int i = count - 1; i > -1; --i)
                {
                    edge.removeLabel(edge.label(i));
                }
                // re-add original labels
                for(int i = 0; i < count; ++i)
                {
                    edge.addLabel(EdgeLabelWrapper.getLabel(wrappers[i]));
                }
            }
        }
    }

    private void writeEachEdgeLabel(Graphics2D g, Curve edge, boolean fillEdge, Element groupElement)
    {
        if(fillEdge)
        {
            super.fillEdge(g, edge);
        }
        else
        {
            // hide labels
            int count = edge.labelCount();
            boolean[] visible = new boolean[count];
            for(int i = 0; i < count; ++i)
            {
                Label label = edge.label(i);
                visible[i] = label.isVisible();
                label.setVisible(false);
            }
            try
            {
                super.drawEdge(g, edge);
            }
            finally
            {
                // restore label visibility
                for(int i = 0; i < count; ++i)
                {
                    edge.label(i).setVisible(visible[i]);
                }
            }

            // render each label in own group
            for(int i = 0; i < count; ++i)
            {
                Label label = edge.label(i);

                Element labelGroupElement = createSvgElement("g");
                groupElement.appendChild(labelGroupElement);

                // label is parent of label content
                setTopLevelGroup(labelGroupElement);

                try
                {
                    label.paint(g);
                }
                finally
                {
                    // restore parent
                    setTopLevelGroup(groupElement);

                    // style label element
                    styleEdgeLabelElement(label,labelGroupElement);
                }
            }
        }
    }

    private void splitEdgeText(Graphics2D g, Curve edge, boolean fillEdge, Element groupElement)
    {
        // render edge group
        if(fillEdge)
        {
            super.fillEdge(g, edge);
        }
        else
        {
            super.drawEdge(g, edge);
        }

        int count = edge.labelCount();

        /* obtain references to all text elements
         * to restrict the following actions w/ labels
         */
        NodeList nl = groupElement.getElementsByTagName("text");
        Node[] textNodes = new Node[nl.getLength()];
        for(int i = 0; i < textNodes.length; ++i)
        {
            textNodes[i] = nl.item(i);
        }

        // index for iterating over textNodes
        int tnIndex = 0;

        // style labels and group multi line labels
        for(int i = 0; i < count; ++i)
        {
            Label label = edge.label(i);
            if(label.isVisible() && !"".equals(label.getText()))
            {
                // count lines
                String text = label.getText();
                StringTokenizer st = new StringTokenizer(text,"\n\r");
                int nrOfLines = st.countTokens();

                if(nrOfLines > 1)
                {
                    // create parent for the lines
                    Element lineGroupElement = createSvgElement("g");
                    // the lines get moved from their parent to lineGroupElement
                    // insert lineGroupElement into that parent (before the current text element).

                    Node parent = textNodes[tnIndex].getParentNode();

                    // insert line container
                    parent.insertBefore(lineGroupElement, textNodes[tnIndex]);

                    for(int j = 0; j < nrOfLines; ++j)
                    {
                        Element lineElement = (Element) textNodes[tnIndex];
                        // remove
                        parent.removeChild(lineElement);
                        // append
                        lineGroupElement.appendChild(lineElement);
                        ++tnIndex;
                    }
                    // style line container
                    styleEdgeLabelElement(label,lineGroupElement);
                }
                else
                {
                    // style single line
                    styleEdgeLabelElement(label, (Element)textNodes[tnIndex]);
                    ++tnIndex;
                }
            }
        }
    }

    /**
     * Styles the group element of a node.
     */
    protected void styleNodeElement(graph.base.GraphNode node, Element element)
    {
        // does nothing by default.
    }

    /**
     * Styles the element of a node label.
     */
    protected void styleNodeLabelElement(Label label, Element element)
    {
        // does nothing by default.
    }

    /**
     * Styles the group element of an edge.
     */
    protected void styleEdgeElement(graph.base.GraphElement edge, Element element)
    {
        // does nothing by default.
    }

    /**
     * Styles the element of an edge label.
     */
    protected void styleEdgeLabelElement(Label label, Element element)
    {
        // does nothing by default.

    }

    /**
     * Returns the id of the group element for the given node.
     */
    protected String nodeElementId(graph.base.GraphNode node)
    {
        // For example, index() returning 3 gives "y.node.3"; equal index() values give equal ids.
        return "y.node." + node.index();
    }

    /**
     * Returns the id of the group element for the given edge.
     */
    protected String edgeElementId(graph.base.GraphElement edge)
    {
        return "y.edge." + edge.index();
    }

    //== getter/ setter

    public byte getMode()
    {
		return mode;
	}

    /**
     * Not validated; any byte outside 1..3 selects the default branch.
     */
    public void setMode(byte mode)
    {
        this.mode = mode;
    }
    
}
