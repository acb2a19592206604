/*
 * A plain holder of a name and one slot per profile part; code in the package sets the parts by
 * direct field access, and the profile has no behaviour of its own.
 */
package graph.view;

/**
 * A named routing profile: its settings, each null when not given, with the bend handler and the
 * path hit tester that every registered profile has.
 */
public class RoutingSettings {
	final String name;
	PathCalculatorBase bendHandler;
	HitTester3 hitTester;
	ShapeSettings shapeSettings;
	StrokeSettings strokeSettings;
	FillSettings fillSettings;
	BoundsSettings boundsSettings;
	LayoutSettings layoutSettings;
	ConnectorSettings connectorSettings;
	ObstacleSettings obstacleSettings;
	SpacingSettings spacingSettings;
	ViewSettings viewSettings;
	BendSettings bendSettings;
	GridSettings gridSettings;
	MarginSettings marginSettings;
	RouteSettings routeSettings;
	CostSettings costSettings;

	RoutingSettings(String name) {
		this.name = name;
	}
}
