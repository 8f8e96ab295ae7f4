/*
 * Checks that attachShadow adds the label and then a shadow JLabel to the panel, offsets the
 * shadow by the bias on both axes and colours it from the palette, and that later text, visibility
 * and enabled changes on the label reach the shadow.
 */
package app.text;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Rectangle;

import javax.swing.JLabel;
import javax.swing.JPanel;

import org.junit.jupiter.api.Test;

class ShadowLabelTest {

    @Test
    void attachShadowAddsAnOffsetShadowThatFollowsTheLabel() {
        JPanel panel = new JPanel(null);
        ShadowLabel label = new ShadowLabel("one");
        label.setBounds(10, 20, 100, 30);
        label.attachShadow(panel, 3);

        assertSame(label, panel.getComponent(0));
        JLabel shadow = (JLabel) panel.getComponent(1);
        // Bounds (10, 20) moved by a bias of 3 become (13, 23), and the size stays 100 by 30.
        assertEquals(new Rectangle(13, 23, 100, 30), shadow.getBounds());
        assertEquals(Palette.shadowForeground, shadow.getForeground());

        label.setText("two");
        label.setVisible(false);
        label.setEnabled(false);
        assertEquals("two", shadow.getText());
        assertFalse(shadow.isVisible());
        assertFalse(shadow.isEnabled());
    }

    @Test
    void defaultBiasIsTwoAndALabelWithoutShadowStillChanges() {
        JPanel panel = new JPanel(null);
        ShadowLabel label = new ShadowLabel();
        label.setText("x");
        label.setEnabled(false);
        assertEquals("x", label.getText());
        label.setBounds(0, 0, 50, 10);
        label.attachShadow(panel);
        // Called without a bias, attachShadow moves the shadow by 2 on both axes.
        assertEquals(new Rectangle(2, 2, 50, 10), panel.getComponent(1).getBounds());
    }
}
