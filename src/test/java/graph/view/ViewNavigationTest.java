/*
 * Drives a RoutingView showing three labelled nodes through its Swing controls and mouse handling:
 * zoom buttons, slider and scroll bars, overview keys, actions, mouse dispatch, selection,
 * dragging, edge creation and painting. Every test starts from threeNodeView, sized to 416 x 316
 * with world (0, 0) at the top left, and afterwards checks zoom, centre, canvas origin or graph
 * state. The mouse and drag helpers turn world points into canvas pixels, so that presses land on
 * chosen nodes, labels and bends.
 */
package graph.view;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.List;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JSlider;
import javax.swing.JScrollBar;
import org.junit.jupiter.api.Test;

class ViewNavigationTest {

	/**
	 * Nodes a, b and c are created in that order at (50, 50), (150, 50) and (100, 150); node()
	 * relies on that order.
	 */
	static RoutingView threeNodeView() {
		GraphView graph = new GraphView();
		graph.createLabeledNodeAt(50, 50, "a");
		graph.createLabeledNodeAt(150, 50, "b");
		graph.createLabeledNodeAt(100, 150, "c");
		RoutingView view = new RoutingView(graph);
		view.setSize(416, 316);
		view.doLayout();
		showAt(view, 0, 0);
		view.updateView();
		return view;
	}

	@Test
	void zoomButtonsZoomWithinTheRange() {
		RoutingView view = threeNodeView();
		// Factor 2 doubles the zoom per click, from 1 to 2 to 4; the next clicks give 8 and then
		// 16, which is capped at 10.
		JButton in = view.createZoomButton(2, null);
		in.doClick();
		in.doClick();
		assertEquals(4, view.getZoom());
		in.doClick();
		in.doClick();
		assertEquals(10, view.getZoom());
		assertEquals("Zoom In", in.getAction().getValue(Action.SHORT_DESCRIPTION));
		// A factor below 1 makes a zoom-out button; 10 × 0.001 = 0.01 is raised to the lower bound
		// 0.1.
		JButton out = view.createZoomButton(0.001, null);
		assertEquals("Zoom Out", out.getAction().getValue(Action.SHORT_DESCRIPTION));
		out.doClick();
		assertEquals(0.1, view.getZoom());
		assertThrows(IllegalArgumentException.class, () -> view.createZoomButton(0, null));
	}

	@Test
	void zoomKeepsTheCentreAndFitsViewRect() {
		RoutingView view = threeNodeView();
		Point2D centre = view.getCenter();
		// Zooming about the centre leaves getCenter unchanged.
		view.setZoom(4);
		assertEquals(centre, view.getCenter());
		// The zoom is chosen so that 200 world units fill the smaller view side, and the
		// rectangle's centre (100, 100) becomes the view centre.
		view.setViewRect(new java.awt.Rectangle(0, 0, 200, 200));
		java.awt.Dimension size = view.getViewSize();
		assertEquals(Math.min(size.width, size.height) / 200.0, view.getZoom());
		assertEquals(new Point2D.Double(100, 100), view.getCenter());
	}

	@Test
	void sliderZoomsTheViewAndFollowsItWithoutEcho() {
		RoutingView view = threeNodeView();
		JSlider slider = view.createZoomSlider();
		// Slider value 100 sets the zoom to 10.
		slider.setValue(100);
		assertEquals(10, view.getZoom(), 1e-9);
		// Setting the view's zoom moves the slider to -30, yet the zoom stays exactly 0.5, so the
		// slider's change does not feed back into the view.
		view.setZoom(0.5);
		assertEquals(-30, slider.getValue());
		assertEquals(0.5, view.getZoom());
	}

	@Test
	void zoomButtonRepeatsWhileHeldDown() {
		RoutingView view = threeNodeView();
		JButton button = view.createZoomButton(2, null);
		ZoomAction action = (ZoomAction) button.getAction();
		// Pressing starts the repeat timer and releasing stops it, so the zoom repeats only while
		// the button is held down.
		button.dispatchEvent(new java.awt.event.MouseEvent(button, java.awt.event.MouseEvent.MOUSE_PRESSED, 0, 0, 1, 1, 1, false,
				java.awt.event.MouseEvent.BUTTON1));
		assertTrue(action.zoomTimer.isRunning());
		button.dispatchEvent(new java.awt.event.MouseEvent(button, java.awt.event.MouseEvent.MOUSE_RELEASED, 0, 0, 1, 1, 1, false,
				java.awt.event.MouseEvent.BUTTON1));
		assertFalse(action.zoomTimer.isRunning());
	}

