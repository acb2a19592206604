/*
 * Reads and writes polyline edge realizers as GraphML, adding a smoothed-bends flag to the base
 * class's edge handling. Parsing runs the base parser first, then applies the smoothed attribute
 * of any BendStyle child. Writing emits the base content followed by one BendStyle element holding
 * the current flag.
 */
package graphml.edges;

import b.i.a.a.ElementContext;
import b.i.a.a.SerializeException;
import b.i.a.output.WriteException;
import b.i.a.output.WriterScope;
import b.i.a.output.XmlWriter;
import graph.view.Curve;
import app.view.PolylineCurve;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class PolyLineEdgeSerializer extends EdgeBase {

  /**
   * Null until the first getRealizerClass call fills it, then reused by all instances.
   */
  static Class realizerClassCache;

  // computed once when the class is loaded
  private static final long key = com.jetbrains.cidr.lang.types.LongKey.join(8017407066104077951L, 4763471588542683745L, null)
          .next(81386061449694L);


  public String getRealizerName() {
    return "PolyLineEdge";
  }


  public String getNamespaceUri() {
    return "http://www.yworks.com/xml/graphml";
  }


  public Class getRealizerClass() {
    return realizerClassCache == null ? (realizerClassCache = loadClass("app.view.PolylineCurve")) : realizerClassCache;
  }


  public void parseElement(Curve r, Node node, ElementContext context) throws SerializeException {
    super.parseElement(r, node, context);
    // Assumes the realizer is a PolylineCurve; any other Curve throws ClassCastException.
    PolylineCurve pl = (PolylineCurve)r;
    NodeList nl = node.getChildNodes();
    if (nl != null) {
      for (int i = 0; i < nl.getLength(); i++) {
        Node n = nl.item(i);
        if (n.getNodeType() == Node.ELEMENT_NODE &&
            "BendStyle".equals(n.getLocalName())) {
          NamedNodeMap nm = n.getAttributes();
          Node attr = nm.getNamedItem("smoothed");
          if (attr != null) {
            // Boolean.valueOf is true only for "true", ignoring case, so a value such as "yes" or
            // "1" turns smoothing off.
            boolean isSmooth = Boolean.valueOf(attr.getNodeValue()).booleanValue();
            pl.setSmoothedBends(isSmooth);
          }
        }
      }
    }
  }


  public void writeRealizer(Curve r, XmlWriter writer, WriterScope scope) throws WriteException {
    super.writeRealizer(r, writer, scope);
    PolylineCurve pl = (PolylineCurve)r;
    writer.writeStartElement("BendStyle", "http://www.yworks.com/xml/graphml")
            .writeAttribute("smoothed", pl.isSmoothedBends()).writeEndElement();
  }

  /**
   * Loads a class by name, turning a missing class into a <code>NoClassDefFoundError</code>.
   */
  static Class loadClass(String className) {
    try {
      return Class.forName(className);
    }
    catch(ClassNotFoundException ex) {
      // Rethrown as an Error so getRealizerClass declares no checked exception.
      throw new NoClassDefFoundError(ex.getMessage());
    }
  }
}
