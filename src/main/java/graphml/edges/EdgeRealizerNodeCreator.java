package graphml.edges;

import graph.base.GraphElement;
import graph.base.GraphNode;
import graph.base.GraphObject;
import b.i.a.Port;
import b.i.a.a.ElementContext;
import b.i.a.a.CreationProperties;
import b.i.a.a.GraphElementFactory;
import graph.view.Canvas;
import graph.view.Curve;
import graph.view.GraphView;
import graph.view.navigation.CellNavigator;

import java.util.Collection;
import java.util.Iterator;

/**
 * A <code>GraphElementFactory</code> that takes a delegate factory.
 * When the graph has a <code>CellNavigator</code>, folder and group nodes are
 * created through it. The creation property
 * <code>y.io.graphml.input.CreationPropertyKeys.REALIZER</code> is used to configure
 * the realizer of newly created elements.
 */
public class EdgeRealizerNodeCreator implements GraphElementFactory {

  /**
   * The delegate node creator.
   */
  private GraphElementFactory nodeCreator;

  // computed once when the class is loaded
  private static final long key = com.jetbrains.cidr.lang.types.LongKey.join(-5234018993226105902L, 6539942034868812795L, null)
          .next(89082473491831L);


  /**
   * Returns the delegate node creator.
   */
  public GraphElementFactory getDelegate() {
    return nodeCreator;
  }


  /**
   * Creates a new creator with a {@link DefaultGraphElementFactory} as delegate.
   */
  public EdgeRealizerNodeCreator() {
    // A DefaultGraphElementFactory is used as the delegate when none is given.
    this(new DefaultGraphElementFactory());
  }


  /**
   * Creates a new instance that is configured with the given delegate node creator.
   */
  public EdgeRealizerNodeCreator(GraphElementFactory nodeCreator) {
    super();
    this.nodeCreator = nodeCreator;
  }


  public GraphNode createNode(ElementContext context) {
    GraphObject go = context.getGraph();
    CellNavigator cn = CellNavigator.forGraph(go);
    CreationProperties properties = (CreationProperties)context.lookup(CreationProperties.class);

    // Without a navigator or properties, the delegate creates the node. In that case properties
    // may be null, so configureNode overrides must accept null.
    if (cn != null && properties != null) {
      boolean isFolder = properties.getBoolean("y.io.graphml.input.CreationPropertyKeys.IS_FOLDER_NODE");
      boolean isGroup = properties.getBoolean("y.io.graphml.input.CreationPropertyKeys.IS_GROUP_NODE");
      // The parent is looked up once and applies to folder, group and regular nodes alike.
      GraphNode parent = getSecondCollectionNode(context);
      // The folder flag is tested first, so a node flagged as both folder and group becomes a
      // folder.
      if (isFolder) {//create folder node
        GraphNode node = null;
        if (parent == null) {
          node = cn.createFolderNode(go);
        }
        else {
          node = cn.createFolderNodeIn(parent);
        }
        applyFolderRealizer(go, node, properties);
        return node;
      }
      else if (isGroup) {//create group node
        GraphNode node = null;
        if (parent == null) {
          node = cn.createGroupNode(go);
        }
        else {
          node = cn.createGroupNodeIn(parent);
        }
        applyGroupRealizer(go, node, properties);
        return node;
      }
      else {//create regular node
        // Regular nodes go through configureNode, not applyRealizer, so the REALIZER property is
        // applied to them only if a subclass does it.
        GraphNode node = getDelegate().createNode(context);
        if (parent != null) {
          cn.setParentNode(node, parent);
        }
        configureNode(go, node, properties);
        return node;
      }
    }
    GraphNode node = getDelegate().createNode(context);
    configureNode(go, node, properties);
    return node;
  }


  /**
   * Returns the second node of the context's node collection when that
   * collection holds more than two nodes, otherwise <code>null</code>.
   * @param context the current context
   * @return the parent node in which to create the new node.
   * @see #createNode(ElementContext)
   */
  protected GraphNode getSecondCollectionNode(ElementContext context) {
    Collection results = context.getNodes();
    // A parent is returned only for more than two nodes. For nodes [a, b, c] the result is b, and
    // for exactly two nodes it is null.
    if (results.size() > 2) {
      Iterator it = results.iterator();
      it.next();
      return (GraphNode)it.next();
    }
    return null;
  }


