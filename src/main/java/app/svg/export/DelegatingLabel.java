package app.svg.export;

import graph.layout.LabelModel;
import graph.geom.OrientedBox;
import graph.geom.Size;
import graph.view.Curve;
import graph.view.Label;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.font.FontRenderContext;
import java.awt.geom.Rectangle2D;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import javax.swing.Icon;

import org.w3c.dom.Element;

/**
 * Edge label that delegates to the original label of an
 * {@link EdgeLabelWrapper} and paints it into its own SVG group.
 */
final class DelegatingLabel extends Label
{
	/**
	 * Creates a new instance with the specified parameters.
	 * @param text the text string of the label
	 * @param placement the placement of the label
	 */
	DelegatingLabel(EdgeLabelWrapper wrapper, String text, byte placement)
	{
		// The base Label is built from the given text and placement, but the accessors below read
		// the wrapped label instead, so this delegate's own copy of that state only matters where
		// a call is not forwarded, such as clone.
		super(text,placement);
		// owner is fixed for the delegate's lifetime; the renderer, group element and target label
		// are looked up through it on every call and never cached here.
		owner = wrapper;
	}
	
	public void paint(Graphics2D g)
	{
		// A new g element is made on each paint call, so painting the same delegate twice leaves
		// two sibling groups under the wrapper's group element.
		Element groupElement = EdgeLabelWrapper.getRenderer(owner).createSvgElement("g");
		EdgeLabelWrapper.getGroupElement(owner).appendChild(groupElement);
		// Making the new group the top-level group sends the SVG output of the wrapped label's
		// paint into it rather than straight into the edge group.
		EdgeLabelWrapper.getRenderer(owner).setTopLevelGroup(groupElement);
		
		// The wrapped label paints with the same Graphics2D; this delegate's own text and
		// placement are never drawn.
		EdgeLabelWrapper.getLabel(owner).paint(g);
		// The top-level group is reset to the wrapper's group element, not to whatever was current
		// before the call; under wrapEdgeLabels that is the edge group set by writeEdgeGroup, so
		// later output from the edge appends there again.
		EdgeLabelWrapper.getRenderer(owner).setTopLevelGroup(EdgeLabelWrapper.getGroupElement(owner));
		
		// Styling runs after the reset and is given the wrapped label rather than this delegate,
		// so an override of styleEdgeLabelElement sees the real label's values; the base hook does
		// nothing.
		EdgeLabelWrapper.getRenderer(owner).styleEdgeLabelElement(EdgeLabelWrapper.getLabel(owner), groupElement);
	}
	
	/**
	 * Not forwarded: the copy comes from Label's clone of this delegate, not from the original label.
	 */
	public Object clone()
	{
		return super.clone();
	}

	/**
	 * The values are adopted by the wrapped label, so this delegate's base fields stay as the
	 * constructor left them.
	 */
	public void adoptValues(Label value)
	{
		EdgeLabelWrapper.getLabel(owner).adoptValues(value);
	}
	
	public void repaint()
	{
		EdgeLabelWrapper.getLabel(owner).repaint();
	}
	
	public void setText(String text)
	{
		EdgeLabelWrapper.getLabel(owner).setText(text);
	}
	
	public void setRatio(double ratio)
	{
		EdgeLabelWrapper.getLabel(owner).setRatio(ratio);
	}
	
	public void setDistances(double distanceOnEdge, double distanceToEdge)
	{
		EdgeLabelWrapper.getLabel(owner).setDistances(distanceOnEdge, distanceToEdge);
	}
	
	public double getDistance()
	{
		return EdgeLabelWrapper.getLabel(owner).getDistance();
	}
	
	public void setModel(byte modelType)
	{
		EdgeLabelWrapper.getLabel(owner).setModel(modelType);
	}
	
		
	public byte getModel()
	{
		return EdgeLabelWrapper.getLabel(owner).getModel();
	}
	
	public void setDistanceOnEdge(double distanceOnEdge)
	{
		EdgeLabelWrapper.getLabel(owner).setDistanceOnEdge(distanceOnEdge);
	}
	
