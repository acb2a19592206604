/*
 * BasicStroke with square caps, miter joins and a dash pattern that scales with the width.
 */
package graph.view;

import java.awt.BasicStroke;

/**
 * A line type: a stroke with a width and a style.
 */
public class Strokes extends BasicStroke {
	public static final byte LINE = 0;
	public static final byte DASHED = 1;
	public static final byte DOTTED = 2;

	/** The thin stroke of selection handles. */
	public static final Strokes handleStroke = new Strokes(1, LINE);

	private final byte lineType;

	public Strokes(float width, byte lineType) {
		// For width 2, DASHED gives {12, 8} and DOTTED gives {2, 4}; LINE or any other value gets
		// a null dash array and so a solid line.
		super(width, CAP_SQUARE, JOIN_MITER, 10, lineType == DASHED ? new float[] { 6 * width, 4 * width }
				: lineType == DOTTED ? new float[] { width, 2 * width } : null, 0);
		this.lineType = lineType;
	}

	public byte getLineType() {
		return lineType;
	}

	public float getLineWidth() {
		return super.getLineWidth();
	}
}
