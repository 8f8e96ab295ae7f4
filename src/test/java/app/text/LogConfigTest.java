/*
 * Checks LogConfig.createLogger, which sends records to a log file and to the console and also
 * logs what is printed on System.out and System.err. Each test swaps both streams for buffers
 * before the call. Afterwards it resets the LogManager and puts the real streams back, so handlers
 * and redirection do not leak into other tests.
 */
package app.text;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.logging.LogManager;
import java.util.logging.Logger;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class LogConfigTest {

    @TempDir
    Path dir;
    PrintStream out;
    PrintStream err;
    /**
     * console collects what reaches System.out, and errors what reaches System.err.
     */
    final ByteArrayOutputStream console = new ByteArrayOutputStream();
    final ByteArrayOutputStream errors = new ByteArrayOutputStream();

    @BeforeEach
    void capture() {
        out = System.out;
        err = System.err;
        // The console handler takes System.out as it is: give it a buffer, never the real one.
        System.setOut(new PrintStream(console, true));
        System.setErr(new PrintStream(errors, true));
    }

    @AfterEach
    void restore() {
        // reset removes and closes every handler, including the file handler opened in dir.
        LogManager.getLogManager().reset();
        System.setOut(out);
        System.setErr(err);
    }

    String logFile() throws Exception {
        try (var files = Files.list(dir)) {
            // The file handler leaves a .lck lock file beside the log, so that file is skipped and
            // the first other file is read.
            return Files.readString(files.filter(f -> !f.toString().endsWith(".lck")).findFirst().get());
        }
    }

    @Test
    void createLoggerWritesToFileAndConsoleAndTakesSystemOut() throws Exception {
        Logger logger = LogConfig.createLogger(dir.resolve("app.log").toString());
        logger.info("first record");
        // This line is printed after createLogger ran, so finding it in both outputs shows
        // System.out was taken over.
        System.out.println("printed line");

        for (String text : new String[] {console.toString(), logFile()}) {
            assertTrue(text.contains("first record"));
            assertTrue(text.contains("printed line"));
        }
    }

    @Test
    void fileLosesAnsiCodesConsoleKeepsThemAndLevelsOtherThanInfoAreTagged() throws Exception {
        Logger logger = LogConfig.createLogger(dir.resolve("app.log").toString());
        logger.info("\u001B[31mred\u001B[0m text");
        logger.warning("careful");
        // Text printed on System.err is logged at SEVERE, which the file tags below.
        System.err.println("broken");

        String file = logFile();
        assertTrue(file.contains("red text"));
        assertFalse(file.contains("\u001B"));
        assertTrue(console.toString().contains("\u001B[31mred"));
        // Each console line ends with the colour reset code before the newline.
        assertTrue(console.toString().contains(AnsiColor.RST + "\n"));
        assertTrue(file.contains("WARNING") && file.contains("SEVERE") && file.contains("broken"));
        // Records at INFO carry no level tag in the file.
        assertFalse(file.contains("INFO"));
    }

    @Test
    void aSecondCallKeepsTheConsoleOfTheFirst() throws Exception {
        LogConfig.createLogger(dir.resolve("app.log").toString());
        // The second call must not replace the captured console, so printing still reaches the
        // buffer of the first.
        LogConfig.createLogger(dir.resolve("app.log").toString());
        System.out.println("after the second call");
        assertTrue(console.toString().contains("after the second call"));
    }

    @Test
    void anUnwritableLogFileIsReportedAndTheConsoleStillLogs() {
        // The missing directory keeps the file from opening; the error goes to System.err and only
        // the console handler is attached.
        Logger logger = LogConfig.createLogger(dir.resolve("missing/app.log").toString());
        assertTrue(errors.size() > 0);
        assertEquals(1, logger.getHandlers().length);
        logger.info("still here");
        assertTrue(console.toString().contains("still here"));
    }
}
