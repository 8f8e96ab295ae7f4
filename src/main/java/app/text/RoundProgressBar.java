/*
 * Draws a progress fill with rounded bottom corners over a long-valued range. Each setter stores
 * its number and repaints only on a change. paintComponent turns the value into a pixel width and
 * fills the overlap of two helper shapes, each rounding a single bottom corner.
 */
package app.text;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.geom.Area;
import java.awt.geom.Rectangle2D;
import java.awt.geom.RoundRectangle2D;

import javax.swing.JPanel;

public final class RoundProgressBar extends JPanel {

    private long minimum;
    private long maximum;
    private long value;

    public RoundProgressBar() {
        // Not opaque, so the parent shows through; only the fill is painted, with no track behind
        // it.
        setOpaque(false);
    }

    public void setMinimum(long newMinimum) {
        if (newMinimum == minimum) {
            return;
        }

        minimum = newMinimum;
        repaint();
    }

    public void setMaximum(long newMaximum) {
        if (newMaximum == maximum) {
            return;
        }

        maximum = newMaximum;
        repaint();
    }

    public void setValue(long newValue) {
        if (newValue == value) {
            return;
        }

        value = newValue;
        repaint();
    }

    @Override
    protected void paintComponent(Graphics g) {
        // Works on a copy so the antialiasing hint does not stay on the caller's Graphics; the
        // copy is disposed at the end.
        var graphics = (Graphics2D)g.create();
        graphics.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        // With a 0..100 range and value 25 on a 300-pixel-wide bar, fraction is 0.25 and width is
        // 75. If maximum equals minimum, the ratio is NaN (width 0) or infinite.
        var fraction = (double)(value - minimum)/(double)(maximum - minimum);
        var width = (int)(getWidth() * fraction);
        var r = 12;
        var fill = new Area(createFillShape(width, r));
        // The fill shape rounds only the bottom-left corner and the track shape only the
        // bottom-right, so their overlap rounds both; at width 0 the shapes are empty and the
        // intersection is skipped.
        if (width > 0)
            fill.intersect(new Area(createTrackShape(width, r)));
        graphics.setColor(Palette.progressFill);
        graphics.fill(fill);
        graphics.dispose();
    }

    private Shape createTrackShape(int width, int r) {
        var height = getHeight();
        // Arcs are capped by r and by the bar's size: a 5-pixel-wide fill gets a horizontal arc of
        // 5, not 12.
        var w = Math.min(width, r);
        var h = Math.min(height, r);

        var ret = new Area(new RoundRectangle2D.Double(0, 0, width, height, w, h));

        ret.add(new Area(new Rectangle2D.Double(0, 0, width - (w/2.d), height)));
        ret.add(new Area(new Rectangle2D.Double(0, 0, width, height - (h/2.d))));
        return ret;
    }

    private Shape createFillShape(int width, int r) {
        var height = getHeight();
        var w = Math.min(width, r);
        var h = Math.min(height, r);

        var ret = new Area(new RoundRectangle2D.Double(0, 0, width, height, w, h));

        ret.add(new Area(new Rectangle2D.Double(w/2.d, 0, width - (w/2.d), height)));
        ret.add(new Area(new Rectangle2D.Double(0, 0, width, height - (h/2.d))));
        return ret;
    }
}
