/*
 * Keeps the segments of an edge that touch its end boxes horizontal or vertical. adjustEndpoints
 * and adjustEndpointsMode pick the source or target axis and box, then pass that axis position to
 * adjustSegmentMode. adjustSegmentMode either moves the first or last control point, or, on a
 * curve with no control points, inserts two points that form a dog-leg around a grid-snapped
 * midpoint. adjustNeighbors moves one point and drags its neighbours so the adjacent segments keep
 * their orientation. The static Canvas.flowFlag changes how both paths decide. Mode bytes: 0 only
 * reports, 1 forces the horizontal layout, 2 the vertical one, 3 lets geometry decide.
 */
package graph.view;

/**
 * Contains static methods for adjusting an edge's control points.
 */
class CurveAdjuster {

    private CurveAdjuster() {
    }

    /**
     * @param routingView view
     * @param curve set to adjust
     * @param toStart determine whether the endpoint should be adjusted to a StartNode or to an EndNode.
     */
    static void adjustEndpoints(RoutingView routingView, Curve curve, boolean toStart) {
        // Mode 3 both decides and applies the change; the returned layout is dropped.
        adjustEndpointsMode(routingView, curve, toStart, (byte) 3);
    }

    /**
     * Returns 1 or 2 for the layout used; with currentMode 0 nothing moves, so a caller can only
     * query the choice.
     */
    static byte adjustEndpointsMode(RoutingView routingView, Curve curve, boolean toStart, byte currentMode) {
        Axis axis;
        Canvas box;
        if (toStart) {
            axis = curve.getSourceAxis();
        } else {
            axis = curve.getTargetAxis();
        }
        if (toStart) {
            box = curve.getSourceBox();
        } else {
            box = curve.getTargetBox();
        }
        return adjustSegmentMode(routingView, curve, axis.getX(box), axis.getY(box), toStart, currentMode);
    }

    /**
     * The requested (x, y) may be overridden when index is the first or last point, so that point
     * stays aligned with its box's axis.
     */
    static void adjustNeighbors(Curve curve, int index, double x, double y) {
        boolean flag = Canvas.flowFlag;
        if (index == 0) {
            ControlPoint first = curve.getFirstPoint();
            Axis axis = curve.getSourceAxis();
            Canvas box = curve.getSourceBox();
            double axisX = axis.getX(box);
            double axisY = axis.getY(box);
            // Example: first at (100,50), axis at (40,48): 60 > 2, so the segment counts as
            // horizontal and y becomes 48; x also snaps to the axis only under flowFlag.
            if (Math.abs(first.getX() - axisX) > Math.abs(first.getY() - axisY)) {
                y = axisY;
                if (flag) {
                    x = axisX;
                }
            } else {
                x = axisX;
            }
        }
        // A curve with one point enters both branches, and the target-side values win because they
        // are applied second.
        if (index == curve.pointCount() - 1) {
            ControlPoint last = curve.getLastPoint();
            Axis axis = curve.getTargetAxis();
            Canvas box = curve.getTargetBox();
            double axisX = axis.getX(box);
            double axisY = axis.getY(box);
            if (Math.abs(last.getX() - axisX) > Math.abs(last.getY() - axisY)) {
                y = axisY;
                if (flag) {
                    x = axisX;
                }
            } else {
                x = axisX;
            }
        }
        ControlPoint current = curve.getPoint(index);
        if (index > 0) {
            ControlPoint previous = curve.getPoint(index - 1);
            // A neighbour lying mostly above or below the point shares its x so that segment stays
            // vertical; otherwise it shares y. The test uses the point's old position, because the
            // point itself moves last.
            if (Math.abs(previous.getX() - current.getX()) < Math.abs(previous.getY() - current.getY())) {
                previous.setPosition(x, previous.getY());
                if (flag) {
                    previous.setPosition(previous.getX(), y);
                }
            } else {
                previous.setPosition(previous.getX(), y);
            }
        }
        if (index < curve.pointCount() - 1) {
            ControlPoint next = curve.getPoint(index + 1);
            if (Math.abs(next.getX() - current.getX()) < Math.abs(next.getY() - current.getY())) {
                next.setPosition(x, next.getY());
                if (flag) {
                    next.setPosition(next.getX(), y);
                }
            } else {
                next.setPosition(next.getX(), y);
            }
        }
        // Moved after its neighbours so their orientation tests above saw the old position.
        current.setPosition(x, y);
    }

