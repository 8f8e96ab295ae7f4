package app.text;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.WindowConstants;

/** What the screens share: the main window, the app font and the users. */
public final class AppContext {

    /** The screens are laid out for a window content of this size. */
    public static final Dimension SIZE = new Dimension(902, 884);

    private final JPanel content = new JPanel(new BorderLayout());
    private final Users users = new Users();
    private JFrame window;
    private BasePanel screen;
    private boolean introMode;

    public AppContext() {
        // pack() sizes the window to this preferred size, so the content opens at SIZE.
        content.setPreferredSize(SIZE);
        content.setBackground(Palette.background);
    }

    /** Opens the main window on the current screen. */
    public void openWindow(String title) {
        window = new JFrame(title);
        window.setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);
        window.setContentPane(content);
        // Uses the mode stored so far, so setIntroMode works before or after the window exists.
        window.setResizable(!introMode);
        window.pack();
        // Passing null centres the window on the screen.
        window.setLocationRelativeTo(null);
        window.setVisible(true);
    }

    /** In intro mode the screens have fixed bounds, so the window cannot be resized. */
    public void setIntroMode(boolean introMode) {
        this.introMode = introMode;
        // Before openWindow there is no window; openWindow applies the stored mode then.
        if (window != null) {
            window.setResizable(!introMode);
        }
    }

    public Font getAppFont() {
        return Fonts.regular;
    }

    public Users getUsers() {
        return users;
    }

    /** Puts the screen in the main window in place of the one shown before. */
    public void showScreen(BasePanel next) {
        // Only one screen is in the content at a time; revalidate lays out the new one and repaint
        // clears what the old one left.
        content.removeAll();
        content.add(next, BorderLayout.CENTER);
        content.revalidate();
        content.repaint();
        screen = next;
    }

    /** @return the screen shown in the main window */
    public BasePanel getScreen() {
        return screen;
    }
}
