/*
 * Lookup walks the superclass chain, so a converter registered for a class also serves its
 * subclasses. register replaces any earlier converter for that exact class. getInstance gives the
 * shared registry, while the public constructor gives an independent one with the same text
 * defaults.
 */
package app.util;

import java.util.HashMap;
import java.util.Map;

/**
 * The value converters by value class. Strings, numbers and booleans are written as their text.
 */
public class ConverterRegistry {
  private static final ConverterRegistry INSTANCE = new ConverterRegistry();

  private final Map<Class, ValueConverter> converters = new HashMap<>();

  public ConverterRegistry() {
    // String.valueOf ignores the type and writes a null value as the text "null".
    ValueConverter text = (value, type) -> String.valueOf(value);
    Class[] plain = {String.class, Boolean.class, Character.class, Byte.class, Short.class,
        Integer.class, Long.class, Float.class, Double.class};
    for (Class type : plain) {
      register(type, text);
    }
  }

  public static ConverterRegistry getInstance() {
    return INSTANCE;
  }

  public void register(Class type, ValueConverter converter) {
    converters.put(type, converter);
  }

  /**
   * The converter of the class or of its nearest superclass that has one; null when there is none.
   */
  public ValueConverter getConverter(Class type) {
    // Interfaces are never consulted, so a converter registered under an interface is never found
    // for implementing classes.
    for (Class c = type; c != null; c = c.getSuperclass()) {
      ValueConverter converter = converters.get(c);
      if (converter != null) {
        return converter;
      }
    }
    return null;
  }

  public String convertToString(Object value, Class type) {
    ValueConverter converter = getConverter(type);
    if (converter == null) {
      // Unlike getConverter, a missing converter here is an error.
      throw new IllegalArgumentException("No converter for " + type.getName());
    }
    return converter.convertToString(value, type);
  }
}
