package graph.util;

/**
 * The library's logger.
 */
public final class Logger {
	private static final java.util.logging.Logger LOG = java.util.logging.Logger.getLogger("graph");

	private Logger() {
	}

	public static void error(String message) {
		LOG.severe(message);
	}
}
