/*
 * Declares what a key offers: a value from a long, a long key, linking, and ordering.
 */
package com.jetbrains.cidr.lang.types;

/**
 * A key of the key machinery: it yields values, takes a xor key and links further keys.
 */
public interface Key
{
  long next(long n);

  void setKey(long a);

  void link(Key key);

  boolean isBefore(Key key);
}
