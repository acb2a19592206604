package graph.base;

/**
 * Values bound to the nodes of a graph.
 */
public interface NodeMap extends DataProvider, DataAcceptor {
}
