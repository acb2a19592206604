/*
 * The write side of keyed data; GraphNodeMap implements it together with DataProvider through
 * NodeMap.
 */
package graph.base;

/**
 * Takes a value for a key, such as a node or an edge.
 */
public interface DataAcceptor {
	void set(Object key, Object value);

	void setBool(Object key, boolean value);

	void setInt(Object key, int value);

	void setDouble(Object key, double value);
}
