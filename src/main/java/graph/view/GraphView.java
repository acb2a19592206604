/*
 * Graph model in which each node owns a Canvas and each edge owns a Curve. Geometry, text and
 * selection calls cast the element to NodeElement or EdgeElement and forward to that realizer. New
 * nodes and edges get duplicates of two template realizers, and creation is recorded as a
 * GraphEdit when undo is enabled. Bulk selection and deletion walk the node and edge cursors, go
 * down into ports, labels and bends, and mostly wrap their work in beginBatch/endBatch pairs.
 * Changes are reported to one EditListener (nodesChanged/edgesChanged) and to two listener lists
 * (SelectionEvent, GraphEvent), and root objects, auxiliary items and paintables sit in side lists
 * that are only stored and iterated.
 */
package graph.view;

import graph.base.EdgeCursor;
import graph.base.EdgeCursorBuilder;
import graph.base.GraphEdit;
import graph.base.GraphElement;
import graph.base.GraphNode;
import graph.base.GraphObject;
import graph.base.NodeCursor;
import graph.base.NodeCursorBuilder;
import graph.base.ObjectCursor;
import graph.base.ObjectList;
import graph.geom.PointD;
import graph.geom.PortLocation;
import graph.layout.BoundsHolder;
import graph.layout.EdgePortHandle;
import graph.layout.NodePortHandle;
import graph.layout.PathModel;
import graph.layout.PathProvider;
import graph.layout.PathState;
import graph.util.Realizer;
import graph.view.navigation.CellNavigator;

import java.awt.Rectangle;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;

public class GraphView extends PathProvider {
    /**
     * Bit flags for restoreEdgeState, combined with bitwise OR. Each one is tested as (flags &
     * FLAG) == FLAG, so FLAG_NONE (0) selects no part and bit values 1 and 8 are not used.
     */
    public static final int FLAG_NONE = 0;
    public static final int FLAG_BENDS = 2;
    public static final int FLAG_PORTS = 4;
    public static final int FLAG_LABELS = 16;
    public static final int FLAG_SEGMENTS = 32;
    /**
     * -1 has every bit set, so it passes all four tests in restoreEdgeState and every captured
     * part is restored.
     */
    public static final int FLAG_ALL = -1;

    /**
     * Templates: each create method that is not given a realizer stores a duplicate of one of
     * these. Later edits to a created element therefore never reach the template, and edits to the
     * template reach only elements created afterwards.
     */
    private Canvas defaultNodeRealizer;
    private Curve defaultEdgeRealizer;
    /**
     * Ordered list of root objects. Its first entry acts as the active object whenever
     * activeObject is null.
     */
    private ObjectList rootObjects;
    /**
     * Holds RouteResult entries that are only added, removed and handed out as a cursor here.
     */
    private ObjectList auxiliaryItems;
    private RootObject activeObject;
    private URL url;
    private CellNavigator controller;
    /**
     * Single receiver of nodesChanged/edgesChanged. While it is null those notifications are
     * dropped.
     */
    private EditListener eventListener;
    /**
     * Raw lists. The fire methods copy them into arrays before calling out, so a listener can add
     * or remove listeners during dispatch without changing the current round.
     */
    private ArrayList selectionListeners;
    private ArrayList graphListeners;

    /**
     * Returns a new DefaultRealizer on each call. A subclass can override it to supply another
     * Realizer.
     */
    protected Realizer createRealizer() {
        return new DefaultRealizer();
    }

    /**
     * Starts with fresh DefaultCanvas and DefaultCurve templates and empty side lists.
     */
    public GraphView() {
        initialize(new DefaultCanvas(), new DefaultCurve());
    }

    /**
     * Copies every node of other by passing the full node cursor to the cursor-based constructor.
     */
    public GraphView(GraphView other) {
        this(other, other.nodeCursor());
    }

    /**
     * The superclass copies the elements in cursor. Duplicating the templates keeps the copy from
     * sharing them with other. Listeners, root objects, auxiliary items, URL, controller and event
     * listener are not carried over: initialize makes empty lists and the other fields stay null.
     */
    public GraphView(GraphView other, ObjectCursor cursor) {
        super(other, cursor);
        initialize(other.defaultNodeRealizer.duplicate(), other.defaultEdgeRealizer.duplicate());
    }

    /**
     * Every constructor runs this, and the templates must be set before any node or edge is
     * created, because the create methods duplicate them.
     */
    private void initialize(Canvas defaultNodeRealizer, Curve defaultEdgeRealizer) {
        this.defaultNodeRealizer = defaultNodeRealizer;
        this.defaultEdgeRealizer = defaultEdgeRealizer;
        this.rootObjects = new ObjectList();
        this.auxiliaryItems = new ObjectList();
        this.selectionListeners = new ArrayList();
        this.graphListeners = new ArrayList();
    }

    public GraphObject copy() {
        return new GraphView(this);
    }

    /**
     * Gives fresh default templates, not duplicates of this graph's current ones, so custom
     * templates don't carry over to the empty graph.
     */
    public GraphObject newEmptyGraph() {
        return new GraphView();
    }

    public void reconnectEdge(GraphElement edge, GraphNode source, GraphElement sourcePort, int sourceIndex, GraphNode target, GraphElement targetPort, int targetIndex) {
        // The superclass rewires the edge first, and the refresh then makes the curve follow the
        // new ends. The null check is needed because the realizer field of EdgeElement is read
        // directly and may be unset.
        super.reconnectEdge(edge, source, sourcePort, sourceIndex, target, targetPort, targetIndex);
        Curve realizer = this.getEdgeRealizer(edge);
        if (realizer != null) {
            realizer.refresh();
        }
    }

    public void setEdgeEnds(GraphElement edge, GraphNode source, GraphNode target) {
        // Same order as reconnectEdge: rewire, then refresh the curve if the edge has one.
        super.setEdgeEnds(edge, source, target);
        Curve realizer = this.getEdgeRealizer(edge);
        if (realizer != null) {
            realizer.refresh();
        }
    }

