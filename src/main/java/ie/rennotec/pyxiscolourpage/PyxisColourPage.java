package ie.rennotec.pyxiscolourpage;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

/**
 * Tells whether a page image holds colour or only shades of grey.
 */
public class PyxisColourPage {

	/**
	 * How far apart red, green and blue may be in a grey pixel, so JPEG noise on a grey page
	 * stays grey.
	 */
	static final int TOLERANCE = 20;

	/**
	 * True when some pixel's red, green and blue differ by more than TOLERANCE. One line naming
	 * the image and the answer is printed.
	 */
	public static boolean isPageColour(String imagePath) throws IOException {
		BufferedImage image = ImageIO.read(new File(imagePath));
		boolean colour = false;
		for (int y = 0; y < image.getHeight() && !colour; y++) {
			for (int x = 0; x < image.getWidth(); x++) {
				int rgb = image.getRGB(x, y);
				int r = (rgb >> 16) & 0xff;
				int g = (rgb >> 8) & 0xff;
				int b = rgb & 0xff;
				if (Math.max(r, Math.max(g, b)) - Math.min(r, Math.min(g, b)) > TOLERANCE) {
					colour = true;
					break;
				}
			}
		}
		System.out.println(imagePath + (colour ? " is colour" : " is grey"));
		return colour;
	}
}
