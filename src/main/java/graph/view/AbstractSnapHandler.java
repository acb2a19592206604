/*
 * A timed task that keeps one TransformedPaintable on the graph view in step with two axis values
 * and two ranges. fillBounds copies the axis sources and range pairs into the paintable's six
 * parameter slots. setZoom stores the zoom through the sink and then refills those slots. dispose
 * detaches the paintable from the listener and the graph before the base task is disposed.
 */
package graph.view;

abstract class AbstractSnapHandler extends TimedTask {
    final Paintable graphHolder;
    final GraphView graphRef;
    final graphs.util.DoubleSource xAxis;
    final graphs.util.DoubleSource yAxis;
    final graphs.util.DoublePair xRange;
    final graphs.util.DoublePair yRange;
    final graphs.util.DoubleSink zoomHolder;
    final PaintableListener listener;
    TransformedPaintable currentBounds;
    boolean enabled;
    RoutingView view;

    AbstractSnapHandler(Paintable graphHolder,
                                       GraphView graphRef,
                                       graphs.util.DoubleSource xAxis,
                                       graphs.util.DoubleSource yAxis,
                                       graphs.util.DoublePair xRange,
                                       graphs.util.DoublePair yRange,
                                       graphs.util.DoubleSink zoomHolder,
                                       TaskTiming state,
                                       long duration,
                                       PaintableListener listener,
                                       RoutingView view) {
        super(state, duration);
        this.graphHolder = graphHolder;
        this.graphRef = graphRef;
        this.xAxis = xAxis;
        this.yAxis = yAxis;
        this.xRange = xRange;
        // Unlike xRange, the y range is kept inside a BoundPair built with this handler, so
        // fillBounds reads it through that wrapper.
        this.yRange = new BoundPair(this, yRange);
        this.zoomHolder = zoomHolder;
        this.listener = listener;

        this.enabled = true;
        this.view = view;
    }

    public void setZoom(double zoom) {
        zoomHolder.setValue(zoom);
        this.fillBounds(this.currentBounds);
    }

    public void dispose() {
        // The listener is told before the paintable is removed and the field cleared, so it still
        // receives the current object; a null listener is skipped.
        if (this.listener != null) {
            this.listener.paintableRemoved(currentBounds);
        }
        graphRef.removePaintable(this.currentBounds);
        this.currentBounds = null;
        super.dispose();
    }

    void fillBounds(TransformedPaintable bounds) {
        // Slots 0 to 5 receive x axis, y axis, x range first and second, then y range first and
        // second, so the params array needs at least six entries.
        TransformedPaintable.getParams(bounds)[0] = this.xAxis.getValue();
        TransformedPaintable.getParams(bounds)[1] = this.yAxis.getValue();
        TransformedPaintable.getParams(bounds)[2] = this.xRange.getFirst();
        TransformedPaintable.getParams(bounds)[3] = this.xRange.getSecond();
        TransformedPaintable.getParams(bounds)[4] = this.yRange.getFirst();
        TransformedPaintable.getParams(bounds)[5] = this.yRange.getSecond();
    }
}
