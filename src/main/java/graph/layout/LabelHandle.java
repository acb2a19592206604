/*
 * Gives layout the turnable box that a placed label or port covers.
 */
package graph.layout;

import graph.geom.OrientedBox;

/**
 * Something placed as a label: it covers a box.
 */
public interface LabelHandle {
	OrientedBox getBox();
}
