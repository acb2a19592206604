/*
 * Checks LayerRenderer in two ways: by painting small graphs into white off-screen images and
 * counting pixels of an exact colour, and by logging, through a subclass, the order in which its
 * per-element callbacks run. The shared fields are filled by build(); tests that need other shapes
 * build their own graph instead. Further tests cover how a ClipTarget is marked and exposed
 * through a rendering hint only during a pass, depth framing from a CellNavigator's parents, and
 * selection-driven secondary painting. The rest cover label placement, curved edge types and a
 * scaled, half-transparent TransformedPaintable.
 */
package graph.view;

import static org.junit.jupiter.api.Assertions.*;

import app.view.ArcCurve;
import app.view.Arrow;
import app.view.PolylineCurve;
import app.view.QuadCurve;
import graph.base.GraphElement;
import graph.base.GraphNode;
import graph.geom.PointD;
import graph.layout.LabelModel;
import graph.view.navigation.CellNavigator;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.Test;

class LayerRendererTest {

	private GraphView graph;
	/**
	 * Set only by build(); tests that create their own graph leave these unset.
	 */
	private GraphNode a, b, c;
	private GraphElement ab, bc;

	/** Three labelled nodes; a->b with a target arrow, b->c through two bends in blue. */
	private void build() {
		graph = new GraphView();
		// Each node is given by centre, width and height, so a covers 20..100 x 35..65 and b
		// covers 210..290 x 45..75; the pixel checks below are placed against these boxes.
		a = graph.createSizedLabeledNode(60, 50, 80, 30, "Alpha");
		b = graph.createSizedLabeledNode(250, 60, 80, 30, "Beta");
		c = graph.createSizedLabeledNode(150, 220, 90, 40, "Gamma");
		ab = graph.createEdge(a, b);
		bc = graph.createEdge(b, c);
		graph.getEdgeRealizer(ab).setTargetArrow(Arrow.STANDARD);
		Curve curve = graph.getEdgeRealizer(bc);
		// bc runs from b's centre to (300, 160), then to (200, 170), then to c; halfway between
		// the bends it passes (250, 165), where the blue check looks.
		curve.addPoint(300, 160);
		curve.addPoint(200, 170);
		curve.setLineColor(Color.blue);
	}

