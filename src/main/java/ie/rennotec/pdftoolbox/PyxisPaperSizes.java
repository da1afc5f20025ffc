/*
 * Named paper sizes, each holding a comma-separated pair of numbers; the A entries match the ISO
 * 216 millimetre dimensions.
 */
package ie.rennotec.pdftoolbox;

public enum PyxisPaperSizes {
	A4("210, 297"), A5("148, 210"), A6("105, 148"), A7("74, 105"), B_CARD(
			"88,54"), A3("297, 420"), A2("420, 594"), A1("594, 841"), A0(
			"841, 1188");

	private final String value;

	PyxisPaperSizes(String value) {
		this.value = value;
	}

	/**
	 * Matches the exact string, spacing included, so "210,297" finds nothing; null or unmatched
	 * input falls back to A4.
	 */
	public static PyxisPaperSizes fromValue(String value) {
		if (value != null) {
			for (PyxisPaperSizes paperSize : PyxisPaperSizes.values()) {
				if (paperSize.value.equals(value)) {
					return paperSize;
				}
			}
		}
		return getDefault();
	}

	public String toValue() {
		return value;
	}

	public static PyxisPaperSizes getDefault() {
		return A4;
	}
}
