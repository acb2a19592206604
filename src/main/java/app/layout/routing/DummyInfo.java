/*
 * Placement info with an empty box at the origin, for inserted dummy nodes.
 */
package app.layout.routing;

/**
 * The placement info of a dummy node that a processor inserted: it takes no room, so its children
 * hang from a single point.
 */
class DummyInfo extends PlacementInfo
{
	DummyInfo() {
		super(null, new BoundingBox(0, 0, 0, 0));
	}
}
