/*
 * Static helpers that turn doubles into BigDecimal values rounded with HALF_EVEN, mostly to two
 * decimal places. Some add, subtract, multiply or divide first, and some return strings. Each one
 * builds its BigDecimal from the exact binary value of the double, so inputs like 0.1 carry their
 * tiny binary error into the rounding step. A NaN or infinite input makes the BigDecimal
 * constructor throw NumberFormatException.
 */
package ie.rennotec.pdftoolbox;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;

public final class StaticBigDecimal{

	static BigDecimal getBigDecimal(double dbl, String s){

		BigDecimal bd = new BigDecimal(dbl);
		bd = bd.setScale(2, RoundingMode.HALF_EVEN);

		return bd;

	}

	public static BigDecimal getBigDecimalString(double dbl){
		BigDecimal bd = new BigDecimal(dbl);
		bd = bd.setScale(2, RoundingMode.HALF_EVEN);

		return bd;

	}

	/**
	 * DecimalFormat uses the default locale's symbols. With this pattern 1234.5 gives "1,234.50",
	 * and 0.5 gives ".50" because no integer digit is required.
	 */
	public static String getBigDecimalString2(double dbl){
		BigDecimal bd = new BigDecimal(dbl);
		bd = bd.setScale(2, RoundingMode.HALF_EVEN);

		String formattedString = customFormat("###,###.00", bd);
		return formattedString;

	}


	public static String getBigDecimalString3(double dbl){
		BigDecimal bd = new BigDecimal(dbl);
		// Rounds to one decimal: 2.25 is exact in binary and rounds half-even to "2.2".
		bd = bd.setScale(1, RoundingMode.HALF_EVEN);
		return bd.toString();
	}

	public static String customFormat(String pattern, BigDecimal value) {
		DecimalFormat myFormatter = new DecimalFormat(pattern);
		String output = myFormatter.format(value);
		return output;
	}




	public static BigDecimal getBigDecimalStringNoDecimalPlace(double dbl){
		BigDecimal bd = new BigDecimal(dbl);
		// Rounds half-even to a whole number, so 2.5 gives 2 and 3.5 gives 4.
		bd = bd.setScale(0, RoundingMode.HALF_EVEN);

		return bd;

	}


	static String getBigDecimalStringFromDouble(double dbl){
		BigDecimal bd = new BigDecimal(dbl);
		bd = bd.setScale(2, RoundingMode.HALF_EVEN);

		return bd.toString();

	}

	static String getBigDecimalString(BigDecimal bd){

		bd = bd.setScale(2, RoundingMode.HALF_EVEN);
		return bd.toString();

	}

	static String addBigDecimal(double dbl, double dbl2){

		BigDecimal bd = new BigDecimal(dbl);
		BigDecimal bd2 = new BigDecimal(dbl2);
		DecimalFormat df = new DecimalFormat();
		df.setMaximumFractionDigits(2);
		df.setMinimumFractionDigits(2);

		BigDecimal bd3 = null;
		bd3 = bd.add(bd2);
		bd3 = bd3.setScale(2, RoundingMode.HALF_EVEN);

		// toPlainString avoids exponent notation, so the sum 1.10 + 2.20 prints as "3.30".
		return bd3.toPlainString();

	}

	static BigDecimal addBigDecimal(BigDecimal bd, BigDecimal bd2){
		DecimalFormat df = new DecimalFormat();
		df.setMaximumFractionDigits(2);
		df.setMinimumFractionDigits(2);

		BigDecimal bd3 = null;
		bd3 = bd.add(bd2);
		bd3 = bd3.setScale(2, RoundingMode.HALF_EVEN);

		return bd3;

	}

	static BigDecimal divideBigDecimal(double dbl, double dbl2){

		BigDecimal bd = new BigDecimal(dbl);
		BigDecimal bd2 = new BigDecimal(dbl2);
		DecimalFormat df = new DecimalFormat();
		df.setMaximumFractionDigits(2);
		df.setMinimumFractionDigits(2);

		BigDecimal bd3 = null;
		// Round while dividing so non-terminating quotients don't throw
		bd3 = bd.divide(bd2, 2, RoundingMode.HALF_EVEN);
				bd3 = bd3.setScale(2, RoundingMode.HALF_EVEN);

		return bd3;

	}



	static String subtractBigDecimal(double dbl, double dbl2){

		BigDecimal bd = new BigDecimal(dbl);
		BigDecimal bd2 = new BigDecimal(dbl2);
		DecimalFormat df = new DecimalFormat();
		df.setMaximumFractionDigits(2);
		df.setMinimumFractionDigits(2);

		BigDecimal bd3 = null;
		bd3 = bd.subtract(bd2);
		bd3 = bd3.setScale(2, RoundingMode.HALF_EVEN);

		// Subtracting 2.5 from 1 returns "-1.50".
		return bd3.toPlainString();

	}




	static BigDecimal subtractBigDecimal(double dbl, BigDecimal bd2){

		BigDecimal bd = new BigDecimal(dbl);
		DecimalFormat df = new DecimalFormat();
		df.setMaximumFractionDigits(2);
		df.setMinimumFractionDigits(2);

		BigDecimal bd3 = null;
		bd3 = bd.subtract(bd2);
		bd3 = bd3.setScale(2, RoundingMode.HALF_EVEN);

		return bd3;

	}

	static BigDecimal subtractBigDecimal(BigDecimal bd, BigDecimal bd2){
		DecimalFormat df = new DecimalFormat();
		df.setMaximumFractionDigits(2);
		df.setMinimumFractionDigits(2);

		BigDecimal bd3 = null;
		bd3 = bd.subtract(bd2);
		bd3 = bd3.setScale(2, RoundingMode.HALF_EVEN);

		return bd3;

	}






	static BigDecimal multiplyBigDecimal(double dbl, double dbl2){

		BigDecimal bd = new BigDecimal(dbl);
		BigDecimal bd2 = new BigDecimal(dbl2);
		DecimalFormat df = new DecimalFormat();
		df.setMaximumFractionDigits(2);
		df.setMinimumFractionDigits(2);

		BigDecimal bd3 = null;
		// The product keeps the exact binary expansions of both inputs until setScale rounds it to
		// two places.
		bd3 = bd.multiply(bd2);
				bd3 = bd3.setScale(2, RoundingMode.HALF_EVEN);

		return bd3;

	}




}