    // Saves the parts chosen by flags, clears the edge snapshot and puts the saved parts back.
    public void restoreEdgeState(GraphElement edge, int flags) {
        // Example: flags 6 (FLAG_BENDS | FLAG_PORTS) sets restoreBends and restorePorts and leaves
        // labels and segments false. Both end labels are then set to null instead of being
        // restored.
        boolean guardActive = Canvas.guard;
        boolean restoreBends = (flags & FLAG_BENDS) == FLAG_BENDS;
        boolean restoreLabels = (flags & FLAG_LABELS) == FLAG_LABELS;
        boolean restoreSegments = (flags & FLAG_SEGMENTS) == FLAG_SEGMENTS;
        boolean restorePorts = (flags & FLAG_PORTS) == FLAG_PORTS;
        Curve realizer = this.getEdgeRealizer(edge);
        PortLocation[] savedPorts = null;
        // Port positions are saved as locations and later resolved against the same indices, so
        // the edge needs at least as many ports after clearEdgeSnapshot as it had here.
        if (restorePorts) {
            savedPorts = new PortLocation[realizer.portCount()];

            for(int i = 0; i < savedPorts.length; ++i) {
                savedPorts[i] = realizer.port(i).location();
                if (guardActive) {
                    break;
                }
            }
        }

        // End labels, end points and line ends are captured whatever the flags say. Only their
        // restoration below depends on the flags.
        Label sourceLabel = Label.sourceLabelOf(realizer);
        Label targetLabel = Label.targetLabelOf(realizer);
        PointD sourcePort = realizer.sourcePoint();
        PointD targetPort = realizer.targetPoint();
        ControlPoint[] savedBends = null;
        if (restoreBends) {
            savedBends = new ControlPoint[realizer.bendCount()];

            for(int i = 0; i < savedBends.length; ++i) {
                savedBends[i] = realizer.bend(i);
                if (guardActive) {
                    break;
                }
            }
        }

        LineEnd sourceEnd = realizer.sourceEnd();
        LineEnd targetEnd = realizer.targetEnd();
        // All values needed later were captured above. From here on the realizer is rebuilt from
        // them.
        this.clearEdgeSnapshot(edge);
        if (restoreSegments) {
            realizer.setSourceEnd(sourceEnd);
            realizer.setTargetEnd(targetEnd);
        }

        if (restoreBends) {
            // Saved bends are inserted again in their old order: the first with a null anchor,
            // each later one after the previously saved bend. For bends A, B, C this gives A, then
            // B after A, then C after B. With no saved bends the current bends are left as they
            // are.
            if (savedBends.length > 0) {
                realizer.clearBends();
                realizer.insertBend(savedBends[0], null, Curve.AFTER);

                for(int i = 1; i < savedBends.length; ++i) {
                    realizer.insertBend(savedBends[i], savedBends[i - 1], Curve.AFTER);
                    if (guardActive) {
                        break;
                    }
                }
            }

            // The end points come back only under FLAG_BENDS. FLAG_PORTS alone does not restore
            // them.
            realizer.setSourcePoint(sourcePort);
            realizer.setTargetPoint(targetPort);
        }

        // Without FLAG_LABELS both end labels are set to null. So even a call with FLAG_NONE
        // changes the edge.
        if (restoreLabels) {
            Label.restoreSourceLabel(sourceLabel, realizer);
            Label.restoreTargetLabel(targetLabel, realizer);
            if (guardActive) {
                Label.restoreTargetLabel(null, realizer);
                Label.restoreSourceLabel(null, realizer);
            }
        } else {
            Label.restoreTargetLabel(null, realizer);
            Label.restoreSourceLabel(null, realizer);
        }

        if (restorePorts) {
            int i = 0;

            // Port i gets its saved location, resolved by whatever port now sits at index i.
            for(int count = savedPorts.length; i < count; ++i) {
                EdgePort port = realizer.port(i);
                port.setPoint(port.resolve(savedPorts[i]));
                if (guardActive) {
                    break;
                }
            }
        }

    }

    /**
     * Only stored, and handed back by getController. No other method in this class reads it.
     */
    public void setController(CellNavigator ctrl) {
        this.controller = ctrl;
    }

    public CellNavigator getController() {
        return this.controller;
    }

    public GraphElement createEdge(GraphNode source, GraphNode target) {
        return this.createEdgeWithRealizer(source, target, this.defaultEdgeRealizer.duplicate());
    }

    /**
     * Uses the given realizer as it is, with no ports and both indices 0.
     */
    public GraphElement createEdgeWithRealizer(GraphNode source, GraphNode target, Curve realizer) {
        return this.createEdgeWithPortsAndRealizer(source, null, target, null, 0, 0, realizer);
    }

    public GraphElement createEdgeWithPorts(GraphNode source, GraphElement sourcePort, GraphNode target, GraphElement targetPort, int sourceIndex, int targetIndex) {
        return this.createEdgeWithPortsAndRealizer(source, sourcePort, target, targetPort, sourceIndex, targetIndex, this.defaultEdgeRealizer.duplicate());
    }

    /**
     * Every edge-creation path ends here. A GraphEdit is recorded only when undo is enabled, so
     * with undo off the new edge leaves no undo entry.
     */
    public GraphElement createEdgeWithPortsAndRealizer(GraphNode source, GraphElement sourcePort, GraphNode target, GraphElement targetPort, int sourceIndex, int targetIndex, Curve curve) {
        EdgeElement newEdge = new EdgeElement(this, source, sourcePort, target, targetPort, sourceIndex, targetIndex, curve);
        if (this.isUndoEnabled()) {
            this.addEdit(new GraphEdit(this, GraphEdit.EDGE_CREATED, newEdge));
        }

        return newEdge;
    }

    public GraphNode createNode() {
        return this.createNodeWithRealizer(this.defaultNodeRealizer.duplicate());
    }

    public GraphNode createNodeAt(double x, double y) {
        // Each positioned variant works on its own duplicate of the template and then hands it to
        // createNodeWithRealizer.
        Canvas node = this.defaultNodeRealizer.duplicate();
        node.setCenter(x, y);
        return this.createNodeWithRealizer(node);
    }

    public GraphNode createLabeledNodeAt(double x, double y, String label) {
        Canvas node = this.defaultNodeRealizer.duplicate();
        node.setCenter(x, y);
        node.setText(label);
        return this.createNodeWithRealizer(node);
    }

