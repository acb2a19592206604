/*
 * Holds a point's coordinates and maps it through a transform's matrix.
 */
package app.layout.routing;

/**
 * An immutable vector of coordinates.
 */
final class Coordinates
{
	private final double[] values;

	private Coordinates(double[] values) {
		this.values = values;
	}

	static Coordinates of(double x, double y) {
		return new Coordinates(new double[] { x, y });
	}

	double get(int i) {
		return values[i];
	}

	Coordinates apply(Transform transform) {
		final double[] m = transform.toMatrix();
		// Read as a row-major 2x2 matrix: {0, -1, 1, 0} maps (1, 2) to (-2, 1).
		return of(m[0] * values[0] + m[1] * values[1], m[2] * values[0] + m[3] * values[1]);
	}
}
