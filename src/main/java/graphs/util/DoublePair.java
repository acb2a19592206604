/*
 * A read-only pair of doubles exposed through two getters.
 */
package graphs.util;

/**
 * Gives two double values, such as the two ends of a range.
 */
public interface DoublePair {
	double getFirst();

	double getSecond();
}
