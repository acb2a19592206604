/*
 * Node realizer that adds nothing to Canvas; duplicate copies through the copy constructor, so
 * copies stay DefaultCanvas.
 */
package graph.view;

/**
 * The plain rectangular node realizer.
 */
public class DefaultCanvas extends Canvas {

	public DefaultCanvas() {
	}

	public DefaultCanvas(Canvas other) {
		super(other);
	}

	public Canvas duplicate() {
		return new DefaultCanvas(this);
	}
}
