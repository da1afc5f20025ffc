package ie.rennotec.copymoorebarcoding.colour;

import ie.rennotec.pdftoolbox.SharedVariableInterface;

/**
 * 
 * Helper class to encapsulate CMYK values for a colour
 *
 */
public class CMYKObject implements SharedVariableInterface {

	/**
	 * Holds c, m, y, k in that order, on a 0-255 scale; the RGB conversions below subtract each
	 * value from 255.
	 */
	private int[] cmyk;

	/**
	 * Constructor with int variables
	 * @param c
	 * @param m
	 * @param y
	 * @param k
	 */
	public CMYKObject(int c, int m, int y, int k) {
		this.setCmyk(new int[]{c,m,y,k});
	}

	/**
	 * Constructor with float variables, rounded to int
	 * @param c
	 * @param m
	 * @param y
	 * @param k
	 */
	public CMYKObject(float c, float m, float y, float k) {
		this.setCmyk(c,m,y,k);
	}

	/**
	 * Constructor with array
	 * @param cmyk
	 */
	public CMYKObject(int[] cmyk) {
		// Keeps the caller's array itself, so later writes to that array change this colour.
		this.setCmyk(cmyk);
	}


	/**
	 * Getter for cmyk values
	 * @return the cmyk
	 */
	public int[] getCmyk() {
		// Returns the internal array, not a copy.
		return cmyk;
	}

	/**
	 * Getter for c value
	 * @return c value
	 */
	public int getC() {
		return cmyk[0];
	}

	/**
	 * Getter for m value
	 * @return m value
	 */
	public int getM() {
		return cmyk[1];
	}

	/**
	 * Getter for y value
	 * @return y value
	 */
	public int getY() {
		return cmyk[2];
	}

	/**
	 * Getter for k value
	 * @return k value
	 */
	public int getK() {
		return cmyk[3];
	}

	/**
	 * Getter for c value
	 * @return c value
	 */
	public int getC255() {
		return cmyk[0];
	}

	/**
	 * Getter for m value
	 * @return m value
	 */
	public int getM255() {
		return cmyk[1];
	}

	/**
	 * Getter for y value
	 * @return y value
	 */
	public int getY255() {
		return cmyk[2];
	}

	/**
	 * Getter for k value
	 * @return k value
	 */
	public int getK255() {
		return cmyk[3];
	}



	/**
	 * Setter for values
	 * @param cmyk the cmyk to set
	 */
	public void setCmyk(int[] cmyk) {
		this.cmyk = cmyk;
	}

	/**
	 * Setter to float values
	 * @param c
	 * @param m
	 * @param y
	 * @param k
	 */
	public void setCmyk(float c, float m, float y, float k) {
		// Math.round rounds half up: 2.5 gives 3 and -2.5 gives -2.
		int cyan = Math.round(c);
		int magenta = Math.round(m);
		int yellow = Math.round(y);
		int black = Math.round(k);
		this.cmyk = new int[] {cyan,magenta,yellow,black};
	}




	/**
	 * Get a rgb object from the cmyk.
	 * @return
	 */
	public int[] getRGBfromCMYK() {
		System.out.println(" k value not 255 = " + this.getK255());
		// Integer arithmetic throughout. For c=0, k=128: 255*127/255 = 127.
		int red = (255 - this.getC255()) * (255 -this.getK255())/255;
		int green = (255 - this.getM255()) * (255-this.getK255())/255;
		int blue = (255 - this.getY255()) * (255 -this.getK255())/255;
		System.out.println("R" + red);
		System.out.println("G" + green);
		System.out.println("B" + blue);
		// Results are only floored at 0; negative inputs can give values above 255.
		if (red < 0) {
			red = 0;
		}
		if (green < 0) {
			green = 0;
		}
		if (blue < 0) {
			blue = 0;
		}

		return new int[] {red,green,blue};
	}

	
	/**
	 * Get a rgb object from the cmyk.
	 * A full black value (255) is ignored and only c, m and y are used.
	 * @return
	 */
	public int[] getRGBfromCMYK255() {
		int red = 0;
		int green = 0;
		int blue = 0;
		// With k=255 the formula would give black for every mix, so full black is dropped and only
		// c, m, y are inverted. For 255,255,255,255 this gives 0,0,0.
		if (this.getK255()!= 255) {
			red = (255 - this.getC255()) * (255 -this.getK255())/255;
			green = (255 - this.getM255()) * (255-this.getK255())/255;
			blue = (255 - this.getY255()) * (255 -this.getK255())/255;
			if (red < 0) {
				red = 0;
			}
			if (green < 0) {
				green = 0;
			} 
			if (blue < 0) {
				blue = 0;
			}

		} else {
			red = (255 - this.getC255()) ;
			green = (255 - this.getM255()) ;
			blue = (255 - this.getY255()) ;
			if (red < 0) {
				red = 0;
			} 
			if (green < 0) {
				green = 0;
			} 
			if (blue < 0) {
				blue = 0;
			}

		}
		return new int[] {red,green,blue};
	}

	
	
}
