package com.jetbrains.cidr.lang.types;

import java.util.Vector;

public class LongKey implements Key
{
  private long        state;
  private int[]       shifts;
  private Key         linked;
  private long        xorKey;
  private long[]      bits;
  private static long[] bitMasks;
  static int[]        currentShifts;
  private static Vector instances;
  private static Vector appData;
  private static int  sortedCount;
  private static Object lock;
  private static int  width;
  private static int  cloneInterval;
  private static int  maxSortDepth;
  
  public static Object getLock() {
    return lock;
  }
  
  public static Key join(long u, long type, Object appData) {
    KeyRegistry.checkArgument(u > 0L);
    final Key key = KeyRegistry.combine(create(u), create(type));
    if (appData != null) {
      LongKey.appData.addElement(appData);
    }
    return key;
  }
  
  static Key lookup(final long setKey) {
    try {
      // The index is the top 16 bits of the scrambled key, from 0 to 65535. Only indices below
      // sortedCount reuse an existing instance.
      final int lookupKeyIndex = (int)scramble(setKey, LongKey.width, 63, LongKey.currentShifts, LongKey.bitMasks);
      if (lookupKeyIndex < LongKey.sortedCount) {
        return (Key)LongKey.instances.elementAt(lookupKeyIndex);
      }
      // every cloneInterval instances start a fresh copy of the shift table
      if (LongKey.instances.size() % LongKey.cloneInterval == 0) {
        LongKey.currentShifts = currentShifts.clone();
      }
      final LongKey setKey2 = new LongKey(setKey);
      LongKey.instances.addElement(setKey2);
      return (Key)setKey2;
    } catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }
  
  private static Key create(final long initialState) {
    return (Key)new LongKey(initialState);
  }
  
  static void rebuild(final KeyRegistry keyRegistry) {
    // The count is taken before sorting, so every current instance becomes reachable through
    // lookup.
    LongKey.sortedCount = LongKey.instances.size();
    sortInstances();
    keyRegistry.afterRebuild();
  }
  
  static void initShifts(final KeyRegistry registry) {
    sortInstances();
    LongKey.currentShifts = new int[] { -43, -27, -53, -46, -37, -2, -34, 2, -38, -18, -13, -47, -42, -19, -19, -2, -14, 2, -39, -44, -40, -18, -30, 13, -18, -22, -22, 18, 27, -27, 14, -3, 19, 19, 3, -1, 1, -8, -23, 18, 34, 37, 18, 43, -15, 8, 38, 22, 22, 46, -3, -11, 30, 3, 42, 53, 27, 39, 47, 15, 40, 23, 11, 44 };
    registry.afterInit();
  }
  
  private LongKey(final long useChecksum) {
    this.state = useChecksum;
    // The tables are shared by reference, not copied.
    this.shifts = LongKey.currentShifts;
    this.bits = LongKey.bitMasks;
  }
  
  @Override
  public long next(final long n) {
    // The result is taken before the state is mixed, and linked keys receive the raw n, not this
    // result.
    final long result = scramble(this.state, 8, 55, this.shifts, this.bits);
    this.state ^= (n ^ this.xorKey);
    if (this.linked != null) {
      this.linked.next(n);
    }
    return result;
  }
  
  @Override
  public void setKey(final long a) {
    this.xorKey = a;
  }
  
  @Override
  public void link(final Key key) {
    if (this == key) {
      return;
    }
    if (this.linked == null) {
      this.linked = key;
      return;
    }
    // The new key is appended at the end of the chain.
    this.linked.link(key);
  }
  
  @Override
  public int hashCode() {
    return (int)scramble(this.state, 0, 7, this.shifts, this.bits);
  }
  
  @Override
  public boolean equals(final Object key) {
    if (this == key) {
      return true;
    }
    if (key instanceof LongKey) {
      // Bits 0..55 are compared, which include the low 8 bits used by hashCode, so equal keys
      // always hash alike.
      final long x = scramble(this.state, 0, 55, this.shifts, this.bits);
      LongKey y = (LongKey)key;
      if (x != scramble(y.state, 0, 55, y.shifts, y.bits)) {
        return false;
      }
      return true;
    }
    return false;
  }
  