  /**
   * This method is called from {@link #createNode(ElementContext)}
   * for regular nodes to give subclasses a chance to configure the newly created
   * node according to the contents of the given property container.
   * <p/>
   * This default implementation does nothing and may be overridden by subclasses.
   * @param go the graph that owns the node
   * @param node the new node
   * @param properties the creation properties given by custom serializers
   * @see #createNode(ElementContext)
   * @see b.i.a.a.CreationProperties#get(Object)
   */
  protected void configureNode(GraphObject go, GraphNode node, CreationProperties properties) {
    //do nothing
  }


  /**
   * Applies the configured realizer to a new folder node.
   */
  protected void applyFolderRealizer(GraphObject go, GraphNode node, CreationProperties properties) {
    applyRealizer(go, node, properties);
  }


  /**
   * Applies the configured realizer to a new group node.
   */
  protected void applyGroupRealizer(GraphObject go, GraphNode node, CreationProperties properties) {
    applyRealizer(go, node, properties);
  }


  /**
   * Sets the node realizer given by the creation property
   * <code>y.io.graphml.input.CreationPropertyKeys.REALIZER</code>
   * on the newly created node, if there is one.
   *
   * @param node the new node
   * @param properties the creation properties given by custom serializers
   * @see b.i.a.a.CreationProperties#get(Object)
   */
  private void applyRealizer(GraphObject go, GraphNode node, CreationProperties properties) {
    //use configured realizer
    Canvas realizer = (Canvas)properties.get("y.io.graphml.input.CreationPropertyKeys.REALIZER");
    if (realizer != null) {
      // Precondition: a REALIZER property is supplied only for a GraphView graph, otherwise this
      // cast throws ClassCastException.
      ((GraphView)go).setNodeRealizer(node, realizer);
    }
  }


  public GraphElement createEdge(
          ElementContext context,
          GraphNode source,
          Port sourcePort,
          GraphNode target,
          Port targetPort) {
    GraphObject go = context.getGraph();
    CellNavigator cn = CellNavigator.forGraph(go);
    CreationProperties properties = (CreationProperties)context.lookup(CreationProperties.class);
    GraphElement edge;
    if (cn == null) {
      // Only the delegate receives the ports. The navigator path creates the edge from the source
      // and target nodes alone.
      edge = getDelegate().createEdge(context, source, sourcePort, target, targetPort);
    }
    else {
      edge = cn.createEdge(source, target);
    }
    // This runs on both paths, and properties may be null here.
    configureEdge(go, edge, properties);
    return edge;
  }


  /**
   * This method is called from
   * {@link #createEdge(ElementContext, GraphNode, Port, GraphNode, Port)}
   * to give subclasses a chance to configure the newly created edge according
   * to the contents of the given property container.
   * <p/>
   * This implementation applies the edge realizer configured in
   * <code>y.io.graphml.input.CreationPropertyKeys.REALIZER</code>
   * and does not format the edge in any way.
   *
   * @param edge the new edge
   * @param properties the creation properties given by custom serializers
   * @see #createEdge(ElementContext, GraphNode, Port, GraphNode, Port)
   * @see b.i.a.a.CreationProperties#get(Object)
   */
  protected void configureEdge(GraphObject go, GraphElement edge, CreationProperties properties) {
    //use configured realizer
    Curve realizer = (properties == null) ? null : (Curve)properties.get("y.io.graphml.input.CreationPropertyKeys.REALIZER");
    // Assignment is skipped when the same realizer instance is already set. Because &&
    // short-circuits, the cast is reached only when a realizer is present.
    if (realizer != null && realizer != ((GraphView)go).getEdgeRealizer(edge)) {
      ((GraphView)go).setEdgeRealizer(edge, realizer);
    }
  }


  public Port createPort(ElementContext context, GraphNode node) {
    // This uses the field directly, so overriding getDelegate does not change where ports
    // come from.
    return nodeCreator.createPort(context, node);
  }
}
