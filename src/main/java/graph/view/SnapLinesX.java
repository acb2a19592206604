/*
 * Builds vertical snap lines for a dragged node against one other node when the two are separated
 * along x. Each call reads both node boxes from the graph and spans the lines over their combined
 * vertical extent plus the owner's extension. Depending on the owner's distance and resize
 * snapping settings, it adds gap, equal-gap and resize lines to the collections passed in at
 * construction. Only the plain gap line also goes into the segment collection; every other line
 * goes into the node collection alone.
 */
package graph.view;

import java.util.Collection;

class SnapLinesX extends SnapLineBase {

    private final GraphView graph;
    private final Collection fixedNodeSnapLines;
    private final Collection fixedSegmentSnapLines;
    private final SnapContext owner;

    SnapLinesX(SnapContext owner, GraphView graph, Collection fixedNodeSnapLines, Collection fixedSegmentSnapLines) {
        this.owner = owner;
        this.graph = graph;
        this.fixedNodeSnapLines = fixedNodeSnapLines;
        this.fixedSegmentSnapLines = fixedSegmentSnapLines;
    }

    /**
     * lower and upper serve only the length check; the lines themselves use positions recomputed
     * from the node boxes.
     */
    protected void addSnapLines(graph.base.GraphNode draggedObject, graph.base.GraphNode snapObject, boolean nodeSnap,
                                double lower, double upper) {

        //do not add too short snaplines
        if ((upper - lower) < 10) {
            return;
        }

        Canvas draggedBox = this.graph.getNodeRealizer(draggedObject);
        double draggedLeft = draggedBox.getX();
        double draggedRight = draggedLeft + draggedBox.getWidth();
        double draggedHalf = 0.5d * (draggedLeft + draggedRight);

        Canvas otherBox = this.graph.getNodeRealizer(snapObject);
        double otherLeft = otherBox.getX();
        double otherRight = otherLeft + otherBox.getWidth();
        double otherHalf = 0.5d * (otherLeft + otherRight);

        // The span runs from the smaller top y to the larger bottom y: tops 0 and 30 with heights
        // 20 and 40 give 0 to 70, before the extension widens both ends.
        double lower2 = Math.min(draggedBox.getY(),
                                 otherBox.getY());
        double upper2 =
                Math.max(draggedBox.getY() + draggedBox.getHeight(),
                         otherBox.getY() + otherBox.getHeight());

        lower2 -= SnapContext.getSnapLineExtension(owner);
        upper2 += SnapContext.getSnapLineExtension(owner);

        //overlap of both boxes
        double common1 = Math.max(draggedBox.getY(), otherBox.getY());
        double common2 =
                Math.min(draggedBox.getY() + draggedBox.getHeight(), otherBox.getY() + otherBox.getHeight());

        // Lines tied to one side carry that node's key, and lines between both nodes carry the
        // pair key.
        Object draggedKey = graphs.util.CompositeKey.of(draggedObject, nodeSnap ? Boolean.TRUE : Boolean.FALSE);
        Object snapKey = graphs.util.CompositeKey.of(snapObject, nodeSnap ? Boolean.TRUE : Boolean.FALSE);

        //order the pair key by node index
        Object pairKey;
        // Putting the lower index first gives the same argument order for a pair, whichever of the
        // two is being dragged.
        if (draggedObject.index() < snapObject.index()) {
            pairKey = graphs.util.CompositeKey.of(draggedObject, snapObject, nodeSnap ? Boolean.TRUE : Boolean.FALSE);
        } else {
            pairKey = graphs.util.CompositeKey.of(snapObject, draggedObject, nodeSnap ? Boolean.TRUE : Boolean.FALSE);
        }

        double draggedY = .5d * (common1 + common2);
        // Strict comparisons mean boxes that overlap or touch along x take neither branch and get
        // no lines. Here the dragged box is left of the other: with dragged 0 to 40 and other 60
        // to 100 the gap is 20, so the gap line sits at 50.
        if (draggedRight < otherLeft) {
            //add normal snapping to other
            if (SnapContext.isDistanceSnapping(owner)) {
                GapSnapLine regSnapLine = new GapSnapLine(
                        SnapLine.VERTICAL, (byte) 16, new graph.geom.PointD(0.5d * (draggedRight + otherLeft), draggedY),
                        lower2, upper2, pairKey, 1.0, draggedRight, otherLeft);
                fixedNodeSnapLines.add(regSnapLine);
                fixedSegmentSnapLines.add(regSnapLine);
                // The equal-gap lines repeat the gap outward, at otherRight plus the gap (120 in
                // that example) and at draggedLeft minus it (-20). In both branches the line built
                // with 4 lies right of the right-hand box, and the one built with 8 lies left of
                // the left-hand box.
                fixedNodeSnapLines.add(
                        new EqualGapSnapLine(
                                SnapLine.VERTICAL, (byte) 4, new graph.geom.PointD(otherRight + (otherLeft - draggedRight), draggedY),
                                lower2, upper2, snapKey, .5d, otherLeft, draggedRight,
                                otherRight));
                fixedNodeSnapLines.add(
                        new EqualGapSnapLine(
                                SnapLine.VERTICAL, (byte) 8, new graph.geom.PointD(draggedLeft - (otherLeft - draggedRight), draggedY),
                                lower2, upper2, draggedKey, .5d, otherLeft, draggedRight,
                                draggedLeft));
            }

            // Resize lines mirror one center about the other: centers 20 and 80 give 140 and -40,
            // plus 50 midway between them.
            if (SnapContext.isResizeSnapping(owner)) {
                //add resizing snapping to other
                fixedNodeSnapLines.add(
                        new ResizeSnapLine(
                                SnapLine.VERTICAL, (byte) 16, new graph.geom.PointD(otherHalf + otherHalf - draggedHalf, draggedY),
                                lower2, upper2, snapKey, .1d));

                //add resizing snapping to dragged
                fixedNodeSnapLines.add(
                        new ResizeSnapLine(
                                SnapLine.VERTICAL, (byte) 16, new graph.geom.PointD(draggedHalf - (otherHalf - draggedHalf), draggedY),
                                lower2, upper2, draggedKey, .1d));

                //add center snapping between both
                fixedNodeSnapLines.add(
                        new ResizeSnapLine(
                                SnapLine.VERTICAL, (byte) 16, new graph.geom.PointD(0.5d * (draggedHalf + otherHalf), draggedY),
                                lower2, upper2, pairKey, .25d));
            }
        } else if (otherRight < draggedLeft) {
            //add normal snapping to other
            if (SnapContext.isDistanceSnapping(owner)) {
                // Here the dragged box is to the right, so the gap runs from otherRight to
                // draggedLeft, and the two boxes swap roles in the equal-gap and resize lines.
                GapSnapLine regSnapLine = new GapSnapLine(
                        SnapLine.VERTICAL, (byte) 16, new graph.geom.PointD(0.5d * (otherRight + draggedLeft), draggedY),
                        lower2, upper2, pairKey, 1.0, otherRight, draggedLeft);
                fixedNodeSnapLines.add(regSnapLine);
                fixedSegmentSnapLines.add(regSnapLine);
                fixedNodeSnapLines.add(
                        new EqualGapSnapLine(
                                SnapLine.VERTICAL, (byte) 4, new graph.geom.PointD(draggedRight + (draggedLeft - otherRight), draggedY),
                                lower2, upper2, draggedKey, .5d, draggedLeft,
                                otherRight, draggedRight));
                fixedNodeSnapLines.add(
                        new EqualGapSnapLine(
                                SnapLine.VERTICAL, (byte) 8, new graph.geom.PointD(otherLeft - (draggedLeft - otherRight), draggedY),
                                lower2, upper2, snapKey, .5d, draggedLeft,
                                otherRight, otherLeft));
            }

            if (SnapContext.isResizeSnapping(owner)) {
                //add resizing snapping to dragged
                fixedNodeSnapLines.add(
                        new ResizeSnapLine(
                                SnapLine.VERTICAL, (byte) 16, new graph.geom.PointD(draggedHalf + draggedHalf - otherHalf, draggedY),
                                lower2, upper2, draggedKey, .1d));

                //add resizing snapping to other
                fixedNodeSnapLines.add(
                        new ResizeSnapLine(
                                SnapLine.VERTICAL, (byte) 16, new graph.geom.PointD(otherHalf - (draggedHalf - otherHalf), draggedY),
                                lower2, upper2, snapKey, .1d));

                //add center snapping between both
                fixedNodeSnapLines.add(
                        new ResizeSnapLine(
                                SnapLine.VERTICAL, (byte) 16, new graph.geom.PointD(0.5d * (draggedHalf + otherHalf), draggedY),
                                lower2, upper2, pairKey, .25d));
            }
        }
    }
}