  @Override
  public boolean isBefore(final Key key) {
    if (this == key) {
      return true;
    }
    if (key instanceof LongKey) {
      long x = scramble(this.state, 56, 63, this.shifts, this.bits);
      LongKey thatKey = (LongKey)key;
      // Both sides are 8-bit unsigned values (0..255), so the difference cannot overflow. Ties
      // return true, which keeps merge stable.
      if (x - scramble(thatKey.state, 56, 63, thatKey.shifts, thatKey.bits) > 0L) {
        return false;
      }
      return true;
    }
    return true;
  }
  
  public int[] getShifts() {
    return this.shifts;
  }
  
  private long prefixBits(final int count) {
    return scramble(this.state, 0, count - 1, this.shifts, this.bits);
  }
  
  private long bitsBetween(final int from, final int to) {
    return scramble(this.state, from, to, this.shifts, this.bits);
  }
  
  // Moves every set bit by its shift from the table, then extracts bits [from, to] of the result.
  private static long scramble(long checksum, final int from, final int to, final int[] shiftTable, final long[] masks) {
    long permuted = 0L;
    for (int bit = 0, count = shiftTable.length; bit < count; ++bit) {
      long value = checksum & LongKey.bitMasks[bit];
      final int shift = shiftTable[bit];
      if (value != 0L) {
        if (shift > 0) {
          value >>>= shift;
        }
        else if (shift < 0) {
          // ~shift + 1 equals -shift, so a negative entry moves the bit left by its absolute value
          // and a zero entry leaves it in place.
          value <<= ~shift + 1;
        }
        permuted |= value;
      }
    }
    int totalBits = 64;
    checksum = permuted;
    final int leftShift;
    if ((leftShift = totalBits - 1 - to) > 0) {
      checksum <<= leftShift;
    }
    final int rightShift;
    // Bit "from" ends up at bit 0. For from 8 and to 55 this is a left shift of 8 and a right
    // shift of 16, giving a 48-bit value. For from 48 and to 63 it keeps only the top 16 bits.
    if ((rightShift = from + totalBits - 1 - to) > 0) {
      checksum >>>= rightShift;
    }
    return checksum;
  }
  
  private static void sortInstances() {
    final int size = LongKey.instances.size();
    // The buffer is filled to full size first because setElementAt throws on an index beyond the
    // current size.
    final Vector vector = new Vector(size);
    for (int index = 0; index < size; ++index) {
      vector.addElement(LongKey.instances.elementAt(index));
    }
    mergeSort(0, LongKey.instances.size() - 1, LongKey.instances, vector, 0);
  }
  
  private static void mergeSort(final int low, final int high, final Vector vector, final Vector buffer, final int depth) {
    if (low >= high) {
      return;
    }
    final int middle = low + (high - low) / 2;
    // With maxSortDepth at 1 neither half is recursed into, so a single merge runs over the halves
    // as they stand.
    if (depth + 1 < LongKey.maxSortDepth) {
      mergeSort(low, middle, vector, buffer, depth + 1);
      mergeSort(middle + 1, high, vector, buffer, depth + 1);
    }
    merge(low, middle, high, vector, buffer);
  }
  
  private static void merge(int low, final int middle, final int high, final Vector vector, final Vector buffer) {
    int left = low;
    int right = middle + 1;
    for (int index = low; index <= high; ++index) {
      Object element = vector.elementAt(index);
      buffer.setElementAt(element, index);
    }
    while (left <= middle && right <= high) {
      Object element;
      if (((Key)buffer.elementAt(left)).isBefore((Key)buffer.elementAt(right))) {
        element = buffer.elementAt(left++);
      }
      else {
        element = buffer.elementAt(right++);
      }
      vector.setElementAt(element, low++);
    }
    // Leftover right-half elements already sit at their final indices, so only the left half needs
    // copying back.
    while (left <= middle) {
      vector.setElementAt(buffer.elementAt(left++), low++);
    }
  }
  
  static {
    LongKey.width = 48;
    LongKey.maxSortDepth = 1;
    LongKey.cloneInterval = 128;
    LongKey.bitMasks = new long[64];
    for (long mask = 1L, bit = 0; bit < 64; ++bit, mask <<= 1) {
      LongKey.bitMasks[(int)bit] = mask;
    }
    lock = new Object();
    appData = new Vector();
    instances = new Vector();
    populateEntries();
    populateEntries2();
    LongKey.sortedCount = LongKey.instances.size();
    sortInstances();
  }
}