	@Test
	void scrollBarScrollsTheCanvasUnlessTheViewIsUpdating() {
		RoutingView view = threeNodeView();
		view.setZoom(4);
		view.updateView();
		// At zoom 4 the horizontal bar's value equals the canvas origin's x after each change, and
		// y stays untouched.
		JScrollBar bar = RoutingView.getHorizontalScrollBar(view);
		int y = originY(view);
		bar.setValue(bar.getValue() + 20);
		assertEquals(bar.getValue(), originX(view));
		assertEquals(y, originY(view));
		// After showAt the bar no longer moves the canvas: the origin stays at 0 until unlock is
		// called.
		showAt(view, 0, 0);
		bar.setValue(bar.getValue() - 10);
		assertEquals(0, originX(view));
		view.unlock();
		bar.setValue(bar.getValue() - 10);
		assertEquals(bar.getValue(), originX(view));
	}

	@Test
	void asNeededScrollBarsShowExactlyWhenTheRangeExceedsTheView() {
		RoutingView view = threeNodeView();
		JScrollBar horizontal = RoutingView.getHorizontalScrollBar(view), vertical = RoutingView.getVerticalScrollBar(view);
		// With the view rectangle equal to the visible area neither bar is needed; zooming in by 2
		// needs both bars, and zooming back out hides both.
		view.setViewRect(view.getVisibleRect());
		view.updateView();
		assertFalse(horizontal.isVisible() || vertical.isVisible());
		view.createZoomButton(2, null).doClick();
		assertTrue(horizontal.isVisible() && vertical.isVisible());
		view.createZoomButton(0.5, null).doClick();
		assertFalse(horizontal.isVisible() || vertical.isVisible());

		// A node at y 950 stretches the vertical range past the view, and a second update must
		// leave both bars as the first update set them.
		view.getGraph().createLabeledNodeAt(50, 950, "d");
		view.updateView();
		boolean[] once = { horizontal.isVisible(), vertical.isVisible() };
		view.updateView();
		assertArrayEquals(once, new boolean[] { horizontal.isVisible(), vertical.isVisible() });
		assertTrue(once[1]);

		// A single node at x 950 widens only the horizontal range.
		GraphView wide = new GraphView();
		wide.createLabeledNodeAt(950, 50, "a");
		view = new RoutingView(wide);
		view.setSize(416, 316);
		view.doLayout();
		view.updateView();
		assertTrue(RoutingView.getHorizontalScrollBar(view).isVisible());
		assertFalse(RoutingView.getVerticalScrollBar(view).isVisible());
	}

	@Test
	void viewHandsCanvasEventsToListeningItems() {
		RoutingView view = threeNodeView();
		List<CanvasEvent> events = new ArrayList<>();
		CanvasListener item = new CanvasListener() {
			public void handle(CanvasEvent event) {
				events.add(event);
			}

			public void paint(java.awt.Graphics2D g) {
			}

			public java.awt.Rectangle getBounds() {
				return new java.awt.Rectangle(900, 900, 10, 10);
			}
		};
		// The added item receives a CanvasEvent from the view during updateView, and its bottom,
		// 900 + 10 = 910, becomes the vertical bar's maximum.
		view.addItem(item);
		view.updateView();
		assertSame(view, events.get(0).getSource());
		assertEquals(910, RoutingView.getVerticalScrollBar(view).getMaximum());
		// After removeItem and reset the item gets no more events, and the range no longer reaches
		// it.
		view.removeItem(item);
		view.reset();
		view.updateView();
		assertEquals(1, events.size());
		assertTrue(RoutingView.getVerticalScrollBar(view).getMaximum() < 910);
	}

