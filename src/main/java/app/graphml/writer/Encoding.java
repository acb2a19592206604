/*
 * Holds the static text conversions used when writing GML: escape makes a string fit to place
 * between quotes, and binaryConverter turns any serializable value into a single Base64 token.
 */
package app.graphml.writer;

import app.util.ValueConverter;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.UncheckedIOException;
import java.util.Base64;

/**
 * Text encodings of GML values.
 */
public class Encoding {
  /**
   * One shared stateless instance; the result depends only on the value's own serialized form.
   */
  private static final ValueConverter BINARY = new ValueConverter() {
    public String convertToString(Object value, Class type) {
      ByteArrayOutputStream bytes = new ByteArrayOutputStream();
      try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
        out.writeObject(value);
      } catch (IOException e) {
        // A value that cannot be serialized ends here and is rethrown as an UncheckedIOException.
        throw new UncheckedIOException(e);
      }
      return Base64.getEncoder().encodeToString(bytes.toByteArray());
    }
  };

  private Encoding() {
  }

  /**
   * GML strings are ASCII between double quotes: quotes and ampersands become entities, and so
   * does every character above 127.
   */
  public static String escape(String text) {
    StringBuilder sb = new StringBuilder(text.length());
    for (int i = 0; i < text.length(); i++) {
      char c = text.charAt(i);
      if (c == '"') {
        sb.append("&quot;");
      } else if (c == '&') {
        sb.append("&amp;");
      } else if (c > 127) {
        // The entity holds the UTF-16 code unit in decimal, so "é" becomes "&#233;".
        sb.append("&#").append((int) c).append(';');
      } else {
        sb.append(c);
      }
    }
    return sb.toString();
  }

  /**
   * Writes a serializable or externalizable value as Base64 of its object stream.
   */
  public static ValueConverter binaryConverter() {
    return BINARY;
  }
}
