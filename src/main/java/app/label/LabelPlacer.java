/*
 * Moves movable node and edge labels into free space near their anchors by searching a coarse
 * occupancy grid. placeLabels gathers nodes outside the ObstacleSet, every edge path segment and
 * the node and edge labels as Candidates. It keeps the movable labels, sorts them and runs
 * tryPlace on each until the provider's AbortHandler reports an abort. tryPlace builds a search
 * box in front of the label, rasterizes nearby candidates into cells of size spacing with the
 * static mark helpers, calls findFree on the label's own cell mask and passes the resulting center
 * to applyPosition, which stores a new parameter in the label's model. The provider, candidates
 * and obstacles fields are set up by each placeLabels call.
 */
package app.label;

import graph.base.ObjectCursor;
import graph.base.DataProvider;
import graph.base.EdgeCursor;
import graph.base.GraphElement;
import graph.base.GraphNode;
import graph.base.NodeCursor;
import graph.base.ObjectList;
import graph.geom.DimensionD;
import graph.geom.LineSegment;
import graph.geom.OrientedBox;
import graph.geom.PointCursor;
import graph.geom.PointD;
import graph.geom.Rect;
import graph.geom.Sorting;
import graph.geom.Vector2D;
import app.util.AbortHandler;
import graph.layout.BoundsHolder;
import graph.layout.EdgePortHandle;
import app.view.EdgeLabelModel;
import app.view.FreeEdgeLabelModel;
import app.view.FreeNodeLabelModel;
import app.view.LabelPlacement;
import graph.layout.LabelHandle;
import graph.layout.NodePortHandle;
import app.view.NodeLabelModel;
import graph.layout.PathModel;
import graph.layout.PathProvider;
import app.view.obstacle.ObstacleKeys;
import app.view.obstacle.ObstacleSet;

import java.awt.geom.Rectangle2D;

class LabelPlacer
{
    private PathProvider provider;
    /**
     * Every candidate from collectCandidates, nodes and path segments included; findNeighbours and
     * buildGrid draw obstacles from it, while placeLabels keeps its own local list of only the
     * labels to move.
     */
    private ObjectList candidates;

    /**
     * Side length of one occupancy-grid cell in layout units, and the extra distance added to each
     * neighbour-search radius.
     */
    private double spacing = 15;
    /**
     * Reach of the search box built in front of a label; divided by spacing it also sets the cell
     * height findFree searches, 60 / 15 giving 4.
     */
    private double labelRadius = 60;
    private double padding = 5;

    /**
     * Passed unchanged to findFree.
     */
    private boolean allowOverlap = true;
    /**
     * When true, only labels with priority above zero are moved.
     */
    private boolean onlyPlaced = true;
    /**
     * When true, labels placed on their edge are not moved, and left or right side edge labels
     * closer to their anchor than labelRadius get a shorter search box.
     */
    private boolean avoidObstacles = true;
    /**
     * Created only when the provider offers a data provider under OBSTACLE_KEY; nodes it contains
     * are left out of the candidates together with their labels.
     */
    private ObstacleSet obstacles;


    public boolean avoidObstacles(){
        return avoidObstacles;
    }

    public void setAvoidObstacles(boolean b){
        this.avoidObstacles = b;
    }


    public double padding(){
        return padding;
    }

    public void setPadding(double i){
        padding = i;
    }

    public boolean onlyPlaced(){
        return onlyPlaced;
    }

    public void setOnlyPlaced(boolean i){
        onlyPlaced = i;
    }

    public boolean allowOverlap(){
        return allowOverlap;
    }

    public void setAllowOverlap(boolean i){
        allowOverlap = i;
    }

    public double labelRadius(){
        return labelRadius;
    }

    public void setLabelRadius(double i){
        labelRadius = i;
    }

    public double spacing(){
        return spacing;
    }

    public void setSpacing(double i){
        spacing = i;
    }



    public void place(PathProvider provider) {
        // No filter means every label with a free model counts as selected.
        placeLabels(provider, null);
    }

