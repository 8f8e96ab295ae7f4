/*
 * Holds the program's colours as constants: ThemedList takes its background and foreground from
 * here, and Paragraph its shadow text. The private constructor stops instances from being made.
 */
package app.text;

import java.awt.Color;

/** The colours of the program's controls. */
public final class Palette {

    public static final Color background = new Color(0x1E, 0x22, 0x2A);
    public static final Color foreground = new Color(0xEE, 0xEE, 0xEE);
    public static final Color labelForeground = Color.WHITE;
    public static final Color shadowBackground = new Color(0, 0, 0, 0);
    /**
     * Black at alpha 160 of 255, so the shadow is partly see-through.
     */
    public static final Color shadowForeground = new Color(0, 0, 0, 160);
    public static final Color progressFill = new Color(0x4C, 0xAF, 0x50);
    public static final Color controlBackground = new Color(0x2E, 0x33, 0x3D);
    public static final Color controlBorder = new Color(0x6B, 0x72, 0x80);
    public static final Color accent = new Color(0x3D, 0x8B, 0xD6);

    private Palette() {
    }
}
