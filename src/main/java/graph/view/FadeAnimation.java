package graph.view;

import graph.anim.Animation;

import java.awt.geom.AffineTransform;

/**
 * Internal class for handling animation during the fading on and off action.
 */
class FadeAnimation implements Animation {
	private final AnimationHost host;

	double centerX;
	double centerY;
	boolean reverse;
	RoutingView view;
	double duration;
	RouteResult animation;
	AnimatedNode node;
	AffineTransform transform;
	
	/** 
	 * Creates a new FadeAnimation object for the given AnimationHost 
	 * and the view and direction of animation
	 * @param host the animation host
	 * @param renderer the view that shows the animation
	 * @param reverse whether the animation runs in reverse
	 */
	FadeAnimation(AnimationHost host, RoutingView renderer, boolean reverse) {
		this.host = host;
		this.node = new AnimatedNode(this);
		this.view = renderer;
		this.reverse = reverse;		
	}
	
	public void animate(double progress) {
		// Eased as 1 - (1-t)^4. For example t = 0.5 gives 1 - 1/16 = 0.9375 and t = 1 gives 1. A value
		// of zero or below is used unchanged.
		if(progress > 0) progress = 1 - (1 - progress) * (1 - progress) * (1 - progress) * (1 - progress);
		
		double size = 50;
		// Going forward the size grows from 50 to 100 as progress goes from 0 to 1. In reverse it
		// shrinks from 100 to 50.
		size = reverse ? (size + size * (1 - progress)) : (size + size * progress);
		// The square frame stays centred on centerX, centerY.
		node.setFrame(centerX - size * 0.5, centerY - size * 0.5, size, size);
		node.progress = progress;
	}
	
	public long getDuration() { return 500; }

	/**
	 * Removes the item created in start and clears the host's animation.
	 */
	public void onFinish() { view.removeItem(animation); AnimationHost.setAnimation(host, null); }

	public void finish() { onFinish(); }
	
	public void start() { animation = new AnimationItem(view, node); view.addItem(animation); }

	static AnimationHost hostOf(FadeAnimation fadeAnimation) {
		return fadeAnimation.host;
	}
}
