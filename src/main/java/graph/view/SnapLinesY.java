/*
 * Builds horizontal snap lines for a dragged node against one other node when the two are
 * separated along y, mirroring the x-axis builder with the axes exchanged. The span covers the
 * combined horizontal extent of both boxes plus the owner's extension, and the lines sit at the
 * middle of their horizontal overlap. Gap, equal-gap and resize lines are added according to the
 * owner's snapping settings. Only the plain gap line is also added to the segment collection.
 */
package graph.view;

import java.util.Collection;

class SnapLinesY extends SnapLineBase {

    private final GraphView graph;
    private final Collection fixedNodeSnapLines;
    private final Collection fixedSegmentSnapLines;
    private final SnapContext owner;

    SnapLinesY(SnapContext owner, GraphView graph, Collection fixedNodeSnapLines, Collection fixedSegmentSnapLines) {
        this.owner = owner;
        this.graph = graph;
        this.fixedNodeSnapLines = fixedNodeSnapLines;
        this.fixedSegmentSnapLines = fixedSegmentSnapLines;
    }

    /**
     * Pairs whose lower to upper interval is shorter than 10 are rejected before any node box is
     * read.
     */
    protected void addSnapLines(graph.base.GraphNode draggedObject, graph.base.GraphNode snapObject, boolean nodeSnap,
                                double lower, double upper) {

        //do not add too short snaplines
        if ((upper - lower) < 10) {
            return;
        }

        Canvas draggedBox = this.graph.getNodeRealizer(draggedObject);
        double draggedTop = draggedBox.getY();
        double draggedBottom = draggedTop + draggedBox.getHeight();
        double draggedHalf = 0.5d * (draggedTop + draggedBottom);

        Canvas otherBox = this.graph.getNodeRealizer(snapObject);
        double otherTop = otherBox.getY();
        double otherBottom = otherTop + otherBox.getHeight();
        double otherHalf = 0.5d * (otherTop + otherBottom);

        // The span runs from the smaller left x to the larger right x: boxes at x 10 with width 30
        // and at x 25 with width 50 give 10 to 75, and the extension is then subtracted and added.
        double lower2 = Math.min(draggedBox.getX(),
                                         otherBox.getX());
        double upper2 =
                Math.max(draggedBox.getX() + draggedBox.getWidth(),
                                 otherBox.getX() + otherBox.getWidth());

        lower2 -= SnapContext.getSnapLineExtension(owner);
        upper2 += SnapContext.getSnapLineExtension(owner);

        //overlap of both boxes
        double common1 = Math.max(draggedBox.getX(), otherBox.getX());
        double common2 =
                Math.min(draggedBox.getX() + draggedBox.getWidth(), otherBox.getX() + otherBox.getWidth());

        // The nodeSnap flag is part of every key, so node and non-node snapping build keys with
        // different contents for the same nodes.
        Object draggedKey = graphs.util.CompositeKey.of(draggedObject, nodeSnap ? Boolean.TRUE : Boolean.FALSE);
        Object snapKey = graphs.util.CompositeKey.of(snapObject, nodeSnap ? Boolean.TRUE : Boolean.FALSE);

        //order the pair key by node index
        Object pairKey;
        // Index ordering keeps the pair key's argument order independent of which node is dragged.
        if (draggedObject.index() < snapObject.index()) {
            pairKey = graphs.util.CompositeKey.of(draggedObject, snapObject, nodeSnap ? Boolean.TRUE : Boolean.FALSE);
        } else {
            pairKey = graphs.util.CompositeKey.of(snapObject, draggedObject, nodeSnap ? Boolean.TRUE : Boolean.FALSE);
        }

        double draggedX = 0.5d * (common1 + common2);
        // Boxes that overlap or touch along y match neither branch and add nothing. Here the
        // dragged box has the smaller y: dragged 0 to 20 and other 50 to 80 leave a gap of 30, so
        // the gap line sits at y 35.
        if (draggedBottom < otherTop) {
            //add normal snapping to other
            if (SnapContext.isDistanceSnapping(owner)) {
                GapSnapLine regSnapLine = new GapSnapLine(
                        SnapLine.HORIZONTAL, (byte) 16, new graph.geom.PointD(draggedX, 0.5d * (draggedBottom + otherTop)),
                        lower2, upper2, pairKey, 1.0, draggedBottom, otherTop);
                fixedNodeSnapLines.add(regSnapLine);
                fixedSegmentSnapLines.add(regSnapLine);
                // Equal-gap copies of the gap go to y 110, beyond the other box, and to -30,
                // before the dragged one. Across both branches the line built with 1 lies past the
                // box with the larger y, and the one built with 2 lies before the box with the
                // smaller y.
                fixedNodeSnapLines.add(
                        new EqualGapSnapLine(
                                SnapLine.HORIZONTAL, (byte) 1, new graph.geom.PointD(draggedX, otherBottom + (otherTop - draggedBottom)),
                                lower2, upper2, snapKey, .5d, otherTop, draggedBottom,
                                otherBottom));
                fixedNodeSnapLines.add(
                        new EqualGapSnapLine(
                                SnapLine.HORIZONTAL, (byte) 2, new graph.geom.PointD(draggedX, draggedTop - (otherTop - draggedBottom)),
                                lower2, upper2, draggedKey, .5d, otherTop, draggedBottom,
                                draggedTop));
            }

            // With centers 10 and 65 the resize lines fall at 120 (the dragged center mirrored
            // about the other), at -45 (the other mirrored about the dragged) and at 37.5 between
            // both.
            if (SnapContext.isResizeSnapping(owner)) {
                //add resizing snapping to other
                fixedNodeSnapLines.add(
                        new ResizeSnapLine(
                                SnapLine.HORIZONTAL, (byte) 16, new graph.geom.PointD(draggedX, otherHalf + otherHalf - draggedHalf),
                                lower2, upper2, snapKey, .1d));

                //add resizing snapping to dragged
                fixedNodeSnapLines.add(
                        new ResizeSnapLine(
                                SnapLine.HORIZONTAL, (byte) 16, new graph.geom.PointD(draggedX, draggedHalf - (otherHalf - draggedHalf)),
                                lower2, upper2, draggedKey, .1d));

                //add center snapping between both
                fixedNodeSnapLines.add(
                        new ResizeSnapLine(
                                SnapLine.HORIZONTAL, (byte) 16, new graph.geom.PointD(draggedX, 0.5d * (draggedHalf + otherHalf)),
                                lower2, upper2, pairKey, .25d));
            }
        } else if (otherBottom < draggedTop) {
            //add normal snapping to other
            if (SnapContext.isDistanceSnapping(owner)) {
                // Here the dragged box has the larger y, so the gap runs from otherBottom to
                // draggedTop, and the equal-gap and resize lines take the same positions with the
                // two boxes' roles exchanged.
                GapSnapLine regSnapLine = new GapSnapLine(
                        SnapLine.HORIZONTAL, (byte) 16, new graph.geom.PointD(draggedX, 0.5d * (otherBottom + draggedTop)),
                        lower2, upper2, pairKey, 1.0, otherBottom, draggedTop);
                fixedNodeSnapLines.add(regSnapLine);
                fixedSegmentSnapLines.add(regSnapLine);
                fixedNodeSnapLines.add(
                        new EqualGapSnapLine(
                                SnapLine.HORIZONTAL, (byte) 1, new graph.geom.PointD(draggedX, draggedBottom + (draggedTop - otherBottom)),
                                lower2, upper2, draggedKey, .5d, draggedTop,
                                otherBottom, draggedBottom));
                fixedNodeSnapLines.add(
                        new EqualGapSnapLine(
                                SnapLine.HORIZONTAL, (byte) 2, new graph.geom.PointD(draggedX, otherTop - (draggedTop - otherBottom)),
                                lower2, upper2, snapKey, .5d, draggedTop,
                                otherBottom, otherTop));
            }

            if (SnapContext.isResizeSnapping(owner)) {
                //add resizing snapping to dragged
                fixedNodeSnapLines.add(
                        new ResizeSnapLine(
                                SnapLine.HORIZONTAL, (byte) 16, new graph.geom.PointD(draggedX, draggedHalf + draggedHalf - otherHalf),
                                lower2, upper2, draggedKey, .1d));

                //add resizing snapping to other
                fixedNodeSnapLines.add(
                        new ResizeSnapLine(
                                SnapLine.HORIZONTAL, (byte) 16, new graph.geom.PointD(draggedX, otherHalf - (draggedHalf - otherHalf)),
                                lower2, upper2, snapKey, .1d));

                //add center snapping between both
                fixedNodeSnapLines.add(
                        new ResizeSnapLine(
                                SnapLine.HORIZONTAL, (byte) 16, new graph.geom.PointD(draggedX, 0.5d * (draggedHalf + otherHalf)),
                                lower2, upper2, pairKey, .25d));
            }
        }
    }
}
