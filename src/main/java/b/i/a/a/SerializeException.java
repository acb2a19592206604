/*
 * Unchecked exception for read failures; the second constructor keeps the underlying cause.
 */
package b.i.a.a;

/**
 * Thrown when GraphML input cannot be read.
 */
public class SerializeException extends RuntimeException {

  public SerializeException(String message) {
    super(message);
  }

  public SerializeException(String message, Throwable cause) {
    super(message, cause);
  }
}