	@Test
	void overviewKeysPanAndZoomOnlyWhenAllowed() throws Exception {
		RoutingView view = threeNodeView();
		view.setZoom(2);
		javax.swing.JComponent overview = view.createOverview();
		java.awt.event.KeyListener keys = overview.getKeyListeners()[0];
		// Keys are ignored until the client property holds Boolean.TRUE; the string "true" does
		// not count.
		keys.keyPressed(key(overview, KeyEvent.VK_ADD));
		assertEquals(2, view.getZoom());
		overview.putClientProperty("Overview.AllowKeyboardNavigation", "true");
		keys.keyPressed(key(overview, KeyEvent.VK_ADD));
		assertEquals(2, view.getZoom());

		overview.putClientProperty("Overview.AllowKeyboardNavigation", Boolean.TRUE);
		// Plus zooms from 2 to 2.5, and minus returns to 2.
		keys.keyPressed(key(overview, KeyEvent.VK_ADD));
		assertEquals(2.5, view.getZoom());
		keys.keyPressed(key(overview, KeyEvent.VK_SUBTRACT));
		assertEquals(2, view.getZoom());
		Point2D centre = view.getCenter();
		// Up pans by half the view height divided by the zoom 2; the pan runs asynchronously, so
		// the loop polls up to 100 times, 20 ms apart, before checking.
		keys.keyPressed(key(overview, KeyEvent.VK_UP));
		double expected = centre.getY() - view.getViewSize().getHeight() * 0.5 / 2;
		for (int i = 0; i < 100 && Math.abs(view.getCenter().getY() - expected) > 1e-6; i++) {
			Thread.sleep(20);
		}
		assertEquals(expected, view.getCenter().getY(), 1e-6);
		assertEquals(centre.getX(), view.getCenter().getX(), 1e-6);
	}

	private static KeyEvent key(java.awt.Component source, int code) {
		return new KeyEvent(source, KeyEvent.KEY_PRESSED, 0, 0, code, KeyEvent.CHAR_UNDEFINED);
	}

	@Test
	void actionsReachTheirHostsWithTheirCodes() {
		RoutingView view = threeNodeView();
		ModeHost host = new ModeHost(view);
		JButton button = new JButton();
		view.add(button);
		// The event comes from a button added to the view; afterwards the host reports mode 3 for
		// that view.
		new ModeAction(host, "mode").actionPerformed(new ActionEvent(button, 0, "m"));
		assertEquals(3, host.getMode(view));
		// This action reaches the same view even though its event source is the test object, and
		// it sets mode 5 and the vertical flag.
		new VerticalModeAction(host, "vertical", true, (byte) 5).actionPerformed(new ActionEvent(this, 0, "v"));
		assertEquals(5, host.getMode(view));
		assertTrue(host.isVertical(view));

	}

	@Test
	void editActionsRunTheirCommands() {
		RoutingView view = threeNodeView();
		// selectAll followed by delete removes all three nodes; the paste action throws
		// IllegalArgumentException when clicked.
		new JButton(view.createEditAction("selectAll")).doClick();
		new JButton(view.createEditAction("delete")).doClick();
		assertEquals(0, view.getGraph().nodeCount());
		assertThrows(IllegalArgumentException.class, () -> new JButton(view.createEditAction("paste")).doClick());
	}

	@Test
	void mouseToolForwardsThroughTheDispatcher() {
		RoutingView view = threeNodeView();
		ViewCanvas canvas = RoutingView.getCanvas(view);
		List<java.awt.event.MouseEvent> received = new ArrayList<>();
		canvas.addMouseListener(new java.awt.event.MouseAdapter() {
			public void mouseClicked(java.awt.event.MouseEvent e) {
				received.add(e);
			}
		});
		// This tool turns any event into a double click with button 1, forwarded to the canvas.
		MouseTool tool = new MouseTool(new MouseDispatcher(), view) {
			public java.awt.Cursor getCursor() {
				return java.awt.Cursor.getDefaultCursor();
			}

			public void handleMouse(java.awt.event.MouseEvent e, int type) {
				forward(canvas, e, java.awt.event.MouseEvent.MOUSE_CLICKED, java.awt.event.MouseEvent.BUTTON1, 2);
			}
		};
		// A right-button press at view point (30, 40) reaches the canvas as that click, with x
		// shifted into canvas coordinates by subtracting the canvas's x.
		tool.dispatch(new java.awt.event.MouseEvent(view, java.awt.event.MouseEvent.MOUSE_PRESSED, 0, 0, 30, 40, 1, false,
				java.awt.event.MouseEvent.BUTTON3));
		java.awt.event.MouseEvent e = received.get(0);
		assertEquals(2, e.getClickCount());
		assertEquals(java.awt.event.MouseEvent.BUTTON1, e.getButton());
		assertEquals(30 - canvas.getX(), e.getX());
	}

	/** Dispatches a mouse event to the view's canvas at the world point (x, y). */
	static void mouse(RoutingView view, int id, double x, double y, int modifiers, int button) {
		ViewCanvas canvas = RoutingView.getCanvas(view);
		// Canvas pixels are (world − origin) × zoom, rounded; at origin 0 and zoom 1, world point
		// (60, 60) is pixel (60, 60).
		canvas.dispatchEvent(new java.awt.event.MouseEvent(canvas, id, 0, modifiers,
				(int) Math.round((x - canvas.origin.x) * view.getZoom()), (int) Math.round((y - canvas.origin.y) * view.getZoom()),
				1, false, button));
	}