    public void placeLabels(PathProvider provider, DataProvider includeFilter) {
        this.provider = provider;

        // The ObstacleSet must exist before collectCandidates runs, since that method consults it
        // to skip nodes.
        if(this.provider.getDataProvider(ObstacleKeys.OBSTACLE_KEY) != null){
            obstacles = new ObstacleSet(provider);
        }
        collectCandidates(includeFilter);

        // Sorting here also reorders the candidates field in place; the returned list of labels is
        // then re-sorted by PlacementComparator to fix the placement order.
        ObjectList candidates = sortedCandidates(onlyPlaced);

        candidates.sort(new PlacementComparator(this));

        AbortHandler abortHandler = AbortHandler.forGraph(provider);

        // Labels are placed one at a time; buildGrid draws label neighbours through
        // candidateShape, which reads the current model parameter, so a label moved earlier is
        // marked at its new place.
        for(ObjectCursor it = candidates.cursor(); it.ok() && !abortHandler.isAborted(); it.next()){
            tryPlace((Candidate) it.current());
        }

        // Cleared after disposal because the field is only assigned when obstacle data exists, so
        // a later call without that data must not keep this set.
        if(obstacles != null){
            obstacles.dispose();
            obstacles = null;
        }
    }

    private boolean hasFreeModel(NodePortHandle pn){
        NodeLabelModel p = pn.getModel();
        return p instanceof FreeNodeLabelModel;
    }

    private boolean hasFreeModel(EdgePortHandle pn)
    {
        EdgeLabelModel p = pn.getModel();

        if(p instanceof FreeEdgeLabelModel){
            return true;
        }

        return false;
    }

    /**
     * True only when the label's current bounds intersect the node's shape and the label does not
     * use the free node model.
     */
    private boolean isConflicting(GraphNode node, NodePortHandle pn){
        Rect oBounds = computeBounds(pn, node);

        NodeLabelModel p = pn == null ? null : pn.getModel();

        return provider.getNodeShape(node).intersects(oBounds) && !(p instanceof FreeNodeLabelModel);
    }

    private void collectCandidates(DataProvider filter){
        candidates = new ObjectList();

        // Type codes used throughout: 0 node, 1 path segment, 2 node label, 3 edge label; only
        // types 2 and 3 can be marked movable.
        for(NodeCursor i = provider.nodes(); i.ok(); i.next()){
            GraphNode node = i.node();

            if(obstacles == null || !obstacles.contains(node)){
                candidates.add(new Candidate(this, node, node, (byte) 0, false));

                NodePortHandle[] pLabels = provider.getNodeLabels(node);
                for(int j = 0; j < pLabels.length; j++){
                    NodePortHandle pLabel = pLabels[j];
                    OrientedBox sz = pLabel.getBox();
                    // A label with zero width or height gets no candidate at all, so it is neither
                    // moved nor treated as an obstacle.
                    if(sz.getWidth() > 0 && sz.getHeight() > 0){
                        //attached node label
                        boolean movable = (filter == null || filter.getBool(pLabel)) && hasFreeModel(pLabel) && !isConflicting(node, pLabel);

                        candidates.add(new Candidate(this, pLabel, node, (byte) 2, movable));
                    }
                }
            }
        }

        for(EdgeCursor e = provider.edges(); e.ok(); e.next()){
            GraphElement edge = e.edge();

            //path segments
            PointCursor bends = provider.getPathModel(edge).points();


            // Each pair of consecutive path points becomes one segment candidate, so source, one
            // bend and target give two segments.
            PointD srcPoint = bends.point();bends.next();
            while(bends.ok()){
                PointD trgPoint = bends.point();

                LineSegment candSegment = new LineSegment(srcPoint, trgPoint);

                candidates.add(new Candidate(this, candSegment, edge, (byte) 1, false));

                srcPoint = trgPoint;
                bends.next();
            }


            // Edge labels are added whatever their size, and edges are gathered even when their
            // end nodes were skipped as obstacles.
            EdgePortHandle[] poly = provider.getEdgeLabels(edge);
            for(int j = 0; j < poly.length; j++){
                EdgePortHandle ph = poly[j];
                boolean movable = (filter == null || filter.getBool(ph)) && hasFreeModel(ph);
                candidates.add(new Candidate(this, ph, edge, (byte) 3, movable));
            }
        }
    }

    private double computeRadius(Candidate c){
        Rect bRect = c.getBounds();

        // Half the diagonal of the candidate's bounds plus spacing; a 30 by 40 label with spacing
        // 15 gives 25 + 15 = 40.
        double r = Math.sqrt(bRect.getWidth()*bRect.getWidth() + bRect.getHeight()*bRect.getHeight());
        return spacing + r * 0.5;
    }

