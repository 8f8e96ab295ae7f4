package app.text;

import java.awt.Color;

/** The colours of the program's texts. */
public final class Colors {

    /** Body text. */
    public static final Color text = new Color(0xC8, 0xCC, 0xD4);

    private Colors() {
    }
}
