/*
 * Tests AnimatedLayout, which moves a RoutingView's graph from its current geometry to the
 * geometry a LayoutProvider reports. Each test fills a TestLayout, builds the animation, calls
 * start and then animate with a fraction from 0 to 1, and usually finish. At 0.5 each node box,
 * bend, port, label and camera value sits halfway between old and new. The fixture is two nodes
 * centred at (15, 15) and (115, 15) joined by a straight edge, created fresh for every test.
 */
package graph.view;

import static org.junit.jupiter.api.Assertions.*;

import graph.base.GraphElement;
import graph.base.GraphNode;
import graph.geom.PointD;
import graph.geom.PortLocation;
import graph.layout.BoundsBuilder;
import graph.layout.BoundsHolder;
import graph.layout.EmptyPath;
import graph.layout.LabelModel;
import graph.layout.LayoutProvider;
import graph.layout.PathModel;
import graph.layout.PortModel;
import java.awt.Rectangle;
import java.awt.geom.Point2D;
import java.util.HashMap;
import javax.swing.ScrollPaneConstants;
import org.junit.jupiter.api.Test;

class AnimatedLayoutTest {

	/** A layout given as node boxes and edge points; anything not given is null. */
	static class TestLayout implements LayoutProvider {
		/**
		 * Tests fill these maps and bounds directly, except boxes, which box fills; each provider
		 * method reads its entry unchanged.
		 */
		final HashMap<GraphNode, BoundsHolder> boxes = new HashMap<>();
		final HashMap<GraphElement, PointD[]> paths = new HashMap<>();
		final HashMap<GraphNode, PortModel[]> ports = new HashMap<>();
		final HashMap<GraphElement, LabelModel[]> labels = new HashMap<>();
		Rectangle bounds;

		void box(GraphNode node, double x, double y, double w, double h) {
			BoundsBuilder b = new BoundsBuilder();
			b.setOrigin(x, y);
			b.setExtent(w, h);
			boxes.put(node, b);
		}

		public BoundsHolder boundsOf(GraphNode node) {
			return boxes.get(node);
		}

		/**
		 * The first stored point becomes the source point, the last the target point and those
		 * between the bends, so an array needs at least one point, and one with fewer than three
		 * gives no bends.
		 */
		public PathModel pathOf(GraphElement edge) {
			PointD[] p = paths.get(edge);
			if (p == null) {
				return null;
			}
			EmptyPath path = new EmptyPath();
			path.setSourcePoint(p[0]);
			path.setTargetPoint(p[p.length - 1]);
			for (int i = 1; i < p.length - 1; i++) {
				path.addPoint(p[i].x, p[i].y);
			}
			return path;
		}

		public PortModel[] portsOf(GraphNode node) {
			return ports.get(node);
		}

		public LabelModel[] labelsOf(GraphElement edge) {
			return labels.get(edge);
		}

		public Rectangle computeBounds() {
			return bounds;
		}
	}

	/**
	 * JUnit creates a new instance for each test method, so these fields are rebuilt every time.
	 */
	GraphView graph = new GraphView();
	RoutingView view = new RoutingView(graph);
	/**
	 * createNodeAt takes the centre: with the 30 by 30 size the asserts rely on, a's box starts at
	 * (0, 0) and b's at (100, 0).
	 */
	GraphNode a = graph.createNodeAt(15, 15);
	GraphNode b = graph.createNodeAt(115, 15);
	GraphElement edge = graph.createEdge(a, b);
	Curve curve = graph.getEdgeRealizer(edge);
	TestLayout layout = new TestLayout();

	/** Moves a down by 100 and b right by 100; the edge gets a bend at (215, 115). */
	void moveBoth() {
		layout.box(a, 0, 100, 30, 30);
		layout.box(b, 200, 0, 30, 30);
		// The new path runs from a's new centre (15, 115) over one bend to b's new centre (215,
		// 15).
		layout.paths.put(edge, new PointD[] { new PointD(15, 115), new PointD(215, 115), new PointD(215, 15) });
	}

