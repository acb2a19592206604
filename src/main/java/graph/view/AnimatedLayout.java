/*
 * Animates a graph view from its current geometry to the geometry a layout provider reports, frame
 * by frame. start records each node's position and size, each edge's end points and the distance
 * each bend must travel. It matches old bends to new path points, inserting bends where the new
 * path has more, and sets up interpolations for ports, labels and edge-end styles before choosing
 * how the camera moves. animate(progress) blends nodes and edge ends linearly, moves bends by the
 * progress step and applies the interpolations; at progress 1.0 it gives ports and labels their
 * final models and applies the layout. Calls must come in the order start, animate, finish, with
 * node and edge cursors yielding the same elements in the same order throughout.
 */
package graph.view;

import java.awt.Rectangle;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import javax.swing.ScrollPaneConstants;

import graph.anim.Animation;
import graph.base.EdgeCursor;
import graph.base.GraphElement;
import graph.base.GraphObject;
import graph.base.GraphNode;
import graph.base.NodeCursor;
import graph.geom.DimensionD;
import graph.geom.GeometryUtil;
import graph.geom.PointD;
import graph.geom.Size;
import graph.layout.BoundsBuilder;
import graph.layout.BoundsHolder;
import graph.layout.LabelModel;
import graph.layout.LayoutProvider;
import graph.layout.LayoutUtil;
import graph.layout.PathModel;
import graph.layout.PortModel;
import app.util.Log;
import graph.util.PointUtil;

/**
 * State is filled by start and read on every frame by animate; calling start again replaces every
 * per-run array.
 */
final class AnimatedLayout implements Animation {

    private static final long SEED = com.jetbrains.cidr.lang.types.LongKey
            .join(4293204383396487160L, -4821127958932136056L, null)
            .next(203664728309442L);
    
    /**
     * Wraps the provider passed to the constructor together with the graph; every target bound,
     * path, port and label model is read through it.
     */
    final LayoutProvider provider;
    final GraphView graph;
    RoutingView canvas;
    /**
     * Node geometry at start, indexed by the node's position in graph.nodes(); each frame blends
     * these values with the target bounds.
     */
    double[] startX, startY;
    double[] startWidth, startHeight;
    /**
     * True for nodes whose target width or height differs from the start size; other nodes keep
     * their size during the frames.
     */
    boolean[] resized;
    /**
     * Per edge and per bend, the total x and y distance the bend moves over the whole animation;
     * each frame moves it by the progress step times this amount.
     */
    double[][] offsetX, offsetY;
    /**
     * Edge start and end points captured in start, blended on each frame with the new path's start
     * and end.
     */
    PointD[] sourcePoints; 
    PointD[] targetPoints; 
    /**
     * Scratch table used only in start while matching bends to path points; entries of -1 mark
     * unmatched slots.
     */
    int[][] order;
    private final Renderer renderer;
    /**
     * Maps each edge-end StyleKey to the style it had before start swapped in an animated style;
     * insertion order is the order animate applies the styles in.
     */
    Map cellEntries;
    /**
     * Scroll center at start and, when a focus node is set, the center of that node's target
     * bounds; animate scrolls linearly between the two.
     */
    Point2D center;
    Point2D targetCenter;
    /**
     * Camera animation created only when animateCamera is set, no focus is set and the layout has
     * bounds; it stays null otherwise.
     */
    private Animation subAnimation;
    GraphNode focus;
    boolean animateCamera;
    long duration;
    /**
     * Progress of the previous frame, kept so animate can compute how far the bends move in the
     * current frame.
     */
    double progress;
    /**
     * Scroll bar policies saved in start and restored in finish, because start may hide both bars.
     */
    int savedVerticalPolicy, savedHorizontalPolicy;
    /**
     * When false, edge labels take their new models at once instead of being interpolated, and the
     * final label configuration is skipped.
     */
    boolean ready;
    /**
     * When false, ports take their new models at once instead of being interpolated, and the final
     * port configuration is skipped.
     */
    boolean animated;
    private boolean enabled;
    /**
     * Read only in start's branch without focus or camera animation: the scroll bars are hidden
     * and the view is not moved.
     */
    boolean instant;
    
