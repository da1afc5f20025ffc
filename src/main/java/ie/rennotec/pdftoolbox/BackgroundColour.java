/*
 * Paints a solid rectangle from the page origin (0,0) to the given width and height, either from
 * an AWT colour or from four CMYK values in an int array. Later drawing covers earlier drawing, so
 * this must run before other page content. IOExceptions are printed, and the same stream is
 * returned either way.
 */
package ie.rennotec.pdftoolbox;

import java.awt.Color;
import java.io.IOException;

import org.apache.pdfbox.pdmodel.PDPageContentStream;

public class BackgroundColour {
	
	
	
	
	public static PDPageContentStream addBackground(PDPageContentStream contentStream, float width, float height, Color colour) {
		System.out.println("Adding background - w " + width + "  h  " + height);
		try {
			contentStream.setNonStrokingColor(colour);
			contentStream.addRect(0, 0, width, height);	
			contentStream.fill();	
		} catch (IOException e) {
			e.printStackTrace();
		}
		return contentStream;
	}
	
	public static PDPageContentStream addBackground(PDPageContentStream contentStream, float width, float height, int[] globalCMYKArray) {
		System.out.println("Adding background - w " + width + "  h  " + height);
		try {
			contentStream.setNonStrokingColor(globalCMYKArray[0], globalCMYKArray[1], globalCMYKArray[2], globalCMYKArray[3]);
			contentStream.addRect(0, 0, width, height);	
			contentStream.fill();	
		} catch (IOException e) {
			e.printStackTrace();
		}
		return contentStream;
	}
	
	
	
	
	

}
