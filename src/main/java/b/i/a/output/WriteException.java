/*
 * Unchecked exception for write failures; XmlWriter wraps every XMLStreamException in one, keeping
 * the cause.
 */
package b.i.a.output;

/**
 * Thrown when GraphML output cannot be written.
 */
public class WriteException extends RuntimeException {

  public WriteException(String message) {
    super(message);
  }

  public WriteException(String message, Throwable cause) {
    super(message, cause);
  }
}