    /**
     * Defaults give an enabled animation that interpolates ports and labels, with a duration of
     * 300 that is handed to the camera animation; camera animation, instant mode and focus are
     * off.
     */
    public AnimatedLayout(RoutingView canvas, LayoutProvider provider, 
    final Renderer renderer) {
        this.renderer = renderer;
        this.graph = canvas.getGraph();
        this.canvas = canvas;
        this.provider = new LayoutProviderImpl(this.graph, provider);
        duration = 300;
        enabled = true;
        ready = true;
        animated = true;
    }
    
    public boolean isEnabled() {
        return enabled;
    }
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
    
    public long getDuration() {
        return duration;
    }
    public void setDuration(long duration) {
        this.duration = duration;
    }
       
    /**
     * With a focus node, start centers the camera on that node's target bounds, and this takes
     * precedence over animateCamera.
     */
    public void setFocus(GraphNode focus) {
        this.focus = focus;
    }
    public boolean isAnimateCamera() {
        return animateCamera;
    }
    public void setAnimateCamera(boolean animateCamera) {
        this.animateCamera = animateCamera;
    }
    
    boolean isReady() {
        return ready;
    }
    void setReady(boolean ready) {
        this.ready = ready;
    }
    boolean isAnimated() {
        return animated;
    }
    void setAnimated(boolean animated) {
        this.animated = animated;
    }

