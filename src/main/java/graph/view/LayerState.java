/*
 * Implements both Layer and EdgeProvider. getElements picks either itself or an EdgeFilter wrapped
 * around itself as the provider, then asks that provider for out-edges of the graph. The flags are
 * plain state that callers read, except active, which setActive keeps unique within the container.
 */
package graph.view;

import java.util.Iterator;

/**
 * A layer of a {@link LayerContainer} and its state. It paints all elements of the graph, edges
 * below nodes; a marked layer paints only what the selection marks (through an
 * {@link EdgeFilter}), and when it is also flagged, the children of marked nodes as well.
 * Enabled layers are visible, and painted framed by depth.
 */
class LayerState implements Layer, EdgeProvider {
	private final LayerContainer container;
	private boolean enabled = true;
	private boolean active;
	private boolean flagged;
	private boolean locked;
	private boolean marked;

	LayerState(LayerContainer container) {
		this.container = container;
	}

	public Iterator getElements(GraphView graph, int mode) {
		// When marked, the filter gets this layer as its source together with the flagged bit;
		// otherwise this layer answers directly.
		EdgeProvider provider = marked ? new EdgeFilter(this, flagged) : this;
		return provider.outEdges(graph, mode);
	}

	public Iterator outEdges(GraphView graph, int mode) {
		// outEdges and inEdges differ only in the last argument: true here, false in inEdges.
		// getElements always goes through outEdges.
		return new GraphEdgeIterator(graph, null, mode, true);
	}

	public Iterator inEdges(GraphView graph, int mode) {
		return new GraphEdgeIterator(graph, null, mode, false);
	}

	boolean isVisible() {
		return enabled;
	}

	void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	boolean isActive() {
		return active;
	}

	/** Activating this layer deactivates the other layers of its container. */
	void setActive(boolean active) {
		// Deactivating a layer touches no other layer.
		if (active) {
			for (Layer layer : new Layer[] { container.getPrimaryLayer(), container.getSecondaryLayer() }) {
				if (layer instanceof LayerState) {
					((LayerState) layer).active = false;
				}
			}
		}
		// This assignment comes after the loop because, when this layer is one of the container's,
		// the loop has just cleared it too.
		this.active = active;
	}

	boolean isFlagged() {
		return flagged;
	}

	void setFlagged(boolean flagged) {
		this.flagged = flagged;
	}

	boolean isLocked() {
		return locked;
	}

	void setLocked(boolean locked) {
		this.locked = locked;
	}

	boolean isMarked() {
		return marked;
	}

	void setMarked(boolean marked) {
		this.marked = marked;
	}
}
