/*
 * A layer that paints by passing the graphics context to its inherited content painting.
 */
package graph.view;

import java.awt.Graphics2D;

class DrawableLayer extends LayerBase {
   
    void paint(final Graphics2D g2d) {
        paintContent(g2d);
    }
}