    /**
     * Must run before the first animate: it allocates every per-node and per-edge array that
     * animate indexes and saves the policies that finish restores.
     */
    public void start() {        
        long seed = SEED ^ 0x6a4d81616ffL;
        final boolean trace = Canvas.trace;
        int k;
        NodeCursor nc;
        GraphNode node;
        NodePort portItem;
        PortModel[] portModels;
        Object userObject;
        Interpolation portInterpolation;
        // Captured before anything moves; it is the scroll starting point when a focus node is
        // set.
        center = canvas.getCenter();
        progress = 0;
        savedVerticalPolicy = canvas.getVerticalScrollBarPolicy();
        savedHorizontalPolicy = canvas.getHorizontalScrollBarPolicy();
        final int nodeCount = graph.nodeCount();
        startX = new double[nodeCount];
        startY = new double[nodeCount];
        startWidth = new double[nodeCount];
        startHeight = new double[nodeCount];
        resized = new boolean[nodeCount];
        final BoundsBuilder bb = new BoundsBuilder();
        final Pool pool = new Pool(null);
        // Without port animation, changed port models are set directly below and never
        // interpolated.
        final boolean noPorts = !isAnimated();
        k = 0;
        nc = graph.nodes();
        do {
            if (! nc.valid()) {
                break;
            }
            node = nc.current();
            // Target bounds of the node; the resized flag and the ports' target positions are both
            // computed from them.
            final BoundsHolder nb = provider.boundsOf(nc.current());
            startX[k] = graph.getNodeX(node);
            startY[k] = graph.getNodeY(node);
            startWidth[k] = graph.getNodeWidth(node);
            startHeight[k] = graph.getNodeHeight(node);

            if (trace) {
                break;
            }
            // Only nodes flagged here, whose size changes, get a new size on each frame.
            resized[k] = nb.getWidth() != startWidth[k]
                    || nb.getHeight() != startHeight[k];
            // Ports are compared one by one with the model at the same index; only min(port count,
            // model count) are handled, and any extra ports or models are left alone.
            portModels = provider.portsOf(node);
            if (portModels != null) {
                final Canvas nodeRealizer = graph.getNodeRealizer(node);
                // bb holds the node's current bounds, so the port's current model can be asked
                // where it places the port now.
                bb.setOrigin(nodeRealizer.getX(), nodeRealizer.getY());
                bb.setExtent(nodeRealizer.getWidth(), nodeRealizer.getHeight());
                final int portCount = Math.min(nodeRealizer.portCount(), portModels.length);
                int i = 0;
                do {
                    if (i >= portCount) {
                        break;
                    }
                    portItem = nodeRealizer.port(i);
                    userObject = portItem.getUserObject();
                    final PortModel p = portModels[i];
                    final Object o = p.getUserObject();
                    // Ports whose user object equals the new model's are left untouched; equal
                    // treats two nulls as equal.
                    final boolean same = equal(userObject, o);
                    if (trace) {
                        break;
                    }
                    if (!same) {
                        if (noPorts) {
                            portItem.setUserObject(portModels[i].getUserObject());
                        } else {
                            final Size size = portItem.getSize();
                            final DimensionD vp = new DimensionD(size.getWidth(), size.getHeight());
                            final Size size2 = portItem.getProvider().locate(vp, bb, portItem.getUserObject());
                            // interpolate only when the port sits where its current model places it
                            if (size2.equals(size)) {
                                // The target position comes from the new model placed on the
                                // node's target bounds nb; the interpolation from the current to
                                // the target position is stored on the port and stepped by
                                // animate.
                                final Size size3 = portModels[i].getProvider().locate(vp, nb, portModels[i].getUserObject());
                                portInterpolation = new Interpolation(size, size3);
                                portItem.setInterpolation(pool, portInterpolation);
                            } else {
                                portItem.setUserObject(portModels[i].getUserObject());
                            }
                        }
                    }
                    i++;
                } while (!trace);
            }
            nc.next();
            k++;
        } while (!trace);
        // Edge arrays are indexed by the edge's position in graph.edges(), like the node arrays.
        final int edgeCount = graph.edgeCount();
        offsetX = new double[edgeCount][];
        offsetY = new double[edgeCount][];
        order = new int[edgeCount][];
        sourcePoints = new PointD[edgeCount];
        targetPoints = new PointD[edgeCount];
        Cache cache = new Cache(null);
        // LinkedHashMap keeps the order in which edge ends are first seen, which is the order
        // animate applies their styles in.
        cellEntries = new LinkedHashMap();
        cellEntries.put(null, null);
        final boolean noLabels = ! isReady();
        k = 0;
        final Rectangle2D.Double eb = new Rectangle2D.Double();
        GraphElement element;
        EdgeCursor ec;
        ec = graph.edges();
        do {
            if (! ec.valid()) {
                break;
            }
            element = ec.current();
            final Curve edgeRealizer = graph.getEdgeRealizer(element);
            edgeRealizer.getBounds(eb);
            final PathModel el = provider.pathOf(element);
            if (trace) {
                break;
            }
            // An edge without a new path is logged and gets no offsets, end points or style
            // entries.
            if (el == null) {
                Log.error("EdgeLayout is null! " + element);
            } else {
                int i = edgeRealizer.bendCount();
                final int bs = el.pointCount();
                sourcePoints[k] = edgeRealizer.start();
                targetPoints[k] = edgeRealizer.end();
                // Each distinct source style key is recorded once; its previous style is kept as
                // the map value, and the key gets a style resolved from the old start point to the
                // new one for animate to step.
                final StyleKey sourceStyleKey = StyleKey.forSource(edgeRealizer);
                if (! cellEntries.containsKey(sourceStyleKey)) {
                    cellEntries.put(sourceStyleKey, sourceStyleKey.getStyle());
                    sourceStyleKey.setStyle(cache.resolve(sourcePoints[k], el.start()));
                }
                // Same for the target end, resolved from the old end point to the new one.
                final StyleKey styleKey = StyleKey.forTarget(edgeRealizer);
                if (! cellEntries.containsKey(styleKey)) {
                    cellEntries.put(styleKey, styleKey.getStyle());
                    styleKey.setStyle(cache.resolve(targetPoints[k], el.end()));
                }
                // i is the current bend count and bs is the new path's bend count. Each of the
                // three cases fills offsetX/offsetY with the per-bend distance to travel over the
                // whole animation.
                if (bs > i) {
                    // the new path has more points: existing bends are matched, the rest inserted
                    offsetX[k] = new double[bs];
                    offsetY[k] = new double[bs];
                    order[k] = new int[bs];
                    Arrays.fill(order[k], -1);
                    int pos = 0;
                    final int ecc = edgeRealizer.pointCount();
                    int iterator;
                    // Each current point is matched to the nearest path point at or after the last
                    // match, leaving room for the points still to match, so matches keep their
                    // order. Example: with 2 points and a 5-point path, the first can go to slots
                    // 0 to 3 and the second only after it.
                    for (iterator = 0; iterator < ecc; iterator++) {
                        final PointD b = edgeRealizer.pointAt(iterator);
                        pos = placeBends(b, el, pos, ecc - iterator - 1);
                        order[k][pos] = iterator;
                        pos++;
                        if (trace) {
                            break;
                        }
                    }
                    i = -1;
                    // Walks the matched slots from left to right; each gap between consecutive
                    // matches, starting from the source end (-1), gets new bends inserted for its
                    // path points.
                    for (iterator = 0; iterator < order[k].length; iterator++) {
                        if (order[k][iterator] > -1) {
                            placeBends(edgeRealizer, el, k, i, iterator);
                            i = iterator;
                        }
                        if (trace) {
                            break;
                        }
                    }
                    // Closes the last gap, from the last match up to the target end.
                    placeBends(edgeRealizer, el, k, i, bs);
                    pos = 0;
                    BendCursor bc;
                    // Pairs bends and path points by index after the insertions, storing each
                    // pair's full displacement.
                    for (bc = edgeRealizer.bends(); bc.valid(); bc.next()) {
                        final PointD ep = el.pointAt(pos);
                        offsetX[k][pos] = ep.x - bc.current().getX();
                        offsetY[k][pos] = ep.y - bc.current().getY();
                        pos++;
                        if (trace) {
                            break;
                        }
                    }
                    // The matching table is no longer needed once the offsets are known.
                    order[k] = null;
                } else if (bs < i) {
                    // the new path has fewer points: surplus bends are moved onto the path
                    offsetX[k] = new double[i];
                    offsetY[k] = new double[i];
                    order[k] = new int[i];
                    Arrays.fill(order[k], -1);
                    final int ecc = el.pointCount();
                    int pos = 0;
                    int iterator;
                    // The roles swap: each new path point takes the nearest current bend, in
                    // order, and that bend's offset points straight at it.
                    for (iterator = 0; iterator < ecc; iterator++) {
                        final PointD point = el.pointAt(iterator);
                        pos = placeBends(point, edgeRealizer, pos, ecc - iterator - 1);
                        order[k][pos] = iterator;
                        final ControlPoint bend = edgeRealizer.bend(pos);
                        offsetX[k][pos] = point.getX() - bend.getX();
                        offsetY[k][pos] = point.getY() - bend.getY();
                        pos++;
                        if (trace) {
                            break;
                        }
                    }
                    int previous = -1;
                    // Bends between matches, and those before the first or after the last match,
                    // get offsets from placeBendsFromTarget.
                    for (iterator = 0; iterator < order[k].length; iterator++) {
                        if (order[k][iterator] > -1) {
                            placeBendsFromTarget(el, edgeRealizer, k, previous, iterator);
                            previous = iterator;
                        }
                        if (trace) {
                            break;
                        }
                    }
                    placeBendsFromTarget(el, edgeRealizer, k, previous, edgeRealizer.pointCount());
                } else {
                    // With equal counts, bend j simply moves to path point j.
                    offsetX[k] = new double[i];
                    offsetY[k] = new double[i];
                    int pos = 0;
                    final BendCursor bc = edgeRealizer.bends();
                    do {
                        if (! bc.valid()) {
                            break;
                        }
                        final PointD ep = el.pointAt(pos);
                        offsetX[k][pos] = ep.getX() - bc.current().getX();
                        offsetY[k][pos] = ep.getY() - bc.current().getY();
                        bc.next();
                        pos++;
                    } while (! trace);
                }
                // Labels follow the same pattern as ports, but every changed label is interpolated
                // unless label animation is off; its target comes from the new path and the target
                // bounds of both end nodes.
                LabelModel[] labelModels = provider.labelsOf(element);
                if (labelModels != null) {
                    int pos = 0;
                    final int ecc2 = Math.min(edgeRealizer.labelCount(), labelModels.length);
                    Label label;
                    do {
                        if (pos >= ecc2) {
                            break;
                        }
                        label = edgeRealizer.label(pos);
                        userObject = label.getUserObject();
                        LabelModel model = labelModels[pos];
                        Object o = model.getUserObject();
                        final boolean same = equal(userObject, o);
                        if (trace) {
                            break;
                        }
                        if (!same) {
                            if (noLabels) {
                                label.setUserObject(labelModels[pos].getUserObject());
                            } else {
                                final Size size = label.getSize();
                                final DimensionD vp = new DimensionD(size.getWidth(), size.getHeight());
                                final Size size2 = labelModels[pos]
                                        .getProvider()
                                        .locate(
                                                vp, 
                                                el, 
                                                provider.boundsOf(element.source()), 
                                                provider.boundsOf(element.target()),
                                                labelModels[pos]
                                                        .getUserObject());
                                portInterpolation = new Interpolation(size, size2);
                                label.setInterpolation(pool, portInterpolation);
                            }
                        }
                        pos++;
                    } while (! trace);
                }
            }
            ec.next();
            k++;
        } while (! trace);
        // Removes the null entry added before the loop, so every key left is a StyleKey that
        // animate can cast.
        cellEntries.remove(null);
        // Camera choice: a focus node wins, then animateCamera; otherwise the view is fitted at
        // once unless instant is set.
        if (focus != null) {
            final BoundsHolder fb = provider
                    .boundsOf(focus);
            // Example: target bounds x 100, y 40, width 60 and height 20 give a center of (130,
            // 50).
            targetCenter = new Point2D.Double(fb.getX() + fb.getWidth()
                    * 0.5, fb.getY() + fb.getHeight() * 0.5);
        } else if (animateCamera) {
            canvas.setScrollBarPolicies(ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER, ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
            canvas.flush();
            final Rectangle bounds = provider.computeBounds();
            // An empty layout has no bounds, and the camera stays where it is.
            if (bounds == null) {
                return;
            }
            clipBounds(graph, provider, bounds);
            targetCenter = new Point2D.Double(bounds.getX()
                    + bounds.getWidth() * 0.5, bounds.getY()
                    + bounds.getHeight() * 0.5);
            // The target zoom tz is found by fitting the view to the bounds, reading the zoom,
            // then restoring the visible rectangle and zoom, so the view does not jump before the
            // camera animation starts.
            final Rectangle vr = canvas.getVisibleRect();
            final double z = canvas.getZoom();
            canvas.setViewRect(bounds);
            final double tz = canvas.getZoom();
            canvas.setViewRect(vr);
            canvas.setZoom(z);
            // The sub-animation moves the zoom to tz and the center to targetCenter over duration,
            // and animate drives it with its own progress.
            final AnimationFactory factory = new AnimationFactory(
                    canvas);
            subAnimation = factory
                    .create(
                            tz,
                            PointUtil
                                    .toPoint(targetCenter),
                            duration);
            subAnimation.start();
        } else {
            // In instant mode the scroll bars are hidden and the view is not fitted to the new bounds.
            if (instant) {
                canvas.setScrollBarPolicies(ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER, ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
                canvas.flush();
                if (!trace) {
                    return;
                }
            }
            // Without camera animation, the view jumps to the clipped target bounds right away.
            final Rectangle bounds2 = provider.computeBounds();
            if (bounds2 != null) {
                clipBounds(graph, provider, bounds2);
                canvas.setScrollBarPolicies(ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER, ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
                canvas.flush();
                canvas.setViewRect(bounds2);
            }
        }

    }

    /**
     * Null-safe equality: null equals only null; otherwise the first object's equals decides.
     */
    private static boolean equal(final Object o, final Object o2) {
        return o == null ? o == o2 : o.equals(o2);
    }

    /**
     * Handles the path points strictly between two matched indices, offset and totalBends. The end
     * points of the run are the bends recorded at those indices. When the run touches the source
     * end (offset -1) or the target end, the end point is the edge start or end.
     */
    private void placeBends(final Curve realizer, final PathModel layout,
            final int index, int offset, final int totalBends) {
        final boolean b = Canvas.trace;
        // No path points lie strictly between the two indices, for example offset 2 and totalBends
        // 3, so nothing is inserted.
        if (offset >= totalBends - 1) {
            return;
        }
        PointD g = null;
        PointD g2 = null;
        if (offset == -1) {
            final PointD sourcePoint = realizer.start();
            g = sourcePoint;
            if (b) {
                g = realizer.pointAt(order[index][offset]);
            }
        } else {
            g = realizer.pointAt(order[index][offset]);
        }
        if (layout.pointCount() == totalBends) {
            final PointD targetPoint = realizer.end();
            g2 = targetPoint;
            if (b) {
                g2 = realizer.pointAt(order[index][totalBends]);
            }
        } else {
            g2 = realizer.pointAt(order[index][totalBends]);
        }
        // With no bend to insert before (no bends, or a run up to the target end), the run's points
        // are appended at their interpolated positions, and this branch returns.
        if (realizer.bendCount() == 0 || layout.pointCount() == totalBends) {
            int i = offset + 1;
            do {
                if (i >= totalBends) {
                    return;
                }
                PointD interpolate;
                // Each point's position comes from GeometryUtil.interpolate applied to the path
                // point and the two run ends; a null result from addPoint stops the run.
                interpolate = interpolate(layout.pointAt(i), g, g2);
                final Object bend = realizer.addPoint(interpolate.getX(), interpolate.getY());
                if (bend == null) {
                    return;
                }
                i++;
            } while (!b);
        }
        // This is the bend matched at the run's end; each new bend is inserted just before it, so
        // the inserted bends keep path order.
        final ControlPoint controlPoint = realizer.bend(order[index][totalBends]);
        int inserted = 0;
        // Inserts a bend for each run point at its interpolated position, before the bend matched
        // at totalBends, and counts them.
        for (int i = offset + 1; i < totalBends; ++i) {
            final PointD interpolate2 = interpolate(layout.pointAt(i), g, g2);
            final ControlPoint controlPoint2 = new ControlPoint(realizer, interpolate2.getX(), interpolate2.getY());
            realizer.insertBend(controlPoint2, controlPoint, Curve.BEFORE);
            if (b || controlPoint2 == null) {
                break;
            }
            ++inserted;
        }
        // shift the recorded indices of all bends behind the inserted ones
        if (inserted > 0) {
            // Example: inserting two bends before the bend at index 2 turns recorded indices 2 and
            // 3 into 4 and 5, so later runs still find their end bends.
            final int firstShifted = order[index][totalBends];
            int j = 0;
            do {
                if (j >= order[index].length) {
                    break;
                }
                if (order[index][j] >= firstShifted) {
                    order[index][j] += inserted;
                }
                ++j;
            } while (!b);
        }
    }
    
    /**
     * For a path with fewer points than bends: every control point strictly between matched
     * indices p and p2 gets an offset that moves it onto the line between the matched path points,
     * which at the ends is the new path's start or end.
     */
    private void placeBendsFromTarget(final PathModel model, final Curve realizer, 
    final int n, final int p, final int p2) {
        final boolean b = Canvas.trace;
        // Nothing lies strictly between adjacent indices, for example p 1 and p2 2.
        if (p >= p2 - 1) {
            return;
        }
        PointD g = null;
        PointD g2 = null;
        if (-1 == p) {
            final PointD start = model.start();
            g = start;
            if (b) {
                g = model.pointAt(order[n][p]);
            }
        } else {
            g = model.pointAt(order[n][p]);
        }
        // p2 equal to the curve's point count marks the run that reaches the target end.
        if (realizer.pointCount() == p2) {
            final PointD end = model.end();
            g2 = end;
            if (b) {
                g2 = model.pointAt(order[n][p2]);
            }
        } else {
            g2 = model.pointAt(order[n][p2]);
        }
        for (int i = p + 1; i < p2; ++i) {
            final ControlPoint controlPoint = realizer.bend(i);
            final PointD interpolate = interpolate(controlPoint.getX(), controlPoint.getY(), g, g2);
            // These are total offsets; animate spreads them over the frames.
            offsetX[n][i] = interpolate.getX() - controlPoint.getX();
            offsetY[n][i] = interpolate.getY() - controlPoint.getY();
            if (b) {
                break;
            }
        }
    }

    /**
     * Returns the index of the model point nearest to point, searching from n and stopping early
     * enough that n2 points remain after it; ties keep the earlier index, and if no index fits, n
     * itself is returned. Example: 6 points, n 1 and n2 2 search indices 1 to 3.
     */
    private int placeBends(final PointD point, final PathModel model, int n, final int n2) {
        final boolean b = Canvas.trace;
        double nearestDistance = Double.MAX_VALUE;
        int nearest = n;
        final int pointCount = model.pointCount();
        // nearest path point, leaving room for the n2 points still to be placed
        for (int i = n; i + n2 < pointCount; ++i) {
            if (b) {
                return i;
            }
            if (i >= pointCount) {
                break;
            }
            final PointD pointAt = model.pointAt(i);
            final double dx = point.getX() - pointAt.getX();
            final double dy = point.getY() - pointAt.getY();
            // Squared distance is enough for comparing distances and avoids the square root.
            final double distance = dx * dx + dy * dy;
            if (nearestDistance > distance) {
                nearestDistance = distance;
                nearest = i;
            }
        }
        return nearest;
    }
    
    /**
     * Delegates to the renderer given to the constructor.
     */
    Rectangle2D clipBounds(final GraphObject graphObject, final LayoutProvider layoutProvider, final Rectangle2D rectangle2D) {
        return renderer.clip(graphObject, layoutProvider, rectangle2D);
    }
    
    /**
     * progress runs from 0 to 1; below 1 every element is blended toward its target, and at 1 or
     * above the final models and layout are applied instead of another blend step.
     */
    public void animate(final double progress) {
        final boolean trace = Canvas.trace;
        // n is the step since the previous frame and n2 the weight of the start values. Example:
        // previous 0.25 and current 0.6 give n 0.35 and n2 0.4.
        final double n = progress - this.progress;
        final double n2 = 1.0 - progress;
        this.progress = progress;
        int j;
        int k;
        int i;
        Object o;
        GraphNode node;
        BoundsHolder nb;
        Canvas nodeRealizer;
        NodeCursor nc;
        NodePort portItem;
        GraphElement element;
        PathModel el;
        Curve view;
        PointD g;
        PointD g2;
        Object userObject;
        Label label;
        EdgeCursor ec;
        BendCursor bc;
        PortModel[] portModels;
        LabelModel[] labelModels;
        Canvas realizer;
        Iterator iterator2;
        scroll: {
            if (progress < 1.0) {
                final boolean noPorts = !isAnimated();
                k = 0;
                nc = graph.nodes();
                do {
                    if (!nc.valid()) {
                        break;
                    }
                    node = nc.current();
                    nb = provider.boundsOf(node);
                    nodeRealizer = graph.getNodeRealizer(node);
                    // Only nodes flagged in start get a new size.
                    if (this.resized[k]) {
                        nodeRealizer.setSize(n2 * startWidth[k] + progress * nb.getWidth(), n2 * startHeight[k] + progress * nb.getHeight());
                    }
                    // Linear blend of start and target: startX 100 and target x 200 at progress
                    // 0.25 give 125.
                    nodeRealizer.setLocation(n2 * startX[k] + progress * nb.getX(), n2 * startY[k] + progress * nb.getY());
                    if (!noPorts) {
                        i = 0;
                        final int itemCount = nodeRealizer.portCount();
                        do {
                            if (i >= itemCount) {
                                break;
                            }
                            portItem = nodeRealizer.port(i);
                            o = portItem.getUserObject();
                            boolean instanceOf = o instanceof Interpolation;
                            if (trace) {
                                break;
                            }
                            // Ports given an Interpolation in start hold it as their user object;
                            // all other ports are skipped.
                            if (instanceOf) {
                                ((Interpolation)o).apply(n2, progress);
                                portItem.refresh();
                            }
                            i++;
                        } while (!trace);
                    }
                    nc.next();
                    ++k;
                } while (!trace);
                final boolean noLabels = !isReady();
                k = 0;
                ec = graph.edges();
                do {
                    if (!ec.valid()) {
                        break;
                    }
                    element = ec.current();
                    el = provider.pathOf(element);
                    view = graph.getEdgeRealizer(element);
                    g = el.start();
                    g2 = sourcePoints[k];
                    // Edge ends are blended like node positions, from the captured start points to
                    // the new path's ends.
                    view.getSourcePort().setPosition(n2 * g2.getX() + progress * g.getX(), n2 * g2.getY() + progress * g.getY());
                    g = el.end();
                    g2 = targetPoints[k];
                    view.getTargetPort().setPosition(n2 * g2.getX() + progress * g.getX(), n2 * g2.getY() + progress * g.getY());
                    j = 0;
                    if (trace) {
                        break;
                    }
                    bc = view.bends();
                    do {
                        if (!bc.valid()) {
                            break;
                        }
                        // Moving by the step times the total offset adds up to progress times the
                        // offset: an offset of 40 moves 10 at 0.25 and 14 more at 0.6, 24 in all.
                        bc.current().translate(n * offsetX[k][j], n * offsetY[k][j]);
                        bc.next();
                        j++;
                    } while (!trace);
                    if (!noLabels) {
                        j = 0;
                        i = view.labelCount();
                        do {
                            if (j >= i) {
                                break;
                            }
                            label = view.label(j);
                            userObject = label.getUserObject();
                            final boolean instanceOf2 = userObject instanceof Interpolation;
                            if (trace) {
                                break;
                            }
                            if (instanceOf2) {
                                ((Interpolation)userObject).apply(n2, progress);
                                label.refresh();
                            }
                            j++;
                        } while (!trace);
                    }
                    ec.next();
                    ++k;
                } while (!trace);
                // Each edge-end style is stepped with the same weights as the nodes.
                if (!cellEntries.isEmpty()) {
                    iterator2 = cellEntries.keySet().iterator();
                    while (iterator2.hasNext()) {
                        final Style style = (Style)((StyleKey)iterator2.next()).getStyle();
                        style.apply(n2, progress);
                        if (trace) {
                            break scroll;
                        }
                    }
                }
            } else {
                configure: {
                    // On the final frame, ports and labels take their new providers and user
                    // objects, then LayoutUtil.apply sets the final layout.
                    if (isAnimated()) {
                        nc = graph.nodes();
                        while (nc.valid()) {
                            node = nc.current();
                            portModels = provider.portsOf(node);
                            if (trace) {
                                break configure;
                            }
                            if (portModels != null) {
                                realizer = graph.getNodeRealizer(node);
                                i = 0;
                                final int count = Math.min(realizer.portCount(), portModels.length);
                                do {
                                    if (i >= count) {
                                        break;
                                    }
                                    realizer.port(i).configure(portModels[i].getProvider(), portModels[i].getUserObject());
                                    i++;
                                } while (!trace);
                            }
                            nc.next();
                        }
                    }
                    if (isReady()) {
                        ec = graph.edges();
                        while (ec.valid()) {
                            element = ec.current();
                            labelModels = provider.labelsOf(element);
                            if (trace) {
                                break configure;
                            }
                            if (labelModels != null) {
                                view = graph.getEdgeRealizer(element);
                                i = 0;
                                final int count = Math.min(view.labelCount(), labelModels.length);
                                do {
                                    if (i >= count) {
                                        break;
                                    }
                                    view.label(i).configure(labelModels[i].getProvider(), labelModels[i].getUserObject());
                                    i++;
                                } while (!trace);
                            }
                            ec.next();
                        }
                    }
                    LayoutUtil.apply(graph, provider);
                }
                if (!cellEntries.isEmpty()) {
                    iterator2 = cellEntries.entrySet().iterator();
                    while (iterator2.hasNext()) {
                        final Map.Entry entry = (Map.Entry) iterator2.next();
                        final StyleKey styleKey = (StyleKey)entry.getKey();
                        ((Style)styleKey.getStyle()).apply(0.0, 1.0);
                        styleKey.setStyle(((Interpolator)entry.getValue()).getFunction().compute(styleKey.getFrom(), styleKey.getTo()));
                        if (trace) {
                            break scroll;
                        }
                    }
                }
            }
            // The scroll center moves linearly; example: center (0, 0) and target (200, 100) at
            // progress 0.5 scroll to (100, 50). With a focus node, the method ends here.
            if (focus != null) {
                canvas.scrollTo(n2 * center.getX() + progress * targetCenter.getX(), n2 * center.getY() + progress * targetCenter.getY());
                if (!trace) {
                    return;
                }
            }
        }
        // The camera sub-animation receives the same progress value.
        if (animateCamera && subAnimation != null) {
            subAnimation.animate(progress);
        }
    }
    
    /**
     * Drops the style map, ends the camera sub-animation and restores the scroll bar policies from start.
     */
    public void finish() {
        cellEntries = null;
        if (subAnimation != null) {
            subAnimation.finish();
        }
        canvas.reset();
        canvas.unlock();
        canvas.setScrollBarPolicies(savedVerticalPolicy, savedHorizontalPolicy);
        canvas.endPaint();
        canvas.flush();
    }
    
    /**
     * Both helpers unpack points into coordinates for GeometryUtil.interpolate; the first takes
     * the point to place as a PointD, the second as raw x and y.
     */
    private static PointD interpolate(final PointD a, final PointD b, final PointD c) {
        return GeometryUtil.interpolate(a.getX(), a.getY(), b.getX(), b.getY(), c.getX(), c.getY());
    }
    
    private static PointD interpolate(final double n, final double n2, final PointD b, final PointD c) {
        return GeometryUtil.interpolate(n, n2, b.getX(), b.getY(), c.getX(), c.getY());
    }
    
    public boolean isInstant() {
        return instant;
    }
    public void setInstant(boolean instant) {
        this.instant = instant;
    }
}
