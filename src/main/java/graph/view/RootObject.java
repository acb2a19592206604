/*
 * A view registers itself with its graph as one of these, as RoutingView does, and the two calls
 * let it commit and take new world bounds.
 */
package graph.view;

/**
 * An object that shows a graph, such as a view: it commits its pending changes and takes the
 * bounds of the world it shows.
 */
public interface RootObject {
	void commit();

	void setBounds(double x, double y, double width, double height);
}
