package graph.view;

import java.awt.Graphics2D;

/**
 * Painting callbacks, one for a canvas and one for a curve.
 */
interface LayerPainter {
    void drawCanvas(Graphics2D gr, int w, Canvas c);

    void drawCurve(Graphics2D gr, int alpha, Curve c);
}
