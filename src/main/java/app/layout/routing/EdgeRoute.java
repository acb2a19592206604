package app.layout.routing;

/**
 * Holds up to maxCount points and ports for one edge plus an offset. The setters ignore indices
 * out of range, while getPoint throws for them.
 */
class EdgeRoute {

	private app.geom.PointD[] points;
	private app.geom.PortVector[] ports;
	private app.graph.GraphElement edge;
	
	private double offsetX;
	private double offsetY;
	 
	EdgeRoute(int maxCount, app.graph.GraphElement edge) {
		points = new app.geom.PointD[ maxCount ];
		ports = new app.geom.PortVector[ maxCount ];
		this.edge = edge;
	}

	void setPoint(int i, app.geom.PointD p) {
		if (i >= 0 && i < points.length)
			points[i] = p;
	}
	
	void setPort(int i, app.geom.PortVector p) {
		if (i >= 0 && i < ports.length)
			ports[i] = p;
	}	

	app.geom.PointD getPoint(int i) {
		return points[i];
	}
	
	
	static app.graph.GraphElement getEdge(EdgeRoute l) {
		return l.edge;
	}
	
	static app.geom.PortVector[] getPorts(EdgeRoute r) {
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
	 * Returns the internal array, so writes through it change this route.
	 */
	static app.geom.PointD[] getPoints(EdgeRoute l) {
		return l.points;
	}
}