    public GraphNode createSizedLabeledNode(double x, double y, double width, double height, String label) {
        // Size, center and text are set on the duplicate before the node exists, so no GraphEvent
        // reports them.
        Canvas node = this.defaultNodeRealizer.duplicate();
        node.setSize(width, height);
        node.setCenter(x, y);
        node.setText(label);
        return this.createNodeWithRealizer(node);
    }

    /**
     * Every node-creation path ends here. It records NODE_CREATED only when undo is enabled and
     * uses the realizer without copying it.
     */
    public GraphNode createNodeWithRealizer(Canvas realizer) {
        NodeElement newNode = new NodeElement(this, realizer);
        if (this.isUndoEnabled()) {
            this.addEdit(new GraphEdit(this, GraphEdit.NODE_CREATED, newNode));
        }

        return newNode;
    }

    public Rectangle computeBounds() {
        boolean guardActive = Canvas.guard;
        // java.awt.Rectangle treats negative width and height as empty. Each node realizer and
        // then each edge realizer merges its area into this rectangle. With no nodes and no edges
        // the result stays (0, 0, -1, -1).
        Rectangle bounds = new Rectangle(0, 0, -1, -1);
        NodeCursor nodes = this.nodeCursor();

        while(nodes.valid()) {
            this.getNodeRealizer(nodes.node()).unionInto(bounds);
            nodes.next();
            if (guardActive) {
                break;
            }
        }

        EdgeCursor edges = this.edgeCursor();

        while(edges.valid()) {
            this.getEdgeRealizer(edges.edge()).unionInto(bounds);
            edges.next();
            if (guardActive) {
                break;
            }
        }

        return bounds;
    }

    /**
     * Nodes receive state and apply it inside unionInto. Edges are filtered here by comparing
     * getState() with state, so only edges in that state widen the bounds.
     */
    public Rectangle computeBoundsOfType(byte state) {
        boolean guardActive = Canvas.guard;
        Rectangle bounds = new Rectangle(0, 0, -1, -1);
        NodeCursor nodes = this.nodeCursor();

        while(nodes.valid()) {
            this.getNodeRealizer(nodes.node()).unionInto(bounds, state);
            nodes.next();
            if (guardActive) {
                break;
            }
        }

        EdgeCursor edges = this.edgeCursor();

        while(edges.valid()) {
            Curve realizer = this.getEdgeRealizer(edges.edge());
            if (realizer.getState() == state) {
                realizer.unionInto(bounds);
            }

            edges.next();
            if (guardActive) {
                break;
            }
        }

        return bounds;
    }

    /**
     * Sets the state on every node and edge realizer, whatever their current selection.
     */
    public void setSelectedState(byte selectionState) {
        boolean guardActive = Canvas.guard;
        NodeCursor nodes = this.nodeCursor();

        while(nodes.valid()) {
            this.getNodeRealizer(nodes.node()).setState(selectionState);
            nodes.next();
            if (guardActive) {
                break;
            }
        }

        EdgeCursor edges = this.edgeCursor();

        while(edges.valid()) {
            this.getEdgeRealizer(edges.edge()).setState(selectionState);
            edges.next();
            if (guardActive) {
                break;
            }
        }

    }

    /**
     * Moves all nodes and all bends of the graph, not only selected ones, by the offset that
     * carries the top-left corner of the bounds to (newX, newY). Example: bounds at (10, 20) and a
     * call with (50, 20) give dx = 40 and dy = 0, so everything shifts 40 to the right. The
     * returned box keeps its size at the new corner.
     */
    public Rectangle moveSelection(double newX, double newY) {
        Rectangle box = this.computeBounds();
        double dx = newX - box.getX();
        double dy = newY - box.getY();
        this.moveNodes(this.nodeCursor(), dx, dy);
        this.moveBends(this.getBendsIterator(), dx, dy);
        // The int casts cut off fractions, so newX = 50.7 puts the returned box at x = 50 while
        // the elements moved by the exact double offset.
        box.setLocation((int)newX, (int)newY);
        return box;
    }

    /**
     * Makes a new GraphBendCursor over this graph on each call. The methods here use it to walk
     * every bend of every edge.
     */
    public BendCursor getBendsIterator() {
        return new GraphBendCursor(this);
    }

    /**
     * Stores the reference without copying it. Elements created later get duplicates of it.
     */
    public void setDefaultNodeRealizer(Canvas realizer) {
        this.defaultNodeRealizer = realizer;
    }

    public void setDefaultEdgeRealizer(Curve realizer) {
        this.defaultEdgeRealizer = realizer;
    }

    public Canvas getDefaultNodeRealizer() {
        return this.defaultNodeRealizer;
    }

    public Curve getDefaultEdgeRealizer() {
        return this.defaultEdgeRealizer;
    }

    /**
     * Casts to NodeElement, so a node of another class makes this throw ClassCastException. Most
     * node methods in this class go through here.
     */
    public Canvas getNodeRealizer(GraphNode node) {
        return ((NodeElement)node).realizer;
    }

    /**
     * Casts to EdgeElement, so an edge of another class makes this throw ClassCastException.
     */
    public Curve getEdgeRealizer(GraphElement edge) {
        return ((EdgeElement)edge).realizer;
    }

    public void setNodeRealizer(GraphNode node, Canvas realizer) {
        // The new realizer is attached to the node before it is stored. A "realizer" GraphEvent
        // then carries the old and new realizer. The old one is not detached here.
        Canvas oldRealizer = ((NodeElement)node).realizer;
        realizer.attach(node);
        ((NodeElement)node).realizer = realizer;
        this.fireGraphEvent(node, "realizer", oldRealizer, realizer);
    }

    public void setEdgeRealizer(GraphElement edge, Curve realizer) {
        // Same order as setNodeRealizer: attach the new curve, store it, then fire "realizer" with
        // the old and new values.
        Curve oldRealizer = ((EdgeElement)edge).realizer;
        realizer.attach(edge);
        ((EdgeElement)edge).realizer = realizer;
        this.fireGraphEvent(edge, "realizer", oldRealizer, realizer);
    }

