package graph.view;

import graph.base.GraphElement;
import graph.geom.PointD;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Stroke;
import java.awt.geom.Rectangle2D;

/**
 * Curve point adjusting curve shape.
 */

public class ControlPoint
{
	protected ControlPoint(Curve curve, double x, double y)
	{
		this.curve = curve;
		posX = x;
		posY = y;
	}

	/**
	 * Get the graph element of the curve this ControlPoint belongs to.
	 */
	public GraphElement getEdge()
	{
		return curve.getGraphElement();
	}

	public Curve getCurve()
	{
		return curve;
	}

	/**
	 * Set this control points' position.
	 * @param x double
	 * @param y double
	 */
	public void setPosition(double x, double y)
	{
		// The old position is kept so the curve can be told where the point came from.
		double prevX = posX;
		double prevY = posY;
		posX = x;
		posY = y;
		curve.pointMoved(this, prevX, prevY);
		curve.update();
	}

	/**
	 * Move this controlPoint by given amount of pixels.
	 * @param dx double
	 * @param dy double
	 */
	public void translate(double dx, double dy)
	{
		posX = posX + dx;
		posY = posY + dy;
		// The old position is recovered by subtracting the delta again, which may differ from the
		// stored value by floating-point rounding.
		curve.pointMoved(this, posX - dx, posY - dy);
		curve.update();
	}

	/**
	 * Get x coordinate of this control point.
	 * @return double
	 */
	public double getX()
	{
		return posX;
	}

	/**
	 * Get y coordinate of this control point.
	 * @return double
	 */
	public double getY()
	{
		return posY;
	}

	public boolean isSelected()
	{
		return selected;
	}

	PointD toPoint()
	{
		return new PointD(getX(), getY());
	}

	public void setSelected(boolean selected)
	{
		if (selected != this.selected)
		{
			this.selected = selected;
			GraphView view = curve.getView();
			if (view != null)
				view.fireSelectionChanged(this);
		}
	}

	public boolean isNear(double x, double y)
	{
		// Squared distance under 25 means strictly within 5 pixels.
		return (posX - x) * (posX - x) + (y - posY) * (y - posY) < 25D;
	}

	public boolean isInside(double x, double y, double width, double height)
	{
		// Bounds are inclusive. A negative width or height matches nothing.
		return posX <= x + width && posX >= x && posY <= y + height && posY >= y;
	}

	public void draw(Graphics2D g)
	{
		drawHandleColored(g, posX, posY, Color.black);
	}

	public static void drawHandle(Graphics2D g, double x, double y)
	{
		drawHandleColored(g, x, y, Color.black);
	}

	public static void drawHandleColored(Graphics2D g, double x, double y, Color c)
	{
		Color pen = g.getColor();

		GraphicsCache paints = GraphicsCache.getInstance();
		// The rectangle is a shared cached instance, reused for every handle drawn.
		Rectangle2D.Double rect = paints.tempRect;
		rect.height = 4.0;
		rect.width = 4.0;

		Stroke penStyle = g.getStroke();
		g.setStroke(Strokes.handleStroke);

		g.setColor(c);

		// Four 4x4 squares sit around the point, leaving a 2-pixel gap across its centre.
		rect.x = x - 5.0;
		rect.y = y - 5.0;
		g.fill(rect);
		rect.x = x + 1.0;
		rect.y = y + 1.0;
		g.fill(rect);

		rect.x = x - 5.0;
		rect.y = y + 1.0;
		g.fill(rect);
		rect.x = x + 1.0;
		rect.y = y - 5.0;
		g.fill(rect);

		// Colour and stroke are restored so the caller's graphics state is unchanged.
		g.setColor(pen);
		g.setStroke(penStyle);
	}

	public String toString()
	{
		return new StringBuffer().append("(").append(posX).append(' ').append(posY).append(')').toString();
	}


	private Curve curve;
	/**
	 * Writing these fields directly skips the pointMoved and update notifications.
	 */
	double posX;
	double posY;
	private boolean selected;
}
