package graph.view;

/**
 * The bend handler that ProfileRegistry puts in its default profile and default handler maps.
 */
public class DefaultBendHandler extends PathCalculatorBase {
}
