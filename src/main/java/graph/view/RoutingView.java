package graph.view;

import javax.swing.JComponent;

/**
 * The view component of a GraphView.
 */
public class RoutingView extends JComponent implements RootObject {
	protected final GraphView graph;

	public RoutingView(GraphView graph) {
		this.graph = graph;
		graph.addRootObject(this);
	}

	public GraphView getGraph() {
		return graph;
	}

	/** Ends any editing in progress and shows the graph as it is now. */
	public void finish() {
		commit();
	}

	public void commit() {
		repaint();
	}

	public void setBounds(double x, double y, double width, double height) {
		setBounds((int) x, (int) y, (int) Math.ceil(width), (int) Math.ceil(height));
	}

	// ---- editing

	private boolean gridEnabled;
	private double gridSize = 10;

	public boolean isGridEnabled() {
		return gridEnabled;
	}

	public void setGridEnabled(boolean gridEnabled) {
		this.gridEnabled = gridEnabled;
	}

	public double getGridSize() {
		return gridSize;
	}

	public void setGridSize(double gridSize) {
		this.gridSize = gridSize;
	}
}
