/*
 * Pairs a clip target with the graph it was made for, so whoever reads the hint can check that it
 * belongs to the graph being painted.
 */
package graph.view;

/**
 * The clip target of one painting pass, stored as a rendering hint together with the graph it
 * belongs to.
 */
public final class ClipHint {
	private final GraphView key;
	private final ClipTarget target;

	ClipHint(GraphView key, ClipTarget target) {
		this.key = key;
		this.target = target;
	}

	/** The graph being painted. */
	public GraphView getKey() {
		return key;
	}

	public ClipTarget getTarget() {
		return target;
	}
}
