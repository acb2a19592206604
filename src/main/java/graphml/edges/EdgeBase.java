/*
 * Reads and writes the path and line style of an edge realizer in a namespace chosen by the
 * subclass. Reading walks the element's direct children: Path goes to the geometry serializer,
 * LineStyle goes to a local parser, and anything else is ignored. Writing emits the path first and
 * then one LineStyle element. Subclasses supply the element name, the namespace and the realizer
 * class. createRealizer builds the empty realizer that parseElement then fills.
 */
package graphml.edges;

import b.i.a.a.ElementContext;
import b.i.a.a.SerializeException;
import b.i.a.output.WriteException;
import b.i.a.output.WriterScope;
import b.i.a.output.XmlWriter;
import graph.view.Curve;
import graph.view.Strokes;
import graphml.geometry.GeometrySerializer;

import java.awt.Color;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Base of the edge realizer serializers. The caller writes the realizer element named by
 * {@link #getRealizerName()} in {@link #getNamespaceUri()}; this base writes and reads its
 * <code>Path</code> and <code>LineStyle</code> children.
 */
public abstract class EdgeBase {

  /**
   * Line type names indexed by the stroke's line-type byte. The writer looks a name up by that
   * index and the parser maps a name back to its index, so the order fixes which byte each name
   * means in both directions.
   */
  private static final String[] LINE_TYPES = {"line", "dashed", "dotted"};


  public abstract String getRealizerName();


  public abstract String getNamespaceUri();


  /**
   * The realizer type this serializer reads and writes, or <code>null</code> for none.
   */
  public abstract Class getRealizerClass();


  /**
   * A new realizer of the realizer class, made with its no-argument constructor.
   */
  public Curve createRealizer(Node node, ElementContext context) throws SerializeException {
    Class type = getRealizerClass();
    if (type == null) {
      throw new SerializeException("No realizer class for " + getRealizerName());
    }
    try {
      // Reflection failures, such as a missing, inaccessible or throwing constructor, are
      // rewrapped as SerializeException below.
      return (Curve) type.getDeclaredConstructor().newInstance();
    }
    catch (ReflectiveOperationException e) {
      throw new SerializeException("Cannot create " + type.getName(), e);
    }
  }


  public void parseElement(Curve r, Node node, ElementContext context) throws SerializeException {
    try {
      for (Node child = node.getFirstChild(); child != null; child = child.getNextSibling()) {
        // Only element children in this serializer's namespace count; text and foreign elements
        // are skipped. A second LineStyle is applied again over the first.
        if (child.getNodeType() == Node.ELEMENT_NODE && getNamespaceUri().equals(child.getNamespaceURI())) {
          if ("Path".equals(child.getLocalName())) {
            GeometrySerializer.readPath(child, r);
          }
          else if ("LineStyle".equals(child.getLocalName())) {
            parseLineStyle(r, (Element) child);
          }
        }
      }
    }
    catch (NumberFormatException e) {
      // Both Color.decode and Float.parseFloat throw NumberFormatException. A bad colour or width
      // in any child therefore surfaces here, naming the realizer element.
      throw new SerializeException("Bad number in " + node.getLocalName(), e);
    }
  }


  /**
   * Absent attributes keep the realizer's colour, width and line type.
   */
  private static void parseLineStyle(Curve r, Element style) {
    if (style.hasAttribute("color")) {
      r.setLineColor(Color.decode(style.getAttribute("color")));
    }
    float width = r.getLineStroke().getLineWidth();
    byte type = r.getLineStroke().getLineType();
    if (style.hasAttribute("width")) {
      width = Float.parseFloat(style.getAttribute("width"));
    }
    // A type not in the table matches no entry and keeps the old type; type="dotted", for example,
    // gives 2.
    for (byte i = 0; i < LINE_TYPES.length; i++) {
      if (LINE_TYPES[i].equals(style.getAttribute("type"))) {
        type = i;
      }
    }
    // A new stroke is always set, even when neither width nor type was given.
    r.setLineStroke(new Strokes(width, type));
  }


  public void writeRealizer(Curve r, XmlWriter writer, WriterScope scope) throws WriteException {
    GeometrySerializer.writePath(writer, r);
    Strokes stroke = r.getLineStroke();
    // Only the low 24 RGB bits are kept, so alpha is dropped; opaque red 0xFFFF0000 is written as
    // #FF0000, which Color.decode reads back. The type name is looked up by the stroke's line-type
    // byte.
    writer.writeStartElement("LineStyle", getNamespaceUri())
        .writeAttribute("color", String.format("#%06X", r.getLineColor().getRGB() & 0xFFFFFF))
        .writeAttribute("type", LINE_TYPES[stroke.getLineType()])
        .writeAttribute("width", stroke.getLineWidth())
        .writeEndElement();
  }
}
