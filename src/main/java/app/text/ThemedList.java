package app.text;

import java.awt.Component;

import javax.swing.JList;

/** A list whose cells are drawn by {@link StyledListCellRenderer} in the list's own colours. */
public class ThemedList<E> extends JList<E> {

    public ThemedList() {
        setBackground(Palette.background);
        setForeground(Palette.foreground);
        // The renderer gets this list, so it is set after the colours it reads.
        setCellRenderer(new StyledListCellRenderer(this));
    }

    /** @return the component whose background the list's cells take */
    public static Component backgroundSource(ThemedList<?> list) {
        // Both sources return the list itself, so calling setBackground or setForeground on the
        // list recolours its cells.
        return list;
    }

    /** @return the component whose foreground the list's cells take */
    public static Component foregroundSource(ThemedList<?> list) {
        return list;
    }
}
