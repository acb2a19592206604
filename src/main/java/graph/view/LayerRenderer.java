package graph.view;

import graph.base.EdgeCursor;
import graph.base.GraphElement;
import graph.base.GraphNode;
import graph.view.navigation.CellNavigator;

import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;
import java.util.Iterator;

/**
 * Paints the nodes and edges of a graph in two layers, a primary and a
 * secondary one.
 */
public class LayerRenderer implements LayerContainer {
  private final LayerState primaryLayer;
  private final LayerState secondaryLayer;
  private int margin = 10;

  /** @see #setClipTarget */
  private ClipTarget clipTarget = null;

  private Object userObject = null;

  /**
   * Initializes a new LayerRenderer instance.
   */
  public LayerRenderer() {
    primaryLayer = new LayerState(this);
    secondaryLayer = new LayerState(this);
  }

  /**
   * Gets the primary layer.
   * @return the primary layer instance.
   */
  public Layer getPrimaryLayer() {
    return primaryLayer;
  }

  /**
   * Gets the secondary layer.
   * @return the secondary layer instance.
   */
  public Layer getSecondaryLayer() {
    return secondaryLayer;
  }

  /**
   * Returns true if the primary layer is visible.
   */
  public boolean isPrimaryVisible() {
    return primaryLayer.isVisible();
  }

  /**
   * Turns all layers on (true) or off (false).
   * @param enabled whether the layers should be turned on or off.
   */
  public void setAllEnabled(boolean enabled) {
    primaryLayer.setEnabled(enabled);
    secondaryLayer.setEnabled(enabled);
  }

  /**
   * Sets whether or not the primary layer is active.
   * @param active whether the primary layer should become the new active one
   * or not.
   */
  public void setPrimaryActive(boolean active) {
    primaryLayer.setActive(active);
  }

  /**
   * Returns whether or not the primary layer is active.
   * @return true if the primary layer is active; false otherwise.
   */
  public boolean isPrimaryActive() {
    return primaryLayer.isActive();
  }

  /**
   * Returns the clip target that is filled with the edges inside the clip
   * before the primary layers are painted.
   * @return the clip target, or null if none is set.
   * @see #setClipTarget
   * @see #clipToRegion
   * @see #findClip
   */
  public ClipTarget getClipTarget() {
    return clipTarget;
  }

  /**
   * Sets the clip target that is filled with the edges inside the clip
   * before the primary layers are painted.
   *
   * @see #getClipTarget
   * @see #clipToRegion
   * @see #findClip
   */
  public void setClipTarget(ClipTarget target) {
    this.clipTarget = target;
  }

  /**
   * Turns on or off all flags of all layers
   * @param value the flag state.
   */
  public void setAllFlags(boolean value) {
    primaryLayer.setFlagged(value);
    secondaryLayer.setFlagged(value);
  }

  /**
   * Gets the flag state of the primary layer.
   * @return true if the primary layer is flagged; false otherwise.
   */
  public boolean isPrimaryFlagged() {
    return primaryLayer.isFlagged();
  }

  /**
   * Turns on or off all layer locks
   * @param flag the locking state.
   */
  public void setAllLocked(boolean flag) {
    primaryLayer.setLocked(flag);
    secondaryLayer.setLocked(flag);
  }

  /**
   * Gets the locking state of the primary layer.
   * @return true if the primary layer is locked; false otherwise.
   */
  public boolean isPrimaryLocked() {
    return primaryLayer.isLocked();
  }

  /**
   * Sets the margin by which the clip bounds are enlarged before painting.
   * @param margin the margin in pixels.
   */
  public void setMargin(int margin) {
    this.margin = margin;
  }

  /**
   * @return the margin in pixels.
   * @see #setMargin(int)
   */
  public int getMargin() {
    return margin;
  }

  /**
   * Sets the secondary flag state
   * @param value the secondary layer flag state
   * */
  public void setSecondaryFlag(boolean value) {
    secondaryLayer.setMarked(value);
  }

  /**
   * Gets the flag state of the secondary layer.
   * @return true if the secondary layer is flagged; false otherwise.
   */
  public boolean isSecondaryFlagged() {
    return secondaryLayer.isMarked();
  }

