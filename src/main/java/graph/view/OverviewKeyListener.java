/*
 * Gives an overview component keyboard panning and zooming, active only when its keyboard
 * navigation client property is Boolean.TRUE; other keys and the typed and released events do
 * nothing.
 */
package graph.view;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.geom.Point2D;

class OverviewKeyListener implements KeyListener {
    private final GraphComponent component;

    OverviewKeyListener(GraphComponent overview) {
        this.component = overview;
    }

    public void keyTyped(KeyEvent evt) {
    }

    public void keyReleased(KeyEvent evt) {
    }

    public void keyPressed(KeyEvent evt) {
        if (!Boolean.TRUE.equals(this.component.getClientProperty("Overview.AllowKeyboardNavigation"))) {
            return;
        }
        switch (evt.getKeyCode()) {
        case KeyEvent.VK_UP:
            Point2D center = component.view.getCenter();
            // Each arrow moves the center by half the visible extent converted to view units: a
            // view 400 high at zoom 2 shifts the center by 400 * 0.5 / 2 = 100.
            component.moveViewTo(center.getX(), center.getY() - component.view.getViewSize().getHeight() * .5d / component.view.getZoom(), .5d);
            break;
        case KeyEvent.VK_DOWN:
            center = component.view.getCenter();
            component.moveViewTo(center.getX(), center.getY() + component.view.getViewSize().getHeight() * .5d / component.view.getZoom(), .5d);
            break;
        case KeyEvent.VK_LEFT:
            center = component.view.getCenter();
            component.moveViewTo(center.getX() - component.view.getViewSize().getWidth() * .5d / component.view.getZoom(), center.getY(), .5d);
            break;
        case KeyEvent.VK_RIGHT:
            center = component.view.getCenter();
            component.moveViewTo(center.getX() + component.view.getViewSize().getWidth() * .5d / component.view.getZoom(), center.getY(), .5d);
            break;
        case KeyEvent.VK_ADD:
            // Plus and minus scale by 1.25 with no clamping here, so zoom 1 becomes 1.25 and one
            // minus brings it back to 1; updateView follows each change.
            component.view.setZoom(component.view.getZoom() * 1.25d);
            component.view.updateView();
            break;
        case KeyEvent.VK_SUBTRACT:
            component.view.setZoom(component.view.getZoom() / 1.25d);
            component.view.updateView();
            break;
        default:
            break;
        }
    }

}