    private ObjectList findNeighbours(OrientedBox oShape, Candidate c){
        ObjectList result = new ObjectList();

        // The radius comes from the label being placed, not from the neighbour, and serves as
        // tolerance in both intersection tests.
        double r = computeRadius(c);

        for(ObjectCursor it = candidates.cursor(); it.ok(); it.next()){
            Candidate o = (Candidate) it.current();

            if(o != c){
                // Segment candidates are tested against the segment itself; every other type is
                // tested by its bounds.
                if(o.type == 1){
                    if(OrientedBox.intersectsSegment(oShape, (LineSegment) o.item, r))
                    {
                        result.add(o);
                    }
                    continue;
                }
                if(OrientedBox.intersectsRect(oShape, o.getBounds(), r))
                {
                    result.add(o);
                }
            }
        }

        return result;
    }

    private ObjectList sortedCandidates(boolean onlyPlaced){
        Sorting.sort(candidates, new CandidateComparator(this));
        ObjectList placeable = new ObjectList();

        for(ObjectCursor it = candidates.cursor(); it.ok(); it.next()){
            Candidate o = (Candidate)it.current();

            if(o.isLabel() && o.movable && (!onlyPlaced || o.priority > 0))
            {
                placeable.add(o);
            }
        }

        return placeable;
    }


    private PointD anchorPoint(Candidate o)
    {
        Rect r = o.getBounds();

        // The label's current center; it is returned as the anchor for any candidate that is
        // neither a node label nor an edge label.
        PointD dp = new PointD(r.getX() + r.getWidth()*0.5, r.getY() + r.getHeight()*0.5);


        // An edge label is anchored at the point PathProjection returns for its center on the edge
        // path; a node label at its node's center.
        if(o.type == 3){
            GraphElement e = (GraphElement) o.owner;

            double[] p = PathProjection.project(provider.getPathModel(e), dp);

            return new PointD(p[0],p[1]);
        } else if(o.type == 2){
            GraphNode node = (GraphNode) o.owner;
            return provider.getCenter(node);
        } else {
            return dp;
        }
    }

    // Area in front of the label, pointing away from its anchor, in which the label may be moved.
    private OrientedBox buildObstacle(PointD p, PointD q, LabelHandle g)
    {
        // p is the label center and q its anchor, as tryPlace passes them. A null result tells
        // tryPlace to leave the label where it is; with avoidObstacles this happens to every label
        // placed on its edge.
        double r = labelRadius;

        if(avoidObstacles){
            if(isCentered(g)){
                return null;
            }
        }

        OrientedBox area;
        // A label centered on its anchor has no direction, so a 2r by 2r box is used; with r = 60
        // that is 120 by 120.
        if(p.equals(q))
        {
            area = new OrientedBox(p.getX() - r, p.getY() + r, 2*r, 2*r);
        } else {

            Vector2D v = new Vector2D(q, p);
            double h = v.length();

            double minPad = 0;
            // pad extends the box against v when the label is closer to its anchor than r: r = 60,
            // h = 20 gives pad = 40 and a 100 by 120 box; at h of 60 or more pad is 0 and the box
            // is 60 by 120.
            double pad = Math.max(r - h, minPad);

            v.normalize();
            Vector2D ortho = Vector2D.orthogonal(v);
            PointD nr = Vector2D.add(p, new Vector2D(-ortho.getX()*r, -ortho.getY()*r));
            if(pad > 0){
                nr = Vector2D.add(nr, new Vector2D(-v.getX()*pad, -v.getY()*pad));
            }
            DimensionD sz = new DimensionD(r + pad, 2*r);

            area = new OrientedBox(nr, sz, v);

            if(avoidObstacles)
            {
                // For left or right side edge labels the first dimension becomes h + pad, which
                // equals r because pad = r - h here; with r = 60, h = 20 it shrinks from 100 to
                // 60.
                if(r > h && isLinePlacement(g)){
                    sz = new DimensionD(h + pad, 2*r);

                    area = new OrientedBox(nr, sz, v);
                }
            }
        }


        return area;
    }

