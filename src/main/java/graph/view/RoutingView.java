/*
 * A Swing component that shows a GraphView on a canvas framed by two scroll bars. A world point
 * lies (point - origin) * zoom pixels from the canvas corner, where origin is the canvas's world
 * top left. Zoom and scroll calls move the origin. updateView then widens the scroll range, shows
 * the bars and sets their values, while the updating flag keeps the scroll bar listener from
 * feeding those values back. Mouse events go to an editing tool, and all actions share one
 * ModeHost.
 */
package graph.view;

import graph.base.ObjectCursor;
import graph.layout.LayoutProvider;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JScrollBar;
import javax.swing.JSlider;
import javax.swing.ScrollPaneConstants;

/**
 * The view component of a GraphView.
 */
public class RoutingView extends JComponent implements RootObject {
	protected final GraphView graph;

	public RoutingView(GraphView graph) {
		this.graph = graph;
		// Registering makes the view a root object of the graph, so the graph can reach its commit
		// and setBounds.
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
		// Example: x 1.5, y 2.2, width 10 and height 5 give the rectangle (1, 2, 11, 6), which
		// covers the requested area whole.
		setViewRect(new Rectangle(left, top, (int) Math.ceil(x + width) - left, (int) Math.ceil(y + height) - top));
	}

	private final ViewCanvas canvas = new ViewCanvas(this);
	private final JScrollBar horizontalBar = new JScrollBar(JScrollBar.HORIZONTAL);
	private final JScrollBar verticalBar = new JScrollBar(JScrollBar.VERTICAL);
	/**
	 * These are painted above the graph and its auxiliary items, and they are counted in the
	 * scroll range.
	 */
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
		// This block runs after the field initializers above it, so the canvas and bars already
		// exist; moved above their declarations, it would see them as null.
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
		// The centre is taken at the old zoom, so re-centring after the change keeps that world
		// point in the middle. Example: a 200 by 100 canvas at origin (0, 0) and zoom 1 has its
		// centre at (100, 50); at zoom 2 the origin becomes (50, 25).
		Point2D center = getCenter();
		double old = this.zoom;
		// The zoom must be positive, because the view divides by it; no range is enforced here.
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
		// The flag stays set until updateView or unlock clears it, so scroll bar events are
		// ignored until the bars have been brought in line.
		updating = true;
	}

	/** The size of the canvas in pixels. */
	public Dimension getViewSize() {
		return canvas.getSize();
	}

	/** The vertical scroll bar policy (ScrollPaneConstants). */
	public int getVerticalScrollBarPolicy() {
		return verticalPolicy;
	}

	/** The horizontal scroll bar policy (ScrollPaneConstants). */
	public int getHorizontalScrollBarPolicy() {
		return horizontalPolicy;
	}

	/** Sets the scroll bar policies (ScrollPaneConstants): a bar set to NEVER is hidden. */
	public void setScrollBarPolicies(int vertical, int horizontal) {
		verticalPolicy = vertical;
		horizontalPolicy = horizontal;
		showScrollBars();
	}

	/**
	 * Shows the scroll bars that the policies ask for, an AS_NEEDED one only when the scroll range
	 * is larger than what the view shows without it, the other bar's thickness taken off where
	 * that one shows, and keeps the centre of the view when they change.
	 */
	private void showScrollBars() {
		// These sizes are in world units. Example at zoom 1, with bars 15 pixels thick: a 300 by
		// 200 view with a 320 by 190 range needs no vertical bar at first. It then needs a
		// horizontal bar, since 320 > 300, and after that a vertical bar too, since 190 > 185 once
		// the horizontal bar takes its height.
		double width = Math.ceil(getWidth() / zoom), height = Math.ceil(getHeight() / zoom);
		boolean vertical = verticalPolicy == ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS
				|| verticalPolicy == ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED && scrollRange.height > height;
		boolean horizontal = horizontalPolicy == ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS
				|| horizontalPolicy == ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED
						&& scrollRange.width > (vertical ? Math.ceil((getWidth() - verticalBar.getPreferredSize().width) / zoom) : width);
		// The vertical bar is decided before the horizontal one, so it is checked again against
		// the height the horizontal bar leaves.
		vertical |= horizontal && verticalPolicy == ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED
				&& scrollRange.height > Math.ceil((getHeight() - horizontalBar.getPreferredSize().height) / zoom);
		if (vertical != verticalBar.isVisible() || horizontal != horizontalBar.isVisible()) {
			Point2D center = getCenter();
			verticalBar.setVisible(vertical);
			horizontalBar.setVisible(horizontal);
			// Layout comes first, so the canvas has its new size when the old centre is restored.
			doLayout();
			scrollTo(center.getX(), center.getY());
		}
	}

	/** The world area that the view shows. */
	public Rectangle getVisibleRect() {
		Dimension size = getViewSize();
		// The origin is floored and the size rounded up, so the rectangle covers every partly
		// visible world unit.
		return new Rectangle((int) Math.floor(canvas.origin.x), (int) Math.floor(canvas.origin.y),
				(int) Math.ceil(size.width / zoom), (int) Math.ceil(size.height / zoom));
	}

	/** Zooms so that the world rectangle fits the view and centres it. */
	public void setViewRect(Rectangle rect) {
		Dimension size = getViewSize();
		// An empty rectangle or a canvas that is not yet sized keeps the zoom and only centres.
		// Example: a 400 by 300 canvas and a 200 by 50 rectangle give zoom min(2, 6) = 2, so the
		// width decides.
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
		// The range only grows, because it keeps the previous range, so areas scrolled to earlier
		// stay reachable until reset. The initial range has negative size, so it is empty and the
		// union takes the other rectangle.
		Rectangle range = graph.computeBounds().union(scrollRange).union(getVisibleRect());
		for (RouteResult item : items) {
			range = range.union(item.getBounds());
		}
		scrollRange = range;
		showScrollBars();
		Rectangle visible = getVisibleRect();
		// Showing or hiding a bar changes the canvas size and so the visible area, which is why
		// the range is widened again after showScrollBars.
		range = scrollRange = range.union(visible);
		// setValues takes the value, extent, minimum and maximum. The adjustment events it raises
		// arrive while updating is still set, so they are ignored.
		horizontalBar.setValues(visible.x, visible.width, range.x, range.x + range.width);
		verticalBar.setValues(visible.y, visible.height, range.y, range.y + range.height);
		updating = false;
		CanvasEvent event = new CanvasEvent(this);
		// Iterates over a copy, so a listener may add or remove items while it handles the event.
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
		// Negative width and height mark the range as empty, so the next update rebuilds it from
		// the graph, the items and the visible area.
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
		// doLayout runs first so the bars and the visible area use the current size;
		// paintImmediately then paints at once instead of queueing a repaint.
		doLayout();
		updateView();
		canvas.paintImmediately(0, 0, canvas.getWidth(), canvas.getHeight());
	}

	public void addItem(RouteResult item) {
		items.add(item);
		// Adding or removing an item repaints but does not widen the scroll range; that waits for
		// updateView.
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
		// Painters run their before step in the order they were added, and their after step in
		// that same order, not reversed.
		for (Painter painter : painters) {
			painter.paintBefore(g, graph);
		}
		// The renderer's layers come first, so paintables, auxiliary items and the view's items
		// are painted over the graph.
		renderer.paintLayers(g, graph);
		DrawableLayer paintables = new DrawableLayer();
		for (java.util.Iterator<Paintable> it = graph.getPaintables(); it.hasNext();) {
			paintables.add(it.next());
		}
		paintables.paint(g);
		// Every auxiliary item must be a RouteResult, or the cast throws ClassCastException.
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

	/**
	 * These fields are declared after the first initializer block and before the second, which
	 * needs editingTool; field initializers and blocks run in textual order.
	 */
	private final ZoomController zoomController = new ZoomController(this, 0.1, 10);
	private final ModeHost modeHost = new ModeHost(this);
	private final AnimationHost animationHost = new AnimationHost(this);
	private final EditingTool editingTool = new EditingTool(this, modeHost);

	{
		// One adapter serves as both the mouse listener and the motion listener. Presses, drags
		// and releases reach the tool; moves and clicks do not.
		MouseAdapter handOn = new MouseAdapter() {
			public void mousePressed(MouseEvent e) {
				handOn(e);
			}

			public void mouseDragged(MouseEvent e) {
				handOn(e);
			}

			public void mouseReleased(MouseEvent e) {
				handOn(e);
			}
		};
		canvas.addMouseListener(handOn);
		canvas.addMouseMotionListener(handOn);
	}

	/** The canvas hands its mouse events to the editing tool and shows the tool's cursor. */
	private void handOn(MouseEvent e) {
		editingTool.dispatch(e);
		// The cursor is read after each event, so a tool that changes state on a press shows the
		// new cursor at once.
		canvas.setCursor(editingTool.getCursor());
	}

	/** A button that zooms the view by the factor, within the zoom range 0.1 to 10. */
	public JButton createZoomButton(double factor, Icon icon) {
		return zoomController.createZoomButton(factor, icon);
	}

	/** A slider that zooms the view within the zoom range 0.1 to 10 and follows its zoom. */
	public JSlider createZoomSlider() {
		return zoomController.createSlider();
	}

	/**
	 * An overview of the view; arrow keys pan and the add and subtract keys zoom the view when its
	 * client property "Overview.AllowKeyboardNavigation" is Boolean.TRUE.
	 */
	public JComponent createOverview() {
		return new GraphComponent(this);
	}

	/** An action that chooses mode 3 for the mouse editing of the view. */
	public Action createModeAction(String title) {
		return new ModeAction(modeHost, title);
	}

	/** An action that chooses the mode and the orientation for the mouse editing of the view. */
	public Action createVerticalModeAction(String title, boolean vertical, byte mode) {
		return new VerticalModeAction(modeHost, title, vertical, mode);
	}

	/** An action that runs the edit command of its name: "delete", "selectAll" or "unselectAll". */
	public Action createEditAction(String name) {
		Action action = new EditAction(new GraphEditor(this), name);
		// With the name as the action command key, a button made from this action sends the name
		// as its action command.
		action.putValue(Action.ACTION_COMMAND_KEY, name);
		return action;
	}

	/** An action that fades a square on, or reversed off, at the centre of the view. */
	public Action createFadeAction(String name, final boolean reverse) {
		return new AbstractAction(name) {
			public void actionPerformed(ActionEvent e) {
				FadeAnimation fade = new FadeAnimation(animationHost, RoutingView.this, reverse);
				// The centre is read when the action fires, not when it is created, so the fade
				// follows any later scrolling.
				Point2D center = getCenter();
				fade.centerX = center.getX();
				fade.centerY = center.getY();
				animationHost.play(fade);
			}
		};
	}

	/** Moves the graph to the provider's layout over time, and the view to fit it. */
	public void animateLayout(LayoutProvider provider) {
		// A fresh Renderer is handed in so the animation can work out the world area the new
		// layout needs.
		AnimatedLayout layout = new AnimatedLayout(this, provider, new Renderer());
		layout.setAnimateCamera(true);
		animationHost.play(layout);
	}
}
