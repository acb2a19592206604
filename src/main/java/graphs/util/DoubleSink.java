/*
 * A one-method receiver that code pushes a double value into.
 */
package graphs.util;

/**
 * Takes a double value.
 */
public interface DoubleSink {
	void setValue(double value);
}
