/*
 * Temporarily reroutes a node's outgoing edges through a helper node so they can be laid out as a
 * group, then restores them. preProcess moves every non-excluded out-edge to start at the helper,
 * in comparator order when one is set, and links the node to the helper. postProcess must run
 * afterwards to move the edges back, prefix their paths with the node-to-helper route and delete
 * the helper.
 */
package app.layout.routing;

import graph.layout.BoundsHolder;
import graph.layout.PathProvider;

import java.util.Comparator;

class SortedEdgeRouter
implements GraphProcessor {

	private final GroupingPlacer owner;
	private final PathProvider context;
	private final graph.base.GraphNode node;
	
	private graph.base.GraphElement lastEdge;
	
	/**
	 * Layout info registered for the helper node in preProcess.
	 */
	final DummyInfo scratch;

	
	SortedEdgeRouter(GroupingPlacer owner, PathProvider context, graph.base.GraphNode node) {
		this.owner = owner;
		this.scratch = new DummyInfo();
		this.context = context;
		this.node = node;
	}
	
	public void preProcess(graph.base.NodeMap placers, graph.base.NodeMap infos, graph.base.NodeMap comparators) {
		final graph.base.GraphNode parent = context.createNode();
		final BoundsHolder dim = context.getBounds(parent); 
		
		// Initialize bounds
		dim.setSize( 1,  1);
		dim.setLocation( 0,  0);
		
		// Inserting the scratchpad
		infos.set(parent, this.scratch);

		
        graph.base.DataProvider excluded = context.getDataProvider(GroupingPlacer.EXCLUDED_KEY);

		// Determine edge ordering.
		Comparator c = null;
		if (this.node.outDegree() > 0) {
			c = (Comparator)comparators.get(this.node);
			// The node's own comparator is swapped out here; the original, if any, orders the
			// edges moved to the helper.
			comparators.set(this.node, new EdgeOrderComparator(null));
			if (c != null) {
				// Create sorted edge-list in case we have an ordering.
				graph.base.EdgeList edges = new graph.base.EdgeList();
				
				for (graph.base.GraphElement e = this.node.firstOutEdge(); e != null; e = e.nextOutEdge()) {
					if (excluded == null || !excluded.getBool(e.target()))
						edges.add(e);
				}
				
				edges.sort(c);
				graph.base.EdgeCursor ei = edges.edges();
				while (ei.valid()) {
					context.changeEdge(ei.edge(), parent, ei.edge().target());
					ei.next();
				}
				
				this.node.sortOutEdges(c);
			}
			else {
				// The successor is fetched first, since changeEdge moves the edge away
				for (graph.base.GraphElement e = this.node.firstOutEdge(), next; e != null; e = next) {
					next = e.nextOutEdge();
					if (excluded == null || !excluded.getBool(e.target()))
						context.changeEdge(e, parent, e.target());				
				}
			}
		}
		
		
		// If no edge was moved, the helper is dropped and lastEdge stays null, which makes
		// postProcess do nothing.
		if (parent.outDegree() > 0) {
			lastEdge = context.createEdge(this.node, parent);
		} else {
	        context.removeNode(parent);
		}
		
		placers.set(parent, GroupingPlacer.getChildPlacer(owner));
	}
	
	public void postProcess()
	{
		if (lastEdge == null)
			return;
		
		final graph.base.GraphNode parent = lastEdge.target();
		// Every restored edge leaves the node from the point where the link edge did.
		final graph.geom.PointD location = context.getSourcePointRel(lastEdge);
		
        graph.base.PointList path = context.getPath(lastEdge);
        path.add(context.getCenter(parent));
        
		// The successor is fetched first, since changeEdge moves the edge away
		for (graph.base.GraphElement e = parent.firstOutEdge(), next; e != null; e = next) {
			next = e.nextOutEdge();
	        context.changeEdge(e, this.node, e.target());
	        
	        // Each edge gets a new list: the link's path ending at the helper's center, followed
	        // by the edge's own bends.
	        graph.base.PointList nodePath = new graph.base.PointList( path );
	        nodePath.addAll( context.getPath(e) );

	        context.setPath(e, nodePath );
	        context.setSourcePointRel(e, location);
		}
		context.removeNode(parent);
	}
	
}
