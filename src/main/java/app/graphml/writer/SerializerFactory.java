/*
 * Creates the graph, group, node and edge serializers; each method except the graph one receives
 * its containing serializer.
 */
package app.graphml.writer;

public interface SerializerFactory {
  public Serializer createGraphSerializer();

  public Serializer createGroupSerializer(Serializer graphSerializer);

  public Serializer createNodeSerializer(Serializer groupSerializer);

  public Serializer createEdgeSerializer(Serializer groupSerializer);
}
