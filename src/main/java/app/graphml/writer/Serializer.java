/*
 * Contract for writing one object's data through a GraphMLWriter.
 */
package app.graphml.writer;

import java.io.IOException;

public interface Serializer {
  void write(Object data, GraphMLWriter writer) throws IOException;
}
