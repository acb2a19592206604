package graph.view;

/**
 * Marker type for the package-private constructor of DoubleComparable.
 */
class DoubleComparableAccess {
}
