/*
 * Writes a Label's text as the "text" attribute; the edge label serializer extends it and adds its
 * own fields.
 */
package app.graphml.writer;

import graph.view.Label;

import java.io.IOException;

/**
 * Writes what every label section has: its text.
 */
public class BaseSerializer implements Serializer {

  public void write(Object data, GraphMLWriter writer) throws IOException {
    // A null text writes no line.
    writer.attribute("text", ((Label) data).getText());
  }
}
