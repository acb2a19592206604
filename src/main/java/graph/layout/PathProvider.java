/*
 * Extends a graph object with layout access per element and a keyed store of extra data. Every
 * node and edge helper reads the abstract wrappers afresh on each call instead of caching them.
 * Data providers live in one map keyed by any object, and createNodeMap and disposeNodeMap hand
 * out node maps and clear them.
 */
package graph.layout;

import graph.base.GraphElement;
import graph.base.GraphNode;
import graph.base.GraphObject;
import graph.base.ObjectCursor;

/**
 * A graph with layout data: a box for every node, a path for every edge, and their ports.
 */
public abstract class PathProvider extends GraphObject {

	protected PathProvider() {
	}

	protected PathProvider(PathProvider other, ObjectCursor cursor) {
		super(other, cursor);
	}

	public abstract BoundsHolder getNodeRealizerWrapper(GraphNode node);

	public abstract PathModel getEdgeRealizerWrapper(GraphElement edge);

	public abstract NodePortHandle[] getNodeLabels(GraphNode node);

	public abstract EdgePortHandle[] getEdgeLabels(GraphElement edge);

	/**
	 * Resets the edge's path to a straight line between its node centres.
	 */
	public void clearEdgeSnapshot(GraphElement edge) {
		getEdgeRealizerWrapper(edge).clearPath();
	}

	/**
	 * Saves the current layout.
	 */
	protected abstract PathState createState();

	/**
	 * Holds one entry per key: registering a key again replaces the earlier provider, and removing
	 * a key that is absent does nothing.
	 */
	private final java.util.HashMap<Object, graph.base.DataProvider> dataProviders = new java.util.HashMap<>();

	/**
	 * Registers data under a key, such as the obstacle nodes, the abort handler or the node placers
	 * of a layout.
	 */
	public void addDataProvider(Object key, graph.base.DataProvider provider) {
		dataProviders.put(key, provider);
	}

	/**
	 * The data registered under the key, or null.
	 */
	public graph.base.DataProvider getDataProvider(Object key) {
		return dataProviders.get(key);
	}

	public BoundsHolder getBounds(GraphNode node) {
		return getNodeRealizerWrapper(node);
	}

	public PathModel getPathModel(GraphElement edge) {
		return getEdgeRealizerWrapper(edge);
	}

	public void removeDataProvider(Object key) {
		dataProviders.remove(key);
	}

	public graph.base.GraphNodeMap createNodeMap() {
		return new graph.base.GraphNodeMap();
	}

	/**
	 * Drops the values of a map made by createNodeMap.
	 */
	public void disposeNodeMap(graph.base.GraphNodeMap map) {
		map.clear();
	}

	public graph.geom.PointD getCenter(GraphNode node) {
		BoundsHolder box = getNodeRealizerWrapper(node);
		// The centre is the box corner plus half its size; a box at (0, 0) sized 40 x 20 has its
		// centre at (20, 10).
		return new graph.geom.PointD(box.getX() + box.getWidth() * 0.5, box.getY() + box.getHeight() * 0.5);
	}

	/**
	 * The area the node covers: its box.
	 */
	public java.awt.Shape getNodeShape(GraphNode node) {
		BoundsHolder box = getNodeRealizerWrapper(node);
		// A new rectangle is built on each call, so changing it does not move the node.
		return new java.awt.geom.Rectangle2D.Double(box.getX(), box.getY(), box.getWidth(), box.getHeight());
	}

	public graph.geom.DimensionD getSize(GraphNode node) {
		BoundsHolder box = getNodeRealizerWrapper(node);
		return new graph.geom.DimensionD(box.getWidth(), box.getHeight());
	}

	/**
	 * The bends of the edge, without its end points.
	 */
	public graph.base.PointList getPath(GraphElement edge) {
		PathModel path = getEdgeRealizerWrapper(edge);
		graph.base.PointList points = new graph.base.PointList();
		// Only indices below pointCount are read, so the start and end never enter the list; an
		// edge with no bends gives an empty list.
		for (int i = 0; i < path.pointCount(); i++) {
			points.add(path.pointAt(i));
		}
		return points;
	}

	/**
	 * Replaces the bends of the edge; its end points stay.
	 */
	public void setPath(GraphElement edge, graph.base.PointList points) {
		PathModel path = getEdgeRealizerWrapper(edge);
		// The bends are cleared first and then appended in the list's order; an empty list leaves
		// a straight edge whose ends are unchanged.
		path.clearBends();
		for (graph.geom.PointD p : points) {
			path.addPoint(p.x, p.y);
		}
	}

	/**
	 * Returns the source end as an offset from the source node's centre, not as an absolute point.
	 */
	public graph.geom.PointD getSourcePointRel(GraphElement edge) {
		return getEdgeRealizerWrapper(edge).sourcePoint();
	}

	public void setSourcePointRel(GraphElement edge, graph.geom.PointD point) {
		getEdgeRealizerWrapper(edge).setSourcePoint(point);
	}

	public void setTargetPointRel(GraphElement edge, graph.geom.PointD point) {
		getEdgeRealizerWrapper(edge).setTargetPoint(point);
	}
}
