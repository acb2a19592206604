/*
 * Holds a name and one slot per configuration part. The slots are package-visible fields that code
 * in the package fills directly, and any slot left unset stays null.
 */
package graph.view;

import graph.view.navigation.Layouter;

/**
 * A named configuration of a GenericNodeRealizer: its parts, each null when not given.
 */
class RealizerConfig {
	final String name;
	NodeConfig nodeConfig;
	EdgeConfig edgeConfig;
	LabelConfig labelConfig;
	BendConfig bendConfig;
	PortConfig portConfig;
	SegmentHitTest hitTest;
	ViewConfig viewConfig;
	GridConfig gridConfig;
	SelectionConfig selectionConfig;
	TextConfig textConfig;
	PathConfig pathConfig;
	Layouter layouter;
	StyleConfig styleConfig;
	LifecycleHook lifecycleHook;
	FillConfig fillConfig;
	LayoutConfig layoutConfig;
	ColorConfig colorConfig;

	RealizerConfig(String name) {
		this.name = name;
	}
}
