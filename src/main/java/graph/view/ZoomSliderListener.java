/*
 * Turns slider moves into a zoom of 10 to the power value/100, so 100 gives 10, 0 gives 1 and -100
 * gives 0.1. Events are skipped while the controller's adjusting flag is set, and this listener
 * sets the flag around its own update.
 */
package graph.view;

import javax.swing.JSlider;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class ZoomSliderListener implements ChangeListener {
    private final ZoomController controller;

    private ZoomSliderListener(ZoomController controller) {
        this.controller = controller;
    }

    public void stateChanged(ChangeEvent e) {
        if (!ZoomController.isAdjusting(controller)) {
            ZoomController.setAdjusting(controller, true);
            JSlider slider = (JSlider) e.getSource();
            double zoom = Math.pow(10, slider.getValue() / 100d);
            controller.view.setZoom(zoom);
            controller.view.updateView();
            ZoomController.setAdjusting(controller, false);
        }
    }

    /**
     * Package-visible route to the private constructor; the access argument is unused.
     */
    ZoomSliderListener(ZoomController controller, ZoomControllerAccess ignored) {
        this(controller);
    }

}
