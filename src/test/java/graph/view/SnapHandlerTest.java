/*
 * Tests AbstractSnapHandler with a 10 x 10 paintable that paints nothing, fixed parameter
 * suppliers and recording callbacks. The helper sets the handler's current TransformedPaintable
 * and adds it to the graph. setZoom passes the zoom to its callback and writes six parameters into
 * that paintable; dispose hands the paintable to the removal callback, takes it off the graph and
 * stops the handler's timing.
 */
package graph.view;

import static org.junit.jupiter.api.Assertions.*;

import graphs.util.DoublePair;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.util.ArrayList;
import org.junit.jupiter.api.Test;

class SnapHandlerTest {
	/**
	 * JUnit makes a new instance for every test method, so the graph, the timing and the
	 * callbacks' records start empty each time.
	 */
	GraphView graph = new GraphView();
	TaskTiming timing = new TaskTiming();
	ArrayList<TransformedPaintable> removed = new ArrayList<>();
	/**
	 * Last zoom passed to the handler's zoom callback.
	 */
	double[] zoom = new double[1];
	Paintable box = new Paintable() {
		public void paint(Graphics2D g) {
		}

		public void paintOverlay(Graphics2D g) {
		}

		public Rectangle getBounds() {
			return new Rectangle(0, 0, 10, 10);
		}
	};

	static DoublePair pair(double first, double second) {
		return new DoublePair() {
			public double getFirst() {
				return first;
			}

			public double getSecond() {
				return second;
			}
		};
	}

	AbstractSnapHandler handler() {
		// The handler gets 0.5 and 0.25 from its suppliers, then the pairs (0.1, 0.2) and (2, 3);
		// after setZoom they appear in the parameter array in that order.
		AbstractSnapHandler handler = new AbstractSnapHandler(box, graph, () -> 0.5, () -> 0.25, pair(0.1, 0.2),
				pair(2, 3), z -> zoom[0] = z, timing, 300, removed::add, new RoutingView(graph)) {
		};
		// Added to the graph here so that dispose has a paintable to remove.
		handler.currentBounds = new TransformedPaintable(box);
		graph.addPaintable(handler.currentBounds);
		return handler;
	}

	@Test
	void setZoomFillsTheParameters() {
		AbstractSnapHandler handler = handler();
		handler.setZoom(2);
		assertEquals(2, zoom[0]);
		assertArrayEquals(new double[] { 0.5, 0.25, 0.1, 0.2, 2, 3 },
				TransformedPaintable.getParams(handler.currentBounds));
		// With the handler disabled, the last two parameters, which came from the second pair,
		// become 0.
		handler.enabled = false;
		handler.setZoom(1);
		assertArrayEquals(new double[] { 0.5, 0.25, 0.1, 0.2, 0, 0 },
				TransformedPaintable.getParams(handler.currentBounds));
	}

	@Test
	void disposeTellsTheListenerAndRemovesThePaintable() {
		AbstractSnapHandler handler = handler();
		TransformedPaintable paintable = handler.currentBounds;
		// Construction alone has already registered the handler with the timing.
		assertTrue(timing.isRunning(handler));
		handler.dispose();
		assertEquals(paintable, removed.get(0));
		assertFalse(graph.getPaintables().hasNext());
		assertNull(handler.currentBounds);
		assertFalse(timing.isRunning(handler));
	}
}
