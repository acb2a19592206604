/*
 * Implemented by configuration parts that react when a realizer takes up their configuration; the
 * realizer is passed in.
 */
package graph.view;

/**
 * A part of a GenericNodeRealizer configuration that is told when a realizer gets the
 * configuration.
 */
public interface LifecycleHook {
	void onRealizerChanged(GenericNodeRealizer realizer);
}
