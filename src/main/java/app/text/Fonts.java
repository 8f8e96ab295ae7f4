/*
 * Holds the shared plain 14-point sans-serif font that AppContext gives out as the app font.
 */
package app.text;

import java.awt.Font;

/** The program's fonts. */
public final class Fonts {

    public static final Font regular = new Font(Font.SANS_SERIF, Font.PLAIN, 14);

    private Fonts() {
    }
}