  /**
   * Draws the primary layers of a graph to a graphics rendering context
   * @param g the graphics rendering context
   * @param graph the graph to be painted.
   */
  public void paintLayers(Graphics2D g, GraphView graph) {
    Object original = null;
    Rectangle clip = g.getClipBounds();
    if (clip == null) {
      // fall back to the bounds of the graph
      clip = graph.computeBounds();
    }
    // The clip is widened by the margin on every side before any test: with margin 10, a clip of
    // (0, 0, 100, 50) becomes (-10, -10, 120, 70). Elements just outside the visible area are
    // still painted.
    clip.x -= margin;
    clip.y -= margin;
    clip.width += 2 * margin;
    clip.height += 2 * margin;

    // The field is read once, so the same target is filled, stored as a hint and restored even if
    // setClipTarget is called while painting.
    final ClipTarget target = clipTarget;
    if (target != null) {
      // This runs before the hint is set and before painting, so the target is filled by the time
      // any element can look it up through findClip.
      clipToRegion(target, graph, clip);
      // store the clip target in the rendering context for this pass
      original = g.getRenderingHint(ClipRendering.KEY);
      g.setRenderingHint(ClipRendering.KEY, ClipRendering.hintFor(graph, target));
    }

    // This pass always uses the primary layer. paint uses the secondary one.
    paintLayer(graph, g, clip, false);

    if (target != null) {
      // The previous hint is put back, which may be null. The clip target is visible through
      // findClip only during this pass.
      g.setRenderingHint(ClipRendering.KEY, original);
    }
  }

