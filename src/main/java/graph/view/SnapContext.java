/*
 * Gathers the snap lines that all other nodes offer one dragged node into two lists, node lines
 * and segment lines, which SnapLinesX and SnapLinesY fill. The static readers expose the extension
 * and snapping flags to other code in the package. collect must run before the getters, and each
 * call discards the previous result.
 */
package graph.view;

import graph.base.GraphNode;
import graph.base.NodeCursor;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects the snap lines that a dragged node gets from the other nodes of a graph.
 */
public class SnapContext {
	private final GraphView graph;
	/**
	 * Defaults: extension 40, distance snapping on, resize snapping off.
	 */
	private double snapLineExtension = 40;
	private boolean distanceSnapping = true;
	private boolean resizeSnapping;
	private final List nodeSnapLines = new ArrayList();
	private final List segmentSnapLines = new ArrayList();

	public SnapContext(GraphView graph) {
		this.graph = graph;
	}

	static double getSnapLineExtension(SnapContext context) {
		return context.snapLineExtension;
	}

	static boolean isDistanceSnapping(SnapContext context) {
		return context.distanceSnapping;
	}

	static boolean isResizeSnapping(SnapContext context) {
		return context.resizeSnapping;
	}

	public void setSnapLineExtension(double extension) {
		this.snapLineExtension = extension;
	}

	public void setResizeSnapping(boolean resizeSnapping) {
		this.resizeSnapping = resizeSnapping;
	}

	/**
	 * Clears the lines and collects anew those that the dragged node gets from every other node:
	 * vertical lines from nodes beside it, horizontal lines from nodes above or below it.
	 */
	public void collect(GraphNode dragged) {
		// Both lists are cleared first, so lines from an earlier drag never mix with the new ones.
		nodeSnapLines.clear();
		segmentSnapLines.clear();
		SnapLinesX vertical = new SnapLinesX(this, graph, nodeSnapLines, segmentSnapLines);
		SnapLinesY horizontal = new SnapLinesY(this, graph, nodeSnapLines, segmentSnapLines);
		Canvas box = graph.getNodeRealizer(dragged);
		for (NodeCursor nodes = graph.nodeCursor(); nodes.valid(); nodes.next()) {
			// The dragged node is skipped so that it does not snap to itself.
			if (nodes.node() == dragged) {
				continue;
			}
			Canvas other = graph.getNodeRealizer(nodes.node());
			// The range spans both boxes vertically, from the smaller top to the larger bottom;
			// for example, dragged y 10..50 and other y 30..100 give 10 and 100.
			vertical.addSnapLines(dragged, nodes.node(), true, Math.min(box.getY(), other.getY()),
					Math.max(box.getY() + box.getHeight(), other.getY() + other.getHeight()));
			// Same span horizontally: for example, x 0..20 and x 50..80 give 0 and 80.
			horizontal.addSnapLines(dragged, nodes.node(), true, Math.min(box.getX(), other.getX()),
					Math.max(box.getX() + box.getWidth(), other.getX() + other.getWidth()));
		}
	}

	/**
	 * This is the live list, which the next collect clears and refills.
	 */
	public List getNodeSnapLines() {
		return nodeSnapLines;
	}

	public List getSegmentSnapLines() {
		return segmentSnapLines;
	}
}