	/**
	 * Model parameters and locations are computed by the wrapped label against its own model,
	 * curve and size.
	 */
	public Object createModelParameter(double width, double height)
	{
		return EdgeLabelWrapper.getLabel(owner).createModelParameter(width, height);
	}
	
	public Object locate(double width, double height)
	{
		return EdgeLabelWrapper.getLabel(owner).locate(width, height);
	}
	
	public double getRatio()
	{
		return EdgeLabelWrapper.getLabel(owner).getRatio();
	}
	
	public boolean isFreeModel()
	{
		return EdgeLabelWrapper.getLabel(owner).isFreeModel();
	}
	
	public boolean isAttached()
	{
		return EdgeLabelWrapper.getLabel(owner).isAttached();
	}
	
	public void setFixation(byte fixation)
	{
		EdgeLabelWrapper.getLabel(owner).setFixation(fixation);
	}
	
	public byte getFixation()
	{
		return EdgeLabelWrapper.getLabel(owner).getFixation();
	}
	
	public void setPlacement(byte placement)
	{
		EdgeLabelWrapper.getLabel(owner).setPlacement(placement);
	}
	
	public byte[] getPlacements()
	{
		return EdgeLabelWrapper.getLabel(owner).getPlacements();
	}

	public graph.base.GraphElement getEdge()
	{
		return EdgeLabelWrapper.getLabel(owner).getEdge();
	}
	
	public Curve getCurve()
	{
		return EdgeLabelWrapper.getLabel(owner).getCurve();
	}
	
	/**
	 * The curve is stored on the wrapped label, so getCurve and getEdge read it back from there.
	 */
	public void setCurve(Curve edge)
	{
		EdgeLabelWrapper.getLabel(owner).setCurve(edge);
	}

	public LabelModel getLabelModel()
	{
		return EdgeLabelWrapper.getLabel(owner).getLabelModel();
	}
	
	public Object getDataProviderKey()
	{
		return EdgeLabelWrapper.getLabel(owner).getDataProviderKey();
	}
	
	public void setDataProviderKey(Object dataProviderKey)
	{
		EdgeLabelWrapper.getLabel(owner).setDataProviderKey(dataProviderKey);
	}

	public void setLabelModel(LabelModel labelModel)
	{
		EdgeLabelWrapper.getLabel(owner).setLabelModel(labelModel);
	}
	
	public void resetModelParameter()
	{
		EdgeLabelWrapper.getLabel(owner).resetModelParameter();
	}
	
	public void refresh()
	{
		EdgeLabelWrapper.getLabel(owner).refresh();
	}

	public OrientedBox getOrientedBox()
	{
		return EdgeLabelWrapper.getLabel(owner).getOrientedBox();
	}
	
	public void invalidateSize()
	{
		EdgeLabelWrapper.getLabel(owner).invalidateSize();
	}
	
	public Size getContentBox()
	{
		return EdgeLabelWrapper.getLabel(owner).getContentBox();
	}
	
	/**
	 * Only the wrapped label's state is written; this delegate's base fields are never written
	 * out.
	 */
	public void write(ObjectOutputStream out) throws IOException
	{
		EdgeLabelWrapper.getLabel(owner).write(out);
	}
	
	public void read(ObjectInputStream in) throws IOException, ClassNotFoundException
	{
		// Reading fills the wrapped label, so deserialized values show up through every forwarding
		// getter here.
		EdgeLabelWrapper.getLabel(owner).read(in);
	}
	
	public void setModelName(String modelName)
	{
		EdgeLabelWrapper.getLabel(owner).setModelName(modelName);
	}

	public Object getUserObject()
	{
		return EdgeLabelWrapper.getLabel(owner).getUserObject();
	}
	
	public void setUserObject(Object parameter)
	{	
		EdgeLabelWrapper.getLabel(owner).setUserObject(parameter);
	}

	/**
	 * Width and height come from the wrapped label, so sizing and hit tests agree with what paint
	 * draws.
	 */
	public double getWidth()
	{
		return EdgeLabelWrapper.getLabel(owner).getWidth();
	}
	
	public void setWidth(double width)
	{		
		EdgeLabelWrapper.getLabel(owner).setWidth(width);
	}
	
