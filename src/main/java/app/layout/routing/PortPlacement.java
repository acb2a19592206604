/*
 * Sets where each node's incoming and outgoing edges attach, relative to the node's center. place
 * first works out the node's size in its placer's frame. It then puts the single incoming port
 * with placeFirst, spreads the outgoing ports with placeSpread, and maps every point through the
 * placer's transform. side chooses the incoming port and mode the layout of the outgoing ones.
 */
package app.layout.routing;

import graph.layout.PathProvider;

public class PortPlacement implements PortAssignment
{
	// Port-modes
	public static final byte PORT_NONE = 0;
	public static final byte PORT_LEFT = 1;
	public static final byte PORT_RIGHT = 2;
	public static final byte PORT_CENTER = 3;
	
	public static final byte ALIGN_TOP = 0;
	public static final byte ALIGN_BOTTOM = 1;
	public static final byte ALIGN_LEFT = 2;
	public static final byte ALIGN_RIGHT = 3;

	private final byte side;
	private final byte mode;

	public PortPlacement(byte side, byte mode) {
		this.side = side;
		this.mode = mode;
	}
	
	public void place(PathProvider context, graph.base.GraphNode node) {
		// Determine dimension
		NodePlacer placer = (NodePlacer)context.getDataProvider(TreeLayout.NODE_PLACER_KEY).get(node);
		
		Transform transform = Transform.DEFAULT;
		if (placer instanceof TransformingPlacer) {
			transform = ((TransformingPlacer)placer).getTransform();
		}
		
		// Sizes are measured in the placer's frame, so the port offsets below are computed before
		// any transform is applied.
		final TransformedSize dim = new TransformedSize(transform.toMatrix(), context.getSize(node) );

		if (node.inDegree() > 0)
			placeFirst(node, context, dim);
			
		if (node.outDegree() > 0)
			placeSpread(node, context, dim);		

		// The points are set in the placer's frame, where children hang below: map them into the
		// drawing's.
		if (node.inDegree() > 0) {
			// Only the first incoming edge gets a port, matching placeFirst.
			final graph.base.GraphElement edge = node.firstInEdge();
			context.setTargetPointRel(edge, map(transform, context.getEdgeRealizerWrapper(edge).targetPoint()));
		}
		for (graph.base.EdgeCursor it = node.outEdges(); it.valid(); it.next()) {
			context.setSourcePointRel(it.edge(), map(transform, context.getSourcePointRel(it.edge())));
		}
	}

	/**
	 * Returns a new point rather than changing p.
	 */
	private static graph.geom.PointD map(Transform transform, graph.geom.PointD p) {
		final Coordinates mapped = Coordinates.of(p.x, p.y).apply(transform);
		return new graph.geom.PointD(mapped.get(0), mapped.get(1));
	}
	
	
	/**
	 * Puts the target port of the first incoming edge: PORT_LEFT at (+width/2, 0), PORT_RIGHT at
	 * (-width/2, 0), and any other side value at the top middle (0, -height/2).
	 */
	protected void placeFirst(graph.base.GraphNode node, PathProvider context, TransformedSize dim) {
		final graph.base.GraphElement edge = node.firstInEdge();

		byte side = this.side;
		// left flips once for each sibling before this node, so the first child gets left, the
		// second right, and so on.
		if (PortPlacement.PORT_CENTER == side) {
			// Alternate the side by the position of node among the parent's children
			final graph.base.GraphNode parent = edge.source();
			boolean left = true;
			for (graph.base.EdgeCursor it = parent.outEdges(); it.valid(); it.next()) {
				if (it.edge().target() != node) {
					left = !left;
				}
				else break;					
			}
			
			side = left ? PortPlacement.PORT_LEFT : PortPlacement.PORT_RIGHT;
		}
		
		// Place the port of the incoming edge
		switch (side) {
		case PortPlacement.PORT_LEFT:
			context.setTargetPointRel(edge, new graph.geom.PointD( dim.getWidth() *0.5, 0));
			break;
		case PortPlacement.PORT_RIGHT:
			context.setTargetPointRel(edge, new graph.geom.PointD( -dim.getWidth() *0.5, 0));
			break;
				
		default:
			context.setTargetPointRel(edge, new graph.geom.PointD( 0, -dim.getHeight() *0.5));
			break;
		}
	}
	
	/**
	 * Puts the source ports of all outgoing edges on the bottom edge, y = height/2; mode decides
	 * the x positions.
	 */
	protected void placeSpread(graph.base.GraphNode node, PathProvider context, TransformedSize dim)
	{		
		if (PortPlacement.PORT_NONE == this.mode)
		{
			final graph.geom.PointD p = new graph.geom.PointD(0, +1 * dim.getHeight()*0.5);
			
			for (graph.base.EdgeCursor it = node.outEdges(); it.valid(); it.next()) {
				context.setSourcePointRel(it.edge(), p);
			}
			return;
		}
		
		// For width 100 and three edges xDelta is 25: i=0 gives -25, i=1 gives 25 and i=2 gives 0,
		// filling from both ends toward the middle.
		if (PortPlacement.PORT_CENTER == this.mode)
		{
			int size = node.outDegree();
			graph.geom.PointD p;
			
			double width = dim.getWidth();
			double xStart = -width*0.5;
			double xEnd = width*0.5;
			double xDelta = width / (size + 1);
			
			double yPos = dim.getHeight()*0.5;
			
			int i = 0;
			for (graph.base.EdgeCursor it = node.outEdges(); it.valid(); i++, it.next()) {
				// Alternate between the left and the right end, moving inwards
				if (0 == i % 2)
				{
					p = new graph.geom.PointD( xStart + (i/2 + 1) * xDelta, yPos);
				}
				else {
					p = new graph.geom.PointD( xEnd - ((i+1)/2) * xDelta, yPos);
				}
				context.setSourcePointRel(it.edge(), p);
			}
			return;
		}
		
		// PORT_RIGHT spreads from the right end leftwards; PORT_LEFT and any other mode spread
		// from the left end rightwards, in equal steps of width/(n+1).
		final int size = node.outDegree();
		
		final double startX = (PortPlacement.PORT_RIGHT == this.mode ? 1 : -1) * dim.getWidth()*0.5;
		
		final double offsetX = dim.getWidth() / (size+1);
		
		final double xInnerSeparation = (PortPlacement.PORT_RIGHT == this.mode) ? -1*offsetX : offsetX;
		
		double xAbsolute;
		graph.geom.PointD p;
		final double yPos = +1 * dim.getHeight()*0.5;
		// Starting at 1 keeps ports off the corners: for width 100 and three edges, left mode
		// gives -25, 0, 25 and right mode gives 25, 0, -25.
		int i = 1;
		for (graph.base.EdgeCursor it = node.outEdges(); it.valid(); i++, it.next()) {
			xAbsolute = startX + i*xInnerSeparation;
			
			p = new graph.geom.PointD( xAbsolute, yPos);
			context.setSourcePointRel(it.edge(), p);	
		}

	}
}
