package graphml.edges;

import graph.base.GraphObject;
import b.i.a.a.ElementContext;
import b.i.a.a.SerializeException;
import b.i.a.output.WriteException;
import b.i.a.output.WriterScope;
import b.i.a.output.XmlWriter;
import graph.view.Curve;
import graph.view.GraphView;
import app.util.Log;

import org.w3c.dom.Node;

/**
 * Singleton: the constructor is private, so the only instance is the one returned by getInstance.
 */
public final class FallbackEdgeRealizerSerializer extends EdgeBase {

  // computed once when the class is loaded
  private static final long key = com.jetbrains.cidr.lang.types.LongKey.join(-8824022454098925193L, 9125470514722905803L, null)
          .next(143422860048917L);

  private static final FallbackEdgeRealizerSerializer instance
          = new FallbackEdgeRealizerSerializer();


  public static FallbackEdgeRealizerSerializer getInstance() {
    return instance;
  }


  private FallbackEdgeRealizerSerializer() {
    super();
  }


  public String getRealizerName() {
    return "FallbackEdgeRealizer";
  }


  public String getNamespaceUri() {
    return "http://www.yworks.com/xml/graphml";
  }


  public Class getRealizerClass() {
    return null;
  }


  public void parseElement(Curve r, Node node, ElementContext context) throws SerializeException {
    // The warning is logged before delegating, so the unknown element's name is reported even if
    // base parsing throws.
    Log.warn("Using FallbackEdgeRealizerSerializer for unknown element " +
                               node.getNamespaceURI() + ":" + node.getLocalName());
    super.parseElement(r, node, context);
  }


  public void writeRealizer(Curve r, XmlWriter writer, WriterScope scope) throws WriteException {
    super.writeRealizer(r, writer, scope);
    // The comment is written after the base output, so it follows whatever the base serializer
    // emitted for this realizer.
    writer.writeComment(
            "FallbackEdgeRealizerSerializer for unknown EdgeRealizer " + r.getClass()
    );
    Log.warn("Using FallbackEdgeRealizerSerializer for unknown EdgeRealizer "
                               + r.getClass());
  }


  /**
   * Checks if the current writer should ignore unknown realizers.
   * @param r the realizer that is about to be serialized.
   * @param scope the scope.
   * @return whether a realizer should be ignored. Depends on the property
   * <code>IGNORE_UNKNOWN_REALIZERS</code>.
   */
  public boolean shouldIgnoreUnknown(Curve r, WriterScope scope) {
    // The realizer argument is ignored, so every realizer gets the same answer from the scope
    // property.
    return ScopeProperties.getBoolean(
            scope, "y.io.graphml.output.SerializationProperties.IGNORE_UNKNOWN_REALIZERS"
    );
  }


  /**
   * Creates a copy of the graph's default edge realizer when the graph is a
   * <code>GraphView</code>; otherwise uses the default behavior.
   */
  public Curve createRealizer(Node node, ElementContext context) throws SerializeException {
    GraphObject owner = context.getGraph();
    // For a GraphView the new realizer comes from createCopy on the graph's default edge realizer.
    // Any other graph type is left to the base class.
    if(owner instanceof GraphView) {
      return ((GraphView)owner).getDefaultEdgeRealizer().duplicate();
    }
    return super.createRealizer(node, context);
  }
}
