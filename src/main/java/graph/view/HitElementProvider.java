/*
 * Source of the HitItems a hit test tries, topmost first.
 */
package graph.view;

import java.util.Iterator;

/**
 * Gives the HitItems of a graph that a hit test tries, topmost first.
 */
public interface HitElementProvider {
	Iterator getElements(GraphView graph, int modifiers);
}
