/*
 * Wraps a StAX XMLStreamWriter so callers can write XML with chained calls and no checked
 * exceptions. Each method turns an XMLStreamException into a WriteException that names the item
 * and keeps the cause, then returns this. Start and end calls must pair up in nesting order, as
 * the underlying writer requires. flush is the only method that pushes buffered output to the
 * caller's Writer, and nothing here ever closes that Writer.
 */
package b.i.a.output;

import javax.xml.stream.XMLOutputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;
import java.io.Writer;

/**
 * Writes XML elements, attributes and comments through a namespace repairing
 * <code>XMLStreamWriter</code>, so namespaces are declared where they are first used.
 */
public class XmlWriter {

  private final XMLStreamWriter out;

  public XmlWriter(Writer writer) {
    XMLOutputFactory factory = XMLOutputFactory.newInstance();
    // Set before createXMLStreamWriter, since factory properties apply to writers created
    // afterwards.
    factory.setProperty(XMLOutputFactory.IS_REPAIRING_NAMESPACES, Boolean.TRUE);
    try {
      out = factory.createXMLStreamWriter(writer);
    }
    catch (XMLStreamException e) {
      // A failure during construction surfaces as the unchecked WriteException, so callers need no
      // checked handling.
      throw new WriteException("Cannot create XML writer", e);
    }
  }


  /**
   * Starts an element with the prefix bound to the namespace, or else in the default namespace.
   */
  public XmlWriter writeStartElement(String localName, String namespaceUri) {
    try {
      // getPrefix returns null while no prefix is bound to the namespace; the empty prefix then
      // places the element in the default namespace, and a namespace that already has a prefix
      // reuses it.
      String prefix = out.getPrefix(namespaceUri);
      out.writeStartElement(prefix == null ? "" : prefix, localName, namespaceUri);
    }
    catch (XMLStreamException e) {
      throw new WriteException("Cannot start element " + localName, e);
    }
    return this;
  }


  /**
   * Starts an element with the given prefix; a <code>null</code> prefix lets the writer choose.
   */
  public XmlWriter writeQualifiedStartElement(String prefix, String localName, String namespaceUri) {
    // A null prefix falls back to writeStartElement, so that path also reuses a bound prefix or
    // falls back to the default namespace.
    if (prefix == null) {
      return writeStartElement(localName, namespaceUri);
    }
    try {
      out.writeStartElement(prefix, localName, namespaceUri);
    }
    catch (XMLStreamException e) {
      throw new WriteException("Cannot start element " + localName, e);
    }
    return this;
  }


  public XmlWriter writeAttribute(String name, String value) {
    try {
      // An unqualified attribute on the element started last; StAX needs it written before any
      // child content of that element.
      out.writeAttribute(name, value);
    }
    catch (XMLStreamException e) {
      throw new WriteException("Cannot write attribute " + name, e);
    }
    return this;
  }


  public XmlWriter writeAttribute(String name, double value) {
    // Double.toString gives Java's format, e.g. 2 becomes 2.0 and 0.0000001 becomes 1.0E-7, with
    // no rounding.
    return writeAttribute(name, Double.toString(value));
  }


  public XmlWriter writeAttribute(String name, boolean value) {
    return writeAttribute(name, Boolean.toString(value));
  }


  public XmlWriter writeEndElement() {
    try {
      // Closes the most recently started element that is still open.
      out.writeEndElement();
    }
    catch (XMLStreamException e) {
      throw new WriteException("Cannot end element", e);
    }
    return this;
  }


  public XmlWriter writeComment(String comment) {
    try {
      out.writeComment(comment);
    }
    catch (XMLStreamException e) {
      throw new WriteException("Cannot write comment", e);
    }
    return this;
  }


  /**
   * Hands everything written so far on to the underlying writer.
   */
  public void flush() {
    // Flushes only the stream writer; the caller's Writer stays open.
    try {
      out.flush();
    }
    catch (XMLStreamException e) {
      throw new WriteException("Cannot flush", e);
    }
  }
}