  /**
   * The primary layer's visibility chooses between two modes for both layers. When it is visible,
   * elements are framed by depth through beginLayer and endLayer. Otherwise every element is
   * painted with depth -1 and no framing.
   */
  private void paintLayer(final GraphView graph, final Graphics2D g, final Rectangle clip,
      final boolean secondary) {
    boolean flag = Canvas.flag;
    // paint all visible items
    final Layer layer = secondary ? getSecondaryLayer() : getPrimaryLayer();
    if (isPrimaryVisible()) {
      // elements are painted by depth, each depth framed by beginLayer and endLayer
      LayerPainter bp;
      if (secondary) {
        bp = new SecondaryClipPainter(this, null);
        if (flag) {
          bp = new ClipPainter(this, null);
        }
      } else {
        bp = new ClipPainter(this, null);
      }

      // Without a user object this loop returns when the iterator is exhausted, and no element is
      // locked. The locking loop below is reached when a user object is set.
      if (!hasUserObject()) {
        // -1 means no depth is open yet. On normal iteration endLayer is called only for a depth
        // that beginLayer opened.
        int layerDepth = -1;
        final Iterator it = layer.getElements(graph, 3);
        while (true) {
          if (!it.hasNext()) {
            if (layerDepth > -1) {
              endLayer(g, layerDepth, secondary);
            }
            return;
          }
          final Object element = it.next();
          if (flag) {
            endLayer(g, layerDepth, secondary);
            break;
          }
          if (element instanceof GraphElement) {
            final GraphElement ge = (GraphElement) element;
            final Curve curve = graph.getEdgeRealizer(ge);
            // check if the edge actually needs painting
            if (!intersectsEdge(curve, clip)) {
              continue;
            }
            // An edge takes the depth of its deeper endpoint.
            final int level = getEdgeLevel(graph, ge);
            // Consecutive elements of equal depth share one begin/end frame. If the iterator order
            // goes 1, 2, 1, depth 1 gets two separate frames.
            if (level != layerDepth) {
              if (layerDepth > -1) {
                endLayer(g, layerDepth, secondary);
              }
              layerDepth = level;
              beginLayer(g, layerDepth, secondary);
            }
            bp.paintEdge(g, layerDepth, curve);
            continue;
          }
          if (element instanceof GraphNode) {
            final GraphNode gn = (GraphNode) element;
            final Canvas nr = graph.getNodeRealizer(gn);
            // check if the node actually needs painting
            if (intersectsShape(nr, clip)) {
              final int level = getDepth(graph, gn);
              if (level != layerDepth) {
                if (layerDepth > -1) {
                  endLayer(g, layerDepth, secondary);
                }
                layerDepth = level;
                beginLayer(g, layerDepth, secondary);
              }
              bp.paintNode(g, layerDepth, nr);
            }
          }
        }
      }
      // every element is painted while holding its lock
      int layerDepth = -1;
      final Iterator it = layer.getElements(graph, 3);
      while (it.hasNext()) {
        final Object element = it.next();
        if (flag) {
          endLayer(g, layerDepth, secondary);
          break;
        }
        if (element instanceof GraphElement) {
          final GraphElement ge = (GraphElement) element;
          final Curve curve = graph.getEdgeRealizer(ge);
          // The lock is the user object when one is set, so all elements share one lock.
          synchronized (lockEdge(ge)) {
            // check if the edge actually needs painting
            if (intersectsEdge(curve, clip)) {
              final int level = getEdgeLevel(graph, ge);
              if (level != layerDepth) {
                if (layerDepth > -1) {
                  endLayer(g, layerDepth, secondary);
                }
                layerDepth = level;
                beginLayer(g, layerDepth, secondary);
              }
              bp.paintEdge(g, layerDepth, curve);
            }
            // Leaving the synchronized block through continue releases the lock.
            continue;
          }
        }
        if (element instanceof GraphNode) {
          final GraphNode gn = (GraphNode) element;
          final Canvas nr = graph.getNodeRealizer(gn);
          synchronized (lockNode(gn)) {
            // check if the node actually needs painting
            if (intersectsShape(nr, clip)) {
              final int level = getDepth(graph, gn);
              if (level != layerDepth) {
                if (layerDepth > -1) {
                  endLayer(g, layerDepth, secondary);
                }
                layerDepth = level;
                beginLayer(g, layerDepth, secondary);
              }
              bp.paintNode(g, layerDepth, nr);
            }
          }
        }
      }
      // Closes the last open depth. An empty iteration opens nothing and closes nothing.
      if (layerDepth > -1) {
        endLayer(g, layerDepth, secondary);
      }
    } else {
      // elements are painted without depth order
      LayerPainter bp;
      if (secondary) {
        bp = new SecondaryPainter(this, null);
        if (flag) {
          bp = new PlainPainter(this, null);
        }
      } else {
        bp = new PlainPainter(this, null);
      }
      if (!hasUserObject()) {
        final Iterator it = layer.getElements(graph, 3);
        while (true) {
          if (!it.hasNext()) {
            return;
          }
          final Object element = it.next();
          if (element instanceof GraphElement) {
            final Curve curve = graph.getEdgeRealizer((GraphElement) element);
            // check if the edge actually needs painting
            if (!intersectsEdge(curve, clip)) {
              continue;
            }
            // -1 is passed as the depth because this mode has no depth order.
            bp.paintEdge(g, -1, curve);
            if (!flag) {
              continue;
            }
          }
          if (element instanceof GraphNode) {
            final Canvas nr = graph.getNodeRealizer((GraphNode) element);
            // check if the node actually needs painting
            if (intersectsShape(nr, clip)) {
              bp.paintNode(g, -1, nr);
              if (flag) {
                break;
              }
            }
          }
        }
      }
      final Iterator it = layer.getElements(graph, 3);
      while (it.hasNext()) {
        final Object element = it.next();
        if (element instanceof GraphElement) {
          final GraphElement ge = (GraphElement) element;
          final Curve curve = graph.getEdgeRealizer(ge);
          synchronized (lockEdge(ge)) {
            // check if the edge actually needs painting
            if (intersectsEdge(curve, clip)) {
              bp.paintEdge(g, -1, curve);
            }
            continue;
          }
        }
        if (element instanceof GraphNode) {
          final GraphNode gn = (GraphNode) element;
          final Canvas nr = graph.getNodeRealizer(gn);
          synchronized (lockNode(gn)) {
            // check if the node actually needs painting
            if (intersectsShape(nr, clip)) {
              bp.paintNode(g, -1, nr);
            }
          }
        }
      }
    }
  }

  /**
   * Draws an edge realizer at the given layer depth.
   * @param g the graphics rendering context
   * @param l the layer depth.
   * @param c the edge curve realizer.
   */
  protected void drawEdgeAt(Graphics2D g, int l, Curve c) {
    drawEdge(g, c);
  }

  /**
   * Draws a node realizer at the given layer depth.
   * @param g the graphics rendering context
   * @param l the layer depth.
   * @param nr the node realizer.
   */
  protected void drawShapeAt(Graphics2D g, int l, Canvas nr) {
    drawShape(g, nr);
  }

