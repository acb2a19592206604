/*
 * Runs at most one animation on a view with a Swing timer on the event thread; progress is the
 * elapsed wall time over the duration.
 */
package graph.view;

import graph.anim.Animation;

import javax.swing.Timer;

/**
 * Holds the animation that runs on a view, if any, and plays it over time.
 */
class AnimationHost {
	/** The frames of an animation are this many milliseconds apart. */
	private static final int FRAME = 25;

	private final RoutingView view;
	private Animation animation;
	private Timer timer;

	AnimationHost(RoutingView view) {
		this.view = view;
	}

	Animation getAnimation() {
		return animation;
	}

	/**
	 * Sets the field only: no timer starts and the previous animation is not finished.
	 */
	static void setAnimation(AnimationHost host, Animation animation) {
		host.animation = animation;
	}

	/**
	 * Plays the animation over its duration on a timer: start, then animate on each frame with a
	 * progress from 0 up to 1, then finish. An animation still running is ended first.
	 */
	void play(final Animation animation) {
		end();
		this.animation = animation;
		animation.start();
		animation.animate(0);
		view.updateView();
		final long begin = System.currentTimeMillis();
		timer = new Timer(FRAME, e -> {
			// A duration below 1 ms counts as 1 ms, which keeps the division from being by zero;
			// 100 ms elapsed of 400 gives progress 0.25.
			double progress = (System.currentTimeMillis() - begin) / (double) Math.max(1, animation.getDuration());
			if (progress >= 1) {
				end();
			} else {
				animation.animate(progress);
				view.updateView();
			}
		});
		timer.start();
	}

	/** Ends the running animation, if any: it shows its last frame and finishes. */
	private void end() {
		if (timer != null) {
			timer.stop();
			timer = null;
		}
		Animation running = animation;
		if (running != null) {
			// The field is cleared before the last frame and finish run, so the animation no
			// longer counts as running while it finishes.
			animation = null;
			running.animate(1);
			running.finish();
			view.updateView();
		}
	}
}
