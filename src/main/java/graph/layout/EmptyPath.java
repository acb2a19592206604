/*
 * Keeps a free path in memory: the bends in a list, and two end points that start at the origin.
 * start and end return the same points as the offset getters, so setting an offset also moves the
 * absolute end.
 */
package graph.layout;

import graph.geom.PointD;

import java.util.ArrayList;

/**
 * A path that belongs to no edge: its end points and bends are kept as they are set, and with no
 * nodes the end offsets are the absolute ends.
 */
public class EmptyPath implements PathModel {
	private final ArrayList<PointD> bends = new ArrayList<>();
	private PointD sourcePoint = PointD.ORIGIN;
	private PointD targetPoint = PointD.ORIGIN;

	public int pointCount() {
		return bends.size();
	}

	public PointD pointAt(int index) {
		return bends.get(index);
	}

	public void clearBends() {
		bends.clear();
	}

	public PointD start() {
		return sourcePoint;
	}

	public PointD end() {
		return targetPoint;
	}

	public void clearPath() {
		bends.clear();
		sourcePoint = PointD.ORIGIN;
		targetPoint = PointD.ORIGIN;
	}

	public PointD sourcePoint() {
		return sourcePoint;
	}

	public PointD targetPoint() {
		return targetPoint;
	}

	public void setSourcePoint(PointD point) {
		sourcePoint = point;
	}

	public void setTargetPoint(PointD point) {
		targetPoint = point;
	}

	public Object addPoint(double x, double y) {
		// The bend is returned as a PointD, the same object that the list keeps.
		PointD bend = new PointD(x, y);
		bends.add(bend);
		return bend;
	}
}
