/*
 * The built-in arrows are the constants, each with a fixed name and a distinct type from 1 to 22.
 * The private constructor keeps other code from using those numbers, and the public one always
 * gives type 0. toString returns the name, and no equals is defined, so arrows compare by
 * identity.
 */
package app.view;

/**
 * A named arrow at an end of an edge. The built-in arrows have a type above 0; arrows made by name
 * have type 0.
 */
public class Arrow {
	public static final Arrow NONE = new Arrow("none", 1);
	public static final Arrow STANDARD = new Arrow("standard", 2);
	public static final Arrow DELTA = new Arrow("delta", 3);
	public static final Arrow WHITE_DELTA = new Arrow("white_delta", 4);
	public static final Arrow DIAMOND = new Arrow("diamond", 5);
	public static final Arrow WHITE_DIAMOND = new Arrow("white_diamond", 6);
	public static final Arrow SHORT = new Arrow("short", 7);
	public static final Arrow PLAIN = new Arrow("plain", 8);
	public static final Arrow CONCAVE = new Arrow("concave", 9);
	public static final Arrow CONVEX = new Arrow("convex", 10);
	public static final Arrow CIRCLE = new Arrow("circle", 11);
	public static final Arrow TRANSPARENT_CIRCLE = new Arrow("transparent_circle", 12);
	public static final Arrow DASH = new Arrow("dash", 13);
	public static final Arrow SKEWED_DASH = new Arrow("skewed_dash", 14);
	public static final Arrow T_SHAPE = new Arrow("t_shape", 15);
	public static final Arrow CROWS_FOOT_ONE_OPTIONAL = new Arrow("crows_foot_one_optional", 16);
	public static final Arrow CROWS_FOOT_MANY_OPTIONAL = new Arrow("crows_foot_many_optional", 17);
	public static final Arrow CROWS_FOOT_ONE_MANDATORY = new Arrow("crows_foot_one_mandatory", 18);
	public static final Arrow CROWS_FOOT_MANY_MANDATORY = new Arrow("crows_foot_many_mandatory", 19);
	public static final Arrow CROWS_FOOT_ONE = new Arrow("crows_foot_one", 20);
	public static final Arrow CROWS_FOOT_MANY = new Arrow("crows_foot_many", 21);
	public static final Arrow CROWS_FOOT_OPTIONAL = new Arrow("crows_foot_optional", 22);

	private final String name;
	private final byte type;

	private Arrow(String name, int type) {
		this.name = name;
		// The cast keeps the low byte, and every built-in number fits in it.
		this.type = (byte) type;
	}

	/** A custom arrow known by its name. */
	public Arrow(String name) {
		// Two custom arrows with the same name are still distinct objects and compare unequal.
		this(name, 0);
	}

	public String getName() {
		return name;
	}

	public byte getType() {
		return type;
	}

	public String toString() {
		return name;
	}
}
