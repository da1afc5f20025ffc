/*
 * Turns colour strings into CMYK int arrays or into java.awt.Color objects. A string is either a
 * ColorEnum constant name or a bracketed, comma-separated list of four integers. Named colours map
 * to fixed arrays, the same numbers as the ColorEnum values. Lists are parsed by the private
 * helpers. The print variant treats list values as percentages and scales them to 0–255.
 * getColourFromStringValue sends a parsed list through CMYKObject.getRGBfromCMYK to build an RGB
 * Color.
 */
package ie.rennotec.copymoorebarcoding.colour;

import ie.rennotec.pdftoolbox.SharedVariableInterface;

import java.awt.Color;

/**
 * 
 * Helper class to provide conversion services colour object to string values and back.
 *
 */
public class ColourConverter  implements SharedVariableInterface  {

	/**
	 * Holds the instance that getInstance creates on its first call and returns on later calls.
	 */
	ColourConverter unique;

	private ColourConverter() {

	}
	
	/**
	 * Get instance
	 * @return instance
	 */
	public ColourConverter getInstance() {
		if (unique == null) {
			unique = new ColourConverter();
		}
		return unique;
	}
	
	
	/**
	 * colour to cmyk values
	 * @param fill
	 * @return
	 */
	public static int[] convertValueToCMYKArray(String fill) {
		// A null fill throws NullPointerException at the first equals call.
		int[] colourArray = new int[4];
		// The colour names are compared through toString, which gives the enum name.
		if (fill.equals(ColorEnum.CYAN.toString())) {
			colourArray = new int[] {255,0,0,0}; 
		} else if (fill.equals(ColorEnum.MAGENTA.toString())) {
			colourArray = new int[] {0,255,0,0}; 
		} else if (fill.equals(ColorEnum.YELLOW.toString())) {
			colourArray = new int[] {0,0,255,0}; 
		} else if (fill.equals(ColorEnum.BLACK.toString())) {
			colourArray = new int[] {0,0,0,255}; 
		} else if (fill.equals(ColorEnum.RED.toString())) {
			colourArray =  new int[] {0,255,255,0};  
		} else if (fill.equals(ColorEnum.BLUE.toString())) {
			colourArray =  new int[] {255,255,0,0};  
		}else if (fill.equals(ColorEnum.GREEN.toString())) {
			colourArray = new int[] {255,0,255,0}; 
		} else if (fill.equals(ColorEnum.REGISTRATION.toString())) {
			colourArray = new int[] {255,255,255,255}; 
		} else if (fill.equals(ColorEnum.LIGHT_GRAY.toString())) {
			colourArray = new int[] {0,0,0,40}; 

		} else if (fill.contains("[")){
			colourArray = getCMYKfromArray(fill);
			
		} else {
			// Any other string, including an empty one, gives all zeros.
			colourArray = new int[] {0,0,0,0};  
		}
		return colourArray;
	}

	/**
	 * colour to cmyk values for print
	 * @param fill
	 * @return
	 */
	public static int[] convertValueToCMYKArrayForPrint(String fill) {
		// Same name table as convertValueToCMYKArray; only the bracketed branch differs, because
		// it scales percentages.
		int[] colourArray = new int[4];
		if (fill.equals(ColorEnum.CYAN.toString())) {
			colourArray = new int[] {255,0,0,0}; 
		} else if (fill.equals(ColorEnum.MAGENTA.toString())) {
			colourArray = new int[] {0,255,0,0}; 
		} else if (fill.equals(ColorEnum.YELLOW.toString())) {
			colourArray = new int[] {0,0,255,0}; 
		} else if (fill.equals(ColorEnum.BLACK.toString())) {
			colourArray = new int[] {0,0,0,255}; 
		} else if (fill.equals(ColorEnum.RED.toString())) {
			colourArray =  new int[] {0,255,255,0};  
		} else if (fill.equals(ColorEnum.BLUE.toString())) {
			colourArray =  new int[] {255,255,0,0};  
		}else if (fill.equals(ColorEnum.GREEN.toString())) {
			colourArray = new int[] {255,0,255,0}; 
		} else if (fill.equals(ColorEnum.REGISTRATION.toString())) {
			colourArray = new int[] {255,255,255,255}; 
		} else if (fill.equals(ColorEnum.LIGHT_GRAY.toString())) {
			colourArray = new int[] {0,0,0,40}; 

		} else if (fill.contains("[")){
			colourArray = getCMYKfromArrayForPrint(fill);
			
		} else {
			colourArray = new int[] {0,0,0,0};  
		}
		return colourArray;
	}
	
	
	/**
	 * Needs at least four comma-separated integers; extra tokens are ignored. Fewer tokens throw
	 * ArrayIndexOutOfBoundsException, and non-numeric tokens throw NumberFormatException. Spaces
	 * around values are trimmed.
	 */
	private static int[] getCMYKfromArray(String mix) {
		mix = mix.replace("[", "");
		mix = mix.replace("]", "");
		String[] colourTokens = mix.split(",");
		int i = 0;
		int c = Integer.parseInt(colourTokens[i++].trim());
		int m = Integer.parseInt(colourTokens[i++].trim());
		int y = Integer.parseInt(colourTokens[i++].trim());
		int k = Integer.parseInt(colourTokens[i++].trim());
		return new int[] {c,m,y,k};	
	}
	
