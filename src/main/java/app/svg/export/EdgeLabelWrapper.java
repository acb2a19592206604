/*
 * Pairs an edge label with its renderer and SVG group element, and builds a DelegatingLabel from
 * the label's text and preferred placement, passing itself so the delegate can reach these. All
 * access goes through static getters that take the wrapper, and every field is fixed at
 * construction.
 */
package app.svg.export;

import graph.view.Label;

import org.w3c.dom.Element;

/**
 * Holds an edge label while {@link SvgGroupRenderer} paints the edge with a
 * {@link DelegatingLabel} in its place.
 */
final class EdgeLabelWrapper
{
	private final SvgGroupRenderer renderer;
	private final Element groupElement;
	private final Label label;
	private final DelegatingLabel wrappingLabel;

	EdgeLabelWrapper(SvgGroupRenderer renderer, Element groupElement, Label label)
	{
		this.renderer = renderer;
		this.groupElement = groupElement;
		this.label = label;
		// Text and placement are read once, at construction.
		this.wrappingLabel = new DelegatingLabel(this, label.getText(), label.getPreferredPlacement());
	}

	static Label getLabel(EdgeLabelWrapper wrapper)
	{
		return wrapper.label;
	}

	static DelegatingLabel getWrappingLabel(EdgeLabelWrapper wrapper)
	{
		return wrapper.wrappingLabel;
	}

	static SvgGroupRenderer getRenderer(EdgeLabelWrapper wrapper)
	{
		return wrapper.renderer;
	}

	static Element getGroupElement(EdgeLabelWrapper wrapper)
	{
		return wrapper.groupElement;
	}
}
