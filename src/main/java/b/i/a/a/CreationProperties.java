/*
 * Keeps key-value pairs in a hash map that serializers fill and element creation reads; keys
 * compare by equals, and a later put replaces the earlier value.
 */
package b.i.a.a;

import java.util.HashMap;
import java.util.Map;

/**
 * Creation properties: values that serializers leave for the factory that creates the next node or
 * edge, e.g. <code>y.io.graphml.input.CreationPropertyKeys.REALIZER</code>.
 */
public class CreationProperties {

  private final Map<Object, Object> values = new HashMap<>();


  public Object get(Object key) {
    // Returns null both for a missing key and for a stored null.
    return values.get(key);
  }


  public void put(Object key, Object value) {
    values.put(key, value);
  }


  /**
   * True only when the value stored under the key is <code>Boolean.TRUE</code>.
   */
  public boolean getBoolean(Object key) {
    return Boolean.TRUE.equals(values.get(key));
  }
}