	/**
	 * Parses percentage values (0-100) and scales them to 0-255, capped at 255
	 */
	private static int[] getCMYKfromArrayForPrint(String mix) {
		mix = mix.replace("[", "");
		mix = mix.replace("]", "");
		String[] colourTokens = mix.split(",");
		int i = 0;
		int c = Integer.parseInt(colourTokens[i++].trim());
		int m = Integer.parseInt(colourTokens[i++].trim());
		int y = Integer.parseInt(colourTokens[i++].trim());
		int k = Integer.parseInt(colourTokens[i++].trim());
		// The int cast truncates. For "[50,0,0,10]", 50*2.55 gives 127 and 10*2.55 gives 25, so
		// the result is {127,0,0,25}.
		c = (int)(c * 2.55);
		m = (int)(m * 2.55);
		y = (int)(y * 2.55);
		k = (int)(k * 2.55);
		int[] cmyk = new int[] {c,m,y,k};	
		// Caps values that came from inputs above 100; for example, 120 scales to about 306 and
		// becomes 255.
		for (int ii = 0 ; ii < cmyk.length; ii++) {
			if (cmyk[ii] > 255) {
				cmyk[ii] = 255;
			}
		}
		return cmyk;
	}
	
	/**
	 * Scales the same way as the string overload but does not cap, so an input above 100 gives a
	 * value over 255.
	 */
	static int[] getCMYKfromArrayForPrint(int[] colourTokens) {
		int i = 0;
		int c = colourTokens[i++];
		int m = colourTokens[i++];
		int y = colourTokens[i++];
		int k = colourTokens[i++];
		c = (int)(c * 2.55);
		m = (int)(m * 2.55);
		y = (int)(y * 2.55);
		k = (int)(k * 2.55);
		return new int[] {c,m,y,k};	
	}
	
	

	/**
	 * Get a java colour object from a string value
	 * @param val
	 * @return color
	 */
	public static Color getColourFromStringValue(String val)
	{
		Color color = Color.black;
		// A comma decides the list path; brackets are optional because they are stripped.
		if (val.contains(",")) {
			int i = 0;
			val = val.replace("[", "");
			val = val.replace("]", "");
			String[] colourTokens = val.split(",");
			int c = Integer.parseInt(colourTokens[i++].trim());
			int m = Integer.parseInt(colourTokens[i++].trim());
			int y = Integer.parseInt(colourTokens[i++].trim());
			int k = Integer.parseInt(colourTokens[i++].trim());
			CMYKObject cmykObj = new CMYKObject(c,m,y,k);
			// getRGBfromCMYK also prints its values to standard output. For "0,255,0,0", red and
			// blue are 255*255/255=255 and green is 0, which gives Color(255,0,255).
			int rgb[] = cmykObj.getRGBfromCMYK();
			Color mixedColour = new Color(rgb[0],rgb[1],rgb[2]);
			color = mixedColour;
		} else {
			// WHITE is accepted here although ColorEnum has no such constant. Unknown names keep
			// the black default.
			switch (val) {
			case "YELLOW":
				color = Color.YELLOW;
				break;
			case "RED":
				color = Color.RED;
				break;
			case "BLUE":
				color = Color.BLUE;
				break;
			case "CYAN":
				color = Color.CYAN;
				break;
			case "BLACK":
				color = Color.BLACK;
				break;
			case "GREEN":
				color = Color.GREEN;
				break;
			case "WHITE":
				color = Color.WHITE;
				break;
			case "LIGHT_GRAY":
				color = Color.LIGHT_GRAY;
				break;
			case "MAGENTA":
				color = Color.magenta;
				break;
			default:
				break;
			}
		}
		return color;
	}

}
