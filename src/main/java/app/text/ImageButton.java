package app.text;

import java.awt.AlphaComposite;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.RenderingHints;

import javax.swing.JButton;

/**
 * A button whose face is an image from {@link ImageCache}, with its text drawn over it; with no
 * such image the face is a rounded box in the accent colour.
 */
public final class ImageButton extends JButton {

    private final Image image;
    private boolean fitIcon = true;
    private boolean contentShadows;

    public ImageButton(String text, String imageName) {
        super(text);
        image = ImageCache.getImage(imageName);
        setForeground(Palette.foreground);
        // All drawing is done in paintComponent; the default fill, border and focus ring would
        // draw over it.
        setContentAreaFilled(false);
        setBorderPainted(false);
        setFocusPainted(false);
    }

    /** @param fitIcon true to stretch the image over the whole button, false to centre it at its own size */
    public void setFitIcon(boolean fitIcon) {
        this.fitIcon = fitIcon;
        repaint();
    }

    /** @param contentShadows true to draw the text over an offset shadow */
    public void setContentShadows(boolean contentShadows) {
        this.contentShadows = contentShadows;
        repaint();
    }

    @Override
    protected void paintComponent(Graphics g) {
        // Works on a copy so the hints and composite stay off the caller's graphics; disposed at
        // the end.
        Graphics2D graphics = (Graphics2D) g.create();
        graphics.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        graphics.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        if (!isEnabled() || getModel().isPressed()) {
            // Disabled or pressed buttons draw at half opacity, text included, since the composite
            // stays set.
            graphics.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.5F));
        }
        if (image == null) {
            graphics.setColor(Palette.accent);
            graphics.fillRoundRect(0, 0, getWidth(), getHeight(), 12, 12);
        } else if (fitIcon) {
            graphics.drawImage(image, 0, 0, getWidth(), getHeight(), this);
        } else {
            // Centred at the image's own size; a larger image gets negative offsets and is cropped
            // on both sides.
            graphics.drawImage(image, (getWidth() - image.getWidth(this)) / 2,
                    (getHeight() - image.getHeight(this)) / 2, this);
        }
        graphics.setFont(getFont());
        FontMetrics metrics = graphics.getFontMetrics();
        int x = (getWidth() - metrics.stringWidth(getText())) / 2;
        // Centres the line height vertically, then adds the ascent to reach the baseline.
        int y = (getHeight() - metrics.getHeight()) / 2 + metrics.getAscent();
        if (contentShadows) {
            graphics.setColor(Palette.shadowForeground);
            // The shadow is drawn first, two pixels down and right, so the text covers it.
            graphics.drawString(getText(), x + 2, y + 2);
        }
        graphics.setColor(getForeground());
        graphics.drawString(getText(), x, y);
        graphics.dispose();
    }
}
