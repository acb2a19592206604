/*
 * Builds a new flat list of HitItems on each call, for a hit test to try in order. For each node,
 * from last to first, it adds the node's labels, then its ports, then the node itself; all bends
 * follow, then the parts of every edge. The modifier flags decide whether labels, ports, bends and
 * edge segments go in, while nodes are always listed. Every item names this provider as its owner.
 */
package graph.view;

import graph.base.EdgeCursor;
import graph.base.GraphElement;
import graph.base.GraphNode;
import graph.base.NodeCursor;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Gives the nodes of a graph, and their labels and ports, then the bends, edge ports, edge labels
 * and edges, each topmost first (drawn last). The modifiers choose the kinds beside nodes by
 * GraphView's flags: FLAG_LABELS, FLAG_PORTS, FLAG_BENDS and FLAG_SEGMENTS for edges.
 */
public class DefaultHitElementProvider implements HitElementProvider, LabelProvider {

	public Iterator getElements(GraphView graph, int modifiers) {
		boolean labels = (modifiers & GraphView.FLAG_LABELS) != 0;
		boolean ports = (modifiers & GraphView.FLAG_PORTS) != 0;
		List<HitItem> items = new ArrayList<>();
		NodeCursor nodes = graph.nodeCursor();
		// The cursor runs backwards from the last node, so later nodes are tried before earlier
		// ones.
		for (nodes.toLast(); nodes.valid(); nodes.prev()) {
			GraphNode node = nodes.node();
			Canvas box = graph.getNodeRealizer(node);
			// Labels go from the highest index down and carry that index as their key, so the last
			// label is tried first.
			for (int i = box.labelCount() - 1; labels && i >= 0; i--) {
				items.add(new HitItem(box.label(i), HitResult.NODE_LABEL, box, this, i));
			}
			for (int i = box.portCount() - 1; ports && i >= 0; i--) {
				items.add(new HitItem(box.port(i), HitResult.NODE_PORT, box, this, 0));
			}
			// The node goes after its own labels and ports, so a label or port lying over the node
			// wins the hit; HitItem.of builds its item.
			items.add(HitItem.of(node, this));
		}
		if ((modifiers & GraphView.FLAG_BENDS) != 0) {
			for (BendCursor bends = graph.getBendsIterator(); bends.valid(); bends.next()) {
				items.add(new HitItem(bends.bend(), HitResult.BEND, null, this, null));
			}
		}
		// Edge parts are gathered separately and appended after every node and bend item, so
		// anything on a node is tried before an edge under it.
		List<HitItem> edgeItems = new ArrayList<>();
		for (EdgeCursor edges = graph.edgeCursor(); edges.valid(); edges.next()) {
			GraphElement edge = edges.edge();
			Curve curve = graph.getEdgeRealizer(edge);
			for (int i = curve.portCount() - 1; ports && i >= 0; i--) {
				edgeItems.add(new HitItem(curve.port(i), HitResult.EDGE_PORT, null, this, null));
			}
			for (int i = curve.labelCount() - 1; labels && i >= 0; i--) {
				edgeItems.add(new HitItem(curve.label(i), HitResult.EDGE_LABEL, null, this, i));
			}
			if ((modifiers & GraphView.FLAG_SEGMENTS) != 0) {
				edgeItems.add(new HitItem(edge, HitResult.EDGE, null, this, null));
			}
		}
		items.addAll(edgeItems);
		return items.iterator();
	}
}
