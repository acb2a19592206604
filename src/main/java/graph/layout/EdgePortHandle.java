package graph.layout;

/**
 * A port of an edge as the layout sees it.
 */
public interface EdgePortHandle {
}
