/*
 * Apart from ANYWHERE, the positions are single bits (8, 16, 32). The constructor accepts any byte
 * without checking it.
 */
package app.view;

/**
 * Where an edge label is meant to be relative to its edge.
 */
public class LabelPlacement {
	/** No preference. */
	public static final byte ANYWHERE = 0;
	/** On the edge's path. */
	public static final byte ON_EDGE = 8;
	/** Beside the path, on its left. */
	public static final byte LEFT_OF_EDGE = 16;
	/** Beside the path, on its right. */
	public static final byte RIGHT_OF_EDGE = 32;

	private final byte position;

	public LabelPlacement(byte position) {
		this.position = position;
	}

	public byte getPosition() {
		return position;
	}
}
