/*
 * A Swing action that multiplies the controller view's zoom by a fixed factor, clamps the result
 * to the controller's limits and updates the view. The embedded timer uses this action as its own
 * listener, so once started it repeats the step every 60 ms after a first delay of 300 ms.
 */
package graph.view;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.Timer;

class ZoomAction extends AbstractAction {

    final Timer zoomTimer;
    private final double zoomFactor;
    private final ZoomController controller;

    public ZoomAction(ZoomController controller, final double zoomFactor, Icon icon) {
        this.controller = controller;

        this.zoomFactor = zoomFactor;
        if (icon != null) {
            this.putValue(AbstractAction.SMALL_ICON, icon);
        }
        if (zoomFactor <= 0) {
            throw new IllegalArgumentException(
                    "Zoom factor must be greater than 0. Factors between 0 and 1 will cause a zoom out, a factor greater than 1 will lead to a zoom in.."
            );
        }
        // Factors up to and including 1 are labelled as zoom out.
        if (zoomFactor > 1) {
            this.putValue(AbstractAction.SHORT_DESCRIPTION, "Zoom In");
        } else {
            this.putValue(AbstractAction.SHORT_DESCRIPTION, "Zoom Out");
        }

        this.zoomTimer = new Timer(60, this);
        this.zoomTimer.setInitialDelay(300);
    }

    public void actionPerformed(ActionEvent evt) {
        double newZoom = this.controller.view.getZoom() * zoomFactor;
        double maxZoom = this.controller.getMaxZoom();
        // Zoom 4 with factor 1.5 and maximum 5 gives 6, which is clamped to 5; the minimum is
        // applied last, so it wins if it exceeds the maximum.
        if (newZoom > maxZoom) {
            newZoom = maxZoom;
        }
        double minZoom = this.controller.getMinZoom();
        if (newZoom < minZoom) {
            newZoom = minZoom;
        }

        this.controller.view.setZoom(newZoom);
        this.controller.view.updateView();
    }

}
