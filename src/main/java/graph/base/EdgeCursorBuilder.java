/*
 * Gathers edges in insertion order, duplicates included; build copies them into a new array, so
 * later addItem calls do not reach cursors already built.
 */
package graph.base;

import java.util.ArrayList;

/**
 * Collects edges and builds a cursor over them.
 */
public class EdgeCursorBuilder {
	private final ArrayList<GraphElement> edges = new ArrayList<>();

	public EdgeCursorBuilder() {
	}

	public EdgeCursorBuilder(GraphElement edge) {
		addItem(edge);
	}

	public void addItem(GraphElement edge) {
		edges.add(edge);
	}

	public EdgeCursor build() {
		return new EdgeCursor(edges.toArray());
	}
}
