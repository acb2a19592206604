/*
 * Reads the handler's enabled flag on every call, so the values switch to zeros and back whenever
 * the handler is toggled, with nothing copied.
 */
package graph.view;

import graphs.util.DoublePair;

/**
 * A pair tied to a snap handler: it gives the pair's values while the handler is enabled and
 * zeros while it is not.
 */
class BoundPair implements DoublePair {
	private final AbstractSnapHandler handler;
	private final DoublePair pair;

	BoundPair(AbstractSnapHandler handler, DoublePair pair) {
		this.handler = handler;
		this.pair = pair;
	}

	public double getFirst() {
		return handler.enabled ? pair.getFirst() : 0;
	}

	public double getSecond() {
		return handler.enabled ? pair.getSecond() : 0;
	}
}
