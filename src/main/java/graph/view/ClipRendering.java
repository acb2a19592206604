/*
 * Defines one rendering-hint key whose compatibility check admits only null or a ClipHint, so
 * Graphics2D rejects any other value stored under it; hintFor builds those values.
 */
package graph.view;

import java.awt.RenderingHints;

/**
 * The rendering hint under which a painting pass stores its clip target.
 *
 * @see LayerRenderer#findClip
 */
public final class ClipRendering {
	/** Takes a {@link ClipHint}, or null. */
	public static final RenderingHints.Key KEY = new RenderingHints.Key(1) {
		public boolean isCompatibleValue(Object value) {
			return value == null || value instanceof ClipHint;
		}
	};

	private ClipRendering() {
	}

	static ClipHint hintFor(GraphView graph, ClipTarget target) {
		return new ClipHint(graph, target);
	}
}
