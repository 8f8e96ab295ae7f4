/*
 * Drives a WelcomeScreen shown through an AppContext by finding its input field and image buttons
 * among the screen's direct children and clicking them. Continue stays disabled until the name
 * passes the rule, then stores the name as the current user and shows a NextScreen that displays
 * it. Customize shows NextScreen without setting a user.
 */
package app.text;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JLabel;

import org.junit.jupiter.api.Test;

class WelcomeScreenTest {

    /**
     * Looks only at direct children in component order, so index 0 and index 1 pick the first and
     * second component of a type.
     */
    static <T> List<T> find(Container container, Class<T> type) {
        List<T> found = new ArrayList<>();
        for (Component c : container.getComponents()) {
            if (type.isInstance(c)) {
                found.add(type.cast(c));
            }
        }
        return found;
    }

    @Test
    void continueRegistersTheNameAndShowsItOnNextScreen() {
        AppContext context = new AppContext();
        WelcomeScreen screen = new WelcomeScreen(context);
        context.showScreen(screen);
        InputField name = find(screen, InputField.class).get(0);
        ImageButton next = find(screen, ImageButton.class).get(0);
        assertFalse(next.isEnabled());

        name.setText("Ann");
        assertTrue(next.isEnabled());
        next.doClick();

        assertEquals("Ann", context.getUsers().getCurrent().getName());
        NextScreen shown = assertInstanceOf(NextScreen.class, context.getScreen());
        assertTrue(find(shown, JLabel.class).stream().anyMatch(l -> "Ann".equals(l.getText())));
    }

    @Test
    void customizeShowsNextScreenWithButtonsThatHaveNoImage() {
        AppContext context = new AppContext();
        WelcomeScreen screen = new WelcomeScreen(context);
        context.showScreen(screen);
        screen.setSize(AppContext.SIZE);
        BufferedImage image = new BufferedImage(902, 884, BufferedImage.TYPE_INT_ARGB);
        screen.paint(image.getGraphics());
        // With no image found, the customize button's face is the accent colour.
        assertEquals(Palette.accent.getRGB(), image.getRGB(350, 604));

        find(screen, ImageButton.class).get(1).doClick();
        assertInstanceOf(NextScreen.class, context.getScreen());
        assertNull(context.getUsers().getCurrent());
    }

    @Test
    void continueFollowsTheNameRule() {
        AppContext context = new AppContext();
        WelcomeScreen screen = new WelcomeScreen(context);
        context.showScreen(screen);
        InputField name = find(screen, InputField.class).get(0);
        ImageButton next = find(screen, ImageButton.class).get(0);
        // Clicking the disabled button with an empty name does nothing: no user is set and the
        // screen stays.
        next.doClick();
        assertNull(context.getUsers().getCurrent());
        assertSame(screen, context.getScreen());

        name.setText("Ann_01");
        assertTrue(next.isEnabled());
        // Two and seventeen letters are too short and too long, and a space, a hyphen or an empty
        // name is refused, while letters, digits and an underscore pass.
        for (String refused : new String[] {"ab", "abcdefghijklmnopq", "Ann Lee", "ann-lee", ""}) {
            name.setText(refused);
            assertFalse(next.isEnabled(), refused);
        }
    }
}
