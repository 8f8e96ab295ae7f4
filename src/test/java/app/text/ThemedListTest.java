/*
 * Checks that a ThemedList's renderer gives a selected, focused cell the list's own background and
 * foreground, so selection does not recolour it, and that painting the list shows that background.
 */
package app.text;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import java.awt.Component;
import java.awt.image.BufferedImage;

import org.junit.jupiter.api.Test;

class ThemedListTest {

    @Test
    void cellsTakeTheListColoursEvenWhenSelected() {
        ThemedList<String> list = new ThemedList<>();
        list.setListData(new String[] {"a", "b"});
        list.setBackground(new Color(10, 20, 30));
        list.setForeground(new Color(200, 100, 50));
        list.setSelectedIndex(0);

        Component cell = list.getCellRenderer().getListCellRendererComponent(list, "a", 0, true, true);
        assertInstanceOf(StyledListCellRenderer.class, cell);
        assertEquals(list.getBackground(), cell.getBackground());
        assertEquals(list.getForeground(), cell.getForeground());

        list.setSize(list.getPreferredSize());
        BufferedImage image = new BufferedImage(list.getWidth(), list.getHeight(), BufferedImage.TYPE_INT_ARGB);
        list.paint(image.getGraphics());
        // Pixel (2, 2) is near the top left, where the selected first row is drawn, yet it shows
        // the list background rather than a selection colour.
        assertEquals(list.getBackground().getRGB(), image.getRGB(2, 2));
    }
}
