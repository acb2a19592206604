package graph.view;

import javax.swing.JComponent;
import javax.swing.ScrollPaneConstants;

import java.awt.Rectangle;
import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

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

	// ---- animation
	private double zoom = 1;
	private double centerX;
	private double centerY;
	private int viewX = ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED;
	private int viewY = ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED;
	private final ArrayList<RouteResult> items = new ArrayList<>();

	public double getZoom() {
		return zoom;
	}

	public void setZoom(double zoom) {
		this.zoom = zoom;
		repaint();
	}

	/** The world point shown at the middle of the view. */
	public Point2D getCenter() {
		return new Point2D.Double(centerX, centerY);
	}

	public void setCenter(double x, double y) {
		this.centerX = x;
		this.centerY = y;
		repaint();
	}

	/** Shows the world point (x, y) at the middle of the view. */
	public void scrollTo(double x, double y) {
		setCenter(x, y);
	}

	/** The viewport's vertical scroll bar policy (ScrollPaneConstants). */
	public int getViewX() {
		return viewX;
	}

	/** The viewport's horizontal scroll bar policy (ScrollPaneConstants). */
	public int getViewY() {
		return viewY;
	}

	public void setViewport(int vertical, int horizontal) {
		this.viewX = vertical;
		this.viewY = horizontal;
	}

	/** The part of the world that the view shows. */
	public Rectangle getVisibleRect() {
		double w = getWidth() / zoom;
		double h = getHeight() / zoom;
		return new Rectangle((int) Math.floor(centerX - w / 2), (int) Math.floor(centerY - h / 2), (int) Math.ceil(w),
				(int) Math.ceil(h));
	}

	/**
	 * Shows the world rectangle: centres the view on it and zooms so that it just fits. A view
	 * without a size keeps its zoom.
	 */
	public void setViewRect(Rectangle r) {
		if (getWidth() > 0 && getHeight() > 0 && r.width > 0 && r.height > 0) {
			zoom = Math.min(getWidth() / (double) r.width, getHeight() / (double) r.height);
		}
		setCenter(r.getCenterX(), r.getCenterY());
	}

	/** The view's layout must be computed anew. */
	public void reset() {
		invalidate();
	}

	/** The view takes input again. */
	public void unlock() {
		setEnabled(true);
	}

	/** Lays the view out anew. */
	public void endPaint() {
		validate();
	}

	/** Paints the view anew. */
	public void flush() {
		repaint();
	}

	/** Adds an item painted on the view. */
	public void addItem(RouteResult item) {
		items.add(item);
		repaint();
	}

	public void removeItem(RouteResult item) {
		items.remove(item);
		repaint();
	}

	public List<RouteResult> getItems() {
		return Collections.unmodifiableList(items);
	}
}