	/** Presses at (x, y), drags to (toX, toY) and releases there. */
	static void drag(RoutingView view, double x, double y, double toX, double toY, int button) {
		// Press and drag carry the held button's mask; the release carries none.
		int down = button == java.awt.event.MouseEvent.BUTTON1 ? java.awt.event.InputEvent.BUTTON1_DOWN_MASK
				: java.awt.event.InputEvent.BUTTON3_DOWN_MASK;
		mouse(view, java.awt.event.MouseEvent.MOUSE_PRESSED, x, y, down, button);
		mouse(view, java.awt.event.MouseEvent.MOUSE_DRAGGED, toX, toY, down, button);
		mouse(view, java.awt.event.MouseEvent.MOUSE_RELEASED, toX, toY, 0, button);
	}

	@Test
	void pressSelectsWhatItHits() {
		RoutingView view = threeNodeView();
		GraphView graph = view.getGraph();
		graph.base.GraphNode a = node(graph, 0), b = node(graph, 1);
		// (60, 60) lies inside a but off its centred label, so the node itself is selected.
		mouse(view, java.awt.event.MouseEvent.MOUSE_PRESSED, 60, 60, 0, java.awt.event.MouseEvent.BUTTON1);
		assertTrue(graph.isNodeSelected(a));
		// Shift adds b to the selection instead of replacing it.
		mouse(view, java.awt.event.MouseEvent.MOUSE_PRESSED, 160, 60, java.awt.event.InputEvent.SHIFT_DOWN_MASK,
				java.awt.event.MouseEvent.BUTTON1);
		assertTrue(graph.isNodeSelected(a));
		assertTrue(graph.isNodeSelected(b));
		// a's label, centred in a, is hit where it is painted
		mouse(view, java.awt.event.MouseEvent.MOUSE_PRESSED, 50, 50, 0, java.awt.event.MouseEvent.BUTTON1);
		assertTrue(graph.isLabelSelected(graph.getNodeRealizer(a).label(0)));
		assertFalse(graph.isNodeSelected(b));
		// A press on empty space clears the node selection.
		mouse(view, java.awt.event.MouseEvent.MOUSE_PRESSED, 300, 250, 0, java.awt.event.MouseEvent.BUTTON1);
		assertEquals(0, graph.getSelectedNodes().size());
	}

	@Test
	void draggedNodeMovesAndSnapsToALineOfAnother() {
		RoutingView view = threeNodeView();
		GraphView graph = view.getGraph();
		graph.base.GraphNode a = node(graph, 0);
		// Dragging 30 down moves a's centre from y 50 to y 80.
		drag(view, 60, 60, 60, 90, java.awt.event.MouseEvent.BUTTON1);
		assertEquals(80, graph.getNodeRealizer(a).getCenterY());
		// b's gap line lies at x = 100, in the middle between a and b: a's centre 3 pixels off snaps to it
		mouse(view, java.awt.event.MouseEvent.MOUSE_PRESSED, 60, 90, 0, java.awt.event.MouseEvent.BUTTON1);
		mouse(view, java.awt.event.MouseEvent.MOUSE_DRAGGED, 107, 90, 0, java.awt.event.MouseEvent.BUTTON1);
		assertEquals(100, graph.getNodeRealizer(a).getCenterX());
		// the line snapped to is painted while the drag lasts
		assertEquals(100, view.items.get(0).getBounds().x);
		// Releasing ends the drag and removes the snap line item.
		mouse(view, java.awt.event.MouseEvent.MOUSE_RELEASED, 107, 90, 0, java.awt.event.MouseEvent.BUTTON1);
		assertTrue(view.items.isEmpty());
	}

	@Test
	void inTheChosenModeAnOrthogonalEdgeKeepsItsFirstSegmentStraight() {
		RoutingView view = threeNodeView();
		GraphView graph = view.getGraph();
		graph.base.GraphNode a = node(graph, 0);
		Curve curve = graph.getEdgeRealizer(graph.createEdge(a, node(graph, 2)));
		curve.addPoint(50, 150);
		// Before the mode changes, moving a 30 to the left, to centre x 20, leaves the bend at x
		// 50.
		drag(view, 60, 60, 30, 60, java.awt.event.MouseEvent.BUTTON1);
		assertEquals(50, curve.bend(0).getX());
		view.createModeAction("orthogonal").actionPerformed(new ActionEvent(view, 0, null));
		// In orthogonal mode a moves another 10 to the left, to x 10, and the bend follows to x
		// 10, so the segment from a to the bend stays vertical.
		drag(view, 30, 60, 20, 60, java.awt.event.MouseEvent.BUTTON1);
		assertEquals(10, graph.getNodeRealizer(a).getCenterX());
		assertEquals(new graph.geom.PointD(10, 150), curve.bend(0).toPoint());
	}

