/*
 * Edge realizer that adds nothing to Curve; duplicate copies through the copy constructor, so
 * copies stay DefaultCurve.
 */
package graph.view;

/**
 * The plain edge realizer: straight segments through the bends.
 */
public class DefaultCurve extends Curve {

	public DefaultCurve() {
	}

	public DefaultCurve(Curve other) {
		super(other);
	}

	public Curve duplicate() {
		return new DefaultCurve(this);
	}
}
