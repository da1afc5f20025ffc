package ie.rennotec.copymoorebarcoding.colour;

import java.io.Serializable;

/**
 * Enum constants for expected color values of a text mark
 *
 */
public enum ColorEnum implements Serializable {
	/**
	 * Each value is "c,m,y,k" on a 0-255 scale with no brackets; fromValue matches against these
	 * strings, not the names.
	 */
	CYAN("255,0,0,0"),
	MAGENTA("0,255,0,0"),
	YELLOW("0,0,255,0"),
	BLACK("0,0,0,255"),
	RED("0,255,255,0"),
	GREEN("255,0,255,0"),
	BLUE("255,255,0,0"),
	REGISTRATION("255,255,255,255"),
	LIGHT_GRAY("0,0,0,40");

	private final String value;

	private ColorEnum(String v) {
		this.value = v;
	}

	public static ColorEnum fromValue(String v) {
		if (v != null)
			for (ColorEnum c: ColorEnum.values()) {
				if (c.value.equals(v)) {
					return c;
				}
			}
			// Also reached for null, because the if guards only the loop.
			return getDefault();
	}
	public String toValue() {
		return value;
	}

	/**
	 * Default color if not found
	 * @return
	 */
	public static ColorEnum getDefault() {
		return CYAN; 
	}
}