	@Test
	void draggedBendMoves() {
		RoutingView view = threeNodeView();
		GraphView graph = view.getGraph();
		Curve curve = graph.getEdgeRealizer(graph.createEdge(node(graph, 0), node(graph, 2)));
		curve.addPoint(50, 150);
		// A press on the bend at (50, 150) drags that bend rather than a node, moving it by (10,
		// 20).
		drag(view, 50, 150, 60, 170, java.awt.event.MouseEvent.BUTTON1);
		assertEquals(new graph.geom.PointD(60, 170), curve.bend(0).toPoint());
	}

	@Test
	void rightButtonDragFromNodeToNodeCreatesAnEdge() throws Exception {
		RoutingView view = threeNodeView();
		GraphView graph = view.getGraph();
		// A right drag that ends on empty space creates no edge; one from a's centre to b's
		// creates a -> b.
		drag(view, 50, 50, 300, 250, java.awt.event.MouseEvent.BUTTON3);
		assertEquals(0, graph.edgeCount());
		drag(view, 50, 50, 150, 50, java.awt.event.MouseEvent.BUTTON3);
		assertEquals(1, graph.edgeCount());
		graph.base.GraphElement edge = graph.firstEdge();
		assertSame(node(graph, 0), edge.source());
		assertSame(node(graph, 1), edge.target());
		// Waits for work queued on the event thread; after that the edge's realizer belongs to
		// graph and the new edge is not selected.
		javax.swing.SwingUtilities.invokeAndWait(() -> {});
		assertSame(graph, graph.getEdgeRealizer(edge).getView());
		assertFalse(graph.isEdgeSelected(edge));
	}

	/**
	 * Steps the node cursor index times, so 0, 1 and 2 give a, b and c in creation order.
	 */
	static graph.base.GraphNode node(GraphView graph, int index) {
		graph.base.NodeCursor nodes = graph.nodeCursor();
		for (int i = 0; i < index; i++) {
			nodes.next();
		}
		return nodes.node();
	}

	@Test
	void paintingRunsPaintersAroundTheGraphAndItsPaintables() {
		RoutingView view = threeNodeView();
		List<String> calls = new ArrayList<>();
		view.addPainter(new Painter() {
			public void paintBefore(java.awt.Graphics2D g, GraphView graph) {
				calls.add("before");
			}

			public void paintAfter(java.awt.Graphics2D g, GraphView graph) {
				calls.add("after");
			}
		});
		view.getGraph().addPaintable(new Paintable() {
			public void paint(java.awt.Graphics2D g) {
				calls.add("paintable");
			}

			public void paintOverlay(java.awt.Graphics2D g) {
				calls.add("overlay");
			}

			public java.awt.Rectangle getBounds() {
				return new java.awt.Rectangle(0, 0, 10, 10);
			}
		});
		java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(200, 200, java.awt.image.BufferedImage.TYPE_INT_RGB);
		// paintGraph runs the painter's paintBefore, then each paintable's paint, then paintAfter;
		// paintables' overlays are not painted here.
		view.paintGraph(image.createGraphics());
		assertEquals(List.of("before", "paintable", "after"), calls);
		// the renderer painted node a's box at (35, 35)
		assertEquals(java.awt.Color.black.getRGB(), image.getRGB(35, 40));
	}

	/** Scrolls so that the world point (x, y) lies at the view's top left corner. */
	static void showAt(RoutingView view, int x, int y) {
		java.awt.Dimension size = view.getViewSize();
		// scrollTo takes a centre point, so half the view size, in world units, is added to (x,
		// y).
		view.scrollTo(x + size.width * 0.5 / view.getZoom(), y + size.height * 0.5 / view.getZoom());
	}

	static int originX(RoutingView view) {
		return (int) Math.round(RoutingView.getCanvas(view).origin.x);
	}

	static int originY(RoutingView view) {
		return (int) Math.round(RoutingView.getCanvas(view).origin.y);
	}
}
