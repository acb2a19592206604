package graph.view.navigation;

/**
 * The layouter part of a GenericNodeRealizer configuration.
 */
public interface Layouter {
}
