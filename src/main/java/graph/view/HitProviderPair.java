/*
 * Holds a fixed pair of hit element providers, detailed and simple, set once in the constructor
 * and handed out unchanged by the getters; either may be null, since the constructor stores
 * whatever it gets.
 */
package graph.view;

/**
 * The hit element providers of a view: the detailed one from the view's detail threshold on, the
 * simple one below it.
 */
public class HitProviderPair {
	private final HitElementProvider detailed;
	private final HitElementProvider simple;

	public HitProviderPair(HitElementProvider detailed, HitElementProvider simple) {
		this.detailed = detailed;
		this.simple = simple;
	}

	public HitElementProvider getDetailedProvider() {
		return detailed;
	}

	public HitElementProvider getSimpleProvider() {
		return simple;
	}
}
