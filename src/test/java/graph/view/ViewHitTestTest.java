/*
 * Tests hit testing on a RoutingView showing three labelled nodes at (50, 50), (150, 50) and (100,
 * 150), both through HitTester2 and through GraphView.hitTest. A HitTester2 call takes world
 * coordinates, a set of kind and modifier bits, and a boolean; the tests check which node, label,
 * bend or edge comes back for a point. The constructor sizes and lays out the view and scrolls
 * world (0, 0) to its top left, so every node starts in view.
 */
package graph.view;

import static org.junit.jupiter.api.Assertions.*;

import graph.base.GraphElement;
import graph.base.GraphNode;
import java.util.Collections;
import org.junit.jupiter.api.Test;

class ViewHitTestTest {

	private final GraphView graph = new GraphView();
	private final GraphNode a = graph.createLabeledNodeAt(50, 50, "a");
	private final GraphNode b = graph.createLabeledNodeAt(150, 50, "b");
	private final GraphNode c = graph.createLabeledNodeAt(100, 150, "c");
	private final RoutingView view = new RoutingView(graph);
	private final HitTester2 tester = new HitTester2(view);

	ViewHitTestTest() {
		view.setSize(416, 316);
		view.doLayout();
		showAt(view, 0, 0);
		view.updateView();
	}

	@Test
	void hitTestAtANodeCentreHitsThatNode() {
		HitResult hit = tester.hitTest(150, 50, 0, false);
		assertSame(b, hit.getHitNode());
		assertFalse(tester.hitTest(300, 250, 0, false).hasHit());
	}

	@Test
	void modifierBitsNarrowAnUnselectedHit() {
		// The label "a" lies in the centre of its node.
		double x = 50, y = 50;
		// The same point and bits give the label when the last argument is false and the node when
		// it is true; once 0x40 is added, the label comes back in both cases.
		HitResult label = tester.hitTest(x, y, 0x10 | 1, false);
		assertEquals("a", label.getHitLabel().getText());
		assertSame(a, tester.hitTest(x, y, 0x10 | 1, true).getHitNode());
		assertSame(label.getHitLabel(), tester.hitTest(x, y, 0x10 | 0x40, true).getHitLabel());
		assertSame(label.getHitLabel(), tester.hitTest(x, y, 0x10 | 0x40 | 1, true).getHitLabel());
		// A hit on the node itself tries the node's first label first, then the node.
		assertSame(a, tester.hitTest(60, 60, 0x10 | 0x40 | 1, true).getHitNode());
		// Without bit 0x10, or on a selected hit, nothing is narrowed.
		assertNotNull(tester.hitTest(x, y, GraphView.FLAG_LABELS | 0x40 | 1, false).getHitLabel());
		graph.getNodeRealizer(a).label(0).setSelected(true);
		assertNotNull(tester.hitTest(x, y, 0x10 | 1, true).getHitLabel());
	}

	@Test
	void modifierFlagsChooseTheKindsTried() {
		GraphElement edge = graph.createEdge(a, b);
		ControlPoint bend = graph.getEdgeRealizer(edge).addPoint(100, 20);
		// Bends are tried only when FLAG_BENDS is among the bits.
		assertNull(tester.hitTest(100, 20, 0, false).getHitBend());
		assertSame(bend, tester.hitTest(100, 20, GraphView.FLAG_BENDS, false).getHitBend());
		// (75, 35) is the midpoint of the segment from a's centre to the bend at (100, 20).
		assertSame(edge, tester.hitTest(75, 35, GraphView.FLAG_SEGMENTS, false).getHitEdge());
		// With every kind enabled and the last argument true, the bend point reports two items.
		assertEquals(2, tester.hitTest(100, 20, GraphView.FLAG_ALL, true).getHitItems().size());
	}

	@Test
	void elementsOutOfViewAreSkippedUnlessAsked() {
		// Scrolling to (1000, 1000) puts every node outside the visible area.
		showAt(view, 1000, 1000);
		view.updateView();
		assertFalse(tester.hitTest(150, 50, 0, false).hasHit());
		// This client property lets hit testing reach elements outside the visible area.
		view.putClientProperty("Graph2DView.hitTestInvisibleElements", Boolean.TRUE);
		assertSame(b, tester.hitTest(150, 50, 0, false).getHitNode());
	}

	@Test
	void providerPairFollowsTheDetailThreshold() {
		// The pair answers with the detail provider at the threshold zoom and with an empty
		// provider below it, so c is hit at exactly the threshold and missed at half of it.
		view.setHitProviders(new HitProviderPair(new DefaultHitElementProvider(), (g, m) -> Collections.emptyIterator()));
		view.setZoom(view.getDetailThreshold());
		view.scrollTo(100, 100);
		assertSame(c, tester.hitTest(100, 150, 0, false).getHitNode());
		view.setZoom(view.getDetailThreshold() / 2);
		assertFalse(tester.hitTest(100, 150, 0, false).hasHit());
	}

	@Test
	void graphViewHitTestStillFindsNodesFirst() {
		assertSame(c, graph.hitTest(100, 150).getHitNode());
	}

	@Test
	void graphViewHitTestFindsBendsEdgesAndLabels() {
		GraphElement edge = graph.createEdge(a, b);
		Curve curve = graph.getEdgeRealizer(edge);
		ControlPoint bend = curve.addPoint(100, 20);
		assertSame(bend, graph.hitTest(100, 20).getHitBend());
		assertSame(edge, graph.hitTest(75, 35).getHitEdge());
		Label nodeLabel = graph.getNodeRealizer(c).label(0);
		// The offsets move the labels off their owners, so a hit at the centre of a label's box
		// can only return that label.
		nodeLabel.setOffset(0, 60); // below c
		curve.setText("e");
		Label edgeLabel = curve.label(0);
		edgeLabel.setOffset(150, 100);
		for (Label label : new Label[] { nodeLabel, edgeLabel }) {
			java.awt.geom.Rectangle2D box = label.getBox();
			assertSame(label, graph.hitTest(box.getCenterX(), box.getCenterY()).getHitLabel());
		}
		assertFalse(graph.hitTest(300, 250).hasHits());
	}

	/** Scrolls so that the world point (x, y) lies at the view's top left corner. */
	static void showAt(RoutingView view, int x, int y) {
		java.awt.Dimension size = view.getViewSize();
		// scrollTo takes a centre point, so half the view size, turned into world units by
		// dividing by the zoom, is added; a 400-pixel-wide view at zoom 2 centres at x + 100.
		view.scrollTo(x + size.width * 0.5 / view.getZoom(), y + size.height * 0.5 / view.getZoom());
	}

	static int originX(RoutingView view) {
		return (int) Math.round(RoutingView.getCanvas(view).origin.x);
	}

	static int originY(RoutingView view) {
		return (int) Math.round(RoutingView.getCanvas(view).origin.y);
	}
}
