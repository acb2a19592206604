package graph.view;

/**
 * Finds what lies at a point of a view.
 */
public interface HitTesterInterface {
	/**
	 * @param modifiers the GraphView.FLAG_ kinds to test beside nodes, and the narrowing bits
	 * @param controlDown whether the control key is down
	 */
	HitResult hitTest(double x, double y, int modifiers, boolean controlDown);
}
