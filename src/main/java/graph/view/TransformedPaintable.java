/*
 * Wraps another Paintable and draws it with alpha, rotation, shear and scale applied about the
 * center of the wrapped object's bounds. The six parameters share one array, which starts at alpha
 * 1, scale 1 and zero rotation and shear; package code changes them through getParams between
 * paints. getBounds and paintTransformed build the same transform, and both paint entry points go
 * through paintTransformed.
 */
package graph.view;

import java.awt.AlphaComposite;
import java.awt.Composite;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;

final class TransformedPaintable implements Paintable {
    static final int ALPHA_INDEX = 0;
    static final int ROTATION_INDEX = 1;
    static final int SHEAR_X_INDEX = 2;
    static final int SHEAR_Y_INDEX = 3;
    static final int SCALE_X_INDEX = 4;
    static final int SCALE_Y_INDEX = 5;
    private final Paintable delegate;
    /**
     * Indexed by the constants above; the rotation value goes to AffineTransform.rotate, which
     * takes radians.
     */
    private final double[] params;
    /**
     * One rectangle reused by every getBounds call, so a value already returned changes on the
     * next call.
     */
    private final Rectangle bounds;

    public TransformedPaintable(Paintable p) {
        this.delegate = p;
        this.params = new double[]{1.0D, 0.0D, 0.0D, 0.0D, 1.0D, 1.0D};
        this.bounds = new Rectangle(p.getBounds());
    }

    public Rectangle getBounds() {
        Rectangle src = this.delegate.getBounds();
        double x = src.getCenterX();
        double y = src.getCenterY();
        // Points are moved so the center becomes the origin, then scaled, sheared and rotated,
        // then moved back. For a 10x10 box at (0,0) with scale 2, the corner (0,0) goes to (-5,-5)
        // and the bounds grow to -5..15.
        AffineTransform t = new AffineTransform();
        t.translate(x, y);
        t.rotate(this.params[ROTATION_INDEX]);
        t.shear(this.params[SHEAR_X_INDEX], this.params[SHEAR_Y_INDEX]);
        t.scale(this.params[SCALE_X_INDEX], this.params[SCALE_Y_INDEX]);
        t.translate(-x, -y);
        graph.geom.GeomUtil.transformBounds(src.getX(), src.getY(), src.width, src.height, t, this.bounds);
        return this.bounds;
    }

    public void paint(Graphics2D gr) {
        paintTransformed(gr, false);
    }

    public void paintOverlay(Graphics2D gr) {
        paintTransformed(gr, true);
    }

    private void paintTransformed(Graphics2D gr, boolean overlay) {
        // a zero scale collapses the shape, so there is nothing to draw
        if ((0.0D == this.params[SCALE_X_INDEX]) || (0.0D == this.params[SCALE_Y_INDEX])) {
            return;
        }
        // Saved here and restored at the end, so the caller's Graphics2D state is unchanged.
        AffineTransform t = gr.getTransform();
        Composite c = gr.getComposite();
        // Alpha must lie in [0, 1], otherwise AlphaComposite throws; for
        // example, 0.5 draws at half opacity.
        gr.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, (float) this.params[ALPHA_INDEX]));
        Rectangle src = this.delegate.getBounds();
        double x = src.getCenterX();
        double y = src.getCenterY();
        AffineTransform t2 = new AffineTransform();
        t2.translate(x, y);
        t2.rotate(this.params[ROTATION_INDEX]);
        t2.shear(this.params[SHEAR_X_INDEX], this.params[SHEAR_Y_INDEX]);
        t2.scale(this.params[SCALE_X_INDEX], this.params[SCALE_Y_INDEX]);
        t2.translate(-x, -y);
        gr.transform(t2);
        if (overlay) {
            this.delegate.paintOverlay(gr);
            if (Canvas.animating) {
                this.delegate.paint(gr);
            }
        } else {
            this.delegate.paint(gr);
        }
        gr.setComposite(c);
        gr.setTransform(t);
    }

    /**
     * Returns the live array rather than a copy; writes take effect on the next paint or
     * getBounds.
     */
    static double[] getParams(TransformedPaintable paintable) {
        return paintable.params;
    }
}