    /**
     * Returns the Canvas itself, typed as the BoundsHolder the layout side works with.
     */
    public BoundsHolder getNodeRealizerWrapper(GraphNode node) {
        return this.getNodeRealizer(node);
    }

    /**
     * Returns the Curve itself, typed as PathModel.
     */
    public PathModel getEdgeRealizerWrapper(GraphElement edge) {
        return this.getEdgeRealizer(edge);
    }

    /**
     * Returns the node's ports in index order as a new array, one entry per portCount.
     */
    public NodePortHandle[] getNodeLabels(GraphNode node) {
        boolean guardActive = Canvas.guard;
        Canvas realizer = this.getNodeRealizer(node);
        NodePortHandle[] ports = new NodePortHandle[realizer.portCount()];

        for(int i = 0; i < ports.length; ++i) {
            ports[i] = realizer.port(i);
            if (guardActive) {
                break;
            }
        }

        return ports;
    }

    /**
     * Returns the edge's ports in index order as a new array.
     */
    public EdgePortHandle[] getEdgeLabels(GraphElement edge) {
        boolean guardActive = Canvas.guard;
        Curve realizer = this.getEdgeRealizer(edge);
        EdgePortHandle[] ports = new EdgePortHandle[realizer.portCount()];

        for(int i = 0; i < ports.length; ++i) {
            ports[i] = realizer.port(i);
            if (guardActive) {
                break;
            }
        }

        return ports;
    }

    public GraphNode nodeOfLabel(NodePortHandle label) {
        // Casts to NodePort, which holds for every handle that getNodeLabels returns.
        return ((NodePort)label).getNode();
    }

    public GraphElement edgeOfLabel(EdgePortHandle label) {
        return ((EdgePort)label).getEdge();
    }

    /**
     * Returns true only when nothing in the graph is selected. The first selected node, node port,
     * node label, edge, bend or edge port it finds ends the scan with false. Nodes are checked
     * before edges.
     */
    public boolean canMoveSelection() {
        boolean guardActive = Canvas.guard;
        NodeCursor cursor = this.nodeCursor();

        while(cursor.valid()) {
            GraphNode node = cursor.node();
            if (this.isNodeSelected(node)) {
                return false;
            }

            Canvas realizer = this.getNodeRealizer(node);
            if (realizer.portCount() > 0) {
                for(int i = 0; i < realizer.portCount(); ++i) {
                    if (this.isPortSelected(realizer.port(i))) {
                        return false;
                    }

                    if (guardActive) {
                        break;
                    }
                }
            }

            if (realizer.labelCount() > 0) {
                for(Iterator labels = realizer.labelIterator(); labels.hasNext(); ) {
                    if (this.isLabelSelected((Label)labels.next())) {
                        return false;
                    }
                }
            }

            cursor.next();
            if (guardActive) {
                break;
            }
        }

        EdgeCursor edges = this.edgeCursor();

        while(edges.valid()) {
            GraphElement edge = edges.edge();
            if (this.isEdgeSelected(edge)) {
                return false;
            }

            Curve realizer = this.getEdgeRealizer(edge);
            if (realizer.bendCount() > 0) {
                // Checks each bend of the edge through its own bend cursor.
                for(BendCursor bends = realizer.bendCursor(); bends.valid(); bends.next()) {
                    if (this.isBendSelected(bends.bend())) {
                        return false;
                    }

                    if (guardActive) {
                        break;
                    }
                }
            }

            if (realizer.portCount() > 0) {
                for(int i = 0; i < realizer.portCount(); ++i) {
                    if (this.isPortSelected(realizer.port(i))) {
                        return false;
                    }

                    if (guardActive) {
                        break;
                    }
                }
            }

            edges.next();
            if (guardActive) {
                break;
            }
        }

        return true;
    }

    public boolean isSingleElementSelected() {
        // Counts only selected nodes and bends. Selected edges, ports and labels don't count, so a
        // single selected edge alone gives false. Both full lists are built on every call.
        return this.getSelectedNodes().size() + this.getSelectedBends().size() == 1;
    }

    public NodeCursor getSelectedNodes() {
        boolean guardActive = Canvas.guard;
        // Collects selected nodes in node-cursor order into a newly built cursor.
        NodeCursorBuilder result = new NodeCursorBuilder();
        NodeCursor cursor = this.nodeCursor();

        while(cursor.valid()) {
            GraphNode node = cursor.node();
            if (this.isNodeSelected(node)) {
                result.addItem(node);
            }

            cursor.next();
            if (guardActive) {
                break;
            }
        }

        return result.build();
    }

    public EdgeCursor getSelectedEdges() {
        boolean guardActive = Canvas.guard;
        // Collects selected edges in edge-cursor order.
        EdgeCursorBuilder result = new EdgeCursorBuilder();
        EdgeCursor cursor = this.edgeCursor();

        while(cursor.valid()) {
            GraphElement edge = cursor.edge();
            if (this.isEdgeSelected(edge)) {
                result.addItem(edge);
            }

            cursor.next();
            if (guardActive) {
                break;
            }
        }

        return result.build();
    }

    /**
     * Collects only selected ports: edge ports first (edges in cursor order, ports by index), then
     * node ports. Nodes, edges, bends and labels are never added.
     */
    public ObjectCursor getSelectedElementList() {
        boolean guardActive = Canvas.guard;
        ObjectList results = new ObjectList();
        EdgeCursor cursor = this.edgeCursor();

        while(cursor.valid()) {
            Curve realizer = this.getEdgeRealizer(cursor.edge());
            if (realizer.portCount() > 0) {
                for(int portIndex = 0; portIndex < realizer.portCount(); ++portIndex) {
                    EdgePort port = realizer.port(portIndex);
                    if (this.isPortSelected(port)) {
                        results.add(port);
                    }

                    if (guardActive) {
                        break;
                    }
                }
            }

            cursor.next();
            if (guardActive) {
                break;
            }
        }

        NodeCursor nodes = this.nodeCursor();

        while(nodes.valid()) {
            Canvas realizer = this.getNodeRealizer(nodes.node());
            if (realizer.portCount() > 0) {
                for(int j = 0; j < realizer.portCount(); ++j) {
                    NodePort port = realizer.port(j);
                    if (this.isPortSelected(port)) {
                        results.add(port);
                    }

                    if (guardActive) {
                        break;
                    }
                }
            }

            nodes.next();
            if (guardActive) {
                break;
            }
        }

        return results.cursor();
    }

