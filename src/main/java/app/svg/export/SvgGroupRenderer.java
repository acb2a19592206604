package app.svg.export;

import graph.view.ad;
import graph.view.b3;
import graph.view.bf;
import graph.view.bl;
import graph.view.hn;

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
     * Empty hook, run before either bf paint override hands over to the superclass.
     */
    protected void beforePaint()
    {
    }

    public void b(Graphics2D g, bf yComponent)
    {
        beforePaint();
        super.b(g, yComponent);
    }

    public void a(Graphics2D g, bf yComponent)
    {
        beforePaint();
        super.a(g, yComponent);
    }

    /**
     * b passes drawShape false and a passes true. In the default branch the flag picks super.b or
     * super.a respectively, so each override keeps its superclass meaning.
     */
    public void b(Graphics2D g, hn node)
    {
        writeNodeGroup(g, node, false);
    }

    public void a(Graphics2D g, hn node)
    {
        writeNodeGroup(g, node, true);
    }

    public void a(Graphics2D g, ad edge)
    {
        writeEdgeGroup(g, edge, false);
    }

    public void b(Graphics2D g, ad edge)
    {
        writeEdgeGroup(g, edge, true);
    }

    /**
     * Everything the superclass draws lands in groupElement, because it is the top-level group
     * while painting runs. The previous group is restored before styleNodeElement is called, so
     * styling sees the finished subtree.
     */
    protected void writeNodeGroup(Graphics2D g, hn node, boolean drawShape)
    {
        Element parent = getTopLevelGroup();

        // create and add top level group
        Element groupElement = createSvgElement("g");
        groupElement.setAttribute("id", nodeElementId(node.m()));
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
					super.a(g, node);
                }
                else
                {
                    super.b(g, node);
                }
                break;
        }

        // restore parent element
        setTopLevelGroup(parent);

        styleNodeElement(node.m(), groupElement);
    }

    private void wrapNodeLabels(Graphics2D g, hn node, boolean drawShape, Element groupElement)
    {
        // Labels come off from the last index down, so the indices still to be read stay valid.
        // wrappers[i] keeps each label's original position, so both re-add loops restore the
        // order.
        int count = node.j();
        NodeLabelWrapper[] wrappers = new NodeLabelWrapper[count];

        // remove labels from node
        for(int i = count - 1; i > -1; --i)
        {
            b3 label = node.a(i);
            wrappers[i] = new NodeLabelWrapper(this,groupElement,label);
            node.d(label);
        }

        // add wrapping labels
        for(int i = 0; i < count; ++i)
        {
            node.b(NodeLabelWrapper.getWrappingLabel(wrappers[i]));
        }

        // The finally block puts the original labels back even when painting throws. It removes
        // whatever sits at indices 0..count-1, so painting must not add or remove labels.
        try
        {
            // render node group
            if(drawShape)
            {
                super.a(g,node);
            }
            else
            {
                super.b(g, node);
            }
        }
        finally
        {
            // remove wrapping labels
            for(int i = count - 1; i > -1; --i)
            {
                node.d(node.a(i));
            }
            // re-add original labels
            for(int i = 0; i < count; ++i)
            {
                node.b(NodeLabelWrapper.getLabel(wrappers[i]));
            }
        }
    }

    private void writeEachNodeLabel(Graphics2D g, hn node, boolean drawShape, Element groupElement)
    {
        // With drawShape true the labels are not split into groups. Only the other pass hides them
        // and then paints each one separately.
        if(drawShape)
        {
            super.a(g,node);
        }
        else
        {
            // hide labels
            int count = node.j();
            // Flags read with z() are saved and cleared with g(false) for the shape pass. They are
            // restored in finally even if painting throws.
            boolean[] visible = new boolean[count];
            for(int i = 0; i < count; ++i)
            {
                b3 label = node.a(i);
                visible[i] = label.z();
                label.g(false);
            }
            try
            {
                super.b(g,node);
            }
            finally
            {
                // restore label visibility
                for(int i = 0; i < count; ++i)
                {
                    node.a(i).g(visible[i]);
                }
            }

            // render each label in own group
            for(int i = 0; i < count; ++i)
            {
                b3 label = node.a(i);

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
                    label.a(g);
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

    private void splitNodeText(Graphics2D g, hn node, boolean drawShape, Element groupElement)
    {
        // render node group
        if(drawShape)
        {
            super.a(g,node);
        }
        else
        {
            super.b(g, node);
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
        int count = node.j();
        for(int i = 0; i < count; ++i)
        {
            b3 label = node.a(i);
            // Rule: text elements are matched in document order, one per line, and only for labels
            // with z() true and a non-empty S(). If the painted text elements do not line up with
            // this count, tnIndex runs past the array.
            if(label.z() && !"".equals(label.S()))
            {
                // count lines
                String text = label.S();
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
     * Mirrors writeNodeGroup: fillEdge true runs super.b and false runs super.a.
     */
    protected void writeEdgeGroup(Graphics2D g, ad edge, boolean fillEdge)
    {
        Element parent = getTopLevelGroup();

        // create and add top level group
        Element groupElement = createSvgElement("g");
        groupElement.setAttribute("id", edgeElementId(edge.H()));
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
                    super.b(g, edge);
                }
                else
                {
                    super.a(g, edge);
                }
                break;
        }

        // restore parent element
        setTopLevelGroup(parent);

        styleEdgeElement(edge.H(), groupElement);
    }


    /**
     * Same swap and restore order as wrapNodeLabels, with the count taken from w().
     */
    private void wrapEdgeLabels(Graphics2D g, ad edge, boolean fillEdge, Element groupElement)
    {
        int count = edge.w();
        EdgeLabelWrapper[] wrappers = new EdgeLabelWrapper[count];

        // remove labels from edge
        for(int i = count - 1; i > -1; --i)
        {
            bl label = edge.b(i);
            wrappers[i] = new EdgeLabelWrapper(this,groupElement,label);
            edge.a(label);
        }

        // add wrapping labels
        for(int i = 0; i < count; ++i)
        {
            edge.b(EdgeLabelWrapper.getWrappingLabel(wrappers[i]));
        }

        try
        {
            // render edge group
            if(fillEdge)
            {
                super.b(g, edge);
            }
            else
            {
                super.a(g, edge);
            }
        }
        finally
        {
            // remove wrapping labels
            if(mode == MODE_WRAP_LABELS)
            {
                for(int i = count - 1; i > -1; --i)
                {
                    edge.a(edge.b(i));
                }
                // re-add original labels
                for(int i = 0; i < count; ++i)
                {
                    edge.b(EdgeLabelWrapper.getLabel(wrappers[i]));
                }
            }
        }
    }

    private void writeEachEdgeLabel(Graphics2D g, ad edge, boolean fillEdge, Element groupElement)
    {
        if(fillEdge)
        {
            super.b(g,edge);
        }
        else
        {
            // hide labels
            int count = edge.w();
            boolean[] visible = new boolean[count];
            for(int i = 0; i < count; ++i)
            {
                bl label = edge.b(i);
                visible[i] = label.z();
                label.g(false);
            }
            try
            {
                super.a(g,edge);
            }
            finally
            {
                // restore label visibility
                for(int i = 0; i < count; ++i)
                {
                    edge.b(i).g(visible[i]);
                }
            }

            // render each label in own group
            for(int i = 0; i < count; ++i)
            {
                bl label = edge.b(i);

                Element labelGroupElement = createSvgElement("g");
                groupElement.appendChild(labelGroupElement);

                // label is parent of label content
                setTopLevelGroup(labelGroupElement);

                try
                {
                    label.a(g);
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

    private void splitEdgeText(Graphics2D g, ad edge, boolean fillEdge, Element groupElement)
    {
        // render edge group
        if(fillEdge)
        {
            super.b(g,edge);
        }
        else
        {
            super.a(g,edge);
        }

        int count = edge.w();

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
            bl label = edge.b(i);
            if(label.z() && !"".equals(label.S()))
            {
                // count lines
                String text = label.S();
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
    protected void styleNodeElement(b.c.d canvas, Element element)
    {
        // does nothing by default.
    }

    /**
     * Styles the element of a node label.
     */
    protected void styleNodeLabelElement(b3 label, Element element)
    {
        // does nothing by default.
    }

    /**
     * Styles the group element of an edge.
     */
    protected void styleEdgeElement(b.c.c edge, Element element)
    {
        // does nothing by default.
    }

    /**
     * Styles the element of an edge label.
     */
    protected void styleEdgeLabelElement(bl label, Element element)
    {
        // does nothing by default.

    }

    /**
     * Returns the id of the group element for the given node.
     */
    protected String nodeElementId(b.c.d canvas)
    {
        // For example, i() returning 3 gives "y.node.3"; equal i() values give equal ids.
        return "y.node." + canvas.i();
    }

    /**
     * Returns the id of the group element for the given edge.
     */
    protected String edgeElementId(b.c.c edge)
    {
        return "y.edge." + edge.d();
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
