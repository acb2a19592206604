/*
 * Builds the tree of serializers used to write a graph. A graph serializer owns a group
 * serializer, and the group serializer holds one node serializer and one edge serializer.
 * createGraphSerializer wires the whole tree, and each call returns fresh instances.
 */
package app.graphml.writer;

public class DefaultSerializerFactory implements SerializerFactory {

  public Serializer createEdgeSerializer(Serializer groupSerializer) {
    EdgeSerializer graphicsSerializer = new EdgeSerializer();
    EdgeLabelSerializer labelSerializer = new EdgeLabelSerializer();
    // The group serializer argument is not used here.
    return new CompositeEdgeSerializer(graphicsSerializer, labelSerializer);
  }

  public Serializer createGraphSerializer() {
    GraphSerializer graphSerializer = new GraphSerializer();
    graphSerializer.setGroupSerializer(createGroupSerializer(graphSerializer));
    return graphSerializer;
  }

  public Serializer createGroupSerializer(Serializer graphSerializer) {
    GroupSerializer groupSerializer = new GroupSerializer();
    // The group serializer is created first so it can be handed to the node and edge factory
    // methods before it receives their results.
    Serializer nodeSerializer = createNodeSerializer(groupSerializer);
    Serializer edgeSerializer = createEdgeSerializer(groupSerializer);
    groupSerializer.setEdgeSerializer(edgeSerializer);
    groupSerializer.setNodeSerializer(nodeSerializer);
    return groupSerializer;
  }

  public Serializer createNodeSerializer(Serializer groupSerializer) {
    NodeShapeSerializer graphicsSerializer = new NodeShapeSerializer();
    NodeLabelSerializer labelSerializer = new NodeLabelSerializer();
    return new NodeSerializer(graphicsSerializer, labelSerializer);
  }
}