    private boolean isLinePlacement(LabelHandle g)
    {
        if(g instanceof EdgePortHandle){
            byte dir = ((EdgePortHandle)g).getPlacement().getPosition();
            return dir == LabelPlacement.LEFT_OF_EDGE || dir == LabelPlacement.RIGHT_OF_EDGE;
        }
        return false;
    }

    private boolean isCentered(LabelHandle g)
    {
        if(g instanceof EdgePortHandle){
            byte dir = ((EdgePortHandle)g).getPlacement().getPosition();
            return dir == LabelPlacement.ON_EDGE;
        }
        return false;
    }

    private boolean tryPlace(Candidate c)
    {
        // Only label candidates reach here, because sortedCandidates keeps labels only, so the
        // cast holds.
        LabelHandle o = (LabelHandle) c.item;

        Rect bRect = c.getBounds();

        PointD rp = anchorPoint(c);
        PointD p0 = new PointD(bRect.getX() + bRect.getWidth()*0.5, bRect.getY() + bRect.getHeight()*0.5);

        OrientedBox obRectangle =  buildObstacle(p0, rp, o);

        if(obRectangle == null){
            return false;
        }

        // This local list of neighbouring candidates is unrelated to the ObstacleSet field of the
        // same name.
        ObjectList obstacles;

        obstacles = findNeighbours(obRectangle, c);
        OccupancyGrid grid = buildGrid(obstacles);

        // The label's current shape rasterized to cells; after findFree succeeds, getOffsetX and
        // getOffsetY on this mask give the shift in cells.
        OccupancyGrid bounds = shapeCells(candidateShape(c), spacing);

        // The search box converted to cell units by dividing by spacing, keeping the same up
        // vector.
        OrientedBox shapeBounds = new OrientedBox(
            obRectangle.getAnchorX() / spacing,
            obRectangle.getAnchorY() / spacing,
            obRectangle.getWidth() / spacing,
            obRectangle.getHeight() / spacing,
            obRectangle.getUpX(),
            obRectangle.getUpY()
        );

        int gridLines = 1;
        // With padding 5 and spacing 15 the width is max(1, ceil(0.33)) = 1 cell; labelRadius 60
        // gives floor(4) = 4 height cells.
        int gridWidth = (int) Math.max(gridLines, Math.ceil(padding/spacing));
        int gridHeight = (int) Math.floor(labelRadius/spacing);

        // The search starts at the cell holding the label center; p0 = (40, 20) with spacing 15
        // starts at cell (2, 1).
        boolean found = bounds.findFree(grid,(int) Math.floor(p0.getX() / spacing), (int) Math.floor(p0.getY() / spacing), gridWidth, gridHeight, shapeBounds, allowOverlap);

        if(found){
            // The new center is the old center plus the offset in cells times spacing; offset (2,
            // -1) moves it by (30, -15).
            applyPosition(o, p0.getX() + bounds.getOffsetX()*spacing, p0.getY() + bounds.getOffsetY()*spacing, c.owner);
        }

        // False leaves the label unchanged; placeLabels does not use the result.
        return found;
    }

    private void applyPosition(LabelHandle g, double xo, double yo, Object parent){
        if(g instanceof EdgePortHandle){
            EdgePortHandle pn = (EdgePortHandle) g;
            EdgeLabelModel p = pn.getModel();
            GraphElement e = (GraphElement) parent;
            PathModel pThis = provider.getPathModel(e);

            BoundsHolder srcBounds = provider.getBounds(e.source());
            BoundsHolder trgBounds = provider.getBounds(e.target());


            // The label keeps its size; only its center moves to (xo, yo) before the model turns
            // this frame into a parameter.
            OrientedBox cFrame = new OrientedBox(g.getBox());
            cFrame.setCenter(xo, yo);

            Object pt = p.createModelParameter(cFrame, pThis, srcBounds, trgBounds);
            // The stored box is recomputed by the model from the new parameter rather than copied
            // from the requested frame, so box and parameter stay consistent.
            OrientedBox bounds = p.getLabelBox(cFrame.getSize(), pThis, srcBounds, trgBounds, pt);
            pn.setModelParameter(pt);
            pn.getBox().set(bounds);
        }
        if(g instanceof NodePortHandle){
            NodePortHandle pn = (NodePortHandle) g;

            OrientedBox cFrame = new OrientedBox(g.getBox());
            cFrame.setCenter(xo, yo);


            NodeLabelModel p = pn.getModel();

            // Node labels follow the same steps, with the parent node's bounds in place of the
            // path and end-node bounds.
            BoundsHolder bounds = provider.getBounds((GraphNode) parent);

            Object pt = p.createModelParameter(cFrame, bounds);
            OrientedBox sBounds = p.getLabelBox(cFrame.getSize(), bounds, pt);
            pn.setModelParameter(pt);
            pn.getBox().set(sBounds);
        }
    }

