/*
 * Writes the top-level graph section and delegates its content to a pluggable group serializer.
 */
package app.graphml.writer;

import java.io.IOException;

/**
 * Writes a graph as a "graph [ ... ]" section whose content comes from the group serializer, and
 * flushes the writer.
 */
public class GraphSerializer implements Serializer {

  private Serializer groupSerializer;

  public void write(Object data, GraphMLWriter writer) throws IOException {
    writer.beginSection("graph");
    // Without a group serializer the output is an empty "graph [" and "]" pair.
    if (groupSerializer != null) {
      groupSerializer.write(data, writer);
    }
    writer.endSection();
    // Flushing here pushes the whole document out once the outer section has closed.
    writer.flush();
  }

  public Serializer getGroupSerializer() {
    return groupSerializer;
  }

  public void setGroupSerializer(Serializer groupSerializer) {
    this.groupSerializer = groupSerializer;
  }
}
