/*
 * Lays out port labels and then sizes each one from its hint values or from its node's box. The
 * label position picks which box dimensions replace the hints: 2 takes the width, 3 takes width
 * and height, and 1 takes the height. Other positions, and ports that are not labels, keep their
 * hints or are left unchanged.
 */
package graph.view;

import java.awt.font.FontRenderContext;

/**
 * Lays out port labels and takes their size from the box of their node,
 * depending on the label position.
 */
final class TextLayoutAdjuster implements TextAdjuster {

  public void adjustTextBounds(Port port, FontRenderContext frc) {
    Canvas nodeBox;
    if (port instanceof PortLabel) {
      PortLabel label = (PortLabel) port;
      //layout the label
      label.layoutDirty = false;
      // The layout runs before widthHint and heightHint are read.
      LabelLayout.INSTANCE.layout(port, frc, label.position);
      double width = label.widthHint;
      double height = label.heightHint;
      boolean flag = Canvas.flag;
      switch (label.position) {
        case 4:
          if (!flag) {
            break;
          }
          // falls through
        case 2:
          nodeBox = label.getBox();
          // When the label has no box, the hint value for that dimension stays in place.
          if (nodeBox == null) {
            break;
          }
          width = nodeBox.getWidth();
          if (!flag) {
            break;
          }
          // falls through
        case 3:
          nodeBox = label.getBox();
          if (nodeBox == null) {
            break;
          }
          height = nodeBox.getHeight();
          width = nodeBox.getWidth();
          if (!flag) {
            break;
          }
          // falls through
        case 1:
          nodeBox = label.getBox();
          if (nodeBox != null) {
            height = nodeBox.getHeight();
          }
          break;
        default:
          break;
      }
      label.setSize(width, height);
    }
  }

  /**
   * Hit tests use the port's full bounds, whatever the label position.
   */
  public boolean containsText(Port port, double x, double y) {
    return port.getBounds().contains(x, y, true);
  }
}
