package app.util;

import java.util.logging.Logger;

/**
 * The library's log, on <code>java.util.logging</code>.
 */
public final class Log {

  private static final Logger LOGGER = Logger.getLogger("app");

  private Log() {
  }


  public static void warn(String message) {
    LOGGER.warning(message);
  }
}
