/*
 * The read side of keyed data, such as the marks ObstacleSet reads with getBool.
 */
package graph.base;

/**
 * Gives a value for a key, such as a node or an edge.
 */
public interface DataProvider {
	Object get(Object key);

	boolean getBool(Object key);

	int getInt(Object key);

	double getDouble(Object key);
}
