/*
 * The flag is volatile, so an abort from another thread becomes visible to the thread calling
 * isAborted.
 */
package app.util;

import graph.base.DataProvider;
import graph.layout.PathProvider;

/**
 * Tells a running layout to stop. A graph gets one through its data registered under KEY, which
 * gives the handler for the graph.
 */
public class AbortHandler {
	public static final Object KEY = "AbortHandler.KEY";

	private volatile boolean aborted;

	/**
	 * The handler registered for the graph, or a new one that is never aborted.
	 */
	public static AbortHandler forGraph(PathProvider graph) {
		DataProvider data = graph.getDataProvider(KEY);
		// The provider is asked with the graph itself as the key, not with a node.
		Object handler = data == null ? null : data.get(graph);
		// A fresh handler is not stored anywhere, so aborting it affects nothing else.
		return handler instanceof AbortHandler ? (AbortHandler) handler : new AbortHandler();
	}

	public void abort() {
		aborted = true;
	}

	public boolean isAborted() {
		return aborted;
	}
}