    public BendCursor getSelectedBends() {
        boolean guardActive = Canvas.guard;
        // Walks every bend of every edge through getBendsIterator and keeps the selected ones.
        BendListBuilder result = new BendListBuilder();
        BendCursor cursor = this.getBendsIterator();

        while(cursor.valid()) {
            ControlPoint bend = cursor.bend();
            if (this.isBendSelected(bend)) {
                result.addItem(bend);
            }

            cursor.next();
            if (guardActive) {
                break;
            }
        }

        return result.build();
    }

    /**
     * Everything runs inside one batch: nodes with their ports and labels first, then edges with
     * their ports and bends.
     */
    public void unselectAll() {
        boolean guardActive = Canvas.guard;
        this.beginBatch();
        NodeCursor nodeCursor = this.nodeCursor();

        while(nodeCursor.valid()) {
            GraphNode node = nodeCursor.node();
            this.setNodeSelected(node, false);
            Canvas nodeRealizer = this.getNodeRealizer(node);
            if (nodeRealizer.portCount() > 0) {
                for(int i = 0; i < nodeRealizer.portCount(); ++i) {
                    this.setPortSelected(nodeRealizer.port(i), false);
                    if (guardActive) {
                        break;
                    }
                }
            }

            if (nodeRealizer.labelCount() > 0) {
                for(Iterator labels = nodeRealizer.labelIterator(); labels.hasNext(); ) {
                    Label label = (Label)labels.next();
                    this.setLabelSelected(label, false);
                    if (guardActive) {
                        break;
                    }
                }
            }

            nodeCursor.next();
            if (guardActive) {
                break;
            }
        }

        EdgeCursor edgeCursor = this.edgeCursor();

        while(edgeCursor.valid()) {
            GraphElement edge = edgeCursor.edge();
            this.setEdgeSelected(edge, false);
            Curve realizer = this.getEdgeRealizer(edge);
            if (guardActive) {
                return;
            }

            if (realizer.portCount() > 0) {
                for(int i = 0; i < realizer.portCount(); ++i) {
                    this.setPortSelected(realizer.port(i), false);
                    if (guardActive) {
                        break;
                    }
                }
            }

            BendCursor bendCursor = realizer.bendCursor();

            while(bendCursor.valid()) {
                this.setBendSelected(bendCursor.bend(), false);
                bendCursor.next();
                if (guardActive) {
                    break;
                }
            }

            edgeCursor.next();
            if (guardActive) {
                break;
            }
        }

        this.endBatch();
    }

    /**
     * Clears only the nodes' own selection, inside a batch.
     */
    public void unselectAllNodes() {
        boolean guardActive = Canvas.guard;
        this.beginBatch();

        for(NodeCursor cursor = this.nodeCursor(); cursor.valid(); cursor.next()) {
            this.setNodeSelected(cursor.node(), false);
            if (guardActive) {
                return;
            }
        }

        this.endBatch();
    }

    public void unselectAllEdges() {
        boolean guardActive = Canvas.guard;
        this.beginBatch();

        for(EdgeCursor cursor = this.edgeCursor(); cursor.valid(); cursor.next()) {
            this.setEdgeSelected(cursor.edge(), false);
            if (guardActive) {
                return;
            }
        }

        this.endBatch();
    }

    /**
     * Clears the selection of every bend of every edge, inside a batch.
     */
    public void unselectAllBends() {
        boolean guardActive = Canvas.guard;
        this.beginBatch();

        for(BendCursor cursor = this.getBendsIterator(); cursor.valid(); cursor.next()) {
            this.setBendSelected(cursor.bend(), false);
            if (guardActive) {
                return;
            }
        }

        this.endBatch();
    }

    /**
     * Clears port selection on node ports and on edge ports. Labels themselves are left as they
     * are.
     */
    public void unselectAllLabels() {
        boolean guardActive = Canvas.guard;
        this.beginBatch();
        NodeCursor cursor = this.nodeCursor();

        while(cursor.valid()) {
            Canvas realizer = this.getNodeRealizer(cursor.node());
            if (realizer.portCount() > 0) {
                for(int i = 0; i < realizer.portCount(); ++i) {
                    this.setPortSelected(realizer.port(i), false);
                    if (guardActive) {
                        break;
                    }
                }
            }

            cursor.next();
            if (guardActive) {
                break;
            }
        }

        for(EdgeCursor edges = this.edgeCursor(); edges.valid(); edges.next()) {
            Curve realizer = this.getEdgeRealizer(edges.edge());
            if (guardActive) {
                return;
            }

            if (realizer.portCount() > 0) {
                for(int i = 0; i < realizer.portCount(); ++i) {
                    this.setPortSelected(realizer.port(i), false);
                    if (guardActive) {
                        break;
                    }
                }
            }
        }

        this.endBatch();
    }

    /**
     * Clears the selection of node labels only. Ports are left as they are.
     */
    public void unselectAllPorts() {
        boolean guardActive = Canvas.guard;
        this.beginBatch();

        for(NodeCursor cursor = this.nodeCursor(); cursor.valid(); cursor.next()) {
            Canvas realizer = this.getNodeRealizer(cursor.node());
            if (guardActive) {
                return;
            }

            if (realizer.labelCount() > 0) {
                for(Iterator labels = realizer.labelIterator(); labels.hasNext(); ) {
                    this.setLabelSelected((Label)labels.next(), false);
                    if (guardActive) {
                        break;
                    }
                }
            }
        }

        this.endBatch();
    }

    public void moveNodes(NodeCursor cursor, double dx, double dy) {
        boolean guardActive = Canvas.guard;
        // Rewinding first lets a cursor that was already walked still move every node it holds.
        cursor.rewind();

        while(cursor.valid()) {
            this.getNodeRealizer(cursor.node()).translate(dx, dy);
            cursor.next();
            if (guardActive) {
                break;
            }
        }

    }