	public double getHeight()
	{
		return EdgeLabelWrapper.getLabel(owner).getHeight();
	}
	
	public void setHeight(double height)
	{		
		EdgeLabelWrapper.getLabel(owner).setHeight(height);
	}

	public void setOffset(double x, double y)
	{		
		EdgeLabelWrapper.getLabel(owner).setOffset(x,y);
	}

	/**
	 * Painting into an explicit box is refused here and in the two variants below; only
	 * paint(Graphics2D) paints.
	 */
	public void paintBox(Graphics2D g, double x, double y, double width, double height)
	{		
		// The UnsupportedOperationException goes to whoever calls paintBox on this delegate;
		// nothing falls back to the wrapped label.
		throw new UnsupportedOperationException();
	}

	public boolean contains(double x, double y)
	{		
		// Hit testing uses the wrapped label's geometry, matching intersects and addBounds below.
		return EdgeLabelWrapper.getLabel(owner).contains(x, y);
	}

	public void paintContent(Graphics2D g, double x, double y, double width, double height)
	{		
		throw new UnsupportedOperationException();
	}

	public void paintText(Graphics2D g, double x, double y, double width, double height)
	{		
		throw new UnsupportedOperationException();
	}

	public boolean isSizeDirty()
	{		
		return EdgeLabelWrapper.getLabel(owner).isSizeDirty();
	}

	public boolean hasIcon()
	{		
		return EdgeLabelWrapper.getLabel(owner).hasIcon();
	}

	public void calculateSize()
	{		
		// Size is recalculated on the wrapped label; isSizeDirty and the box getters report the
		// result from there.
		EdgeLabelWrapper.getLabel(owner).calculateSize();
	}

	public void calculateSize(FontRenderContext ctx)
	{		
		EdgeLabelWrapper.getLabel(owner).calculateSize(ctx);
	}
	
	public void setPreferredPlacement(byte placement)
	{		
		EdgeLabelWrapper.getLabel(owner).setPreferredPlacement(placement);
	}

	public byte getPreferredPlacement()
	{		
		return EdgeLabelWrapper.getLabel(owner).getPreferredPlacement();
	}

	public void setSidePlacement(byte placement)
	{		
		EdgeLabelWrapper.getLabel(owner).setSidePlacement(placement);
	}

	public byte getSidePlacement()
	{		
		return EdgeLabelWrapper.getLabel(owner).getSidePlacement();
	}

	public void setAlignment(byte alignment)
	{		
		EdgeLabelWrapper.getLabel(owner).setAlignment(alignment);
	}

	public byte getAlignment()
	{		
		return EdgeLabelWrapper.getLabel(owner).getAlignment();
	}

	public void setAutoSize(boolean autoSize)
	{		
		EdgeLabelWrapper.getLabel(owner).setAutoSize(autoSize);
	}

	public boolean isAutoSize()
	{		
		return EdgeLabelWrapper.getLabel(owner).isAutoSize();		
	}

	public void setTopInset(double insetsTop)
	{		
		EdgeLabelWrapper.getLabel(owner).setTopInset(insetsTop);
	}

	public double getTopInset()
	{		
		return EdgeLabelWrapper.getLabel(owner).getTopInset();
	}

	public void setInsets(Insets value)
	{		
		EdgeLabelWrapper.getLabel(owner).setInsets(value);
	}

	public Insets getInsets()
	{		
		return EdgeLabelWrapper.getLabel(owner).getInsets();
	}

	public void setIcon(Icon value)
	{		
		EdgeLabelWrapper.getLabel(owner).setIcon(value);
	}

	public Icon getIcon()
	{		
		return EdgeLabelWrapper.getLabel(owner).getIcon();		
	}

	public void setFillColor(Color fc)
	{		
		EdgeLabelWrapper.getLabel(owner).setFillColor(fc);
	}

	public Color getFillColor()
	{		
		return EdgeLabelWrapper.getLabel(owner).getFillColor();
	}

	public boolean isVisible()
	{		
		return EdgeLabelWrapper.getLabel(owner).isVisible();
	}