    private Rect computeBounds(LabelHandle g, Object parent){
        Rect result = null;

        // Axis-aligned bounds of the box the label's model yields for its current parameter; null
        // for a handle that is neither an edge nor a node label.
        if(g instanceof EdgePortHandle){
            EdgePortHandle pn = (EdgePortHandle) g;
            GraphElement e = (GraphElement) parent;
            DimensionD cFrame = g.getBox().getSize();
            Object parameter = pn.getModelParameter();


            PathModel pThis = provider.getPathModel(e);

            BoundsHolder srcBounds = provider.getBounds(e.source());
            BoundsHolder trgBounds = provider.getBounds(e.target());


            result = pn.getModel().getLabelBox(cFrame, pThis, srcBounds, trgBounds, parameter).getBounds();
        } else if(g instanceof NodePortHandle){
            NodePortHandle pn = (NodePortHandle) g;

            GraphNode node = (GraphNode) parent;
            DimensionD cFrame = g.getBox().getSize();
            Object parameter = pn.getModelParameter();

            BoundsHolder bounds = provider.getBounds(node);

            result = pn.getModel().getLabelBox(cFrame, bounds, parameter).getBounds();
        }

        return result;
    }



    private OrientedBox candidateShape(Candidate c){
        // Nodes and segments have no oriented shape; for labels the box is built as in
        // computeBounds but kept oriented.
        if(!c.isLabel()){
            return null;
        }

        if(c.item instanceof EdgePortHandle){
            EdgePortHandle pn = (EdgePortHandle) c.item;
            GraphElement e = (GraphElement) c.owner;
            Object parameter = pn.getModelParameter();

            DimensionD cFrame = pn.getBox().getSize();

            PathModel pThis = provider.getPathModel(e);

            BoundsHolder srcBounds = provider.getBounds(e.source());
            BoundsHolder trgBounds = provider.getBounds(e.target());


            return  pn.getModel().getLabelBox(cFrame, pThis, srcBounds, trgBounds, parameter);
        } else if(c.item instanceof NodePortHandle){
            NodePortHandle pn = (NodePortHandle) c.item;

            GraphNode node = (GraphNode) c.owner;
            Object parameter = pn.getModelParameter();

            DimensionD cFrame = pn.getBox().getSize();
            BoundsHolder bounds = provider.getBounds(node);

            return pn.getModel().getLabelBox(cFrame, bounds, parameter);
        } else {
            return null;
        }
    }


    private OccupancyGrid buildGrid(ObjectList obstacles)
    {
        // Cell extents over all neighbours, from floor(x / spacing) to floor((x + width) /
        // spacing).
        int xMin = Integer.MAX_VALUE;
        int xMax = Integer.MIN_VALUE;
        int yMin = Integer.MAX_VALUE;
        int yMax = Integer.MIN_VALUE;

        Rectangle2D.Double labelBox = new Rectangle2D.Double();

        for(ObjectCursor it = obstacles.cursor(); it.ok(); it.next()){
            Candidate rs = (Candidate)it.current();
            Rect sBounds = rs.getBounds();

            labelBox.setFrame(sBounds.getX(), sBounds.getY(), sBounds.getWidth(), sBounds.getHeight());

            xMin = Math.min((int) Math.floor(labelBox.x / spacing), xMin);
            yMin = Math.min((int) Math.floor(labelBox.y / spacing), yMin);
            xMax = Math.max((int) Math.floor((labelBox.x + labelBox.width) / spacing), xMax);
            yMax = Math.max((int) Math.floor((labelBox.y + labelBox.height) / spacing), yMax);
        }

        // Two spare cells on each side: a neighbour spanning x 0 to 45 with spacing 15 gives
        // extents 0 and 3, so the grid starts at -2 and is 7 cells wide.
        xMin = xMin - 2;
        yMin = yMin - 2;
        xMax = xMax + 2;
        yMax = yMax + 2;

        int xo = xMin;
        int yo = yMin;
        int xs = xMax - xo;
        int ys = yMax - yo;

        OccupancyGrid grid = new OccupancyGrid(xo, yo, xs, ys);


        for(ObjectCursor it = obstacles.cursor(); it.ok(); it.next()){
            Candidate rs = (Candidate)it.current();

            // Segments are traced cell by cell, nodes fill their axis-aligned bounds, and label
            // candidates fill their oriented shape.
            if(rs.type == 1){
                markSegment(grid, (LineSegment) rs.item, spacing);
            } else if(rs.type == 0){
                markBounds(grid, rs.getBounds(), spacing);
            } else {
                markShape(grid, candidateShape(rs), spacing);
            }
        }

        return grid;
    }


