/*
 * Builds each arrow in a local frame with its tip at the origin and its body toward negative x,
 * then moves it to the tip and turns it along (dx, dy). Kinds are told apart by parts of the
 * arrow's name, checked in order so that the first match wins.
 */
package graph.view;

import app.view.Arrow;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Line2D;
import java.awt.geom.Path2D;

/**
 * Paints the arrow at an end of an edge: a triangle, diamond, circle or bar whose tip lies at the
 * given point, pointing along the given direction.
 */
final class ArrowShapes {
	private ArrowShapes() {
	}

	/**
	 * Paints the arrow; with filled set its inside gets the fill colour (white for the white and
	 * transparent kinds), otherwise only its outline is drawn in the current colour.
	 */
	static void paint(Graphics2D g, Arrow arrow, double tipX, double tipY, double dx, double dy, double lineWidth,
			Color fill, boolean filled) {
		String name = arrow.getName();
		// A zero direction has no angle to turn by, so nothing is drawn.
		if (name.equals(Arrow.NONE.getName()) || dx == 0 && dy == 0) {
			return;
		}
		// The size grows with the line width; width 1 gives length 10 and half-width 4, so the
		// default triangle spans (0, 0), (-10, -4) and (-10, 4).
		double length = 8 + 2 * lineWidth;
		double width = 3 + lineWidth;
		Shape local;
		boolean closed = true;
		if (name.contains("diamond")) {
			local = polygon(0, 0, -length, -width, -2 * length, 0, -length, width);
		} else if (name.contains("circle")) {
			local = new Ellipse2D.Double(-2 * width, -width, 2 * width, 2 * width);
		} else if (name.contains("dash") || name.equals("t_shape")) {
			local = new Line2D.Double(0, -width - 1, 0, width + 1);
			// A bar is an open line, so the fill step below never applies to it.
			closed = false;
		} else if (name.equals("short")) {
			local = polygon(0, 0, -length / 2, -width, -length / 2, width);
		} else {
			local = polygon(0, 0, -length, -width, -length, width);
		}
		AffineTransform t = AffineTransform.getTranslateInstance(tipX, tipY);
		t.rotate(Math.atan2(dy, dx));
		Shape shape = t.createTransformedShape(local);
		if (filled && closed && !name.equals("transparent_circle")) {
			Color line = g.getColor();
			g.setColor(name.startsWith("white") ? Color.white : fill);
			g.fill(shape);
			g.setColor(line);
		}
		g.draw(shape);
	}

	private static Shape polygon(double... xy) {
		Path2D.Double p = new Path2D.Double();
		p.moveTo(xy[0], xy[1]);
		for (int i = 2; i < xy.length; i += 2) {
			p.lineTo(xy[i], xy[i + 1]);
		}
		p.closePath();
		return p;
	}
}
