/*
 * An immutable named end decoration. equals is not overridden, so two instances with the same name
 * are different objects, and the shared NONE and STANDARD constants compare by identity.
 */
package graph.view;

/**
 * The decoration at one end of an edge line.
 */
public final class LineEnd {
	public static final LineEnd NONE = new LineEnd("none");
	public static final LineEnd STANDARD = new LineEnd("standard");

	private final String name;

	public LineEnd(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public String toString() {
		return name;
	}
}
