package graph.view;

import graph.base.ObjectCursor;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JScrollBar;
import javax.swing.ScrollPaneConstants;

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

	/** Shows the world rectangle. */
	public void setBounds(double x, double y, double width, double height) {
		int left = (int) Math.floor(x), top = (int) Math.floor(y);
		setViewRect(new Rectangle(left, top, (int) Math.ceil(x + width) - left, (int) Math.ceil(y + height) - top));
	}

	// ---- view and navigation
	private final ViewCanvas canvas = new ViewCanvas(this);
	private final JScrollBar horizontalBar = new JScrollBar(JScrollBar.HORIZONTAL);
	private final JScrollBar verticalBar = new JScrollBar(JScrollBar.VERTICAL);
	final List<RouteResult> items = new ArrayList<>();
	private final LayerRenderer renderer = new LayerRenderer();
	private final List<Painter> painters = new ArrayList<>();
	private double zoom = 1;
	private int verticalPolicy = ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED;
	private int horizontalPolicy = ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED;
	/** Set while the scroll bars lag behind the view; the scroll bar listener ignores them then. */
	private boolean updating;
	/** The world area the scroll bars span: it grows to hold what the view showed. */
	private Rectangle scrollRange = new Rectangle(0, 0, -1, -1);
	private HitProviderPair hitProviders;
	private double detailThreshold = 0.5;
	private boolean gridEnabled;
	private double gridSize = 10;

	{
		setLayout(new BorderLayout());
		add(canvas, BorderLayout.CENTER);
		add(horizontalBar, BorderLayout.SOUTH);
		add(verticalBar, BorderLayout.EAST);
		ScrollbarListener listener = new ScrollbarListener(this);
		horizontalBar.addAdjustmentListener(listener);
		verticalBar.addAdjustmentListener(listener);
	}

	static boolean isUpdating(RoutingView view) {
		return view.updating;
	}

	static JScrollBar getHorizontalScrollBar(RoutingView view) {
		return view.horizontalBar;
	}

	static JScrollBar getVerticalScrollBar(RoutingView view) {
		return view.verticalBar;
	}

	static ViewCanvas getCanvas(RoutingView view) {
		return view.canvas;
	}

	public double getZoom() {
		return zoom;
	}

	/**
	 * Sets the zoom and keeps the world point at the centre of the view in place; listeners of the
	 * property "zoom" are told.
	 */
	public void setZoom(double zoom) {
		Point2D center = getCenter();
		double old = this.zoom;
		this.zoom = zoom;
		scrollTo(center.getX(), center.getY());
		firePropertyChange("zoom", old, zoom);
	}

	/** The world point at the centre of the view. */
	public Point2D getCenter() {
		Dimension size = getViewSize();
		return new Point2D.Double(canvas.origin.x + size.width * 0.5 / zoom, canvas.origin.y + size.height * 0.5 / zoom);
	}

	/** Scrolls so that the world point (x, y) lies at the centre of the view. */
	public void scrollTo(double x, double y) {
		Dimension size = getViewSize();
		canvas.scrollTo(x - size.width * 0.5 / zoom, y - size.height * 0.5 / zoom);
		updating = true;
	}

	/** The size of the canvas in pixels. */
	public Dimension getViewSize() {
		return canvas.getSize();
	}

	/** The vertical scroll bar policy (ScrollPaneConstants). */
	public int getViewX() {
		return verticalPolicy;
	}

	/** The horizontal scroll bar policy (ScrollPaneConstants). */
	public int getViewY() {
		return horizontalPolicy;
	}

	/** Sets the scroll bar policies (ScrollPaneConstants): a bar set to NEVER is hidden. */
	public void setViewport(int vertical, int horizontal) {
		verticalPolicy = vertical;
		horizontalPolicy = horizontal;
		verticalBar.setVisible(vertical != ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER);
		horizontalBar.setVisible(horizontal != ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
	}

	/** The world area that the view shows. */
	public Rectangle getVisibleRect() {
		Dimension size = getViewSize();
		return new Rectangle((int) Math.floor(canvas.origin.x), (int) Math.floor(canvas.origin.y),
				(int) Math.ceil(size.width / zoom), (int) Math.ceil(size.height / zoom));
	}

	/** Zooms so that the world rectangle fits the view and centres it. */
	public void setViewRect(Rectangle rect) {
		Dimension size = getViewSize();
		if (rect.width > 0 && rect.height > 0 && size.width > 0 && size.height > 0) {
			setZoom(Math.min(size.width / (double) rect.width, size.height / (double) rect.height));
		}
		scrollTo(rect.getCenterX(), rect.getCenterY());
	}

	/**
	 * Brings the scroll bars in line with the view, hands a CanvasEvent to the items that listen
	 * and repaints.
	 */
	public void updateView() {
		updating = true;
		Rectangle visible = getVisibleRect();
		Rectangle range = graph.computeBounds().union(scrollRange).union(visible);
		for (RouteResult item : items) {
			range = range.union(item.getBounds());
		}
		scrollRange = range;
		horizontalBar.setValues(visible.x, visible.width, range.x, range.x + range.width);
		verticalBar.setValues(visible.y, visible.height, range.y, range.y + range.height);
		updating = false;
		CanvasEvent event = new CanvasEvent(this);
		for (RouteResult item : new ArrayList<>(items)) {
			if (item instanceof CanvasListener) {
				((CanvasListener) item).handle(event);
			}
		}
		canvas.repaintAll();
	}

	/**
	 * Forgets the areas scrolled to before: from the next update on, the scroll bars span only the
	 * graph, the items and the visible area.
	 */
	public void reset() {
		scrollRange = new Rectangle(0, 0, -1, -1);
	}

	/** Lets the scroll bars move the view again, without bringing them in line first. */
	public void unlock() {
		updating = false;
	}

	/** Ends painting with changed data: the whole canvas is painted again. */
	public void endPaint() {
		canvas.repaintAll();
	}

	/** Lays out the view and shows its state at once. */
	public void flush() {
		doLayout();
		updateView();
		canvas.paintImmediately(0, 0, canvas.getWidth(), canvas.getHeight());
	}

	public void addItem(RouteResult item) {
		items.add(item);
		canvas.repaintAll();
	}

	public void removeItem(RouteResult item) {
		items.remove(item);
		canvas.repaintAll();
	}

	public HitProviderPair getHitProviders() {
		return hitProviders;
	}

	public void setHitProviders(HitProviderPair hitProviders) {
		this.hitProviders = hitProviders;
	}

	/** From this zoom on, hit tests use the detailed provider. */
	public double getDetailThreshold() {
		return detailThreshold;
	}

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

	/**
	 * The one place where the graph is painted, in world coordinates: the painters' before step,
	 * the renderer's layers, the graph's paintables, its auxiliary items, the view's items and the
	 * painters' after step.
	 */
	public void paintGraph(Graphics2D g) {
		for (Painter painter : painters) {
			painter.paintBefore(g, graph);
		}
		renderer.paintLayers(g, graph);
		DrawableLayer paintables = new DrawableLayer();
		for (java.util.Iterator<Paintable> it = graph.getPaintables(); it.hasNext();) {
			paintables.add(it.next());
		}
		paintables.paint(g);
		for (ObjectCursor aux = graph.getAuxiliaryItems(); aux.valid(); aux.next()) {
			((RouteResult) aux.current()).paint(g);
		}
		for (RouteResult item : items) {
			item.paint(g);
		}
		for (Painter painter : painters) {
			painter.paintAfter(g, graph);
		}
	}

	/** Adds a painter that paints before and after the graph. */
	public void addPainter(Painter painter) {
		painters.add(painter);
	}

	public void removePainter(Painter painter) {
		painters.remove(painter);
	}
}
