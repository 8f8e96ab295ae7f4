package app.text;

import java.util.logging.Logger;

/**
 * A small logger over java.util.logging.
 */
public class Logger2 {
    public enum Level {
        WARNING(java.util.logging.Level.WARNING);

        private final java.util.logging.Level julLevel;

        Level(java.util.logging.Level julLevel) {
            this.julLevel = julLevel;
        }
    }

    private final Logger logger;

    private Logger2(Logger logger) {
        this.logger = logger;
    }

    public static Logger2 getLogger(String name) {
        return new Logger2(Logger.getLogger(name));
    }

    public boolean isLoggable(Level level) {
        return logger.isLoggable(level.julLevel);
    }

    public void warn(String message) {
        logger.warning(message);
    }
}