    public void moveBends(BendCursor cursor, double dx, double dy) {
        boolean guardActive = Canvas.guard;
        // Rewinds so every bend in the cursor moves, even if the caller walked it before.
        cursor.rewind();

        while(cursor.valid()) {
            cursor.bend().translate(dx, dy);
            cursor.next();
            if (guardActive) {
                break;
            }
        }

    }

    public void deleteSelection() {
        boolean guardActive = Canvas.guard;
        // A batch is opened only when undo is enabled. The finally block closes it even if a
        // removal throws.
        boolean batch = this.isUndoEnabled();
        if (batch) {
            this.beginBatch();
        }

        try {
            // Edges are handled before nodes, so edges with selected bends or ports are trimmed
            // before any node is removed.
            EdgeCursor cursor = this.edgeCursor();

            while(cursor.valid()) {
                GraphElement edge = cursor.edge();
                Curve realizer = this.getEdgeRealizer(edge);
                // The first scan only detects whether anything on the edge is selected. Removal
                // happens below.
                boolean isBendSelected = false;

                for(BendCursor bends = realizer.bendCursor(); bends.valid(); bends.next()) {
                    if (this.isBendSelected(bends.bend())) {
                        isBendSelected = true;
                        break;
                    }

                    if (guardActive) {
                        break;
                    }
                }

                boolean isPortSelected = false;
                if (realizer.portCount() > 0) {
                    for(int i = 0; i < realizer.portCount(); ++i) {
                        if (this.isPortSelected(realizer.port(i))) {
                            isPortSelected = true;
                            break;
                        }

                        if (guardActive) {
                            break;
                        }
                    }
                }

                // edges that stay lose only their selected bends and ports
                if (isBendSelected || isPortSelected) {
                    // The listener gets a one-edge cursor before anything is removed. The realizer
                    // is read again afterwards in case the listener replaced it.
                    this.fireEdgesChanged((new EdgeCursorBuilder(edge)).build());
                    realizer = this.getEdgeRealizer(edge);

                    for(BendCursor bends = realizer.bendCursor(); bends.valid(); bends.next()) {
                        ControlPoint bend = bends.bend();
                        if (this.isBendSelected(bend)) {
                            realizer.removeBend(bend);
                        }

                        if (guardActive) {
                            break;
                        }
                    }

                    // Ports are removed from the highest index down, so a removal never shifts a
                    // port not yet checked. With four ports of which 1 and 3 are selected: i = 3
                    // is removed, 2 is kept, 1 is removed, 0 is kept. Counting upward would skip
                    // the port that slides into index 1.
                    int i = realizer.portCount();

                    while(i-- > 0) {
                        if (this.isPortSelected(realizer.port(i))) {
                            realizer.removePort(i);
                            if (guardActive) {
                                break;
                            }
                        }
                    }
                }

                // A selected edge is removed even after trimming. Trimming only matters for edges
                // that stay.
                if (this.isEdgeSelected(edge)) {
                    this.removeEdge(edge);
                }

                cursor.next();
                if (guardActive) {
                    break;
                }
            }

            // Selected edges are already gone at this point, so this loop deals only with node
            // parts and nodes.
            NodeCursor nodeCursor = this.nodeCursor();

            while(nodeCursor.valid()) {
                GraphNode node = nodeCursor.node();
                Canvas realizer = this.getNodeRealizer(node);
                boolean isLabelSelected = false;
                if (realizer.labelCount() > 0) {
                    for(Iterator labels = realizer.labelIterator(); labels.hasNext(); ) {
                        if (this.isLabelSelected((Label)labels.next())) {
                            isLabelSelected = true;
                            break;
                        }
                    }
                }

                boolean isPortSelected = false;
                if (realizer.portCount() > 0) {
                    for(int i = 0; i < realizer.portCount(); ++i) {
                        if (this.isPortSelected(realizer.port(i))) {
                            isPortSelected = true;
                            break;
                        }

                        if (guardActive) {
                            break;
                        }
                    }
                }

                // nodes that stay lose only their selected labels and ports
                if (isLabelSelected || isPortSelected) {
                    // Same as for edges: notify with a one-node cursor first, then read the
                    // realizer again.
                    this.fireNodesChanged((new NodeCursorBuilder(node)).build());
                    realizer = this.getNodeRealizer(node);

                    // Labels are removed downward for the same reason as ports: lower indices stay
                    // valid.
                    int i = realizer.labelCount();

                    while(i-- > 0) {
                        if (this.isLabelSelected(realizer.label(i))) {
                            realizer.removeLabel(i);
                            if (guardActive) {
                                break;
                            }
                        }
                    }

                    i = realizer.portCount();

                    while(i-- > 0) {
                        if (this.isPortSelected(realizer.port(i))) {
                            realizer.removePort(i);
                            if (guardActive) {
                                break;
                            }
                        }
                    }
                }

                // Selected nodes go last, after their labels and ports were trimmed.
                if (this.isNodeSelected(node)) {
                    this.removeNode(node);
                }

                nodeCursor.next();
                if (guardActive) {
                    break;
                }
            }
        } finally {
            if (batch) {
                this.endBatch();
            }

        }

    }

    /**
     * Converts the AWT rectangle to doubles through its getters and delegates.
     */
    public void setBounds(Rectangle r) {
        this.setBounds(r.getX(), r.getY(), r.getWidth(), r.getHeight());
    }

    /**
     * No realizer is resized here. Nodes whose realizer intersects the rectangle are passed to
     * NodeUpdater.update, and bends lying inside it are selected. Bends outside keep their current
     * selection.
     */
    public void setBounds(double x, double y, double width, double height) {
        boolean guardActive = Canvas.guard;
        NodeCursor cursor = this.nodeCursor();

        while(cursor.valid()) {
            GraphNode node = cursor.node();
            Canvas realizer = this.getNodeRealizer(node);
            if (realizer.intersects(x, y, width, height)) {
                NodeUpdater.update(this, node);
            }

            cursor.next();
            if (guardActive) {
                break;
            }
        }

        BendCursor bends = this.getBendsIterator();

        while(bends.valid()) {
            ControlPoint bend = bends.bend();
            if (bend.isInside(x, y, width, height)) {
                this.setBendSelected(bend, true);
            }

            bends.next();
            if (guardActive) {
                break;
            }
        }

    }

