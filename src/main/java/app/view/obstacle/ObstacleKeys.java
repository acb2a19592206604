/*
 * Holds the key under which a graph registers its obstacle data; the class cannot be instantiated.
 */
package app.view.obstacle;

/**
 * Keys of obstacle data registered on a graph.
 */
public final class ObstacleKeys {
	/**
	 * Data that is true for each node that label placement leaves out, together with its labels.
	 */
	public static final Object OBSTACLE_KEY = "ObstacleKeys.OBSTACLE_KEY";

	private ObstacleKeys() {
	}
}
