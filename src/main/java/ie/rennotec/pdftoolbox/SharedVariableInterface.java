/*
 * Provides constants and default helpers to any class that implements it. These cover application
 * folder names, path strings built from the user's home directory and the platform separator at
 * load time, and an Insert enum with BEFORE and AFTER. The helpers round floats to two decimals
 * and convert between millimetres and points at 72 points per 25.4 mm.
 */
package ie.rennotec.pdftoolbox;

import java.math.BigDecimal;
import java.math.RoundingMode;

public interface SharedVariableInterface {

	public String PDF_EXTENSION = ".pdf";

	public String APP_NAME = "PDFToolbox";
	public String APP_SUPPLIER ="Pyxis";

	//Image Directory
	public String IMAGES_DIRECTORY = "Preview_Images";
	public String WORKING_FOLDER = "Working_Folder";

	public enum Insert{

		BEFORE,
		AFTER;

	}

	/**
	 * Returns its argument unchanged.
	 */
	public default String setInitialValue(String x) {
		return x;
	}




	public String NEWLINE = System.getProperty("line.separator");

	public double UNITS_MULTIPLIER = 72;
	public String UNITS = "MM";

	public String TAB = "\t";

	/**
	 * Equals 72 / 25.4, the number of points in one millimetre.
	 */
	public double MM_TO_POINTS = 2.8346456692913384;


	//System vars
	public String HOME_PATH = System.getProperty("user.home");//Get home directory of PDFtoolbox user

	public String FILE_SEPARATOR = System.getProperty("file.separator");

	public String PREFERENCES_DIRECTORY = "Preferences";

	public String PREFERENCES_FILE = "Preferences.prop";

	public static final String DB_NAME = "PDFToolbox";

	//Application database directory
	public String APP_DATABASE_FOLDER = "ApplicationDatabases";

	/**
	 * These path strings are fixed once when the interface loads, from user.home and
	 * file.separator.
	 */
	public String FULL_PATH_TO_PREVIEW_IMAGES_DIRECTORY = HOME_PATH+FILE_SEPARATOR+"Pyxis"+FILE_SEPARATOR+"PDFToolbox"+FILE_SEPARATOR+"Preview_Images"+FILE_SEPARATOR;

	public String FULL_PATH_TO_WORKING_DIRECTORY = HOME_PATH+FILE_SEPARATOR+"Pyxis"+FILE_SEPARATOR+"PDFToolbox"+FILE_SEPARATOR+"Working_Folder"+FILE_SEPARATOR;

	public String FULL_PATH_AND_DATABASE_FOLDER = HOME_PATH+FILE_SEPARATOR+"Pyxis"+FILE_SEPARATOR+"ApplicationDatabases"+FILE_SEPARATOR+"PDFToolbox";

	public String FULL_PATH_AND_PREFERENCES_FOLDER = HOME_PATH+FILE_SEPARATOR+"Pyxis"+FILE_SEPARATOR+"PDFToolbox"+FILE_SEPARATOR+"Preferences";


	public String DOCUMENTS="Documents";

	public String ZERO = "0";

	public String version = "2.2.1.6";

	public int versionInt = 2216;




	public default float roundFloatValue(float val){

		// new BigDecimal(float) keeps the exact binary value, so 2.675f, stored as about
		// 2.67499995, rounds to 2.67. The float result is then the nearest float to that.
		BigDecimal bd = new BigDecimal(val).setScale(2, RoundingMode.HALF_EVEN);
		return bd.floatValue();
	}

	public default String roundFloatToStr(float val){
		BigDecimal bd = new BigDecimal(val).setScale(2, RoundingMode.HALF_EVEN);
		return bd.toString();
	}

	/**
	 * The static versions do the same rounding as the default methods above, for callers that do
	 * not implement the interface.
	 */
	public static float roundFloatVal(float val){

		BigDecimal bd = new BigDecimal(val).setScale(2, RoundingMode.HALF_EVEN);
		return bd.floatValue();
	}

	public static String roundFloatToString(float val){
		BigDecimal bd = new BigDecimal(val).setScale(2, RoundingMode.HALF_EVEN);
		return bd.toString();
	}

	public default float getPts(float mm){


		// Uses 72 points per inch and 25.4 mm per inch, so 10 mm gives about 28.35 points.
		float ptVal = ((72*mm)/25.4f);

		return ptVal;

	}

	public default float getPts(double mm){


		float ptVal = (float) (((72*mm)/25.4f));

		return ptVal;

	}

	public default float getMMFromPts(double pts){

		// Converts the other way, so 72 points give 25.4 mm. getMM below uses the same formula.
		float mmValue = (float) ((pts/72.0)*25.4f);

		return mmValue;

	}


	public default float getMM(double pts){

		float mmValue = (float) ((pts/72.0)*25.4f);

		return mmValue;

	}

}
