/*
 * Factory for the plain realizers: every call returns a new DefaultCanvas or DefaultCurve, never a
 * shared one.
 */
package graph.view;

import graph.util.Realizer;

/**
 * Makes the plain realizers.
 */
public class DefaultRealizer implements Realizer {

	public Canvas createNodeRealizer() {
		return new DefaultCanvas();
	}

	public Curve createEdgeRealizer() {
		return new DefaultCurve();
	}
}
