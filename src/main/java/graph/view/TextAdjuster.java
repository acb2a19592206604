/*
 * Lets port labels compute their text bounds and answer hit tests on them.
 */
package graph.view;

import java.awt.font.FontRenderContext;

/**
 * Lays out the text of a port label and tests points against it.
 */
interface TextAdjuster {
	void adjustTextBounds(Port port, FontRenderContext frc);

	boolean containsText(Port port, double x, double y);
}
