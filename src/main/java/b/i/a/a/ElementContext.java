/*
 * Carries the per-element reading state: the target graph is fixed, while the enclosing-objects
 * list, the current element and the type registry change as reading goes on, and serializers reach
 * them through a SerializationRequest.
 */
package b.i.a.a;

import graph.base.GraphObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The state of reading one element: the graph read into, the objects that enclose the element,
 * the graph element being read, and objects looked up by their type.
 */
public class ElementContext {

  private final GraphObject graph;
  /**
   * getNodes hands out this list itself, so changes made by callers show here.
   */
  private final List<Object> nodes = new ArrayList<>();
  /**
   * Keyed by exact Class, so a value registered for a subtype does not answer a lookup of its
   * supertype.
   */
  private final Map<Class, Object> lookups = new HashMap<>();
  private Object element;


  public ElementContext(GraphObject graph) {
    this.graph = graph;
  }


  public GraphObject getGraph() {
    return graph;
  }


  /**
   * The objects that enclose the element, innermost first: the graph it is read into, the node
   * that owns that graph, that node's graph, and so on. The reader adds and removes them as it goes.
   */
  public List<Object> getNodes() {
    return nodes;
  }


  public Object getElement() {
    return element;
  }


  public void setElement(Object element) {
    this.element = element;
  }


  /**
   * Returns the object registered for the type, or <code>null</code>.
   */
  public Object lookup(Class type) {
    return lookups.get(type);
  }


  public void register(Class type, Object value) {
    // Registering the same type again replaces the earlier value.
    lookups.put(type, value);
  }
}
