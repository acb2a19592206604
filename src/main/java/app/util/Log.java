/*
 * Static only: error logs at SEVERE, while warn and warning both log at WARNING.
 */
package app.util;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * The library's logger: messages go to java.util.logging under this class's name.
 */
public class Log {
  private static final Logger LOGGER = Logger.getLogger(Log.class.getName());

  private Log() {
  }

  public static void error(String message) {
    LOGGER.log(Level.SEVERE, message);
  }

  public static void warning(String message) {
    LOGGER.log(Level.WARNING, message);
  }

  public static void warn(String message) {
    warning(message);
  }
}