    /**
     * Builds a hit tester that checks all seven element kinds: nodes, bends, edges, node ports,
     * edge ports, edge labels and node labels.
     */
    public HitResult createHitTester(double eps, double sensitivity, boolean checkSegments) {
        return new HitResult(this, eps, sensitivity, checkSegments, HitResult.NODE, HitResult.BEND, HitResult.EDGE, HitResult.NODE_PORT, HitResult.EDGE_PORT, HitResult.EDGE_LABEL, HitResult.NODE_LABEL);
    }

    /**
     * Same as createHitTester with segment checks turned on.
     */
    public HitResult hitTest(double eps, double sensitivity) {
        return this.createHitTester(eps, sensitivity, true);
    }

    public void setNodeText(GraphNode node, String text) {
        this.getNodeRealizer(node).setText(text);
    }

    public String getNodeText(GraphNode node) {
        return this.getNodeRealizer(node).getText();
    }

    public void setEdgeText(GraphElement edge, String text) {
        this.getEdgeRealizer(edge).setText(text);
    }

    public String getEdgeText(GraphElement edge) {
        return this.getEdgeRealizer(edge).getText();
    }

    public void setEdgeSelected(GraphElement edge, boolean isSelected) {
        // Selection state lives in the realizer, so replacing a realizer with setEdgeRealizer also
        // replaces the edge's selection flag.
        this.getEdgeRealizer(edge).setSelected(isSelected);
    }

    public void setPortSelected(Port port, boolean isSelected) {
        port.setSelected(isSelected);
    }

    public void setBendSelected(ControlPoint bend, boolean isSelected) {
        bend.setSelected(isSelected);
    }

    public void setLabelSelected(Label label, boolean isSelected) {
        label.setSelected(isSelected);
    }

    public void setEdgesSelected(EdgeCursor cursor, boolean isSelected) {
        boolean guardActive = Canvas.guard;
        // A batch is opened only when the cursor has at least one edge, so an empty cursor opens
        // no batch.
        if (cursor.valid()) {
            this.beginBatch();

            while(cursor.valid()) {
                this.setEdgeSelected(cursor.edge(), isSelected);
                cursor.next();
                if (guardActive) {
                    return;
                }
            }

            this.endBatch();
        }
    }

    public void setNodeSelected(GraphNode node, boolean isSelected) {
        this.getNodeRealizer(node).setSelected(isSelected);
    }

    public void setNodesSelected(NodeCursor cursor, boolean isSelected) {
        boolean guardActive = Canvas.guard;
        // Same shape as setEdgesSelected: no batch for an empty cursor.
        if (cursor.valid()) {
            this.beginBatch();

            while(cursor.valid()) {
                this.setNodeSelected(cursor.node(), isSelected);
                cursor.next();
                if (guardActive) {
                    return;
                }
            }

            this.endBatch();
        }
    }

    public void setBendsSelected(BendCursor cursor, boolean isSelected) {
        boolean guardActive = Canvas.guard;
        // Same shape: a batch only when there is at least one bend.
        if (cursor.valid()) {
            this.beginBatch();

            while(cursor.valid()) {
                this.setBendSelected(cursor.bend(), isSelected);
                cursor.next();
                if (guardActive) {
                    return;
                }
            }

            this.endBatch();
        }
    }

    public void setEdgeBendsSelected(GraphElement edge, boolean isSelected) {
        // Applies the flag to every bend of this one edge through its bend cursor.
        this.setBendsSelected(this.getEdgeRealizer(edge).bendCursor(), isSelected);
    }

    /**
     * Applies the flag to every bend of each edge in the cursor. The edges' own selection flags
     * are not touched.
     */
    public void setEdgeBendsSelected(EdgeCursor cursor, boolean isSelected) {
        boolean guardActive = Canvas.guard;
        if (cursor.valid()) {
            this.beginBatch();

            while(cursor.valid()) {
                this.setEdgeBendsSelected(cursor.edge(), isSelected);
                cursor.next();
                if (guardActive) {
                    return;
                }
            }

            this.endBatch();
        }
    }

    /**
     * Selects or deselects every node and every bend. Edges' own selection flags are left as they
     * are. The inner calls open their own batches inside this one.
     */
    public void setAllSelected(boolean isSelected) {
        this.beginBatch();
        this.setNodesSelected(this.nodeCursor(), isSelected);
        this.setEdgeBendsSelected(this.edgeCursor(), isSelected);
        this.endBatch();
    }

    public boolean isEdgeSelected(GraphElement edge) {
        return this.getEdgeRealizer(edge).isSelected();
    }

    public boolean isPortSelected(Port port) {
        return port.isSelected();
    }

    public boolean isBendSelected(ControlPoint bend) {
        return bend.isSelected();
    }

    public boolean isLabelSelected(Label label) {
        return label.isSelected();
    }

    public boolean isNodeSelected(GraphNode node) {
        return this.getNodeRealizer(node).isSelected();
    }

    public double getNodeX(GraphNode node) {
        return this.getNodeRealizer(node).getX();
    }

    public double getNodeWidth(GraphNode node) {
        return this.getNodeRealizer(node).getWidth();
    }

    public double getNodeHeight(GraphNode node) {
        return this.getNodeRealizer(node).getHeight();
    }

    public double getNodeY(GraphNode node) {
        return this.getNodeRealizer(node).getY();
    }

    public double getNodeCenterX(GraphNode node) {
        return this.getNodeRealizer(node).getCenterX();
    }

    public double getNodeCenterY(GraphNode node) {
        return this.getNodeRealizer(node).getCenterY();
    }

    public void setNodeCenter(GraphNode node, double x, double y) {
        this.getNodeRealizer(node).setCenter(x, y);
    }

    public void setNodeSize(GraphNode node, double width, double height) {
        this.getNodeRealizer(node).setSize(width, height);
    }

    public void setNodeLocation(GraphNode node, double x, double y) {
        this.getNodeRealizer(node).setLocation(x, y);
    }

