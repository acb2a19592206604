/*
 * A profile part with one call, apply, which puts its margin on the given routing context.
 */
package graph.view;

/**
 * A part of a routing profile, registered in ProfileRegistry under this class: it applies its
 * margin to the context that the profile is installed on.
 */
public interface MarginSettings {
	void apply(RoutingContext context);
}
