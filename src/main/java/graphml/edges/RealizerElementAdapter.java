/*
 * Accepts an element only when it is in the realizer namespace and also carries a configuration
 * attribute.
 */
package graphml.edges;

import org.w3c.dom.Element;

/**
 * Reads a configurable realizer element: one in the realizer namespace that names its
 * configuration.
 */
class RealizerElementAdapter {

  boolean accepts(Element element) {
    return "http://www.yworks.com/xml/graphml".equals(element.getNamespaceURI())
        && element.hasAttribute("configuration");
  }
}