    static void markShape(OccupancyGrid map, OrientedBox g, double spacing){
        OccupancyGrid mask = shapeCells(g, spacing);
        map.addAll(mask);
    }

    static OccupancyGrid shapeCells(OrientedBox sBounds, double spacing){
        Rect aabb = sBounds.getBounds();

        // The mask spans the shape's axis-aligned bounds in cells plus two spare cells per side;
        // the four corner-to-corner edges are traced with markLine before fill() is applied.
        int gridPadding = 2;
        int xLo = (int)(Math.floor(aabb.x / spacing) - gridPadding);
        int yLo = (int)(Math.floor(aabb.y / spacing) - gridPadding);
        int xHi = (int)(Math.floor((aabb.x + aabb.width) / spacing) + gridPadding);
        int yHi = (int)(Math.floor((aabb.y + aabb.height) / spacing) + gridPadding);

        OccupancyGrid mask = new OccupancyGrid(xLo, yLo, xHi - xLo, yHi - yLo);

        PointD[] shape = OrientedBox.getCorners(sBounds);

        markLine(mask, shape[0], shape[1], spacing);
        markLine(mask, shape[1], shape[2], spacing);
        markLine(mask, shape[2], shape[3], spacing);
        markLine(mask, shape[3], shape[0], spacing);

        mask.fill();

        return mask;
    }

    static void markBounds(OccupancyGrid map, Rect sBounds, double spacing){
        Rectangle2D.Double labelBox = new Rectangle2D.Double();

        labelBox.setFrame(sBounds.getX(), sBounds.getY(), sBounds.getWidth(), sBounds.getHeight());

        // Upper bounds are one past the last cell, as in markLine's single-column calls: x from 10
        // to 40 with spacing 15 passes 0 and 3, marking columns 0 through 2.
        map.markRange((int) Math.floor(labelBox.x / spacing), (int) Math.floor(labelBox.y / spacing),
            1 + (int) Math.floor((labelBox.x + labelBox.width) / spacing), 1 + (int) Math.floor((labelBox.y + labelBox.height) / spacing)
        );
    }

    static void markSegment(OccupancyGrid map, LineSegment s, double spacing){
        markLine(map, s.getStart(), s.getEnd(), spacing);
    }

