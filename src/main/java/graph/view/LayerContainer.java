/*
 * Gives the two layers of a renderer; setActive in LayerState walks both of them to keep one
 * active.
 */
package graph.view;

/**
 * Holds the layers of a renderer; at most one of them is active.
 */
public interface LayerContainer {
	Layer getPrimaryLayer();

	Layer getSecondaryLayer();
}
