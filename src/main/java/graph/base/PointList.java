/*
 * An ArrayList of PointD; its copy constructor copies the point references into a new list.
 */
package graph.base;

import graph.geom.PointD;

import java.util.ArrayList;
import java.util.Collection;

/**
 * A list of points, such as the bends of an edge path.
 */
public class PointList extends ArrayList<PointD> {

	public PointList() {
	}

	public PointList(Collection<PointD> points) {
		super(points);
	}
}
