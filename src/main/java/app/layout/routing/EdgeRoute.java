/*
 * Fixed-capacity record of one edge's route: parallel arrays of points and port locations sized by
 * maxCount, plus an x/y offset, read and written mostly through static accessors.
 */
package app.layout.routing;

class EdgeRoute {

	private graph.geom.PointD[] points;
	private graph.geom.PortLocation[] ports;
	private graph.base.GraphElement edge;
	
	private double offsetX;
	private double offsetY;
	 
	EdgeRoute(int maxCount, graph.base.GraphElement edge) {
		points = new graph.geom.PointD[ maxCount ];
		ports = new graph.geom.PortLocation[ maxCount ];
		this.edge = edge;
	}

	/**
	 * Out-of-range indexes are silently ignored here, whereas getPoint throws for them.
	 */
	void setPoint(int i, graph.geom.PointD p) {
		if (i >= 0 && i < points.length)
			points[i] = p;
	}
	
	void setPort(int i, graph.geom.PortLocation p) {
		if (i >= 0 && i < ports.length)
			ports[i] = p;
	}	

	graph.geom.PointD getPoint(int i) {
		return points[i];
	}
	
	
	static graph.base.GraphElement getEdge(EdgeRoute l) {
		return l.edge;
	}
	
	static graph.geom.PortLocation[] getPorts(EdgeRoute r) {
		return r.ports;
	}
	
	static double getOffsetX(EdgeRoute r) {
		return r.offsetX;
	}
	 
	static double getOffsetY(EdgeRoute r) {
		return r.offsetY;
	}
	
	static double setOffsetX(EdgeRoute r, double v) {
		r.offsetX = v;
		return v;
	}
	
	static double setOffsetY(EdgeRoute r, double v) {
		r.offsetY = v;
		return v;
	}
	
	/**
	 * Returns the internal array itself, so writes to it change this route.
	 */
	static graph.geom.PointD[] getPoints(EdgeRoute l) {
		return l.points;
	}
}
