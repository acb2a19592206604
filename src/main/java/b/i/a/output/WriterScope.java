/*
 * Holds named properties for one write in a hash map; getProperty returns null both for a missing
 * name and for a stored null, and setting a name again replaces its value.
 */
package b.i.a.output;

import java.util.HashMap;
import java.util.Map;

/**
 * The properties that are in force while a graph is written, for example
 * <code>y.io.graphml.output.SerializationProperties.IGNORE_UNKNOWN_REALIZERS</code>.
 */
public class WriterScope {

  private final Map<String, Object> properties = new HashMap<>();


  public Object getProperty(String name) {
    return properties.get(name);
  }


  public void setProperty(String name, Object value) {
    properties.put(name, value);
  }
}
