/*
 * Implemented by a lambda in ConverterRegistry; the looked-up class is passed along with the
 * value.
 */
package app.util;

/**
 * Turns a value into the text that is written for it.
 */
public interface ValueConverter {
  String convertToString(Object value, Class type);
}