    public void setUrl(URL url) {
        // Reads the old value through getUrl, so a subclass override of getUrl is what gets
        // reported. The event's subject is the graph itself.
        URL oldUrl = this.getUrl();
        this.url = url;
        this.fireGraphEvent(this, "URL", oldUrl, url);
    }

    public URL getUrl() {
        return this.url;
    }

    public void addAuxiliaryItem(RouteResult item) {
        this.auxiliaryItems.addItem(item);
    }

    public ObjectCursor getAuxiliaryItems() {
        return this.auxiliaryItems.cursor();
    }

    public void removeAuxiliaryItem(RouteResult item) {
        this.auxiliaryItems.remove(item);
    }

    public ObjectCursor getRootObjects() {
        return this.rootObjects.cursor();
    }

    public RootObject getActiveObject() {
        // An explicitly set active object wins. Otherwise the first root object is used, or null
        // when there are none.
        if (this.activeObject != null) {
            return this.activeObject;
        } else {
            return this.rootObjects.size() > 0 ? (RootObject)this.rootObjects.first() : null;
        }
    }

    public void setActiveObject(RootObject rootObject) {
        this.activeObject = rootObject;
    }

    public void addRootObject(RootObject rootObject) {
        this.rootObjects.addItem(rootObject);
    }

    public void removeRootObject(RootObject rootObject) {
        // The comparison uses getActiveObject, so it includes the first-entry fallback. After
        // removal the fallback moves to the new first entry.
        if (this.getActiveObject() == rootObject) {
            this.setActiveObject(null);
        }

        this.rootObjects.remove(rootObject);
    }

    public void commitRootObjects() {
        boolean guardActive = Canvas.guard;

        // Commits each root object in list order.
        for(ObjectCursor cursor = this.rootObjects.cursor(); cursor.valid(); cursor.next()) {
            ((RootObject)cursor.current()).commit();
            if (guardActive) {
                break;
            }
        }

    }

    public void setRootBounds(double x, double y, double width, double height) {
        boolean guardActive = Canvas.guard;

        // Gives every root object the same bounds.
        for(ObjectCursor cursor = this.rootObjects.cursor(); cursor.valid(); cursor.next()) {
            ((RootObject)cursor.current()).setBounds(x, y, width, height);
            if (guardActive) {
                break;
            }
        }

    }

    public void finishActiveEditing() {
        // Calls finish only when the active object, including the first-entry fallback, is a
        // RoutingView. Any other active object is ignored.
        if (this.getActiveObject() instanceof RoutingView) {
            ((RoutingView)this.getActiveObject()).finish();
        }

    }

    public void setEventListener(EditListener listener) {
        this.eventListener = listener;
    }

    public EditListener getEventListener() {
        return this.eventListener;
    }

    /**
     * Removes nothing itself. It reports every node and edge to the EditListener as changed,
     * inside one batch. With no listener only the empty batch runs.
     */
    public void clearGraph() {
        this.beginBatch();
        this.fireNodesChanged(this.nodeCursor());
        this.fireEdgesChanged(this.edgeCursor());
        this.endBatch();
    }

    public void fireEdgesChanged(EdgeCursor cursor) {
        // Drops the notification while no EditListener is set.
        if (this.eventListener != null) {
            this.eventListener.edgesChanged(this, cursor);
        }

    }

    public void fireNodesChanged(NodeCursor cursor) {
        if (this.eventListener != null) {
            this.eventListener.nodesChanged(this, cursor);
        }

    }

    public void addSelectionListener(SelectionListener listener) {
        this.selectionListeners.add(listener);
    }

    public void removeSelectionListener(SelectionListener listener) {
        this.selectionListeners.remove(listener);
    }

    /**
     * The iterator runs over the live list, not a copy.
     */
    public Iterator getSelectionListeners() {
        return this.selectionListeners.iterator();
    }

    public void fireSelectionChanged(Object source) {
        boolean guardActive = Canvas.guard;
        // No event object is built when there are no listeners. Otherwise one event is shared by
        // all listeners, which are called in the order they were added.
        if (!this.selectionListeners.isEmpty()) {
            SelectionEvent event = new SelectionEvent(this, source);
            SelectionListener[] listeners = new SelectionListener[this.selectionListeners.size()];
            this.selectionListeners.toArray(listeners);

            for(int i = 0; i < listeners.length; ++i) {
                listeners[i].onSelectionEvent(event);
                if (guardActive) {
                    break;
                }
            }

        }
    }

    public void addGraphListener(GraphListener listener) {
        this.graphListeners.add(listener);
    }

    public void removeGraphListener(GraphListener listener) {
        this.graphListeners.remove(listener);
    }

    public Iterator getGraphListeners() {
        return this.graphListeners.iterator();
    }

    public void fireGraphEvent(Object subject, String property, Object data, Object value) {
        // Property names fired in this class are "realizer" and "URL". data carries the old value
        // and value the new one. Each listener in the copied array is called.
        if (!this.graphListeners.isEmpty()) {
            GraphEvent event = new GraphEvent(this, subject, property, data, value);
            GraphListener[] listeners = new GraphListener[this.graphListeners.size()];
            this.graphListeners.toArray(listeners);

            for(int i = 0; i < listeners.length; ++i) {
                listeners[i].onGraphEvent(event);
            }

        }
    }

    protected PathState createState() {
        // Builds a GraphSnapshot of this graph with null as the second argument.
        return new GraphSnapshot(this, null);
    }

    /**
     * A separate list from the listener lists. As an ArrayList it keeps duplicates, and painting
     * order follows insertion order for anyone walking getPaintables.
     */
    private final ArrayList<Paintable> paintables = new ArrayList<>();

    /** Adds a paintable painted with the graph. */
    public void addPaintable(Paintable paintable) {
        paintables.add(paintable);
    }

    public void removePaintable(Paintable paintable) {
        // Removes only the first equal entry, so a paintable added twice stays once.
        paintables.remove(paintable);
    }

    /**
     * The iterator runs over the live list, so adding or removing paintables while walking it
     * disturbs the iteration.
     */
    public Iterator<Paintable> getPaintables() {
        return paintables.iterator();
    }
}
