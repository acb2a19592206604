/*
 * A one-method provider that code pulls a double value from.
 */
package graphs.util;

/**
 * Gives a double value.
 */
public interface DoubleSource {
	double getValue();
}
