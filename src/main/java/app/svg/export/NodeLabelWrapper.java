package app.svg.export;

import graph.view.Label;

import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;

import org.w3c.dom.Element;

/**
 * Holds a node label while {@link SvgGroupRenderer} paints the node with a wrapping label in its
 * place; the wrapping label paints the original into its own SVG group.
 */
final class NodeLabelWrapper
{
	private final SvgGroupRenderer renderer;
	private final Element groupElement;
	private final Label label;
	private final Label wrappingLabel;

	NodeLabelWrapper(SvgGroupRenderer renderer, Element groupElement, Label label)
	{
		this.renderer = renderer;
		this.groupElement = groupElement;
		this.label = label;
		this.wrappingLabel = new WrappingLabel(label.getText());
	}

	static Label getLabel(NodeLabelWrapper wrapper)
	{
		return wrapper.label;
	}

	static Label getWrappingLabel(NodeLabelWrapper wrapper)
	{
		return wrapper.wrappingLabel;
	}

	static SvgGroupRenderer getRenderer(NodeLabelWrapper wrapper)
	{
		return wrapper.renderer;
	}

	static Element getGroupElement(NodeLabelWrapper wrapper)
	{
		return wrapper.groupElement;
	}

	/**
	 * Paints the original label into a new "g" under the node's group element, then sets that
	 * group element back as the top-level group and styles the label's group.
	 */
	private final class WrappingLabel extends Label
	{
		WrappingLabel(String text)
		{
			super(text);
		}

		public void paint(Graphics2D g)
		{
			Element labelGroupElement = renderer.createSvgElement("g");
			groupElement.appendChild(labelGroupElement);
			// Everything the original paints while this is set lands inside the new group.
			renderer.setTopLevelGroup(labelGroupElement);

			label.paint(g);
			// Restores the node's group so later painting does not go into the label group.
			renderer.setTopLevelGroup(groupElement);

			// Styling comes after painting, so the group already holds the label's elements.
			renderer.styleNodeLabelElement(label, labelGroupElement);
		}

		public Rectangle2D.Double getBox()
		{
			return label.getBox();
		}
	}
}
