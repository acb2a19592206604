/*
 * A single-method hook that receives a realizer, its document node and the element context so that
 * the configuration the realizer names can be found.
 */
package graphml.edges;

import b.i.a.a.ElementContext;
import graph.view.GenericRealizer;

import org.w3c.dom.Node;

/**
 * Makes sure that the configuration a realizer element names can be found.
 */
interface ConfigurationResolver {

  void ensureConfigurationExists(GenericRealizer realizer, Node node, ElementContext context);
}
