/*
 * Checks that LongKey.join returns a Key whose next results depend only on the values joined and
 * registers it for lookup under its first value, and that join rejects a zero first value but
 * accepts a negative one.
 */
package com.jetbrains.cidr.lang.types;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class LongKeyTest {

  @Test
  void joinLoadsEntriesAndYieldsValues() {
    Key key = LongKey.join(4293204383396487160L, -4821127958932136056L, null);
    long first = key.next(203664728309442L);
    // a fresh join of the same values starts from the same state
    Key again = LongKey.join(4293204383396487160L, -4821127958932136056L, null);
    assertEquals(first, again.next(203664728309442L));
    assertTrue(LongKey.lookup(4293204383396487160L) != null);
  }

  @Test
  void joinRefusesZeroFirstValueOnly() {
    assertThrows(IllegalArgumentException.class, () -> LongKey.join(0, 1, null));
    // class initialisers join negative first values
    assertNotNull(LongKey.join(-8824022454098925193L, 9125470514722905803L, null));
  }
}
