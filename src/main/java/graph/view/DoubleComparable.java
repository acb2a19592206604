/*
 * Wraps one double so it can be sorted as a Comparable; compareTo casts its argument, so comparing
 * against another type throws ClassCastException.
 */
package graph.view;

class DoubleComparable implements Comparable {
    double value;

    private DoubleComparable(double value) {
        this.value = value;
    }

    public int compareTo(Object o) {
        DoubleComparable dc = (DoubleComparable) o;
        return graphs.util.NumberComparison.compare(this.value, dc.value);
    }

    DoubleComparable(double value, DoubleComparableAccess ignored) {
        this(value);
    }

}
