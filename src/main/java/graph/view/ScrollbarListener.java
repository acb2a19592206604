/*
 * Moves the view's canvas when one of its scrollbars changes. The horizontal bar sets the x scroll
 * position and the vertical bar sets the y; each keeps the other coordinate from the canvas
 * origin, and the canvas is then repainted.
 */
package graph.view;

import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;

class ScrollbarListener implements AdjustmentListener {
    private final RoutingView view;

    ScrollbarListener(RoutingView v) {
        this.view = v;
    }

    public void adjustmentValueChanged(AdjustmentEvent e) {
        // Adjustments that arrive while the view reports an update are dropped, with no scrolling
        // and no repaint.
        if (RoutingView.isUpdating(this.view)) {
            return;
        }
        if (e.getAdjustable() == RoutingView.getHorizontalScrollBar(this.view)) {
            RoutingView.getCanvas(this.view).scrollTo(e.getValue(), RoutingView.getCanvas(this.view).origin.y);
            // A canvas with zero or negative width is scrolled but not repainted.
            if (RoutingView.getCanvas(this.view).getWidth() <= 0) {
                return;
            }
            RoutingView.getCanvas(this.view).repaintAll();
            if (!Canvas.animating) {
                return;
            }
        }
        if (e.getAdjustable() == RoutingView.getVerticalScrollBar(this.view)) {
            RoutingView.getCanvas(this.view).scrollTo(RoutingView.getCanvas(this.view).origin.x, e.getValue());
            if (RoutingView.getCanvas(this.view).getWidth() <= 0) {
                return;
            }
            RoutingView.getCanvas(this.view).repaintAll();
        }
    }
}
