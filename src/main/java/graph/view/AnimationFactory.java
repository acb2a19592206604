/*
 * Builds animations that blend the view's zoom and centre linearly from the values read at start
 * to a target.
 */
package graph.view;

import graph.anim.Animation;
import graph.geom.PointD;

import java.awt.geom.Point2D;

/**
 * Makes camera animations for a view.
 */
public class AnimationFactory {
	private final RoutingView view;

	public AnimationFactory(RoutingView view) {
		this.view = view;
	}

	/**
	 * An animation that takes the view from the zoom and centre it has at start to the given zoom
	 * and centre.
	 */
	public Animation create(double zoom, PointD center, long duration) {
		return new Animation() {
			private double startZoom;
			private Point2D startCenter;

			public void start() {
				// The start values are read when the animation starts, not when it is created, so
				// it begins from wherever the view is at that moment.
				startZoom = view.getZoom();
				startCenter = view.getCenter();
			}

			public void animate(double progress) {
				// Each value is rest times its start plus progress times its target; zoom 1 to 3
				// at progress 0.5 gives 2.
				double rest = 1 - progress;
				view.setZoom(rest * startZoom + progress * zoom);
				view.scrollTo(rest * startCenter.getX() + progress * center.x,
						rest * startCenter.getY() + progress * center.y);
			}

			public void finish() {
				view.setZoom(zoom);
				view.scrollTo(center.x, center.y);
			}

			public long getDuration() {
				return duration;
			}
		};
	}
}