	private static BufferedImage image() {
		// Opaque RGB filled white, so every non-white pixel counted later was painted by the
		// renderer.
		BufferedImage img = new BufferedImage(360, 300, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = img.createGraphics();
		g.setColor(Color.white);
		g.fillRect(0, 0, 360, 300);
		return img;
	}

	/**
	 * Counts pixels in the half-open area [x0, x1) x [y0, y1) whose RGB equals color exactly;
	 * antialiased shades do not match, so the tests only assert > 0 or a rough minimum.
	 */
	private static int count(BufferedImage img, int x0, int y0, int x1, int y1, Color color) {
		int n = 0;
		for (int x = x0; x < x1; x++) {
			for (int y = y0; y < y1; y++) {
				n += img.getRGB(x, y) == color.getRGB() ? 1 : 0;
			}
		}
		return n;
	}

	@Test
	void paintsBoxesLabelsPathsAndArrows() {
		build();
		int[] arrow = new int[2];
		// Both entry points paint the same graph onto fresh images, and the black count around the
		// arrow from each pass is kept for the comparison after the loop.
		for (boolean layers : new boolean[] { true, false }) {
			BufferedImage img = image();
			if (layers) {
				new LayerRenderer().paintLayers(img.createGraphics(), graph);
			} else {
				new LayerRenderer().paint(img.createGraphics(), graph);
			}
			assertEquals(Color.black.getRGB(), img.getRGB(20, 60)); // a's box line
			// paintLayers fills the boxes, paint draws their lines only
			assertEquals(layers ? new Color(255, 204, 0).getRGB() : Color.white.getRGB(), img.getRGB(90, 60));
			assertTrue(count(img, 20, 35, 55, 50, Color.black) > 20); // "Alpha"
			assertTrue(count(img, 248, 162, 253, 168, Color.blue) > 0); // between the bends
			// the arrow at b's left border, beside the line
			assertTrue(count(img, 201, 59, 209, 62, Color.black) > 0);
			// Index 0 holds the paintLayers count and index 1 the paint count, taken over a 13 x
			// 11 area around the arrow at b's left border x 210.
			arrow[layers ? 0 : 1] = count(img, 198, 52, 211, 63, Color.black);
		}
		assertTrue(arrow[0] > arrow[1]); // paintLayers fills the arrow, paint outlines it
		graph.getEdgeRealizer(ab).setTargetArrow(Arrow.NONE);
		// Repainting without an arrow leaves the area beside the line empty, which shows that the
		// pixels found there before came from the arrow and not from the line.
		BufferedImage plain = image();
		new LayerRenderer().paintLayers(plain.createGraphics(), graph);
		assertEquals(0, count(plain, 201, 59, 209, 62, Color.black));
	}

	/** Records which per-element paint method ran for which realizer. */
	static class Recorder extends LayerRenderer {
		/**
		 * Callback names in call order, each with the node text or the edge index; tests clear the
		 * list between passes.
		 */
		final List<String> calls = new ArrayList<>();

		/**
		 * Only this hook calls super, so node fills still reach the image while the other hooks
		 * only log.
		 */
		protected void fillShape(Graphics2D g, Canvas nr) {
			calls.add("fillShape " + nr.getText());
			super.fillShape(g, nr);
		}

		protected void drawShape(Graphics2D g, Canvas nr) {
			calls.add("drawShape " + nr.getText());
		}

		protected void fillEdge(Graphics2D g, Curve c) {
			calls.add("fillEdge " + c.getEdge().index());
		}

		protected void drawEdge(Graphics2D g, Curve c) {
			// findClip is called from inside the pass, so the log shows which ClipTarget, or null,
			// the graphics carried while this edge was drawn.
			calls.add("drawEdge " + c.getEdge().index() + " " + findClip(c, g));
		}

		/**
		 * Frames are logged as their depth plus "s" when secondary; with setAllEnabled(false)
		 * these hooks are never reached.
		 */
		protected void beginLayer(Graphics2D g, int depth, boolean secondary) {
			calls.add("begin " + depth + (secondary ? "s" : ""));
		}

		protected void endLayer(Graphics2D g, int depth, boolean secondary) {
			calls.add("end " + depth + (secondary ? "s" : ""));
		}
	}

	@Test
	void paintingGoesThroughThePerElementMethods() {
		build();
		Recorder r = new Recorder();
		r.setAllEnabled(false); // no depth framing
		// paintLayers draws edges through drawEdge in index order and then fills nodes in creation
		// order; paint uses fillEdge and drawShape in the same order.
		r.paintLayers(image().createGraphics(), graph);
		assertEquals(List.of("drawEdge 0 null", "drawEdge 1 null", "fillShape Alpha", "fillShape Beta",
				"fillShape Gamma"), r.calls);
		r.calls.clear();
		r.setUserObject(new Object()); // the locking loop paints the same
		r.paint(image().createGraphics(), graph);
		assertEquals(List.of("fillEdge 0", "fillEdge 1", "drawShape Alpha", "drawShape Beta", "drawShape Gamma"),
				r.calls);
	}

	@Test
	void clipTargetMarksExactlyTheEdgesCrossingTheClip() {
		build();
		ClipTarget target = new ClipTarget();
		Recorder r = new Recorder();
		// The renderer marks this target on every paintLayers pass.
		r.setClipTarget(target);
		r.setAllEnabled(false);
		Graphics2D g = image().createGraphics();
		// widened by the margin (10) to x 190..290: only b->c's bends lie there; a->b ends at x 250
		// but is left above y 40
		g.setClip(200, 110, 80, 80);
		r.paintLayers(g, graph);
		assertEquals(List.of(graph.getEdgeRealizer(bc)), target.getMarked());
		assertEquals(List.of("drawEdge 1 " + target), r.calls); // findClip during the pass
		// The hint that carried the target is removed when the pass ends.
		assertNull(g.getRenderingHint(ClipRendering.KEY));
		assertNull(LayerRenderer.findClip(graph.getEdgeRealizer(bc), g)); // not after it
		g.setClip(0, 0, 360, 300);
		r.paintLayers(g, graph);
		assertEquals(2, target.getMarked().size()); // reset and marked anew
		r.setMargin(0);
		g.setClip(100, 52, 0, 0); // on a->b, but an empty region marks nothing
		r.paintLayers(g, graph);
		assertTrue(target.getMarked().isEmpty());
	}

	@Test
	void findClipKeepsToTheGraphOfThePass() {
		build();
		GraphView other = new GraphView();
		Curve foreign = other.getEdgeRealizer(other.createEdge(other.createNode(), other.createNode()));
		ClipTarget target = new ClipTarget();
		Graphics2D g = image().createGraphics();
		// The hint value binds the target to graph, so findClip answers only for curves whose edge
		// belongs to that graph.
		g.setRenderingHint(ClipRendering.KEY, ClipRendering.hintFor(graph, target));
		assertSame(target, LayerRenderer.findClip(graph.getEdgeRealizer(ab), g));
		assertNull(LayerRenderer.findClip(foreign, g));
		assertNull(LayerRenderer.findClip(new DefaultCurve(), g)); // no graph
	}

	@Test
	void depthCountsGroupLevelsAndFramesEachRun() {
		build();
		Recorder r = new Recorder();
		assertEquals(0, r.getDepth(graph, a)); // no navigator
		CellNavigator nav = new CellNavigator(graph);
		// a becomes b's parent and b becomes c's, so a node's depth is 1 plus its number of
		// ancestors: a 1, b 2, c 3.
		nav.setParentNode(b, a);
		nav.setParentNode(c, b);
		assertEquals(1, r.getDepth(graph, a));
		assertEquals(3, r.getDepth(graph, c));
		// Framing is on here, so each element gets its own begin and end pair at its depth.
		r.paintLayers(image().createGraphics(), graph);
		// edges take the deeper end: a->b 2, b->c 3; then the nodes 1, 2, 3
		assertEquals(List.of("begin 2", "drawEdge 0 null", "end 2", "begin 3", "drawEdge 1 null", "end 3",
				"begin 1", "fillShape Alpha", "end 1", "begin 2", "fillShape Beta", "end 2", "begin 3",
				"fillShape Gamma", "end 3"), r.calls);
		r.calls.clear();
		// Removing c also removes b->c, leaving edge 0 and nodes a and b; paint reports its frames
		// as secondary.
		graph.removeNode(c);
		r.paint(image().createGraphics(), graph);
		assertEquals(List.of("begin 2s", "fillEdge 0", "end 2s", "begin 1s", "drawShape Alpha", "end 1s",
				"begin 2s", "drawShape Beta", "end 2s"), r.calls);
	}

	@Test
	void markedSecondaryLayerPaintsWhatTheSelectionMarks() {
		build();
		Recorder r = new Recorder();
		r.setAllEnabled(false);
		// With framing off and the secondary flag on, paint covers only elements marked by the
		// selection, so an empty selection paints nothing.
		r.setSecondaryFlag(true);
		r.paint(image().createGraphics(), graph);
		assertTrue(r.calls.isEmpty());
		graph.setNodeSelected(c, true); // c and the edge ending there
		r.paint(image().createGraphics(), graph);
		assertEquals(List.of("fillEdge 1", "drawShape Gamma"), r.calls);
		graph.setNodeSelected(c, false);
		graph.getNodeRealizer(a).label(0).setSelected(true); // a label marks its node
		r.calls.clear();
		r.paint(image().createGraphics(), graph);
		assertEquals(List.of("fillEdge 0", "drawShape Alpha"), r.calls);
		graph.getNodeRealizer(a).label(0).setSelected(false);
		graph.getEdgeRealizer(bc).bend(1).setSelected(true); // a selected bend marks its edge only
		// c is now b's child, yet with b selected only Beta and both edges touching b are painted;
		// edge 1 is also marked by its selected bend.
		new CellNavigator(graph).setParentNode(c, b);
		graph.setNodeSelected(b, true);
		r.calls.clear();
		r.paint(image().createGraphics(), graph);
		assertEquals(List.of("fillEdge 0", "fillEdge 1", "drawShape Beta"), r.calls);
		r.setAllFlags(true); // children of marked nodes too
		r.calls.clear();
		r.paint(image().createGraphics(), graph);
		assertEquals(List.of("fillEdge 0", "fillEdge 1", "drawShape Beta", "drawShape Gamma"), r.calls);
	}

	@Test
	void nodeBoundsTestIgnoresTheScratchRectanglesLastUse() {
		build();
		// The shared scratch rectangle is made to cover everything first, so a test that read its
		// old contents would wrongly report a hit for the far rectangle.
		GraphicsCache.get().scratchBounds.setRect(0, 0, 500, 500);
		Canvas box = graph.getNodeRealizer(c); // 105..195 x 200..240
		// The first rectangle ends at 100 on both axes, left of and above c; the second overlaps c
		// in 190..195 x 230..235.
		assertFalse(new LayerRenderer().intersectsShape(box, new Rectangle(0, 0, 100, 100)));
		assertTrue(new LayerRenderer().intersectsShape(box, new Rectangle(190, 230, 5, 5)));
	}

	@Test
	void nodeLabelsSitWhereTheirPositionSaysOrAtTheirFreeOffset() {
		graph = new GraphView();
		Canvas node = graph.getNodeRealizer(graph.createSizedLabeledNode(100, 100, 120, 80, "Alpha")); // 40..160 x 60..140
		Label centre = node.label(0);
		Label north = new Label("n");
		north.setPosition((byte) 108);
		Label top = new Label("t");
		top.setPosition((byte) 102);
		Label corner = new Label("br");
		corner.setPosition((byte) 120);
		Label free = new Label("f");
		free.setModel((byte) 4);
		// The free label's box starts at the node's top left (40, 60) plus its offset (5, 6),
		// which gives (45, 66).
		free.setOffset(5, 6);
		for (Label label : new Label[] { north, top, corner, free }) {
			node.addLabel(label);
		}
		assertEquals(100, centre.getBox().getCenterX(), 1e-9);
		assertEquals(100, centre.getBox().getCenterY(), 1e-9);
		assertEquals(100, north.getBox().getCenterX(), 1e-9);
		assertEquals(64, north.getBox().y, 1e-9); // inside, the distance (4) below the top
		// 56 is the node's top, 60, minus the same distance 4.
		assertEquals(56, top.getBox().getMaxY(), 1e-9); // above
		// 164 and 144 are the right edge 160 and the bottom 140, each plus 4.
		assertEquals(164, corner.getBox().x, 1e-9); // outside the lower right corner
		assertEquals(144, corner.getBox().y, 1e-9);
		assertEquals(45, free.getBox().x, 1e-9);
		assertEquals(66, free.getBox().y, 1e-9);
		BufferedImage img = image();
		new LayerRenderer().paintLayers(img.createGraphics(), graph);
		assertTrue(count(img, 80, 92, 120, 108, Color.black) > 20); // "Alpha" in the middle
	}

	@Test
	void edgeLabelSitsAtItsRatioAlongThePathAndWhereItsModelPutsIt() {
		graph = new GraphView();
		// s covers -30..30 x -20..20 and t covers 170..230 x 80..120; the path runs from s's
		// centre to the bend and then down to t's centre.
		GraphNode s = graph.createSizedLabeledNode(0, 0, 60, 40, "s");
		GraphNode t = graph.createSizedLabeledNode(200, 100, 60, 40, "t");
		Curve curve = graph.getEdgeRealizer(graph.createEdge(s, t));
		curve.addPoint(200, 0); // 300 long, its middle at (150, 0)
		curve.setText("middle");
		Label label = curve.label(0);
		// 150 lies within the first leg, which is 200 long, so the label's centre is on the
		// horizontal leg, clear of both node boxes.
		assertEquals(150, label.getBox().getCenterX(), 1e-9);
		assertEquals(0, label.getBox().getCenterY(), 1e-9);
		assertFalse(label.getBox().intersects(graph.getNodeRealizer(s).getBounds()));
		assertFalse(label.getBox().intersects(graph.getNodeRealizer(t).getBounds()));
		label.configure(LabelModel.OFFSET, new PointD(10, 20));
		assertEquals(10, label.getBox().x, 1e-9); // 10 right of and 20 below the start
		assertEquals(20, label.getBox().y, 1e-9);
		assertEquals(label.getBox().y, label.getSize().getY(), 1e-9);
	}

	@Test
	void curvedEdgeTypesPaintCurves() {
		graph = new GraphView();
		// 20 x 20 nodes centred 200 apart on y 150, so a straight edge would cross 100..180 x
		// 148..153, which must stay white.
		GraphNode a = graph.createSizedLabeledNode(40, 150, 20, 20, "");
		GraphNode b = graph.createSizedLabeledNode(240, 150, 20, 20, "");
		graph.createEdgeWithRealizer(a, b, new ArcCurve()); // 20 high, above the line
		QuadCurve quad = new QuadCurve();
		graph.createEdgeWithRealizer(a, b, quad);
		quad.addPoint(140, 60);
		PolylineCurve polyline = new PolylineCurve();
		graph.createEdgeWithRealizer(a, b, polyline);
		polyline.addPoint(40, 20);
		polyline.addPoint(240, 20);
		// Smoothing rounds the corner at (40, 20): pixels just inside it, at 41..45 x 21..25, are
		// painted while 38..41 x 18..21 stays white.
		polyline.setSmoothedBends(true);
		BufferedImage img = image();
		new LayerRenderer().paintLayers(img.createGraphics(), graph);
		assertTrue(count(img, 135, 128, 146, 133, Color.black) > 0); // the arc's top
		assertEquals(0, count(img, 100, 148, 180, 153, Color.black)); // no straight line
		assertTrue(count(img, 135, 78, 146, 83, Color.black) > 0); // the quad curve's top
		assertEquals(0, count(img, 138, 58, 143, 63, Color.black)); // not up to its bend
		assertTrue(count(img, 41, 21, 45, 25, Color.black) > 0); // a rounded corner
		assertEquals(0, count(img, 38, 18, 41, 21, Color.black));
	}

	/** Fills its bounds red; its overlay blue. */
	static class Block implements Paintable {
		public void paint(Graphics2D g) {
			g.setColor(Color.red);
			g.fill(getBounds());
		}

		public void paintOverlay(Graphics2D g) {
			g.setColor(Color.blue);
			g.fillRect(10, 10, 2, 2);
		}

		public Rectangle getBounds() {
			return new Rectangle(10, 10, 20, 10);
		}
	}

	@Test
	void transformedPaintableScalesAboutTheCentreAtHalfAlpha() {
		TransformedPaintable t = new TransformedPaintable(new Block());
		// getParams exposes the live array, so writing to it changes both how t paints and its
		// bounds.
		double[] params = TransformedPaintable.getParams(t);
		params[TransformedPaintable.ALPHA_INDEX] = 0.5;
		params[TransformedPaintable.SCALE_X_INDEX] = 2;
		params[TransformedPaintable.SCALE_Y_INDEX] = 2;
		// Scaling by 2 about the centre (20, 15) makes the 20 x 10 block 40 x 20, with its corner
		// at (20 − 20, 15 − 10) = (0, 5).
		assertEquals(new Rectangle(0, 5, 40, 20), t.getBounds());
		DrawableLayer layer = new DrawableLayer();
		layer.add(t);
		BufferedImage img = image();
		layer.paint(img.createGraphics()); // content only: no blue overlay
		// Red at alpha 0.5 over white keeps red at 255 and halves green to about 127; (1, 6) and
		// (38, 23) lie inside the scaled block, and (41, 15) lies right of its edge at 40.
		Color half = new Color(img.getRGB(1, 6));
		assertEquals(255, half.getRed());
		assertEquals(127, half.getGreen(), 1);
		assertEquals(half.getRGB(), img.getRGB(38, 23));
		assertEquals(Color.white.getRGB(), img.getRGB(41, 15));
		// LayerBase paints the overlay as well, and half-alpha blue over the half-red pixel pulls
		// its red down to about 127.
		LayerBase withOverlay = new LayerBase();
		withOverlay.add(t);
		withOverlay.paint(img.createGraphics());
		assertTrue(new Color(img.getRGB(1, 6)).getRed() < 200); // the overlay, scaled to (0, 5, 4, 4)
	}
}
