package graph.view;

/**
 * The bend handler of a routing profile; every profile needs one.
 */
public abstract class PathCalculatorBase {
}
