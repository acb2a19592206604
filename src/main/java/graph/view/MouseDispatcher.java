/*
 * Redirects a mouse event to another component by building a new MouseEvent whose source is the
 * target, then dispatching it there.
 */
package graph.view;

import java.awt.Component;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

/**
 * Hands mouse events on to other components, as events of their own.
 */
class MouseDispatcher {

	/**
	 * Sends the target a copy of the event, at the same screen point in the target's coordinates,
	 * with the given event id, button and click count.
	 */
	void dispatchTo(Component target, MouseEvent e, int actionType, int buttonType, int count) {
		// Example: a press at (10, 10) in a source placed at (100, 0) of their common parent lands
		// at (110, 10) in a target placed at the parent's origin.
		java.awt.Point point = SwingUtilities.convertPoint(e.getComponent(), e.getPoint(), target);
		// The time, modifiers, screen point and popup trigger are taken over from the original
		// event.
		target.dispatchEvent(new MouseEvent(target, actionType, e.getWhen(), e.getModifiersEx(), point.x, point.y,
				e.getXOnScreen(), e.getYOnScreen(), count, e.isPopupTrigger(), buttonType));
	}
}
