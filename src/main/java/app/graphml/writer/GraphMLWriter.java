/*
 * Produces indented GML text on a caller-supplied Writer, tracking section depth so each line is
 * prefixed by two spaces per open section. Serializers call beginSection and endSection in matched
 * pairs around their attributes, and the attribute overloads pick bare or quoted form by value
 * type. The writer is flushed on request but never closed here, so the caller closes it.
 */
package app.graphml.writer;

import java.io.IOException;
import java.io.Writer;

/**
 * Writes GML text: one "key value" line per attribute, sections as "name [ ... ]" indented by
 * their depth. Strings are quoted and escaped; a null value writes nothing.
 */
public class GraphMLWriter {
  private final Writer out;
  /**
   * Number of open sections; beginSection raises it after writing the opening line and endSection
   * lowers it before the closing one, so "name [" and its "]" share an indent.
   */
  private int depth;

  public GraphMLWriter(Writer out) {
    this.out = out;
  }

  public void beginSection(String name) throws IOException {
    line(name + " [");
    depth++;
  }

  public void endSection() throws IOException {
    if (depth == 0) {
      // An unmatched endSection fails at once instead of letting depth go negative.
      throw new IllegalStateException("No section to end");
    }
    depth--;
    line("]");
  }

  public void attribute(String name, String value) throws IOException {
    if (value != null) {
      line(name + " \"" + Encoding.escape(value) + "\"");
    }
  }

  public void attribute(String name, int value) throws IOException {
    line(name + " " + value);
  }

  public void attribute(String name, double value) throws IOException {
    // Written as Java's own double text, so 2.5 stays "2.5" and large values use exponent form
    // such as "1.0E10".
    line(name + " " + value);
  }

  public void attribute(String name, float value) throws IOException {
    line(name + " " + value);
  }

  /** GML has no booleans: true is 1 and false is 0. */
  public void attribute(String name, boolean value) throws IOException {
    attribute(name, value ? 1 : 0);
  }

  /** Numbers are written bare, booleans as 1 or 0, anything else as its quoted text. */
  public void attribute(String name, Object value) throws IOException {
    if (value instanceof Integer || value instanceof Long || value instanceof Short
        || value instanceof Byte) {
      line(name + " " + value);
    } else if (value instanceof Number) {
      // Other Number types, such as Float or BigDecimal, go through the double overload.
      attribute(name, ((Number) value).doubleValue());
    } else if (value instanceof Boolean) {
      attribute(name, ((Boolean) value).booleanValue());
    } else if (value != null) {
      attribute(name, value.toString());
    }
  }

  public void flush() throws IOException {
    out.flush();
  }

  private void line(String text) throws IOException {
    for (int i = 0; i < depth; i++) {
      out.write("  ");
    }
    out.write(text);
    out.write('\n');
  }
}
