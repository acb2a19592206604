package graph.view;

import graph.anim.Animation;

/**
 * Holds the animation that runs on a view, if any.
 */
class AnimationHost {
	private Animation animation;

	Animation getAnimation() {
		return animation;
	}

	static void setAnimation(AnimationHost host, Animation animation) {
		host.animation = animation;
	}
}