    // Marks every grid cell the segment from src to trg passes through.
    static void markLine(OccupancyGrid map, PointD src, PointD trg, double spacing){
        double x0 = src.getX();
        double y0 = src.getY();
        double x1 = trg.getX();
        double y1 = trg.getY();

        double dx = x1 - x0;
        double dy = y1 - y0;

        // eps0 and eps1 are computed the same way: start at 0.1, divide by ten once per decimal
        // digit of 1 + round(spacing), then cap at 1e-5. Spacing 15 gives 16, two digits, 0.001,
        // capped to 1e-5.
        double eps0 = 1e-1;
        int i = 1 + (int) Math.rint(spacing);
        if(spacing > 1){
            for(; i > 0; i /= 10){
                eps0 /= 10;
            }
        }
        eps0 = Math.min(eps0, 1e-5);

        double eps1 = 1e-1;

        i = 1 + (int) Math.rint(spacing);
        if(spacing > 1){
            for(; i > 0; i /= 10){
                eps1 /= 10;
            }
        }

        eps1 = Math.min(eps1, 1e-5);

        int xS = (int)Math.floor(x0 / spacing);
        int yS = (int)Math.floor(y0 / spacing);
        int xT = (int)Math.floor(x1 / spacing);
        int yT = (int)Math.floor(y1 / spacing);

        int w = xT - xS;
        int h = yT - yS;

        // Same column, or nearly vertical within eps0: mark one column from the lower to the
        // higher row, both included.
        if(w == 0 || Math.abs(dx) < eps0){
            map.markRange(xS, Math.min(yS, yT), xS + 1, Math.max(yS, yT) + 1);
        }
        else if(h == 0 || Math.abs(dy) < eps1){
            map.markRange(Math.min(xS, xT), yS, Math.max(xS, xT) + 1, yS + 1);
        }
        else if(Math.abs(dx) > Math.abs(dy)){
            double t = 0;

            // Right to left: the walk starts from the target end so column indices still increase.
            if(xS > xT){
                t = dy/dx;

                for(;;){
                    double n = y1 + t*((Math.floor(x1 / spacing) + 1)*spacing - x1);
                    double dn = t * (spacing);

                    double y = y1;

                    for(int j = xT; j < xS; j++){
                        int ni = (int) Math.floor(y / spacing);
                        int nj = (int) Math.floor(n / spacing);

                        map.set(j, ni, true);

                        if(ni != nj && j < xS){
                            //adjacent cell
                            map.set(j, nj, true);
                        }
                        y = n;
                        n += dn;
                    }

                    int ni = (int) Math.floor(y / spacing);
                    int nj = yS;

                    map.set(xS, ni, true);
                    if(ni != nj){
                        map.set(xS, yS, true);
                    }

                    break;
                }
            } else {
                t = dy/dx;

                for(;;){
                    // n is the y value where the line crosses the right boundary of the current
                    // column. Example: (0, 0) to (40, 20) with spacing 15 gives t = 0.5 and n =
                    // 7.5; column 0 marks row 0, column 1 marks rows 0 and 1, and end column 2
                    // marks row 1.
                    double n = y0 + t*((Math.floor(x0 / spacing) + 1)*spacing - x0);
                    double dn = t * (spacing);

                    double y = y0;

                    for(int j = xS; j < xT; j++){
                        int ni = (int) Math.floor(y / spacing);
                        int nj = (int) Math.floor(n / spacing);

                        map.set(j, ni, true);

                        if(ni != nj){
                            //adjacent cell
                            map.set(j, nj, true);
                        }
                        y = n;
                        n += dn;
                    }

                    // The last column is marked at the row reached by y, plus the end cell if that
                    // lies in another row.
                    int ni = (int) Math.floor(y / spacing);
                    int nj = yT;

                    map.set(xT, ni, true);
                    if(ni != nj){
                        map.set(xT, yT, true);
                    }
                    break;
                }
            }
        } else {
            // Steeper lines use the same walk with x and y swapped, stepping over rows and marking
            // the column at each row's entry and exit.
            if(yS > yT){
                double t = dx/dy;

                for(;;){
                    double n = x1 + t*((Math.floor(y1 / spacing) + 1)*spacing - y1);
                    double dn = t * (spacing);

                    double x = x1;

                    for(int j = yT; j < yS; j++){
                        int ni = (int) Math.floor(x / spacing);
                        int nj = (int) Math.floor(n / spacing);

                        map.set(ni, j, true);

                        if(ni != nj){
                            //adjacent cell
                            map.set(nj, j, true);
                        }
                        x = n;
                        n += dn;
                    }

                    int ni = (int) Math.floor(x / spacing);
                    int nj = xS;

                    map.set(ni, yS, true);
                    if(ni != nj){
                        map.set(xS, yS, true);
                    }

                    break;
                }
            } else {
                double t = dx/dy;

                for(;;){
                    double n = x0 + t*((Math.floor(y0 / spacing) + 1)*spacing - y0);
                    double dn = t * (spacing);

                    double x = x0;

                    for(int j = yS; j < yT; j++){
                        int ni = (int) Math.floor(x / spacing);
                        int nj = (int) Math.floor(n / spacing);

                        map.set(ni, j, true);

                        if(ni != nj){
                            //adjacent cell
                            map.set(nj, j, true);
                        }
                        x = n;
                        n += dn;
                    }

                    int ni = (int) Math.floor(x / spacing);
                    int nj = xT;

                    map.set(ni, yT, true);
                    if(ni != nj){
                        map.set(xT, yT, true);
                    }
                    break;
                }
            }
        }
    }
}
