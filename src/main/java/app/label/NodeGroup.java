/*
 * Collects node boxes in an ordered list and renders them as text.
 */
package app.label;

import graph.base.ObjectCursor;
import graph.base.ObjectList;
import graph.layout.BoundsHolder;

/**
 * The boxes of a group of nodes whose labels are placed together.
 */
class NodeGroup {
	private final ObjectList members = new ObjectList();

	void add(BoundsHolder box) {
		members.add(box);
	}

	ObjectList getMembers() {
		return members;
	}

	public String toString() {
		// Each member adds " [x, y, w x h]", so an empty group prints just "group".
		StringBuilder result = new StringBuilder("group");
		for (ObjectCursor it = members.cursor(); it.ok(); it.next()) {
			BoundsHolder box = (BoundsHolder) it.current();
			result.append(" [").append(box.getX()).append(", ").append(box.getY()).append(", ").append(box.getWidth())
					.append(" x ").append(box.getHeight()).append(']');
		}
		return result.toString();
	}
}
