/*
 * Holds a label's text, placement and look, and derives its box from them. getBox measures the
 * text lines with a shared font, asks origin where the box sits on its owner (a Canvas by anchor
 * and distance, a Curve by ratio or end point) and adds the offset; hit tests, painting and the
 * model parameter all build on that box. Providers place edge labels: refresh turns the box a
 * provider returns into a new offset. A separate sizing path, calculateSize, uses the label's own
 * font, icon and insets for getWidth, getHeight and the content, icon and text boxes, with
 * sizeDirty marking when that size is stale.
 */
package graph.view;

import graph.geom.DimensionD;
import graph.geom.PointD;
import graph.geom.Size;
import graph.layout.LabelModel;

/**
 * A text label of a node or an edge, placed by its model, position or ratio on its owner and
 * moved from there by its offset.
 */
public class Label {
	private String text;
	private boolean selected;
	/**
	 * Package-visible; every box getBox returns is the origin moved by these two values.
	 */
	double offsetX;
	double offsetY;
	/** The Canvas or Curve that holds the label. */
	Object owner;

	public Label(String text) {
		this.text = text;
	}

	/**
	 * A partial copy: only text, offsets, model, position, distance and ratio are copied; the rest
	 * keep their defaults, and the copy has no owner.
	 */
	public Label duplicate() {
		Label copy = new Label(text);
		copy.offsetX = offsetX;
		copy.offsetY = offsetY;
		copy.model = model;
		copy.position = position;
		copy.distance = distance;
		copy.ratio = ratio;
		return copy;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public Object getOwner() {
		return owner;
	}

	public GraphView getView() {
		// A Canvas owner gives a node's view and a Curve owner an edge's; any other owner, or
		// none, gives null.
		if (owner instanceof Canvas) {
			return ((Canvas) owner).getView();
		}
		return owner instanceof Curve ? ((Curve) owner).getView() : null;
	}

	public double getOffsetX() {
		return offsetX;
	}

	public double getOffsetY() {
		return offsetY;
	}

	public void setOffset(double x, double y) {
		this.offsetX = x;
		this.offsetY = y;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		// Fires only on a real change, and only while the label belongs to a view.
		if (selected != this.selected) {
			this.selected = selected;
			GraphView view = getView();
			if (view != null) {
				view.fireSelectionChanged(this);
			}
		}
	}

	public static Label sourceLabelOf(Curve curve) {
		return curve.sourceLabel;
	}

	public static Label targetLabelOf(Curve curve) {
		return curve.targetLabel;
	}

	/**
	 * Makes the label the curve's source label; null removes it.
	 */
	public static void restoreSourceLabel(Label label, Curve curve) {
		curve.sourceLabel = label;
		// A non-null label is also given the curve as owner, so its box is then placed on that
		// curve.
		if (label != null) {
			label.owner = curve;
		}
	}

	public static void restoreTargetLabel(Label label, Curve curve) {
		curve.targetLabel = label;
		if (label != null) {
			label.owner = curve;
		}
	}

	/** The label model: 0 corners, 1 internal, 2 sandwich, 3 sides, 4 free, 5 eight_pos, 6 edge_opposite. */
	private byte model = 1;
	/** The anchor within the model, e.g. 100 centre, 108 north. */
	private byte position = 100;
	/**
	 * Default 4; place uses it as the gap from a node's border, inward or outward.
	 */
	private double distance = 4;

	public byte getModel() {
		return model;
	}

	public void setModel(byte model) {
		this.model = model;
	}

	public byte getPosition() {
		return position;
	}

	public void setPosition(byte position) {
		this.position = position;
	}

	/** The distance between the label and its owner's border. */
	public double getDistance() {
		return distance;
	}

	public void setDistance(double distance) {
		this.distance = distance;
	}

	/** The offset from the owner as a point. */
	public graph.geom.PointD getLocation() {
		return new graph.geom.PointD(offsetX, offsetY);
	}

	private static final java.awt.Font FONT = new java.awt.Font(java.awt.Font.DIALOG, java.awt.Font.PLAIN, 12);
	/**
	 * Edge labels are placed through this provider in refresh and locate.
	 */
	private LabelModel.Provider provider = LabelModel.OFFSET;
	private Object userObject;

	/** The parameter of the label's model; by default the label's offset. */
	public Object getUserObject() {
		// Without a set parameter, returns a new point on each call, so changing it does not move
		// the label.
		return userObject != null ? userObject : new PointD(offsetX, offsetY);
	}

	public void setUserObject(Object userObject) {
		this.userObject = userObject;
		// refresh needs a Curve owner, so only an edge's label can take a parameter here.
		refresh();
	}

	/** The label's box, as getBox gives it. */
	public Size getSize() {
		java.awt.geom.Rectangle2D.Double box = getBox();
		return new Size(box.x, box.y, box.width, box.height);
	}

	/** Lets the label move with the interpolation, placed by the pool. */
	public void setInterpolation(Pool pool, Interpolation interpolation) {
		// The pool becomes the provider; unlike configure, this does not refresh, so the label
		// stays put until refresh runs.
		this.provider = pool;
		this.userObject = interpolation;
	}

	public void configure(LabelModel.Provider provider, Object userObject) {
		this.provider = provider;
		setUserObject(userObject);
	}

	/** Moves an edge's label to where its model places it along the edge. */
	public void refresh() {
		Curve curve = (Curve) owner;
		Size size = getSize();
		// The provider gets the label's current size, the curve and both end realizers, and
		// returns the box the label should take.
		Size box = provider.locate(new DimensionD(size.getWidth(), size.getHeight()), curve,
				curve.getSourceRealizer(), curve.getTargetRealizer(), getUserObject());
		PointD origin = origin(size.getWidth(), size.getHeight());
		// Stores the difference so that getBox, which is origin plus offset, lands on the
		// provider's box. Example: origin (50, 40) and box at (60, 30) give offset (10, -10).
		setOffset(box.getX() - origin.x, box.getY() - origin.y);
	}

	/**
	 * The top left corner of a box of the given size where the label sits before its offset. On a
	 * node: at the anchor of its position (NodeLabelSerializer.anchorNames), at the node's top left
	 * corner for the free model (4) or a position without one. On an edge: centred on the point at
	 * its ratio along the path; a source or target label at the path's first or last point.
	 */
	private PointD origin(double width, double height) {
		if (owner instanceof Canvas) {
			Canvas box = (Canvas) owner;
			String anchor = (String) app.graphml.writer.NodeLabelSerializer.anchorNames.get(position);
			// An anchor longer than two characters also falls back to the node's top left corner.
			if (model == 4 || anchor == null || anchor.length() > 2) {
				return new PointD(box.getX(), box.getY());
			}
			// x reads the anchor's last character and y its first, so a one-character anchor
			// drives both axes with the same character.
			return new PointD(place(box.getX(), box.getWidth(), width, anchor, anchor.length() - 1, "wl", "er"),
					place(box.getY(), box.getHeight(), height, anchor, 0, "nt", "sb"));
		}
		if (!(owner instanceof Curve)) {
			return PointD.ORIGIN;
		}
		Curve curve = (Curve) owner;
		// The target is checked before the source; the box's top left corner goes on the end point
		// itself, without centring.
		if (curve.targetLabel == this) {
			return curve.end();
		}
		if (curve.sourceLabel == this) {
			return curve.start();
		}
		// Example: if the path's point at ratio 0.5 is (100, 50) and the box is 40 by 20, the
		// corner is (80, 40).
		PointD at = curve.pointAtRatio(ratio);
		return new PointD(at.x - width / 2, at.y - height / 2);
	}

	/**
	 * Where a label of the length starts along one side of its node: at the side's start, middle
	 * or end as the anchor's character at the index says; inside the node the distance from its
	 * border, or outside it for the anchors t, b, l, r and their corners.
	 */
	private double place(double start, double side, double length, String anchor, int index, String atStart,
			String atEnd) {
		char c = anchor.charAt(index);
		// f picks the point on the side: 0 at its start, 1 at its end, 0.5 for any other
		// character.
		double f = atStart.indexOf(c) >= 0 ? 0 : atEnd.indexOf(c) >= 0 ? 1 : 0.5;
		// g is the share of the label that lies before that point: outside anchors flip the label
		// away from the node, inside anchors keep it inward.
		double g = anchor.matches("[tblr]+") ? 1 - f : f;
		// The distance moves inward when g = 0, outward when g = 1, and not at all when g = 0.5.
		// Example: anchor t on y, node top 100, label height 20, distance 4 gives f = 0, g = 1, so
		// 100 - 20 - 4 = 76, just above the node; on x the same anchor gives f = g = 0.5, centring
		// the label.
		return start + f * side - g * length + (1 - 2 * g) * distance;
	}

	private static java.awt.FontMetrics metrics;

	/** The metrics of the label font, from a headless image. */
	private static synchronized java.awt.FontMetrics metrics() {
		// Created once, on first use, from a 1 by 1 image so that no screen is needed;
		// synchronized so that concurrent first calls create it only once.
		if (metrics == null) {
			java.awt.Graphics2D g = new java.awt.image.BufferedImage(1, 1, java.awt.image.BufferedImage.TYPE_INT_ARGB)
					.createGraphics();
			metrics = g.getFontMetrics(FONT);
			g.dispose();
		}
		return metrics;
	}

	private String[] lines() {
		// CRLF is listed first so it counts as one break. split drops trailing empty strings, so
		// "a\n" gives one line, and null or empty text gives none.
		return text == null || text.isEmpty() ? new String[0] : text.split("\r\n|\r|\n");
	}

	/** The box of the text lines, where the label's placement puts it, moved by its offset. */
	public java.awt.geom.Rectangle2D.Double getBox() {
		// Measured with the shared FONT, not the label's own font, so setFont leaves this box
		// unchanged.
		java.awt.FontMetrics fm = metrics();
		String[] lines = lines();
		double width = 0;
		for (String line : lines) {
			width = Math.max(width, fm.stringWidth(line));
		}
		// Empty text gives a 0 by 0 box at the origin plus offset.
		double height = lines.length * fm.getHeight();
		PointD origin = origin(width, height);
		return new java.awt.geom.Rectangle2D.Double(origin.x + offsetX, origin.y + offsetY, width, height);
	}

	/** Paints the text, line by line, in its box. */
	public void paint(java.awt.Graphics2D g) {
		String[] lines = lines();
		// Paints in the shared FONT and in black, whatever the label's font and text colour; draws
		// nothing when hidden or without text.
		if (lines.length == 0 || !visible) {
			return;
		}
		java.awt.geom.Rectangle2D.Double box = getBox();
		java.awt.Font oldFont = g.getFont();
		java.awt.Color oldColor = g.getColor();
		g.setFont(FONT);
		g.setColor(java.awt.Color.black);
		java.awt.FontMetrics fm = metrics();
		for (int i = 0; i < lines.length; i++) {
			// Each line's baseline sits one line height below the previous one, starting one
			// ascent below the box top.
			g.drawString(lines[i], (float) box.x, (float) (box.y + i * fm.getHeight() + fm.getAscent()));
		}
		g.setFont(oldFont);
		g.setColor(oldColor);
	}

	/**
	 * Default 0.5, the middle of the path.
	 */
	private double ratio = 0.5;
	private double distanceOnEdge;
	private byte fixation;
	private byte placement;
	private byte preferredPlacement;
	private byte sidePlacement;
	private byte alignment;
	private byte lineAlignment;
	/**
	 * With autoSize on, getWidth and getHeight recompute from the content on every call,
	 * overwriting any size that was set.
	 */
	private boolean autoSize = true;
	/**
	 * Set by every change that affects calculateSize and cleared by calculateSize, setWidth or
	 * setHeight; here only isSizeDirty reads it.
	 */
	private boolean sizeDirty = true;
	private double width;
	private double height;
	/**
	 * setInsets and adoptValues store clones and getInsets hands out a clone, so only the setters
	 * change it, and each marks the size dirty.
	 */
	private java.awt.Insets insets = new java.awt.Insets(0, 0, 0, 0);
	private javax.swing.Icon icon;
	private int iconTextGap = 4;
	private int rotationAngle;
	private java.awt.Color fillColor;
	private java.awt.Color textColor = java.awt.Color.black;
	private java.awt.Color lineColor;
	private boolean visible = true;
	private java.awt.Font font = FONT;
	private String tooltip;
	private String modelName;
	private Object dataProviderKey;

	public Label(String text, byte preferredPlacement) {
		this(text);
		this.preferredPlacement = preferredPlacement;
	}

	/** A copy of this label's own values, not attached to an owner. */
	public Object clone() {
		// Copies through adoptValues, so unlike duplicate it brings every field except owner and
		// selection.
		Label copy = new Label(text);
		copy.adoptValues(this);
		return copy;
	}

	/** Takes every value that the other label itself holds, but its owner. */
	public void adoptValues(Label other) {
		text = other.text;
		offsetX = other.offsetX;
		offsetY = other.offsetY;
		model = other.model;
		position = other.position;
		distance = other.distance;
		ratio = other.ratio;
		distanceOnEdge = other.distanceOnEdge;
		fixation = other.fixation;
		placement = other.placement;
		preferredPlacement = other.preferredPlacement;
		sidePlacement = other.sidePlacement;
		alignment = other.alignment;
		lineAlignment = other.lineAlignment;
		autoSize = other.autoSize;
		width = other.width;
		height = other.height;
		// Cloned so that the two labels never share one mutable Insets.
		insets = (java.awt.Insets) other.insets.clone();
		icon = other.icon;
		iconTextGap = other.iconTextGap;
		rotationAngle = other.rotationAngle;
		fillColor = other.fillColor;
		textColor = other.textColor;
		lineColor = other.lineColor;
		visible = other.visible;
		font = other.font;
		tooltip = other.tooltip;
		modelName = other.modelName;
		dataProviderKey = other.dataProviderKey;
		provider = other.provider;
		// The model parameter object itself is shared, not copied.
		userObject = other.userObject;
		// The copied width and height stay, but are marked stale.
		sizeDirty = true;
	}

	/** Tells the view's graph listeners that the label must be painted again. */
	public void repaint() {
		GraphView view = getView();
		if (view != null) {
			view.fireGraphEvent(this, "label", null, this);
		}
	}

	/** Where along the edge the label sits, from 0 (source) to 1 (target). */
	public void setRatio(double ratio) {
		this.ratio = ratio;
	}

	public double getRatio() {
		return ratio;
	}

	public void setDistances(double distanceOnEdge, double distanceToEdge) {
		this.distanceOnEdge = distanceOnEdge;
		// The distance to the edge is the same field that node labels use for their border gap.
		setDistance(distanceToEdge);
	}

	public void setDistanceOnEdge(double distanceOnEdge) {
		this.distanceOnEdge = distanceOnEdge;
	}

	/**
	 * The model parameter (an offset from the owner's anchor) that puts a box of the given size
	 * on the centre of the label's box.
	 */
	public Object createModelParameter(double width, double height) {
		java.awt.geom.Rectangle2D.Double box = getBox();
		// Example: a 40 by 20 box with offset (5, 5), asked for a 10 by 10 size, gives (20, 10).
		return new PointD(offsetX + (box.width - width) / 2, offsetY + (box.height - height) / 2);
	}

	/** The box of the given size where the label's model places it. */
	public Object locate(double width, double height) {
		// Edge labels ask the provider; a node label keeps its current box corner and just takes
		// the given size.
		if (owner instanceof Curve) {
			Curve curve = (Curve) owner;
			return provider.locate(new DimensionD(width, height), curve, curve.getSourceRealizer(),
					curve.getTargetRealizer(), getUserObject());
		}
		java.awt.geom.Rectangle2D.Double box = getBox();
		return new Size(box.x, box.y, width, height);
	}

	/** Whether the label uses the free model (4). */
	public boolean isFreeModel() {
		return model == 4;
	}

	public boolean isAttached() {
		return owner != null;
	}

	public void setFixation(byte fixation) {
		this.fixation = fixation;
	}

	public byte getFixation() {
		return fixation;
	}

	public void setPlacement(byte placement) {
		this.placement = placement;
	}

	/** The placement, the preferred placement and the side placement, in this order. */
	public byte[] getPlacements() {
		return new byte[] { placement, preferredPlacement, sidePlacement };
	}

	public void setPreferredPlacement(byte placement) {
		this.preferredPlacement = placement;
	}

	public byte getPreferredPlacement() {
		return preferredPlacement;
	}

	public void setSidePlacement(byte placement) {
		this.sidePlacement = placement;
	}

	public byte getSidePlacement() {
		return sidePlacement;
	}

	/** The edge of the owning edge realizer; null for a node's label. */
	public graph.base.GraphElement getEdge() {
		return owner instanceof Curve ? ((Curve) owner).getEdge() : null;
	}

	public Curve getCurve() {
		return owner instanceof Curve ? (Curve) owner : null;
	}

	public void setCurve(Curve curve) {
		// Only sets the owner; the curve's own source and target label fields are not touched.
		this.owner = curve;
	}

	public LabelModel getLabelModel() {
		return new LabelModel(provider, getUserObject());
	}

	public void setLabelModel(LabelModel labelModel) {
		configure(labelModel.getProvider(), labelModel.getUserObject());
	}

	/** The parameter goes back to the label's offset. */
	public void resetModelParameter() {
		// The next getUserObject returns the offset again; the label does not move.
		userObject = null;
	}

	public Object getDataProviderKey() {
		return dataProviderKey;
	}

	public void setDataProviderKey(Object dataProviderKey) {
		this.dataProviderKey = dataProviderKey;
	}

	public void setModelName(String modelName) {
		this.modelName = modelName;
	}

	public String getModelName() {
		return modelName;
	}

	/** The label's box turned by its rotation angle around its lower left corner. */
	public graph.geom.OrientedBox getOrientedBox() {
		java.awt.geom.Rectangle2D.Double box = getBox();
		double angle = Math.toRadians(rotationAngle);
		return new graph.geom.OrientedBox(box.x, box.y + box.height, box.width, box.height, Math.sin(angle),
				-Math.cos(angle));
	}

	public void invalidateSize() {
		sizeDirty = true;
	}

	public boolean isSizeDirty() {
		return sizeDirty;
	}

	public void calculateSize() {
		// A default context with antialiasing and fractional metrics on, tied to no screen.
		calculateSize(new java.awt.font.FontRenderContext(null, true, true));
	}

	/** Sizes the label to its text lines and icon, with the insets around them. */
	public void calculateSize(java.awt.font.FontRenderContext ctx) {
		double textWidth = 0;
		String[] lines = lines();
		for (String line : lines) {
			textWidth = Math.max(textWidth, font.getStringBounds(line, ctx).getWidth());
		}
		// Every line gets the line-metrics height of the same sample text, so the height depends
		// only on the number of lines.
		double textHeight = lines.length * font.getLineMetrics("Xg", ctx).getHeight();
		// The gap is added only when there is text beside the icon. Example: icon 16 wide, gap 4,
		// text 50 wide, insets 2 left and right give width 74.
		double iconWidth = icon == null ? 0 : icon.getIconWidth() + (lines.length > 0 ? iconTextGap : 0);
		double iconHeight = icon == null ? 0 : icon.getIconHeight();
		width = iconWidth + textWidth + insets.left + insets.right;
		// Icon and text sit side by side, so the taller of the two sets the height.
		height = Math.max(textHeight, iconHeight) + insets.top + insets.bottom;
		sizeDirty = false;
	}

	public double getWidth() {
		// Recomputes on every call while auto-sized, so a value from setWidth lasts only with
		// autoSize off.
		if (autoSize) {
			calculateSize();
		}
		return width;
	}

	/** Sets the width of a label that is not auto-sized. */
	public void setWidth(double width) {
		this.width = width;
		sizeDirty = false;
	}

	public double getHeight() {
		if (autoSize) {
			calculateSize();
		}
		return height;
	}

	public void setHeight(double height) {
		this.height = height;
		sizeDirty = false;
	}

	public double getContentWidth() {
		return getWidth() - insets.left - insets.right;
	}

	public double getContentHeight() {
		return getHeight() - insets.top - insets.bottom;
	}

	/** The label's sized box at its place. */
	public Size getContentBox() {
		java.awt.geom.Rectangle2D.Double box = getBox();
		return new Size(box.x, box.y, getWidth(), getHeight());
	}

	public Size getIconBox() {
		Size box = getContentBox();
		return icon == null ? new Size(box.x + insets.left, box.y + insets.top, 0, 0)
				: new Size(box.x + insets.left, box.y + insets.top, icon.getIconWidth(), icon.getIconHeight());
	}

	/** The box right of the icon, inside the insets. */
	public Size getTextBox() {
		Size box = getContentBox();
		double left = icon == null ? 0 : icon.getIconWidth() + iconTextGap;
		// Kept at least 0 when the icon is wider than the content.
		return new Size(box.x + insets.left + left, box.y + insets.top, Math.max(0, getContentWidth() - left),
				getContentHeight());
	}

	public void setOffsetX(double dX) {
		setOffset(dX, offsetY);
	}

	public void setOffsetY(double dY) {
		setOffset(offsetX, dY);
	}

	public boolean contains(double x, double y) {
		return getBox().contains(x, y);
	}

	public boolean intersects(double x, double y, double width, double height) {
		return getBox().intersects(x, y, width, height);
	}

	/** Adds the label's box to the rectangle; one with a negative width or height becomes it. */
	public void addBounds(java.awt.geom.Rectangle2D r) {
		java.awt.geom.Rectangle2D.Double box = getBox();
		if (r.getWidth() < 0 || r.getHeight() < 0) {
			r.setRect(box);
		} else {
			r.add(box);
		}
	}

	/** Fills the box with the fill colour and draws its line in the line colour. */
	public void paintBox(java.awt.Graphics2D g, double x, double y, double width, double height) {
		java.awt.geom.Rectangle2D.Double box = new java.awt.geom.Rectangle2D.Double(x, y, width, height);
		java.awt.Color old = g.getColor();
		if (fillColor != null) {
			g.setColor(fillColor);
			g.fill(box);
		}
		if (lineColor != null) {
			g.setColor(lineColor);
			g.draw(box);
		}
		g.setColor(old);
	}

	/** Paints the icon at the box's left inside the insets, then the text right of it. */
	public void paintContent(java.awt.Graphics2D g, double x, double y, double width, double height) {
		double left = x + insets.left;
		if (icon != null) {
			// The icon's position is truncated to whole pixels; the text then starts after the
			// icon and the gap.
			icon.paintIcon(null, g, (int) left, (int) (y + insets.top));
			left += icon.getIconWidth() + iconTextGap;
		}
		// The text width runs from there to the right inset.
		paintText(g, left, y + insets.top, x + width - insets.right - left, height - insets.top - insets.bottom);
	}

	/** Paints the text lines in the box, each placed by the line alignment: 0 left, 1 centre, 2 right. */
	public void paintText(java.awt.Graphics2D g, double x, double y, double width, double height) {
		java.awt.Font oldFont = g.getFont();
		java.awt.Color oldColor = g.getColor();
		g.setFont(font);
		g.setColor(textColor);
		java.awt.FontMetrics fm = g.getFontMetrics(font);
		String[] lines = lines();
		for (int i = 0; i < lines.length; i++) {
			// A line wider than the box leaves negative free space, so centred and right-aligned
			// lines start left of x.
			double free = width - fm.stringWidth(lines[i]);
			// Any value other than 1 or 2 aligns the line left.
			double lx = lineAlignment == 1 ? x + free / 2 : lineAlignment == 2 ? x + free : x;
			g.drawString(lines[i], (float) lx, (float) (y + i * fm.getHeight() + fm.getAscent()));
		}
		g.setFont(oldFont);
		g.setColor(oldColor);
	}

	public boolean hasIcon() {
		return icon != null;
	}

	public void setAlignment(byte alignment) {
		this.alignment = alignment;
	}

	public byte getAlignment() {
		return alignment;
	}

	public void setLineAlignment(byte lineAlignment) {
		this.lineAlignment = lineAlignment;
	}

	public byte getLineAlignment() {
		return lineAlignment;
	}

	public void setAutoSize(boolean autoSize) {
		this.autoSize = autoSize;
		sizeDirty = true;
	}

	public boolean isAutoSize() {
		return autoSize;
	}

	public void setTopInset(double insetsTop) {
		// Insets hold ints, so the value is truncated; the other three sides are kept.
		insets = new java.awt.Insets((int) insetsTop, insets.left, insets.bottom, insets.right);
		sizeDirty = true;
	}

	public double getTopInset() {
		return insets.top;
	}

	public void setInsets(java.awt.Insets insets) {
		this.insets = (java.awt.Insets) insets.clone();
		sizeDirty = true;
	}

	public java.awt.Insets getInsets() {
		return (java.awt.Insets) insets.clone();
	}

	public void setIcon(javax.swing.Icon icon) {
		this.icon = icon;
		sizeDirty = true;
	}

	public javax.swing.Icon getIcon() {
		return icon;
	}

	public int getIconTextGap() {
		return iconTextGap;
	}

	public void setIconTextGap(int iconTextGap) {
		this.iconTextGap = iconTextGap;
		sizeDirty = true;
	}

	public int getRotationAngle() {
		return rotationAngle;
	}

	public void setRotationAngle(int rotationAngle) {
		this.rotationAngle = rotationAngle;
	}

	public void setFillColor(java.awt.Color fillColor) {
		this.fillColor = fillColor;
	}

	public java.awt.Color getFillColor() {
		return fillColor;
	}

	public void setTextColor(java.awt.Color textColor) {
		this.textColor = textColor;
	}

	public java.awt.Color getTextColor() {
		return textColor;
	}

	public void setLineColor(java.awt.Color lineColor) {
		this.lineColor = lineColor;
	}

	public java.awt.Color getLineColor() {
		return lineColor;
	}

	/** A hidden label paints nothing. */
	public boolean isVisible() {
		return visible;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public java.awt.Font getFont() {
		return font;
	}

	public void setFont(java.awt.Font font) {
		this.font = font;
		sizeDirty = true;
	}

	/** The style of the font: plain, bold, italic or both. */
	public byte getFontStyle() {
		// The Font style bits, cast to a byte.
		return (byte) font.getStyle();
	}

	public void setTooltip(String tooltip) {
		this.tooltip = tooltip;
	}

	public String getTooltip() {
		return tooltip;
	}

	/** Writes the text, offset, model, position, distances, ratio and visibility. */
	public void write(java.io.ObjectOutputStream out) throws java.io.IOException {
		// read must take these fields in exactly this order; everything else, such as font,
		// colours, icon and owner, is not written.
		out.writeObject(text);
		out.writeDouble(offsetX);
		out.writeDouble(offsetY);
		out.writeByte(model);
		out.writeByte(position);
		out.writeDouble(distance);
		out.writeDouble(distanceOnEdge);
		out.writeDouble(ratio);
		out.writeBoolean(visible);
	}

	public void read(java.io.ObjectInputStream in) throws java.io.IOException, ClassNotFoundException {
		text = (String) in.readObject();
		offsetX = in.readDouble();
		offsetY = in.readDouble();
		model = in.readByte();
		position = in.readByte();
		distance = in.readDouble();
		distanceOnEdge = in.readDouble();
		ratio = in.readDouble();
		visible = in.readBoolean();
		// Fields not in the stream keep their values; the size is marked stale because the text
		// may have changed.
		sizeDirty = true;
	}
}
