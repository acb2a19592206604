/*
 * Orders doubles with Double.compare, so NaN sorts above every number and -0.0 sorts below 0.0.
 */
package graphs.util;

public final class NumberComparison {

	private NumberComparison() {}

	public static int compare(double a, double b) {
		return Double.compare(a, b);
	}
}
