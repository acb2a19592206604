package graph.view;

import java.awt.Graphics2D;

/**
 * Interface for painting in addition to the graph.
 */
public interface Painter {
	/**
	 * Paints before the graph.
	 * 
	 * @param g2d the current graphics context
	 * @param graph the graph to be painted
	 */
	void paintBefore(Graphics2D g2d, GraphView graph);
	
	/**
	 * Paints after the graph.
	 * 
	 * @param g2d the current graphics context
	 * @param graph the graph to be painted
	 */
	void paintAfter(Graphics2D g2d, GraphView graph);
}
