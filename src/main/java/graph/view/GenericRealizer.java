/*
 * Edge realizer built on RoutingContext whose configurations live in one registry shared by every
 * instance.
 */
package graph.view;

/**
 * An edge realizer whose configuration is named in the shared configuration registry.
 */
public class GenericRealizer extends RoutingContext {
	/**
	 * Created when the class loads, so getRegistry always returns the same object.
	 */
	private static final ConfigurationRegistry registry = new ConfigurationRegistry();

	public GenericRealizer() {
	}

	public GenericRealizer(Curve other) {
		super(other);
	}

	public static ConfigurationRegistry getRegistry() {
		return registry;
	}

	public Curve duplicate() {
		return new GenericRealizer(this);
	}
}
