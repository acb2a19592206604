package graph.view;

/**
 * A part of a GenericNodeRealizer configuration, registered in RealizerConfigs under this class.
 */
public interface LayoutConfig {
}
