package app.layout.routing;

import app.layout.BoundsHolder;
import app.layout.PathProvider;

import java.util.Comparator;

/**
 * Moves the node's out-edges onto a temporary parent node before layout and moves them back in
 * postProcess, prefixing each edge's path with the route through that parent.
 */
class SortedEdgeRouter
implements GraphProcessor {

	private final GroupingPlacer owner;
	private final PathProvider context;
	private final app.graph.Node node;
	
	private app.graph.GraphElement lastEdge;
	
	final DummyInfo scratch;

	
	SortedEdgeRouter(GroupingPlacer owner, PathProvider context, app.graph.Node node) {
		this.owner = owner;
		this.scratch = new DummyInfo();
		this.context = context;
		this.node = node;
	}
	
	public void preProcess(app.graph.NodeMap gw, app.graph.NodeMap gw2, app.graph.NodeMap gw3) {
		final app.graph.Node parent = context.createNode();
		final BoundsHolder dim = context.getBounds(parent); 
		
		// Initialize bounds
		dim.setSize( 1,  1);
		dim.setLocation( 0,  0);
		
		// Inserting the scratchpad
		gw2.set(parent, this.scratch);

		
        app.graph.DataProvider portSides = context.getDataProvider(GroupingPlacer.EXCLUDED_KEY);

		// Determine edge ordering.
		Comparator c = null;
		if (this.node.outDegree() > 0) {
			c = (Comparator)gw3.get(this.node);
			// The stored comparator is read before being replaced, and the replacement is stored
			// whether or not one was found.
			gw3.set(this.node, new EdgeOrderComparator(null));
			if (c != null) {
				// Create sorted edge-list in case we have an ordering.
				app.graph.EdgeList edges = new app.graph.EdgeList();
				
				for (app.graph.GraphElement e = this.node.firstOutEdge(); e != null; e = e.nextOutEdge()) {
					// Edges whose target is flagged by the excluded provider stay on the node; all
					// others are moved to the parent.
					if (portSides == null || !portSides.getBool(e.target()))
						edges.add(e);
				}
				
				edges.sort(c);
				app.graph.Iterator ei = edges.edges();
				while (ei.valid()) {
					context.changeEdge(ei.edge(), parent, ei.edge().target());
					ei.next();
				}
				
				this.node.sortOutEdges(c);
			}
			else {
				// The successor is fetched first, since changeEdge moves the edge away
				for (app.graph.GraphElement e = this.node.firstOutEdge(), next; e != null; e = next) {
					next = e.nextOutEdge();
					if (portSides == null || !portSides.getBool(e.target()))
						context.changeEdge(e, parent, e.target());				
				}
			}
		}
		
		
		// If no edge was moved, the parent is dropped and lastEdge stays null, which makes
		// postProcess do nothing.
		if (parent.outDegree() > 0) {
			lastEdge = context.createEdge(this.node, parent);
		} else {
	        context.removeNode(parent);
		}
		
		gw.set(parent, GroupingPlacer.getChildPlacer(owner));
	}
	
	public void postProcess()
	{
		if (lastEdge == null)
			return;
		
		final app.graph.Node parent = lastEdge.target();
		final app.geom.PointD location = context.getSourcePointRel(lastEdge);
		
        app.graph.PointList path = context.getPath(lastEdge);
        path.add(context.getCenter(parent));
        
		// The successor is fetched first, since changeEdge moves the edge away
		for (app.graph.GraphElement e = parent.firstOutEdge(), next; e != null; e = next) {
			next = e.nextOutEdge();
	        context.changeEdge(e, this.node, e.target());
	        
	        // Each restored edge gets a copy of the path up to the parent's centre, followed by
	        // its own bends.
	        app.graph.PointList nodePath = new app.graph.PointList( path );
	        nodePath.addAll( context.getPath(e) );

	        context.setPath(e, nodePath );
	        context.setSourcePointRel(e, location);
		}
		// The parent is removed only after every edge has been moved back to the node.
		context.removeNode(parent);
	}
	
}
