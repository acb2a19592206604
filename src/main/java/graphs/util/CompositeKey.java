/*
 * An immutable multi-part key for hash maps that compares and hashes its parts element by element,
 * in order.
 */
package graphs.util;

import java.util.Arrays;

/**
 * A key made of several parts; two keys are equal when their parts are equal in order.
 */
public final class CompositeKey {
	private final Object[] parts;

	private CompositeKey(Object[] parts) {
		this.parts = parts;
	}

	public static CompositeKey of(Object... parts) {
		// The varargs array is cloned so that later writes by the caller cannot change the key or
		// its hash.
		return new CompositeKey(parts.clone());
	}

	public boolean equals(Object o) {
		return o instanceof CompositeKey && Arrays.equals(parts, ((CompositeKey) o).parts);
	}

	public int hashCode() {
		return Arrays.hashCode(parts);
	}

	public String toString() {
		return Arrays.toString(parts);
	}
}