	public void setVisible(boolean visible)
	{		
		EdgeLabelWrapper.getLabel(owner).setVisible(visible);
	}

	public byte getFontStyle()
	{		
		return EdgeLabelWrapper.getLabel(owner).getFontStyle();
	}

	public void setTextColor(Color textColor)
	{		
		EdgeLabelWrapper.getLabel(owner).setTextColor(textColor);
	}

	public Color getTextColor()
	{		
		return EdgeLabelWrapper.getLabel(owner).getTextColor();
	}

	public void setLineColor(Color lc)
	{		
		EdgeLabelWrapper.getLabel(owner).setLineColor(lc);
	}

	public Color getLineColor()
	{		
		return EdgeLabelWrapper.getLabel(owner).getLineColor();
	}

	public String getText()
	{		
		return EdgeLabelWrapper.getLabel(owner).getText();
	}

	public void setOffsetY(double dY)
	{		
		EdgeLabelWrapper.getLabel(owner).setOffsetY(dY);
	}

	public void setOffsetX(double dX)
	{		
		EdgeLabelWrapper.getLabel(owner).setOffsetX(dX);
	}

	public double getOffsetX()
	{		
		return EdgeLabelWrapper.getLabel(owner).getOffsetX();
	}

	public double getOffsetY()
	{		
		return EdgeLabelWrapper.getLabel(owner).getOffsetY();
	}

	public void setLineAlignment(byte lineAlignment)
	{		
		EdgeLabelWrapper.getLabel(owner).setLineAlignment(lineAlignment);
	}

	public byte getLineAlignment()
	{		
		return EdgeLabelWrapper.getLabel(owner).getLineAlignment();
	}

	public Size getTextBox()
	{		
		return EdgeLabelWrapper.getLabel(owner).getTextBox();
	}

	public Size getIconBox()
	{		
		return EdgeLabelWrapper.getLabel(owner).getIconBox();
	}
	
	public boolean intersects(double x, double y, double width, double height)
	{		
		return EdgeLabelWrapper.getLabel(owner).intersects(x, y, width, height);		
	}

	public void addBounds(Rectangle2D r2d)
	{		
		EdgeLabelWrapper.getLabel(owner).addBounds(r2d);
	}

	public double getContentWidth()
	{		
		return EdgeLabelWrapper.getLabel(owner).getContentWidth();
	}

	public double getContentHeight()
	{		
		return EdgeLabelWrapper.getLabel(owner).getContentHeight();
	}
	
	public String toString()
	{
		// The text is the wrapped label's toString, so logs show the original label and not this
		// delegate.
		return EdgeLabelWrapper.getLabel(owner).toString();
	}
	
	public Font getFont()
	{
		return EdgeLabelWrapper.getLabel(owner).getFont();
	}
	
	public void setFont(Font font)
	{
		EdgeLabelWrapper.getLabel(owner).setFont(font);	
	}
	
	public void setTooltip(String t)
	{
		EdgeLabelWrapper.getLabel(owner).setTooltip(t);	
	}
	
	public String getTooltip()
	{
		return EdgeLabelWrapper.getLabel(owner).getTooltip();
	}
	
	public int getIconTextGap()
	{		
		return EdgeLabelWrapper.getLabel(owner).getIconTextGap();
	}

	public void setIconTextGap(int value)
	{		
		EdgeLabelWrapper.getLabel(owner).setIconTextGap(value);
	}

	public int getRotationAngle()
	{		
		return EdgeLabelWrapper.getLabel(owner).getRotationAngle();
	}

	public void setRotationAngle(int value)
	{		
		EdgeLabelWrapper.getLabel(owner).setRotationAngle(value);
	}

	public String getModelName()
	{		
		return EdgeLabelWrapper.getLabel(owner).getModelName();
	}

	public void setPosition(byte position)
	{		
		EdgeLabelWrapper.getLabel(owner).setPosition(position);
	}

	public byte getPosition()
	{		
		return EdgeLabelWrapper.getLabel(owner).getPosition();
	}
	
	/**
	 * The wrapper supplying the target label, the renderer and the edge group element that paint
	 * appends to.
	 */
	private final EdgeLabelWrapper owner;
}
