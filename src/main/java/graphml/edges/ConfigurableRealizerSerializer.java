/*
 * Reads and writes the GenericEdge element of GenericRealizer edges. On read, a registered
 * configuration name is applied, the resolver is run, and then the base class parses the rest. On
 * write, the configuration attribute is emitted before the base class writes the rest of the
 * element.
 */
package graphml.edges;

import b.i.a.a.ElementContext;
import b.i.a.a.ElementListener;
import b.i.a.a.SerializeException;
import b.i.a.output.WriteException;
import b.i.a.output.WriterScope;
import b.i.a.output.XmlWriter;
import graph.view.Curve;
import graph.view.GenericRealizer;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Serializer of the <code>GenericEdge</code> element of a {@link GenericRealizer}: its
 * <code>configuration</code> attribute names the realizer's configuration.
 */
public class ConfigurableRealizerSerializer extends EdgeBase {

  /**
   * Both helpers receive this serializer; the resolver runs on every parse.
   */
  private final ConfigurationResolver resolver = new ConfigurationChecker(this);
  private final ElementListener elementListener = new RealizerElementHandler(this);


  public String getRealizerName() {
    return "GenericEdge";
  }


  public String getNamespaceUri() {
    return "http://www.yworks.com/xml/graphml";
  }


  public Class getRealizerClass() {
    return GenericRealizer.class;
  }


  /**
   * The listener a reader tells of the realizer elements it meets.
   */
  public ElementListener getElementListener() {
    return elementListener;
  }


  /**
   * A registered configuration is set on the realizer; an unknown one is resolved first.
   */
  public void parseElement(Curve r, Node node, ElementContext context) throws SerializeException {
    GenericRealizer realizer = (GenericRealizer) r;
    if (node.getNodeType() == Node.ELEMENT_NODE) {
      String id = ((Element) node).getAttribute("configuration");
      // Only names the registry knows are set; any other value leaves the realizer's configuration
      // as it was.
      if (GenericRealizer.getRegistry().getConfigurationNames().contains(id)) {
        realizer.setConfiguration(id);
      }
    }
    // Runs for every node, including non-element nodes and unregistered names, and always after
    // the attempt to set the configuration.
    resolver.ensureConfigurationExists(realizer, node, context);
    super.parseElement(r, node, context);
  }


  /**
   * The configuration attribute goes on the realizer element, before its children.
   */
  public void writeRealizer(Curve r, XmlWriter writer, WriterScope scope) throws WriteException {
    String configuration = ((GenericRealizer) r).getConfiguration();
    // A realizer with no configuration is written without the attribute.
    if (configuration != null) {
      // The attribute is written before the base class writes any children, since attributes
      // belong to the still-open start tag.
      writer.writeAttribute("configuration", configuration);
    }
    super.writeRealizer(r, writer, scope);
  }
}