	@Test
	void morphsToTheLayoutAndRestoresTheScrollBars() {
		moveBoth();
		AnimatedLayout anim = new AnimatedLayout(view, layout, new Renderer());
		anim.start();
		// The vertical scroll bar is switched off while the animation runs; finish sets both
		// policies back to as-needed.
		assertEquals(ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER, view.getVerticalScrollBarPolicy());
		// start already gives the straight edge a bend at its midpoint (115, 15), so that bend has
		// a position to move from toward (215, 115).
		assertEquals(1, curve.bendCount());
		assertEquals(new PointD(115, 15), curve.bend(0).toPoint());

		anim.animate(0.5);
		// Halfway, a's y goes from 0 to 100 and gives 50, b's x goes from 100 to 200 and gives
		// 150, and the sizes stay 30.
		assertEquals(0, graph.getNodeX(a));
		assertEquals(50, graph.getNodeY(a));
		assertEquals(150, graph.getNodeX(b));
		assertEquals(30, graph.getNodeWidth(b));
		assertEquals(new PointD(15, 65), curve.start());
		// The bend moves halfway from (115, 15) to (215, 115), which gives (165, 65).
		assertEquals(new PointD(165, 65), curve.bend(0).toPoint());

		anim.animate(1);
		anim.finish();
		assertEquals(100, graph.getNodeY(a));
		assertEquals(200, graph.getNodeX(b));
		assertEquals(1, curve.bendCount());
		assertEquals(new PointD(215, 115), curve.bend(0).toPoint());
		assertEquals(new PointD(15, 115), curve.start());
		assertEquals(new PointD(215, 15), curve.end());
		assertEquals(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED, view.getVerticalScrollBarPolicy());
		assertEquals(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED, view.getHorizontalScrollBarPolicy());
	}

