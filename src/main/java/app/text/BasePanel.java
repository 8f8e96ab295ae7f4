package app.text;

import javax.swing.JPanel;

/** A screen of the program. */
public class BasePanel extends JPanel {

    /** The context the screen belongs to. */
    protected final AppContext parent;

    public BasePanel(AppContext context) {
        parent = context;
        // Every screen starts with the shared background colour.
        setBackground(Palette.background);
    }
}
