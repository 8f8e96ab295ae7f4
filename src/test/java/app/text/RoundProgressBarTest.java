/*
 * Paints a RoundProgressBar into a 300 by 20 image and reads pixels back to check that the fill's
 * width follows the value's share of the range, that only its bottom corners are rounded, that the
 * border is still drawn, and that empty or out-of-range bars show no fill.
 */
package app.text;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import java.awt.image.BufferedImage;

import javax.swing.BorderFactory;

import org.junit.jupiter.api.Test;

class RoundProgressBarTest {

    /**
     * The ARGB image starts fully transparent, so a pixel still equal to 0 was never painted.
     */
    static BufferedImage paint(long minimum, long maximum, long value) {
        RoundProgressBar bar = new RoundProgressBar();
        bar.setSize(300, 20);
        bar.setMinimum(minimum);
        bar.setMaximum(maximum);
        bar.setValue(value);
        BufferedImage image = new BufferedImage(300, 20, BufferedImage.TYPE_INT_ARGB);
        bar.paint(image.getGraphics());
        return image;
    }

    @Test
    void fillWidthFollowsValue() {
        // 25 of 0..100 is a quarter of 300 pixels, so the fill ends near x 75, with x 70 inside it
        // and x 80 outside.
        BufferedImage image = paint(0, 100, 25);
        assertEquals(Palette.progressFill.getRGB(), image.getRGB(70, 10));
        assertEquals(0, image.getRGB(80, 10));
        // The bottom corners of the fill are round, the top ones square.
        assertEquals(0, image.getRGB(74, 19));
        assertEquals(Palette.progressFill.getRGB(), image.getRGB(74, 0));
    }

    @Test
    void theBorderIsStillPaintedAfterTheFill() {
        RoundProgressBar bar = new RoundProgressBar();
        bar.setSize(300, 20);
        bar.setBorder(BorderFactory.createLineBorder(Color.RED));
        BufferedImage image = new BufferedImage(300, 20, BufferedImage.TYPE_INT_ARGB);
        bar.paint(image.getGraphics());
        assertEquals(Color.RED.getRGB(), image.getRGB(150, 0));
    }

    @Test
    void rangeStartsAtMinimumAndBadRangesPaintNothing() {
        // (150 - 100) / (200 - 100) is one half, so the fill reaches about x 150; it would reach x
        // 225 if the range counted from zero.
        BufferedImage image = paint(100, 200, 150);
        assertEquals(Palette.progressFill.getRGB(), image.getRGB(140, 10));
        assertEquals(0, image.getRGB(160, 10));
        // The top-left corner is square, the bottom-left round.
        assertEquals(Palette.progressFill.getRGB(), image.getRGB(0, 0));
        assertEquals(0, image.getRGB(0, 19));

        // Neither an empty range (minimum equals maximum) nor a value below the minimum paints
        // anything on the middle row.
        for (BufferedImage empty : new BufferedImage[] {paint(50, 50, 50), paint(10, 100, 5)}) {
            for (int x = 0; x < 300; x += 10) {
                assertEquals(0, empty.getRGB(x, 10));
            }
        }
    }
}
