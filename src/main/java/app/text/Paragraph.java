package app.text;

import javax.swing.JComponent;
import javax.swing.JTextPane;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;

/** A block of text wrapped to its width, each line centred, with an offset shadow. */
public final class Paragraph extends JTextPane {

    public Paragraph() {
        setEditable(false);
        setFocusable(false);
        // Not opaque, so a paragraph laid over its shadow does not hide the shadow with a filled
        // background.
        setOpaque(false);
        setBorder(null);
    }

    /** Applies the font, the colour and centred lines to the whole text. */
    public void updateLayout() {
        // Alignment, font and colour go in one set so that a single call applies all of them to
        // the text.
        SimpleAttributeSet style = new SimpleAttributeSet();
        StyleConstants.setAlignment(style, StyleConstants.ALIGN_CENTER);
        StyleConstants.setFontFamily(style, getFont().getFamily());
        StyleConstants.setFontSize(style, getFont().getSize());
        StyleConstants.setBold(style, getFont().isBold());
        StyleConstants.setItalic(style, getFont().isItalic());
        StyleConstants.setForeground(style, getForeground());
        StyledDocument document = getStyledDocument();
        // Alignment is a paragraph attribute, so it is set here, over the whole length; false
        // merges it with the existing attributes instead of replacing them.
        document.setParagraphAttributes(0, document.getLength(), style, false);
        // Font and colour are character attributes, so they need this second call over the same
        // range.
        document.setCharacterAttributes(0, document.getLength(), style, false);
    }

    /**
     * Adds this paragraph to the container over a copy in the shadow colour, shifted bias pixels
     * right and down.
     */
    public void addTo(JComponent container, int bias) {
        // The shadow is built from this paragraph's current text and font, so set those first.
        Paragraph shadow = new Paragraph();
        shadow.setText(getText());
        shadow.setFont(getFont());
        shadow.setForeground(Palette.shadowForeground);
        shadow.updateLayout();
        // The shadow takes this paragraph's current bounds, so setBounds must run before addTo.
        shadow.setBounds(getX() + bias, getY() + bias, getWidth(), getHeight());
        // As in ShadowLabel, the child added first is painted on top.
        container.add(this);
        container.add(shadow);
    }
}
