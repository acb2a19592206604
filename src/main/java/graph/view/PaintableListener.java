/*
 * A callback with one method, which receives the paintable that was taken off the graph.
 */
package graph.view;

/**
 * Told when a paintable leaves the graph.
 */
public interface PaintableListener {
	void paintableRemoved(TransformedPaintable paintable);
}
