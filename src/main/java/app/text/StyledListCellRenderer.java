/*
 * Renders list cells with the default text handling, then takes colors from ThemedList lookups for
 * the owner and adds padding.
 */
package app.text;

import java.awt.Color;
import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

public class StyledListCellRenderer extends DefaultListCellRenderer {

    private final ThemedList owner;

    public StyledListCellRenderer(ThemedList owner) {
        this.owner = owner;
    }

    @Override
    public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
		// Runs first so its text and state are set; the color and border calls below then replace
		// what it chose.
		super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
        setBackground(ThemedList.backgroundSource(owner).getBackground());
        setForeground(ThemedList.foregroundSource(owner).getForeground());
        // Padding is 5 top, 10 left, 5 bottom and 2 right; it replaces any focus border set by
        // super.
        setBorder(BorderFactory.createEmptyBorder(5, 10, 5, 2));
        return this;
    }
}
