/*
 * Overview panel of a RoutingView: it paints the whole graph scaled to fit, with a blue outline of
 * the view's visible rectangle, and animates moves of the view. moveViewTo glides the view's
 * centre to a point using a Swing timer, one frame per tick, updating the view and repainting the
 * overview on each frame. A key listener provides keyboard navigation.
 */
package graph.view;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.Point2D;

import javax.swing.JComponent;
import javax.swing.Timer;

/**
 * The overview of a RoutingView: it shows the whole graph and moves the view it belongs to, by keys
 * when the client property "Overview.AllowKeyboardNavigation" is Boolean.TRUE.
 */
class GraphComponent extends JComponent {
	/** The frames of a move are this many milliseconds apart. */
	private static final int FRAME = 25;

	final RoutingView view;
	/**
	 * The move in progress, if any; starting a new move stops it first.
	 */
	private Timer move;

	GraphComponent(RoutingView view) {
		this.view = view;
		setFocusable(true);
		addKeyListener(new OverviewKeyListener(this));
	}

	/**
	 * Moves the centre of the view to the world point (x, y), gliding there in the given number of
	 * seconds; a move still running is stopped where it is.
	 */
	void moveViewTo(final double x, final double y, double seconds) {
		if (move != null) {
			move.stop();
		}
		final Point2D start = view.getCenter();
		// Example: 0.5 seconds give 500 / 25 = 20 frames; zero seconds still give one frame, so
		// the view jumps there on the first tick.
		final int frames = Math.max(1, (int) Math.round(seconds * 1000 / FRAME));
		// A one-cell array lets the lambda count frames.
		final int[] done = {0};
		move = new Timer(FRAME, null);
		move.addActionListener(e -> {
			int frame = ++done[0];
			// Interpolates linearly from the centre at the time of the call: at frame 5 of 20 the
			// view is a quarter of the way there.
			double t = frame / (double) frames;
			view.scrollTo(start.getX() + (x - start.getX()) * t, start.getY() + (y - start.getY()) * t);
			view.updateView();
			repaint();
			if (frame >= frames) {
				((Timer) e.getSource()).stop();
			}
		});
		move.start();
	}

	protected void paintComponent(Graphics g) {
		Rectangle bounds = view.getGraph().computeBounds();
		// Empty bounds or a panel of zero size paint nothing, which also keeps the scale from
		// dividing by zero.
		if (bounds.isEmpty() || getWidth() <= 0 || getHeight() <= 0) {
			return;
		}
		Graphics2D g2 = (Graphics2D) g.create();
		// The scale that fits the whole graph: bounds of 400 by 200 in a 200 by 200 panel give
		// min(0.5, 1) = 0.5.
		double scale = Math.min(getWidth() / (double) bounds.width, getHeight() / (double) bounds.height);
		g2.scale(scale, scale);
		g2.translate(-bounds.x, -bounds.y);
		view.paintGraph(g2);
		g2.setColor(Color.blue);
		g2.draw(view.getVisibleRect());
		g2.dispose();
	}
}