  /**
   * Fills an edge realizer at the given layer depth.
   * @param g the graphics rendering context
   * @param l the layer depth.
   * @param c the edge curve realizer.
   */
  protected void fillEdgeAt(Graphics2D g, int l, Curve c) {
    fillEdge(g, c);
  }

  /**
   * Fills a node realizer at the given layer depth.
   * @param g the graphics rendering context
   * @param l the layer depth.
   * @param nr the node realizer.
   */
  protected void fillShapeAt(Graphics2D g, int l, Canvas nr) {
    fillShape(g, nr);
  }

  /**
   * Called to start a new layer.
   * @param g the graphics rendering context
   * @param depth the layer's depth
   * @param secondary true if this is a secondary layer
   * @see #endLayer
   */
  protected void beginLayer(Graphics2D g, int depth, boolean secondary) {
  }

  /**
   * Called after painting the elements of a depth.
   * @param g the graphics rendering context
   * @param depth the layer's depth.
   * @param secondary true if this is a secondary layer
   * @see #beginLayer
   */
  protected void endLayer(Graphics2D g, int depth, boolean secondary) {
  }

  /**
   * Tests an edge realizer against the clip bounds.
   * @param e The Edge realizer.
   * @param clip The clip bounds.
   * @return true if the shape intersects the clip; false otherwise.
   */
  protected boolean intersectsEdge(final Curve e, final Rectangle2D clip) {
    return e.intersects(clip);
  }

  /**
   * Tests the bounds of a node realizer against the clip bounds.
   * @param n The node realizer.
   * @param clip The clip bounds.
   * @return true if the shape intersects the clip; false otherwise.
   */
  protected boolean intersectsShape(final Canvas n, final Rectangle2D clip) {
    // The scratch rectangle from GraphicsCache is reused on every call, so no rectangle is
    // allocated per node. Its contents hold only until the next call.
    final Rectangle2D.Double rect = GraphicsCache.get().scratchBounds;
    // an empty rectangle, so that the union yields the node's bounds
    rect.height = -1.0;
    rect.width = -1.0;
    n.unionBounds(rect);
    return rect.intersects(clip.getX(), clip.getY(), clip.getWidth(), clip.getHeight());
  }

  /**
   * Draws a graph onto the secondary layer of this
   * instance.
   * @param g the graphics rendering context
   * @param graph the graph to be painted.
   */
  public void paint(Graphics2D g, GraphView graph) {
    Rectangle clip = g.getClipBounds();
    if (clip == null) {
      // fall back to the bounds of the graph
      clip = graph.computeBounds();
    }
    clip.x -= margin;
    clip.y -= margin;
    clip.width += 2 * margin;
    clip.height += 2 * margin;

    paintLayer(graph, g, clip, true);
  }

  /**
   * Gets the depth for an edge according to the depth of its nodes.
   * <p>
   * {@link #getDepth(Graph, GraphNode)} is used for node depth
   * determination
   * </p>
   * @param graph the graph instance the edge belongs to.
   * @param e the graph edge.
   * @see #getDepth(Graph, GraphNode)
   * @return the nesting depth of the edge <code>e</code>.
   */
  protected int getEdgeLevel(final GraphView graph, final GraphElement e) {
    final int source = getDepth(graph, e.source());
    final int target = getDepth(graph, e.target());

    // For example, a source at depth 2 and a target at depth 3 give 3.
    return Math.max(source, target);
  }

  /**
   * Gets the node's depth in its grouping hierarchy.
   * @param g the graph instance the node belongs to.
   * @param n the graph node.
   */
  protected int getDepth(GraphView g, GraphNode n) {
    boolean flag = Canvas.flag;
    CellNavigator ncm = g.getController();
    // Without a controller every node has depth 0.
    int depth = 0;

    if (ncm != null) {
      GraphNode parent = n;

      // Counts the node itself and each ancestor in its own graph. A top-level node gives 1, and
      // its child gives 2.
      while (parent != null) {
        n = parent;
        parent = ncm.getParent(n);

        // The climb stops when the parent lies in another graph, so depth never counts levels of
        // an enclosing graph.
        if ((parent != null) && (parent.getGraph() != n.getGraph())) {
          break;
        }

        ++depth;
        if (flag) {
          break;
        }
      }
    }

    return depth;
  }

