/*
 * Stores a mode byte and a vertical flag per view in weak-keyed maps, so a view that is no longer
 * used elsewhere drops its entries. Actions call resolveTarget with their event, then selectMode
 * or applyMode with the view found. getMode and isVertical read the choice back.
 */
package graph.view;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.util.Map;
import java.util.WeakHashMap;

import javax.swing.SwingUtilities;

/**
 * Keeps the mode, and the orientation, that actions choose for each view; an action finds its
 * view from its event.
 */
class ModeHost {
	private final RoutingView defaultView;
	private final Map<Object, Byte> modes = new WeakHashMap<>();
	private final Map<Object, Boolean> vertical = new WeakHashMap<>();

	ModeHost(RoutingView defaultView) {
		this.defaultView = defaultView;
	}

	/** The view that holds the event's source, else the host's own view. */
	Object resolveTarget(ActionEvent e) {
		Object source = e.getSource();
		if (source instanceof RoutingView) {
			return source;
		}
		if (source instanceof Component) {
			// A button inside the view finds the view by walking up through its parents.
			Component view = SwingUtilities.getAncestorOfClass(RoutingView.class, (Component) source);
			if (view != null) {
				return view;
			}
		}
		// Events from elsewhere, such as a control outside the view, act on the host's own view.
		return defaultView;
	}

	void selectMode(byte mode, Object target) {
		modes.put(target, mode);
		// Only a view is repainted; any other target just stores the mode.
		if (target instanceof RoutingView) {
			((RoutingView) target).repaint();
		}
	}

	void applyMode(Object target, boolean isVertical, byte mode) {
		// The orientation is stored before the mode, so the repaint that selectMode asks for sees
		// both.
		vertical.put(target, isVertical);
		selectMode(mode, target);
	}

	/** The mode chosen for the target; 0 when none was. */
	byte getMode(Object target) {
		Byte mode = modes.get(target);
		return mode != null ? mode : 0;
	}

	boolean isVertical(Object target) {
		// A target that was never set reads as false, since null does not equal TRUE.
		return Boolean.TRUE.equals(vertical.get(target));
	}
}
