package graph.view;

/**
 * Marker type for the package-private constructor of WeakCache.
 */
class WeakCacheMarker {
}
