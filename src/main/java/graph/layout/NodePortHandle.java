package graph.layout;

/**
 * A port of a node as the layout sees it.
 */
public interface NodePortHandle {
}
