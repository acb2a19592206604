/*
 * Pairs two static helpers with two callbacks that implementations receive.
 */
package com.jetbrains.cidr.lang.types;

/**
 * Checks the arguments of the key machinery, combines keys and hears when the entries are sorted anew.
 */
public interface KeyRegistry
{
  static void checkArgument(boolean valid) {
    if (!valid) {
      // The exception carries no message.
      throw new IllegalArgumentException();
    }
  }

  // The first key leads, the second follows it in the chain.
  static Key combine(Key first, Key second) {
    // Changes first in place by linking second to it and returns that same object, not a new key.
    first.link(second);
    return first;
  }

  void afterRebuild();

  void afterInit();
}
