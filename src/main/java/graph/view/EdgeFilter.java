/*
 * Narrows another edge provider's edges to those that touch the current selection. Both inEdges
 * and outEdges fetch the wrapped provider's edges twice with mode 3. One pass is mapped through
 * EdgeMapper and the other through NodeMapper, then MergedIterator joins them and
 * GraphEdgeIterator applies the caller's mode. The mappers receive this filter and the graph, and
 * test gives package code access to the private matching rules.
 */
package graph.view;

import graph.base.GraphElement;
import graph.base.GraphNode;
import graph.util.ConvertingIterator;
import graph.view.navigation.CellNavigator;

import java.util.Iterator;

/**
 * Internal edge provider that filters the edges of another edge provider.
 */
class EdgeFilter implements EdgeProvider {

	private EdgeProvider provider;
	/**
	 * When true, a node that does not match on its own still matches if an ancestor reached
	 * through the graph controller matches.
	 */
	private boolean include;

	/** 
	 * Creates a new filter.
	 * @param provider the edge provider
	 * @param include <code>true</code> if a node also matches when its parent node matches, 
	 * 		<code>false</code> if not
	 */
	public EdgeFilter(EdgeProvider provider, boolean include) {
		this.provider = provider;
		this.include = include;
	}

	public Iterator outEdges(GraphView graph, int mode) {
		return edgeIterator(graph, mode, true);
	}

	public Iterator inEdges(GraphView graph, int mode) {
		return edgeIterator(graph, mode, false);
	}

	/**
	 * Each delegateEdges call asks the wrapped provider for a fresh iterator, so the two mapped
	 * streams walk separate passes over the same edges. The outgoing flag sets the direction both
	 * for fetching and for merging.
	 */
	private Iterator edgeIterator(GraphView graph, int mode, boolean outgoing) {
		Iterator edges = new ConvertingIterator(delegateEdges(graph, outgoing), new EdgeMapper(this, graph));
		Iterator nodes = new ConvertingIterator(delegateEdges(graph, outgoing), new NodeMapper(this, graph));		
		return new GraphEdgeIterator(
			graph, new MergedIterator(nodes, edges, outgoing), mode, outgoing
		);
	}

	/**
	 * The wrapped provider is always asked with mode 3, whatever mode the caller passed; the
	 * caller's mode is applied later by GraphEdgeIterator.
	 */
	private Iterator delegateEdges(GraphView graph, boolean outgoing) {
		return outgoing ? 
			provider.outEdges(graph, 3) :
			provider.inEdges(graph, 3);
	}
	
	/**
	 * Nodes are checked by the node rules and other graph elements by the edge rules; anything
	 * else, including null, gives false.
	 */
	private boolean matches(Object element, GraphView graph) {
		return 
			(element instanceof GraphNode && matchesNode(graph, (GraphNode) element)) ||
			(element instanceof GraphElement && matchesEdge(graph, (GraphElement) element));
	}
	
	/**
	 * A node matches if it is selected or has a selected port or label. Otherwise, with include
	 * set, the same check climbs to the parent, so a node inside a selected parent matches. The
	 * climb ends with false when there is no controller or no parent.
	 */
	private boolean matchesNode(GraphView graph, GraphNode node) {
		if(!graph.isNodeSelected(node) && !hasSelectedPort(graph, node) && !hasSelectedLabel(graph, node)) {
			if(include) {
				GraphNode parentNode;
				CellNavigator controller;
				return 
					(controller = graph.getController()) != null && 
					(parentNode = controller.getParent(node)) != null && 
					matchesNode(graph, parentNode);
			}
			return false;
		}
		return true;
	}
	
	/**
	 * The checks short-circuit in order: edge selection, selected bends, then the source and
	 * target under the node rules. With include set, an edge therefore also matches when an
	 * endpoint's ancestor is selected.
	 */
	private boolean matchesEdge(GraphView graph, GraphElement edge) {
		return 
			graph.isEdgeSelected(edge) ||
			hasSelectedBend(graph, edge) ||
			matchesNode(graph, edge.getSource()) ||
			matchesNode(graph, edge.getTarget());
	}

	private boolean hasSelectedLabel(GraphView graph, GraphNode node) {
		Canvas realizer = graph.getNodeRealizer(node);		
		// The count check avoids creating an iterator for a node without labels.
		if(realizer.labelCount() > 0) {
			for(Iterator l = realizer.labelIterator(); l.hasNext();) {
				if(((Label) l.next()).isSelected()) {
					return true;
				}
			}
		}
		return false;
	}

	private boolean hasSelectedPort(GraphView graph, GraphNode node) {
		Canvas realizer = graph.getNodeRealizer(node);		
		for(int i = 0; i < realizer.portCount(); ++i) {
			if(realizer.port(i).isSelected()) {
				return true;				
			}
		}

		return false;
	}
	
	private boolean hasSelectedBend(GraphView graph, GraphElement edge) {
		Curve realizer = graph.getEdgeRealizer(edge);
		for(int i = 0; i < realizer.bendCount(); ++i) {
			if(realizer.bend(i).isSelected()) {
				return true;
			}
		}
		return false;	
	}
	
	/**
	 * Static access to the private matches rule for package code that holds a filter.
	 */
	static boolean test(EdgeFilter instance, Object element, GraphView graph) {
		return instance.matches(element, graph);
	}
}
