/*
 * Handles a realizer whose element names a configuration the global registry lacks. It logs a
 * warning, registers that name with the registry's default configuration and assigns the name to
 * the realizer.
 */
package graphml.edges;

import b.i.a.a.ElementContext;
import graph.view.ConfigurationRegistry;
import graph.view.GenericRealizer;
import app.util.Log;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

class ConfigurationChecker implements ConfigurationResolver {

  private final ConfigurableRealizerSerializer outer;

  // computed once when the class is loaded
  private static final long key = com.jetbrains.cidr.lang.types.LongKey.join(2403812036790396266L, 3016513966053523208L, null)
          .next(161728234237839L);


  ConfigurationChecker(ConfigurableRealizerSerializer outer) {
    this.outer = outer;
  }


  public void ensureConfigurationExists(GenericRealizer realizer, Node node, ElementContext context) {
    if (node.getNodeType() == Node.ELEMENT_NODE) {
      Element el = (Element) node;
      String id = el.getAttribute("configuration");
      // getAttribute returns an empty string when the attribute is absent, so elements without one
      // are skipped.
      if (id.length() > 0) {
        ConfigurationRegistry mgr = GenericRealizer.getRegistry();
        if (!mgr.getConfigurationNames().contains(id)) {
          Log.warn(
                       "Configuration " + id + " not found, substituting default configuration"
          );
          mgr.addConfiguration(id, mgr.getDefaultConfiguration());
          // Only the missing case touches the realizer; a known id leaves it unchanged here.
          realizer.setConfiguration(id);
        }
      }
    }
  }
}
