/*
 * Sets up a java.util.logging logger that writes each record to the console and, when enabled, to
 * a rotating log file, then replaces System.out and System.err with streams that turn printed text
 * into INFO and SEVERE records. Fixed strings such as the logger name, the date patterns, the
 * separator and a system property key are rebuilt at run time by unpackBytes, which XORs stored
 * longs with a key and splits them into bytes. createLogger keeps the real System.out in shared
 * static state, so repeated calls still write to the console and not into the redirected stream.
 * Both formatters prefix a timestamp and, for levels other than INFO, the level name, and the file
 * formatter also removes ANSI escape sequences.
 */
package app.text;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Locale;
import java.util.logging.FileHandler;
import java.util.logging.Formatter;
import java.util.logging.Level;
import java.util.logging.LogManager;
import java.util.logging.LogRecord;
import java.util.logging.Logger;
import java.util.logging.StreamHandler;

@Deprecated
  public class LogConfig {

  /**
   * createLogger reads this on each call, so it must be set before the call to leave out the file
   * handler.
   */
  public static boolean fileLoggingEnabled = true;
  public static int guard;
  /**
   * Static fields initialise in textual order, so these two call unpackBytes at class load.
   * createLogger reads their current values only when it builds the formatters, so a later change
   * affects only later calls.
   */
  public static String consoleDatePattern = decodeConsoleDatePattern();
  public static String fileDatePattern = decodeFileDatePattern();
  
  
private static String decodeConsoleDatePattern() {
	
	final long[] longs = new long[2];
	
	longs [ 0 ] = 1177140854724426319L;
	
	longs [ 1 ] = 7144170482732622121L;
	
	// Two longs unpack to 16 bytes, and only the first 12 form the string, decoded with the
	// platform default charset.
	final byte[] bytes = Arrays.copyOf( unpackBytes( longs, 7144170481376604679L ), 12 );
	
	return new String( bytes, 0, 12 );
	
	}
	
	
	private static String decodeSeparator() {
			
			final long[] longs = new long[ 1 ];
			
			longs [ 0 ] = -3526855320617020157L;
			
			final long opaqueValue = -3526855320617011874L;
			
			// One long gives 8 bytes, of which the first 2 are kept. The formatter appends this
			// after each bracketed field.
			final byte[] bytes = Arrays.copyOf( unpackBytes( longs, opaqueValue ), 2 );
		
		return new String( bytes, 0, 2 );
	}
	
	
	
  
  private static String decodeLoggerName() {
	  		
	  		final long[] longs = new long[ 1 ];
	  		
	  		longs [ 0 ] = 1401045710646964962L;
	  		
	  		final long opaqueLong = 1401164601283649157L;
	  		
	  		// Keeps the first 6 of 8 unpacked bytes. createLogger looks the logger up by this
	  		// name, so every call configures the same named logger.
	  		final byte[] bytes = Arrays.copyOf( unpackBytes( longs, opaqueLong ), 6 );
	  		
	  		return new String( bytes, 0, 6 );
  }
  
  private static String decodeCharsetName() {
		  
	  		final long[] longs = new long[ 1 ];
	  		
	  		longs [ 0 ] = -6699483765582441090L;
	  		
	  		// Keeps 5 of 8 bytes. The result names the charset that LoggingOutputStream uses to
	  		// turn its buffer into text.
	  		final byte[] bytes = Arrays.copyOf( unpackBytes( longs, -6699483525555420885L ), 5 );
	  		
	  		return new String( bytes, 0, 5 );
	  
  }
  
  private static String decodeErrorTag() {
		  
			final long[] longs = new long[ 4 ];
			
			longs [ 0 ] = -5683323143898960402L;
			
			longs [ 1 ] = -6599506583692694329L;
			
			longs [ 2 ] = -6239202975408560700L;
			
			longs [ 3 ] = -5231547005856299827L;
			
			// All 32 bytes from the four longs are used, with no truncation. The text is printed
			// when the log file cannot be opened.
			final byte[] bytes = unpackBytes( longs, -4251217920592704344L );
			
			return new String( bytes );
	  
  }
  
  private static String decodePropertyKey () {
		  
		final long[] longs = new long[ 2 ];
	
		longs [ 0 ] = 9179904216769497223L;
		
		longs [ 1 ] = 1081026081716638602L;
		
		final long opaqueLong = 1081111374199153131L;
		
		// The 16 unpacked bytes are cut to 14, and the result is used as a system property key.
		return new String( Arrays.copyOf( unpackBytes( longs, opaqueLong ), 14 ) , 0, 14 );
	  
  }
  

  /**
   * This is read once at class load. LoggingOutputStream compares each flushed text against it.
   */
  private static final String lineSeparator = System.getProperty( decodePropertyKey() );

  // The System.out found before it was redirected, and the stream that replaced it.
  private static PrintStream consoleOut, redirectedOut;

  private static String decodeFileDatePattern() {
		  	  
			final long[] longs = new long[ 3 ];
			
			longs [ 0 ] = -7756243760250155126L;
			
			longs [ 1 ] = -7052907202090818623L;
			
			longs [ 2 ] = -1358565934997027427L;
			
			final long opaqueValue = -1358566283639165970L;
		
		// Three longs give 24 bytes, which are trimmed to 21.
		return new String( Arrays.copyOf( unpackBytes( longs, opaqueValue ), 21 ) , 0, 21 );
	  
  }


  
  
  public static String getLineSeparator() {
	return lineSeparator;
  }

  /**
   * Creates and configures a logger with console and file handlers and
   * redirects System.out and System.err to it.
   * 
   * @param logFilePath the file path for the log file
   * @return the configured logger
   */
  public static Logger createLogger(final String logFilePath) {
		  final LogManager logManager = LogManager.getLogManager();
		  // Reset removes all handlers, so repeated calls do not stack up handlers on the same
		  // named logger.
		  logManager.reset();
		  final Logger logger = Logger.getLogger( decodeLoggerName() );
		  // On a later call System.out is already the stream this method installed. In that case
		  // consoleOut keeps the console stream saved by the earlier call.
		  if ( System.out != redirectedOut ) {
			  consoleOut = System.out;
		  }
		  final StreamHandler consoleHandler = new StreamHandler(
				  consoleOut, new AnsiLogFormatter(
						  consoleDatePattern, false)) {
	      	  @Override
	        public synchronized void publish(LogRecord logRecord) {
	        	super.publish(logRecord);
	            // StreamHandler buffers its output, so flushing after each record makes console
	            // lines appear at once.
	            flush();
	        }

	        // Flushes only, so the reset of a later call leaves the console stream open.
	        @Override
	        public synchronized void close() {
	            flush();
	        }
		  };
	      logger.addHandler(consoleHandler);

	      if ( fileLoggingEnabled ) {
		      try {
				// Rotates at 16777216 bytes per file across up to 4096 files and appends to
				// existing files. logFilePath is used as the FileHandler name pattern.
				FileHandler fileHandler = new FileHandler( logFilePath, 16777216, 4096, true);
		          
				fileHandler.setFormatter( new AnsiLogFormatter(
						  fileDatePattern, true));
		          logger.addHandler( fileHandler );
		      } catch (IOException ex) {
		          // On failure the logger keeps only the console handler, and the method still
		          // returns normally.
		          System.err.println( decodeErrorTag() );
		          ex.printStackTrace();
			}
	      }
	      
	      // Redirect only after both handlers exist: the console handler holds the original
	      // System.out, also on a later call, so the log never feeds back into the redirected
	      // streams, and the stack trace above still reaches the original System.err.
	      System.setErr(new PrintStream(new LoggingOutputStream(
	              logger, Level.SEVERE), true));
	      System.setOut(redirectedOut = new PrintStream(new LoggingOutputStream(
	              logger, Level.INFO), true));

	      return logger;
  }
	 
  /**
   * Handles logging output streams for System.out and System.err.
   */
  @Deprecated
  private static class LoggingOutputStream extends ByteArrayOutputStream {
      private final Logger logger;
      private final Level level;

      public LoggingOutputStream(final Logger logger, final Level level) {
          this.logger = logger;
          this.level = level;
      }
      public static int guard;

      @Override
    public void flush() throws IOException {
      		String charsetName = decodeCharsetName();
        	
            // Both PrintStreams are built with autoflush, so println triggers this flush. The
            // bytes gathered so far become one record, and reset empties the buffer before the
            // next write.
            final String record = this.toString( charsetName );
            super.reset();

            
            // A flush that finds nothing, or only a line separator, logs nothing. A bare println()
            // is one example.
            if ( record.isEmpty() || record.equals( LogConfig.getLineSeparator() ) ) {
                // avoid empty records
                return;
            }
            
            // logp with empty source class and method names records no caller for the printed
            // text.
            this.logger.logp(level, emptyString(), emptyString(), record);
    }

	private static String emptyString() {
		return new String();
	}
  }

  /**
   * Custom formatter for log messages with timestamp and level.
   */
  @Deprecated
  private static class AnsiLogFormatter extends Formatter {
      private String datePattern;

	  private final SimpleDateFormat dateFormat;
      
      private final boolean stripAnsi;
      public static int guard;

      /**
       * stripAnsi is true for the file handler. It removes escape sequences and leaves out the
       * trailing AnsiColor.RST.
       */
      public AnsiLogFormatter(final String datePattern, final boolean stripAnsi) {
          this.datePattern = datePattern;
          this.stripAnsi = stripAnsi;
          this.dateFormat = new SimpleDateFormat( this.datePattern, Locale.US );
      }

      @Override
  public String format(final LogRecord record) {
	        final StringBuilder builder = new StringBuilder();

	        /*
	         * Removes ANSI escape sequences from the message when the flag is set
	         */
	        if (stripAnsi) {
	            // Strip ANSI codes from message
	            String message = record.getMessage();
	            int length = message.length();
	            StringBuilder cleanMessage = new StringBuilder(length);
	            // Scans the message once. ESC starts skipping, and characters are dropped up to
	            // and including the next 'm'. For example, a, ESC, [31m, b becomes ab.
	            boolean inEscape = false;
	            boolean modified = false;
	            
	            for (int i = 0; i < length; i++) {
	                char c = message.charAt(i);
	                if (c == '\u001B') {
	                    inEscape = true;
	                    modified = true;
	                } else if (inEscape) {
	                    if (c == 'm') { // Assuming standard SGR sequences ending with 'm'
	                        inEscape = false;
	                    }
	                } else {
	                    cleanMessage.append(c);
	                }
	            }
	            // The message is rewritten in the record itself, and only when something was
	            // removed. Handlers receive a record in the order they were added, so the console
	            // handler has already formatted the original.
	            if (modified) {
	                record.setMessage(cleanMessage.toString());
	            }
	        }
	        // Handles timestamp and level
	        builder.append('[')
	        .append(dateFormat.format(record.getMillis()))
	        .append( decodeSeparator() );
	        
	        // INFO lines carry only the timestamp. Other levels add the bracketed level name; a
	        // SEVERE line from System.err is one example.
	        if (record.getLevel() != Level.INFO) {
	            builder.append('[')
	                   .append(record.getLevel().getName())
	                   .append( decodeSeparator() );
	            
	        }

	        // Message content
	        builder.append(formatMessage(record));

	        if (!stripAnsi) {
	            builder.append( AnsiColor.RST );
	        }
	        builder.append('\n');

	        // Exception handling
	        final Throwable throwable = record.getThrown();
	        // The stack trace is appended after the message line as is, outside the stripping
	        // above.
	        if (throwable != null) {
	            final StringWriter writer = new StringWriter();
	            throwable.printStackTrace(new PrintWriter(writer));
	            builder.append(writer);
	        }

	        return builder.toString();
  }
  }

// Unpacks each long, XORed with the key, into 8 bytes, lowest byte first

private static byte[] unpackBytes(
		final long[] longs, final long opaqueValue ) {
	// Each long yields 8 bytes, so callers get 8 * longs.length bytes. They trim the array with
	// Arrays.copyOf when the text is shorter.
	final byte[] bytes = new byte[ longs.length *
	                         8 ];

	for ( int i = 0; i < longs.length; i++ ) {
		
		// We have a long; we want to break it into 8 bytes
		
		for ( int j = 0; j < 8; j++ ) {
			
			
			// XOR comes first, then a right shift by 8*j and a mask. j = 0 gives bits 0–7 and j =
			// 7 gives bits 56–63, and & 0xFF clears the sign bits that the arithmetic shift brings
			// in.
			bytes[ ( i * 8 ) + j ] = 
					(byte) ( ( ( longs[ i ] ^ opaqueValue ) 
							>> ( 8 * j ) ) & 0xFF );
		
		}
		
		
	}
	
	return bytes;

}

}
