package graph.view;

/**
 * A part of a routing profile, registered in ProfileRegistry under this class.
 */
public interface ViewSettings {
}
