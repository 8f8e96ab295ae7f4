/*
 * Swing label that can create a second, offset copy of itself in shadow colours and keeps that
 * copy's text, enabled state and visibility in step with its own. attachShadow copies bounds, font
 * and alignment only once, so it should run after those are set; later changes to them are not
 * mirrored. Both labels go into the given container, this one first, so it paints above its
 * shadow.
 */
package app.text;

import javax.swing.JComponent;
import javax.swing.JLabel;

public final class ShadowLabel extends JLabel {

    private static String emptyText(){
        return new String();
    }

    public ShadowLabel() {
    	super(emptyText());
    }

    @Override
    public void setEnabled(final boolean aFlag) {
        super.setEnabled(aFlag);
        // The field is still null while the JLabel constructor calls setText, and stays null until
        // attachShadow runs, so each override must check it.
        if (shadowLabel != null)
            shadowLabel.setEnabled(aFlag);
    }

    @Override
    public void setText(final String text) {
        super.setText(text);
        if (shadowLabel != null)
            shadowLabel.setText(text);
    }

    @Override
    public void setVisible(final boolean aFlag) {
        super.setVisible(aFlag);
        if (shadowLabel != null)
            shadowLabel.setVisible(aFlag);
    }

    public void attachShadow(final JComponent container) {
        // Default offset of 2 pixels to the right and down.
        attachShadow(container, 2 );
    }

    public void attachShadow(final JComponent container, final int bias) {
        shadowLabel = new ShadowLabel(getText());
        shadowLabel.setBackground(Palette.shadowBackground);
        shadowLabel.setForeground(Palette.shadowForeground);
        shadowLabel.setHorizontalAlignment(getHorizontalAlignment());
        shadowLabel.setVerticalAlignment(getVerticalAlignment());
        shadowLabel.setFont(getFont());
        shadowLabel.setBounds(getX() + bias, getY() + bias, getWidth(), getHeight());
        container.add(this);
        container.add(shadowLabel);
    }

    private ShadowLabel shadowLabel;

    public ShadowLabel(final String text) {
        super( text );
        setOpaque(false);
        setForeground(Palette.labelForeground);
    }

}
