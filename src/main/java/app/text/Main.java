package app.text;

import java.util.logging.Logger;

import javax.swing.SwingUtilities;

/** Starts the program: logging, then the main window on the welcome screen. */
public final class Main {

    public static void main(String[] args) {
        // A FileHandler pattern: %t is the temporary folder.
        Logger logger = LogConfig.createLogger("%t/app.text.log");
        // Swing components are built and shown on the event dispatch thread.
        SwingUtilities.invokeLater(() -> {
            AppContext context = new AppContext();
            // The screen is set before opening so pack() sizes the window around it.
            context.showScreen(new WelcomeScreen(context));
            context.openWindow("app.text");
            logger.info("Main window open");
        });
    }

    private Main() {
    }
}
