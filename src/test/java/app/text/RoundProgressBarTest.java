package app.text;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.image.BufferedImage;

import org.junit.jupiter.api.Test;

class RoundProgressBarTest {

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
        BufferedImage image = paint(0, 100, 25);
        assertEquals(Palette.progressFill.getRGB(), image.getRGB(70, 10));
        assertEquals(0, image.getRGB(80, 10));
    }

    @Test
    void rangeStartsAtMinimumAndBadRangesPaintNothing() {
        BufferedImage image = paint(100, 200, 150);
        assertEquals(Palette.progressFill.getRGB(), image.getRGB(140, 10));
        assertEquals(0, image.getRGB(160, 10));
        // Only the bottom-left corner is rounded.
        assertEquals(Palette.progressFill.getRGB(), image.getRGB(0, 0));
        assertEquals(0, image.getRGB(0, 19));

        for (BufferedImage empty : new BufferedImage[] {paint(50, 50, 50), paint(10, 100, 5)}) {
            for (int x = 0; x < 300; x += 10) {
                assertEquals(0, empty.getRGB(x, 10));
            }
        }
    }
}
