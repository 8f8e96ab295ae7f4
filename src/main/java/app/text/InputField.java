/*
 * A text field in the palette colours that paints a half-transparent hint in its own font while
 * empty, and tells listeners whether the current text is a valid name.
 */
package app.text;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.RenderingHints;
import java.util.function.Consumer;

import javax.swing.BorderFactory;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/** A text field for a name, showing a hint while it is empty. */
public final class InputField extends JTextField {

    private final String hint;
    private final Font hintFont;

    public InputField(String hint, Font hintFont) {
        this.hint = hint;
        this.hintFont = hintFont;
        setBackground(Palette.controlBackground);
        setForeground(Palette.foreground);
        setCaretColor(Palette.foreground);
        setBorder(BorderFactory.createCompoundBorder(
                BorderFactory.createLineBorder(Palette.controlBorder),
                BorderFactory.createEmptyBorder(0, 8, 0, 8)));
    }

    /**
     * Tells the listener now, and at each change of the text, whether the text is a valid name
     * (3 to 16 of the letters A-Z and a-z, the digits 0-9 and the underscore).
     */
    public void addValidityListener(Consumer<Boolean> listener) {
        // The pattern must match the whole text: "ab" and any 17-character name fail, while
        // "user_1" passes.
        Runnable tell = () -> listener.accept(getText().matches("[A-Za-z0-9_]{3,16}"));
        // Runs once right away, so the listener knows the state before any edit.
        tell.run();
        getDocument().addDocumentListener(new DocumentListener() {
            @Override
            public void insertUpdate(DocumentEvent e) {
                tell.run();
            }

            @Override
            public void removeUpdate(DocumentEvent e) {
                tell.run();
            }

            @Override
            public void changedUpdate(DocumentEvent e) {
                tell.run();
            }
        });
    }

    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        // Once there is text, only the normal painting shows, so the hint never overlaps typed
        // text.
        if (!getText().isEmpty()) {
            return;
        }
        // Works on a copy of the graphics and disposes it, so the changed colour, font and hints
        // do not reach other painting.
        Graphics2D graphics = (Graphics2D) g.create();
        graphics.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        Color text = getForeground();
        graphics.setColor(new Color(text.getRed(), text.getGreen(), text.getBlue(), 128));
        graphics.setFont(hintFont);
        Insets insets = getInsets();
        int height = getHeight() - insets.top - insets.bottom;
        // Centres the hint in the height inside the insets: with height 40, insets 5 and 5, font
        // height 16 and ascent 12, the baseline is 5 + (30 - 16) / 2 + 12 = 24.
        int baseline = insets.top + (height - graphics.getFontMetrics().getHeight()) / 2
                + graphics.getFontMetrics().getAscent();
        // The left inset includes the line border and the 8-pixel padding, so the hint starts
        // where typed text does.
        graphics.drawString(hint, insets.left, baseline);
        graphics.dispose();
    }
}
