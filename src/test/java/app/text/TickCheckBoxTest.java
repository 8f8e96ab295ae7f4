/*
 * Paints a TickCheckBox's plain and selected icons into 14 by 14 images and checks colours against
 * the palette: the border at the corner, the control background or the accent in the middle, and a
 * brightened accent on the tick's outline. The disabled icons are expected to be the same objects
 * as the enabled ones.
 */
package app.text;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import java.awt.image.BufferedImage;

import javax.swing.Icon;

import org.junit.jupiter.api.Test;

class TickCheckBoxTest {

    /**
     * A null component is passed, so the icons must paint without reading anything from one.
     */
    static BufferedImage paint(Icon icon) {
        BufferedImage image = new BufferedImage(14, 14, BufferedImage.TYPE_INT_ARGB);
        icon.paintIcon(null, image.getGraphics(), 0, 0);
        return image;
    }

    @Test
    void plainAndSelectedIconsUseThePalette() {
        TickCheckBox box = new TickCheckBox("tick");
        BufferedImage plain = paint(box.getIcon());
        BufferedImage selected = paint(box.getSelectedIcon());

        assertEquals(Palette.controlBorder.getRGB(), plain.getRGB(0, 0));
        assertEquals(Palette.controlBackground.getRGB(), plain.getRGB(7, 7));
        assertEquals(Palette.controlBorder.getRGB(), selected.getRGB(0, 0));
        assertEquals(Palette.accent.getRGB(), selected.getRGB(7, 7));
        // The tick's outline is the accent brightened by 1.2, each channel capped at 255.
        Color a = Palette.accent;
        Color bright = new Color(Math.min(255, (int) (a.getRed() * 1.2)),
                Math.min(255, (int) (a.getGreen() * 1.2)), Math.min(255, (int) (a.getBlue() * 1.2)));
        assertEquals(bright.getRGB(), selected.getRGB(3, 3));
        assertSame(box.getIcon(), box.getDisabledIcon());
        assertSame(box.getSelectedIcon(), box.getDisabledSelectedIcon());
    }
}
