/*
 * Declares the calls an animated change gets, plus the duration it asks for.
 */
package graph.anim;

/**
 * Something that changes over time: start captures the state it starts from, animate shows it at
 * a progress from 0 to 1, finish ends it.
 */
public interface Animation {
	void start();

	void animate(double progress);

	void finish();

	/** The time the animation wants to run, in milliseconds. */
	long getDuration();
}