	@Test
	void cameraZoomsAndMovesTowardsTheNewBounds() {
		moveBoth();
		// Fitting 400 by 200 bounds into a 200 by 100 view needs zoom 0.5, centred at (200, 100).
		layout.bounds = new Rectangle(0, 0, 400, 200);
		view.setSize(200, 100);
		view.setScrollBarPolicies(ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER, ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
		view.doLayout();
		view.scrollTo(0, 0);
		AnimatedLayout anim = new AnimatedLayout(view, layout, new Renderer());
		anim.setAnimateCamera(true);
		anim.start();
		assertEquals(new Point2D.Double(0, 0), view.getCenter());
		assertEquals(1, view.getZoom());
		// Centre and zoom are both linear midpoints at 0.5: (100, 50) and 0.75.
		anim.animate(0.5);
		assertEquals(new Point2D.Double(100, 50), view.getCenter());
		assertEquals(0.75, view.getZoom());
		anim.animate(1);
		anim.finish();
		assertEquals(new Point2D.Double(200, 100), view.getCenter());
		assertEquals(0.5, view.getZoom());

		// an empty graph gives no bounds, and the camera stays
		RoutingView empty = new RoutingView(new GraphView());
		// A TestLayout with no bounds set returns null from computeBounds.
		empty.animateLayout(new TestLayout());
		assertEquals(1, empty.getZoom());
	}

	@Test
	void viewPlaysTheLayoutOverTimeAndFitsIt() throws Exception {
		moveBoth();
		// The layout gives this reverse edge no path.
		GraphElement back = graph.createEdge(b, a);
		view.setSize(416, 316);
		view.flush();
		// animateLayout plays over time, so the loop polls until b reaches x 200 and gives up
		// after about 100 rounds; an empty invokeAndWait lets the Swing events queued before it
		// run.
		view.animateLayout(layout);
		for (int i = 0; i < 100 && graph.getNodeX(b) != 200; i++) {
			Thread.sleep(20);
			javax.swing.SwingUtilities.invokeAndWait(() -> {});
		}
		assertEquals(100, graph.getNodeY(a));
		assertEquals(200, graph.getNodeX(b));
		assertEquals(new PointD(215, 115), curve.bend(0).toPoint());
		assertEquals(new PointD(215, 15), curve.end());
		// an edge that the layout gives no path ends at the centres of the moved nodes
		assertEquals(115, graph.getEdgeRealizer(back).end().y, 1e-9);
		// (115, 65) is the centre of the new extent from (0, 0) to (230, 130), and the visible
		// rectangle must hold all of it.
		assertEquals(new Point2D.Double(115, 65), view.getCenter());
		assertTrue(view.getVisibleRect().contains(new Rectangle(0, 0, 230, 130)));
	}

	@Test
	void focusNodeLeadsTheCamera() {
		moveBoth();
		view.scrollTo(15, 15);
		AnimatedLayout anim = new AnimatedLayout(view, layout, new Renderer());
		// With a focus node the camera follows it: at 0.5, a's centre is at (15, 65), halfway from
		// (15, 15) to (15, 115), and that becomes the view centre.
		anim.setFocus(a);
		anim.start();
		anim.animate(0.5);
		assertEquals(new Point2D.Double(15, 65), view.getCenter());
	}

	@Test
	void newBendsBetweenOldOnesStartOnTheOldPath() {
		// Two old bends lie on the straight line at x 40 and 90, while the new path has three
		// bends, with the middle one at x 65.
		curve.addPoint(40, 15);
		curve.addPoint(90, 15);
		layout.paths.put(edge, new PointD[] { new PointD(15, 15), new PointD(40, 40), new PointD(65, 40),
				new PointD(90, 40), new PointD(115, 15) });
		AnimatedLayout anim = new AnimatedLayout(view, layout, new Renderer());
		anim.start();
		// start inserts the extra bend at (65, 15) on the old straight path, so it has a starting
		// point to move from.
		assertEquals(3, curve.bendCount());
		assertEquals(new PointD(65, 15), curve.bend(1).toPoint());
		anim.animate(0.5);
		// Halfway from y 15 to 40 is 27.5, both for the inserted bend and for the old bend at x
		// 90.
		assertEquals(new PointD(65, 27.5), curve.bend(1).toPoint());
		assertEquals(new PointD(90, 27.5), curve.bend(2).toPoint());
	}

	@Test
	void surplusBendsMoveOntoTheNewPath() {
		curve.addPoint(40, 0);
		curve.addPoint(65, 50);
		curve.addPoint(90, 0);
		layout.paths.put(edge, new PointD[] { new PointD(15, 15), new PointD(40, 30), new PointD(90, 30),
				new PointD(115, 15) });
		AnimatedLayout anim = new AnimatedLayout(view, layout, new Renderer());
		anim.start();
		anim.animate(1);
		// With three old bends and two new ones, only two bends are left at the end, the second at
		// (90, 30).
		assertEquals(2, curve.bendCount());
		assertEquals(new PointD(90, 30), curve.bend(1).toPoint());
	}

	@Test
	void portsAndLabelsMoveToTheirNewModels() {
		moveBoth();
		Canvas node = graph.getNodeRealizer(a);
		// The port starts at offset (0, 0) from a's centre, and its model moves it to offset (10,
		// 0).
		node.addPort(new NodePort(new PortLocation(0, 0)));
		layout.ports.put(a, new PortModel[] { new PortModel(PortModel.OFFSET, new PortLocation(10, 0)) });
		Label label = new Label("x");
		curve.addLabel(label);
		layout.labels.put(edge, new LabelModel[] { new LabelModel(LabelModel.OFFSET, new PointD(0, 20)) });
		double before = label.getBox().y;
		AnimatedLayout anim = new AnimatedLayout(view, layout, new Renderer());
		anim.start();
		anim.animate(0.5);
		// At 0.5, a's centre is (15, 65) and the offset is 5, halfway to 10, which gives (20, 65);
		// at the end it is (25, 115).
		assertEquals(new PointD(20, 65), node.port(0).getPoint());
		// halfway to 20 below a's new centre (15, 115)
		assertEquals((before + 135) / 2, label.getBox().y, 1e-9);
		anim.animate(1);
		assertEquals(new PointD(25, 115), node.port(0).getPoint());
		// At the end the label's user object holds the offset point from its model.
		assertEquals(new PointD(0, 20), label.getUserObject());
	}

	@Test
	void withoutInterpolationPortsTakeTheirModelsAtStart() {
		moveBoth();
		Canvas node = graph.getNodeRealizer(a);
		node.addPort(new NodePort(new PortLocation(0, 0)));
		layout.ports.put(a, new PortModel[] { new PortModel(PortModel.OFFSET, new PortLocation(10, 0)) });
		AnimatedLayout anim = new AnimatedLayout(view, layout, new Renderer());
		// With animation off, start applies the port model at once, so the port sits at the old
		// centre (15, 15) plus 10 before any animate call.
		anim.setAnimated(false);
		anim.start();
		assertEquals(new PointD(25, 15), node.port(0).getPoint());
	}
}
