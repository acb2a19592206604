/*
 * Stores node values in a hash map, boxing primitives, and reads missing keys as null, false or 0.
 */
package graph.base;

import java.util.HashMap;

/**
 * A node map backed by a hash map; missing values read as null, false and 0.
 */
public class GraphNodeMap implements NodeMap {
	private final HashMap<Object, Object> values = new HashMap<>();

	public Object get(Object key) {
		return values.get(key);
	}

	public boolean getBool(Object key) {
		// Only Boolean.TRUE reads as true; any other value, such as the number 1, reads as false.
		return Boolean.TRUE.equals(values.get(key));
	}

	public int getInt(Object key) {
		Object value = values.get(key);
		// Values are boxed, so after setDouble(k, 2.7) getInt returns 2; a non-Number value such
		// as a Boolean throws ClassCastException.
		return value == null ? 0 : ((Number) value).intValue();
	}

	public double getDouble(Object key) {
		Object value = values.get(key);
		return value == null ? 0 : ((Number) value).doubleValue();
	}

	public void set(Object key, Object value) {
		values.put(key, value);
	}

	public void setBool(Object key, boolean value) {
		values.put(key, value);
	}

	public void setInt(Object key, int value) {
		values.put(key, value);
	}

	public void setDouble(Object key, double value) {
		values.put(key, value);
	}

	public void clear() {
		values.clear();
	}
}
