/*
 * Builds zoom controls for one view: buttons that drive a ZoomAction's repeat timer, and a slider
 * kept in step with the view's zoom property. The adjusting flag, which the static accessors read
 * and set, breaks the loop in which a slider change zooms the view and the zoom change moves the
 * slider again.
 */
package graph.view;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JSlider;

/**
 * Holds the view that zoom buttons and a zoom slider act on, with the zoom range they keep to.
 */
class ZoomController {
	final RoutingView view;
	private final double minZoom;
	private final double maxZoom;
	/** Set while a slider change is applied, so that the change it causes is not applied again. */
	private boolean adjusting;

	ZoomController(RoutingView view, double minZoom, double maxZoom) {
		this.view = view;
		this.minZoom = minZoom;
		this.maxZoom = maxZoom;
	}

	/**
	 * A button that zooms by the factor when clicked, and again every 60 ms while it is held down
	 * longer than 300 ms.
	 */
	JButton createZoomButton(double factor, Icon icon) {
		final ZoomAction action = new ZoomAction(this, factor, icon);
		JButton button = new JButton(action);
		button.addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent e) {
				// A press starts the action's timer and a release stops it, so holding the button
				// keeps zooming.
				action.zoomTimer.start();
			}

			public void mouseReleased(MouseEvent e) {
				action.zoomTimer.stop();
			}
		});
		return button;
	}

	/**
	 * A slider over the zoom range, holding log10 of the zoom times 100; it zooms the view and
	 * follows the zoom that the view gets elsewhere.
	 */
	JSlider createSlider() {
		// Positions are log10(zoom) * 100, rounded: a range of 0.1..10 maps to -100..100, zoom 1
		// maps to 0 and zoom 2 maps to 30.
		final JSlider slider = new JSlider((int) Math.round(Math.log10(minZoom) * 100),
				(int) Math.round(Math.log10(maxZoom) * 100), position(view.getZoom()));
		slider.addChangeListener(new ZoomSliderListener(this, null));
		view.addPropertyChangeListener("zoom", e -> {
			// Zoom changes made while the flag is set come from the slider itself and are skipped.
			// Otherwise the flag stays set while setValue fires the slider's change listener.
			if (!adjusting) {
				adjusting = true;
				slider.setValue(position(view.getZoom()));
				adjusting = false;
			}
		});
		return slider;
	}

	private static int position(double zoom) {
		// Rounding makes the mapping lossy: zoom 1.004 and zoom 1 both give position 0.
		return (int) Math.round(Math.log10(zoom) * 100);
	}

	double getMinZoom() {
		return minZoom;
	}

	double getMaxZoom() {
		return maxZoom;
	}

	static boolean isAdjusting(ZoomController controller) {
		return controller.adjusting;
	}

	static void setAdjusting(ZoomController controller, boolean adjusting) {
		controller.adjusting = adjusting;
	}
}
