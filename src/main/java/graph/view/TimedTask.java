/*
 * Registers itself with its timing in the constructor and unregisters on dispose, so isRunning
 * reports true until disposal.
 */
package graph.view;

/**
 * A task that runs for a duration under a timing: it runs from its creation until it is disposed.
 */
abstract class TimedTask {
	final TaskTiming timing;
	final long duration;

	TimedTask(TaskTiming timing, long duration) {
		this.timing = timing;
		this.duration = duration;
		timing.add(this);
	}

	long getDuration() {
		return duration;
	}

	void dispose() {
		timing.remove(this);
	}
}
