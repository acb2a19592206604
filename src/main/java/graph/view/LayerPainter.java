/*
 * Declares two painting callbacks, each given a Graphics2D and an integer depth.
 */
package graph.view;

import java.awt.Graphics2D;

interface LayerPainter {
    void paintNode(Graphics2D gr, int depth, Canvas c);

    void paintEdge(Graphics2D gr, int depth, Curve c);
}