    /**
     * Adjust the edge segment (direct connection between endpoint and first/last control point) of this edge.
     */
    static void adjustSegment(RoutingView routingView, Curve curve, double x, double y, boolean toStart) {
        adjustSegmentMode(routingView, curve, x, y, toStart, (byte) 3);
    }

    static byte adjustSegmentMode(RoutingView routingView, Curve curve, double x, double y, boolean toStart, byte currentMode) {
        double cx;
        double cy;

        if (curve.pointCount() > 0) {
            // endpoint dependent segment layout
            ControlPoint endPoint = toStart ? curve.getFirstPoint() : curve.getLastPoint();
            // Breaking out of the labeled block keeps the adjacent control point as the reference
            // and skips the axis fallback when flowFlag is off.
            reference: {
                if (curve.pointCount() > 1) {
                    // use the adjacent control point instead
                    ControlPoint px = curve.getPoint(toStart ? 1 : curve.pointCount() - 2);
                    cx = px.getX();
                    cy = px.getY();
                    if (!Canvas.flowFlag) {
                        break reference;
                    }
                }
                // Reached with a single control point or under flowFlag; the reference is the
                // opposite end's axis, for example the target axis when adjusting the start.
                Axis axis = toStart ? curve.getTargetAxis() : curve.getSourceAxis();
                Canvas source = toStart ? curve.getTargetBox() : curve.getSourceBox();
                cx = axis.getX(source);
                cy = axis.getY(source);
            }
            double sx = endPoint.getX();
            double sy = endPoint.getY();

            // Because && binds tighter than ||, this is true for mode 1, or for modes 0 and 3 when
            // the horizontal distance is larger.
            if (1 == currentMode || 2 != currentMode && (Math.abs(sx - cx) > Math.abs(sy - cy))) {
                if (0 != currentMode) {
                    endPoint.setPosition(x, cy);
                }
                return (byte) 1;
            }
            if (0 != currentMode) {
                endPoint.setPosition(cx, y);
            }
            return (byte) 2;
        }
        // straight edge dependent segment layout
        Axis axis = toStart ? curve.getTargetAxis() : curve.getSourceAxis();
        Canvas source = toStart ? curve.getTargetBox() : curve.getSourceBox();
        cx = axis.getX(source);
        cy = axis.getY(source);
        double ddx = cx - x;
        double ddy = cy - y;

        if (1 == currentMode || 2 != currentMode && (Math.abs(ddx) > Math.abs(ddy)) /* horizontal */ ) {
            // No points are added when y already equals cy. Example: start at (0,0), axis at
            // (100,40), no grid: ddx 100 > 40, midX 50, adds (50,0) then (50,40).
            if (0 != currentMode && y != cy) {
                double midX = snapToGrid(routingView, x + ddx * 0.5);
                curve.addPoint(midX, toStart ? y : cy);
                curve.addPoint(midX, toStart ? cy : y);
            }
            return (byte) 1;
        }
        if (0 != currentMode && x != cx) {
            double midY = snapToGridCopy(routingView, y + ddy * 0.5);
            // The argument order depends on toStart so the two points are added in path order from
            // source to target.
            curve.addPoint(toStart ? x : cx, midY);
            curve.addPoint(toStart ? cx : x, midY);
        }
        return (byte) 2;
    }

    /** Constant for adjustSegmentMode/adjustEndpointsMode. */
    final static byte MODE_NONE = 0;
    /** Constant for adjustSegmentMode/adjustEndpointsMode. */
    final static byte MODE_LEFT = 1;
    /** Constant for adjustSegmentMode/adjustEndpointsMode. */
    final static byte MODE_RIGHT = 2;
    /** Constant for adjustSegmentMode/adjustEndpointsMode. */
    final static byte MODE_BOTH = 3;

    // RoutingView specific grid snapping below

    protected static double snapToGrid(RoutingView routingView, double value) {
        if (routingView == null || !routingView.isGridEnabled()) {
            return value;
        }
        double gridSize = routingView.getGridSize();
        // Rounds to the nearest multiple, with halves rounding up: 37 with grid 10 gives
        // floor(4.2)*10 = 40, and -35 gives floor(-3.0)*10 = -30.
        return Math.floor(value / gridSize + 0.5) * gridSize;
    }

    /**
     * Same formula as snapToGrid; here it snaps the vertical midpoint.
     */
    protected static double snapToGridCopy(RoutingView routingView, double value) {
        if (routingView == null || !routingView.isGridEnabled()) {
            return value;
        }
        double gridSize = routingView.getGridSize();
        return Math.floor(value / gridSize + 0.5) * gridSize;
    }
}