  /**
   * Resets the clip target to the enlarged clip and marks all edges that
   * intersect the clip.
   */
  protected void clipToRegion(final ClipTarget clipTarget, final GraphView graph,
                              final Rectangle2D clip) {
    boolean flag = Canvas.flag;
    clipTarget.reset();
    // The margin is added again here. After paintLayers has already widened the clip, the region
    // reaches twice the margin past the graphics clip. The arguments are corners (min x, min y,
    // max x, max y), not a width and height.
    clipTarget.setRegion(clip.getMinX() - margin, clip.getMinY() - margin, clip.getMaxX()
        + margin, clip.getMaxY() + margin);

    // When the target reports size 0 after the region is set, no edge is marked.
    if (clipTarget.size() == 0) {
      return;
    }
    // mark the edges that intersect the clip
    final EdgeCursor ec = graph.edges();

    while (ec.isValid()) {
      final Curve edge = graph.getEdgeRealizer(ec.edge());

      // Edges are tested against the clip itself, not against the larger region given to the
      // target.
      if (intersectsEdge(edge, clip)) {
        edge.markClip(clipTarget);
      }

      ec.advance();
      if (flag) {
        break;
      }
    }
  }

  /**
   * Returns the clip target stored in the rendering hints of a graphics
   * context, if it belongs to the owner of the given edge realizer.
   * @param c the edge realizer.
   * @param g the graphics rendering context.
   * @return the clip target, or null.
   * @see #getClipTarget()
   * @see #setClipTarget
   */
  public static ClipTarget findClip(Curve c, Graphics2D g) {
    if (c != null && c.getView() != null) {
      // Any value stored under this key is cast to ClipHint.
      final ClipHint hint = (ClipHint) g.getRenderingHint(ClipRendering.KEY);

      // The hint is used only when it belongs to the graph that owns this edge. Painting another
      // graph with the same context returns null.
      if (hint != null && hint.getKey() == c.getView()) {
        return hint.getTarget();
      }
    }

    return null;
  }

  /**
   * Sets the activation status of the secondary layer.
   * @param active the status to be set.
   */
  public void setSecondaryActive(boolean active) {
    secondaryLayer.setActive(active);
  }

  /**
   * @return whether or not the secondary layer is active.
   */
  public boolean isSecondaryActive() {
    return secondaryLayer.isActive();
  }

  protected void fillShape(Graphics2D g, Canvas nr) {
    nr.fill(g);
  }

  protected void drawEdge(Graphics2D g, Curve c) {
    c.draw(g);
  }

  protected void drawShape(Graphics2D g, Canvas nr) {
    nr.draw(g);
  }

  protected void fillEdge(Graphics2D g, Curve c) {
    c.fill(g);
  }

  /**
   * Gets the configured user object.
   * @return the user object.
   * @see #setUserObject(Object)
   */
  public Object getUserObject() {
    return userObject;
  }

  /**
   * Sets a user object that serves as the synchronization lock object
   * when painting graph nodes or edges.
   * @param userObject A new value for the user object.
   * @see #lockEdge(GraphElement)
   * @see #lockNode(GraphNode)
   */
  public void setUserObject(Object userObject) {
    this.userObject = userObject;
  }

  /**
   * @return <code>true</code> if a user object has been set.
   * @see #getUserObject()
   * @see #setUserObject(Object)
   */
  protected boolean hasUserObject() {
    return getUserObject() != null;
  }

  /**
   * Finds the synchronization lock object for a given edge.
   * @param e The edge.
   * @return The user object if set, otherwise <code>e</code>.
   * @see #setUserObject(Object)
   */
  protected Object lockEdge(final GraphElement e) {
    // With a user object every element locks on it. Without one, each element locks on itself.
    final Object userObject = getUserObject();

    if (userObject == null) {
      return e;
    }

    return userObject;
  }

  /**
   * Finds the synchronization lock object for a given node.
   * @param n The node.
   * @return The user object if set, otherwise <code>n</code>.
   * @see #setUserObject(Object)
   */
  protected Object lockNode(final GraphNode n) {
    final Object userObject = getUserObject();

    if (userObject == null) {
      return n;
    }

    return userObject;
  }
}
