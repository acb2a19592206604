/*
 * Keeps the running tasks in a list; a task counts as running while the list holds it.
 */
package graph.view;

import java.util.ArrayList;

/**
 * Keeps the timed tasks that are running.
 */
class TaskTiming {
	private final ArrayList<TimedTask> tasks = new ArrayList<>();

	void add(TimedTask task) {
		tasks.add(task);
	}

	void remove(TimedTask task) {
		tasks.remove(task);
	}

	boolean isRunning(TimedTask task) {
		return tasks.contains(task);
	}
}
