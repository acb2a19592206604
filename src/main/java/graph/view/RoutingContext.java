/*
 * A Curve that also carries a configuration name, user data, ordered style properties and a
 * routing profile. The copy constructor and duplicate carry all of these over. The profile is read
 * and written through static accessors, which fill in the registry's default on the first read.
 */
package graph.view;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * An edge realizer whose look comes from a named configuration, with user data and style
 * properties.
 */
public class RoutingContext extends Curve {
	/** Class keys of the settings types, loaded once by name. */
	public static Class pathCalculatorBaseClass;
	/**
	 * Public and mutable; nothing in this class sets them.
	 */
	public static Class hitTester3Class;
	public static Class shapeSettingsClass;
	public static Class strokeSettingsClass;
	public static Class fillSettingsClass;
	public static Class boundsSettingsClass;
	public static Class layoutSettingsClass;
	public static Class connectorSettingsClass;
	public static Class obstacleSettingsClass;
	public static Class spacingSettingsClass;
	public static Class viewSettingsClass;
	public static Class bendSettingsClass;
	public static Class gridSettingsClass;
	public static Class marginSettingsClass;
	public static Class routeSettingsClass;
	public static Class costSettingsClass;

	private String configuration;
	private Object userData;
	private final Map<String, Object> styleProperties = new LinkedHashMap<>();

	public RoutingContext() {
	}

	public RoutingContext(Curve other) {
		super(other);
		// A plain Curve has none of these fields, so only its curve state is copied.
		if (other instanceof RoutingContext) {
			RoutingContext context = (RoutingContext) other;
			configuration = context.configuration;
			userData = context.userData;
			// The copy gets its own map, so properties added to one context do not reach the
			// other, but the values themselves are shared.
			styleProperties.putAll(context.styleProperties);
			// The profile object is shared, not copied.
			profile = context.profile;
		}
	}

	public Curve duplicate() {
		return new RoutingContext(this);
	}

	public static Class loadClass(String name) {
		try {
			return Class.forName(name);
		} catch (ClassNotFoundException e) {
			// A missing class becomes an Error that carries the exception's message, so callers
			// need no checked exception handling.
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

	public String getConfiguration() {
		return configuration;
	}

	public void setConfiguration(String configuration) {
		this.configuration = configuration;
	}

	public Object getUserData() {
		return userData;
	}

	public void setUserData(Object userData) {
		this.userData = userData;
	}

	/** The style properties as name to value entries, in the order they were set. */
	public Set<Map.Entry<String, Object>> getStyleProperties() {
		// The set is a live view of the map, so later setStyleProperty calls show up in it.
		return styleProperties.entrySet();
	}

	public void setStyleProperty(String name, Object value) {
		// Setting a name that already exists replaces its value but keeps its first position in
		// the order.
		styleProperties.put(name, value);
	}

	private RoutingSettings profile;

	/** The profile installed on the context; the registry's default profile until one is applied. */
	public static RoutingSettings getProfile(RoutingContext context) {
		if (context.profile == null) {
			// The default is fetched once and kept, so replacing the registry's default later does
			// not change this context's profile.
			context.profile = ProfileRegistry.getInstance().getDefaults();
		}
		return context.profile;
	}

	public static void setProfile(RoutingContext context, RoutingSettings profile) {
		context.profile = profile;
	}
}
