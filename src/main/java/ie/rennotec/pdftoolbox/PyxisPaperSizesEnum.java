/*
 * Maps paper-size text to one of six constants and back: toValue returns the stored text, and
 * fromValue scans the constants for an exact match, falling back to getDefault.
 */
package ie.rennotec.pdftoolbox;

import java.io.Serializable;

public enum PyxisPaperSizesEnum implements Serializable {
	A4("210,297"), A3("297,420"), A5("148,210"), A6("105,148"), A7("74,105"), A2(
			"420,594");

	private final String value;

	PyxisPaperSizesEnum(String value) {
		this.value = value;
	}

	/**
	 * These values have no space, so "148, 210" from PyxisPaperSizes gives A4 here, not A5.
	 */
	public static PyxisPaperSizesEnum fromValue(String value) {
		if (value != null) {
			for (PyxisPaperSizesEnum paperSize : PyxisPaperSizesEnum.values()) {
				if (paperSize.value.equals(value)) {
					return paperSize;
				}
			}
		}
		// Null, empty or any unmatched text ends here, so callers can't tell a real A4 from a
		// failed lookup.
		return getDefault();
	}

	public String toValue() {
		return value;
	}

	public static PyxisPaperSizesEnum getDefault() {
		return A4;
	}
}
