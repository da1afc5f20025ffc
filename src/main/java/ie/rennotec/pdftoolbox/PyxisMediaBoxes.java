/*
 * Reads page boxes from the first page of a PDF to report page sizes and bleed in points. Bleed is
 * half the difference between the media box and the trim box, taken per axis. Methods that are
 * given a PDDocument close it before returning, so callers must not use that document afterwards.
 * Methods that take a path load and close their own document and return null when loading fails.
 */
package ie.rennotec.pdftoolbox;

import java.io.File;
import java.io.IOException;

import javax.swing.JFrame;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.encryption.InvalidPasswordException;

public class PyxisMediaBoxes {

	
	private static PyxisMediaBoxes unique;

	private PyxisMediaBoxes(JFrame callingFrame, String pathToSourcePDF) {		
		
		
	}
	
	private PyxisMediaBoxes(JFrame callingFrame) {
		
		
	}
	
	/**
	 * The field is cleared first, so every call builds and returns a new instance.
	 */
	public static PyxisMediaBoxes getInstance(JFrame callingFrame, String pathToSourcePDF) {
		
		unique = null;
		if (unique == null) {
			unique = new PyxisMediaBoxes(callingFrame, pathToSourcePDF);
			
		} 
		
		return unique;
	}
	
	/**
	 * Returns the trim box width; the crop box width is read but then replaced.
	 */
	public static float getCroppedSize(PDPage page) throws IOException {

		PDRectangle pageRect = page.getCropBox();
		float w = pageRect.getWidth();

		pageRect = page.getTrimBox();
		w = pageRect.getWidth();
		
		return w;
	}
	
	/**
	 * Example: a media width of 620 and a trim width of 595 give (620 - 595) / 2 = 12.5 points per
	 * side.
	 */
	public static float getBleedValueInPoints(PDPage page) throws IOException {

		PDRectangle pageRect = page.getMediaBox();
		float iW = pageRect.getWidth();

		pageRect = page.getTrimBox();
		float w = pageRect.getWidth();
		
		float totalBleedValue = iW - w;
		float bleed = totalBleedValue / 2;

		return bleed;
	}

	public static float[] getHVBleedValueInPoints(PDDocument doc) throws IOException {

		
		PDPage page = doc.getPages().get(0);
		PDRectangle pageRect = page.getMediaBox();
		float iW = pageRect.getWidth();
		float iH = pageRect.getHeight();
		
		pageRect = page.getTrimBox();
		float w = pageRect.getWidth();
		float h = pageRect.getHeight();
		
		float totalWidthBleedValue = iW - w;
		float totalHeightBleedValue = iH - h;
		
		float bleedWidth = totalWidthBleedValue / 2;
		float bleedHeight = totalHeightBleedValue / 2;
		
		if(doc != null) {
			
			doc.close();
		}
		
		// Height bleed comes first in the array and width bleed second.
		return new float[] {bleedHeight, bleedWidth};		
	}
	
	
	public static float[] getWidthAndHeight(PDDocument doc) throws IOException {

	
		float[] wh = new float[2];
		PDPage page = doc.getPages().get(0);
		PDRectangle pageRect = page.getMediaBox();
		float w = pageRect.getWidth();
		float h = pageRect.getHeight();
		wh[0] = w;
		wh[1] = h;
		if(doc != null) {
			
			doc.close();
		}
		
		return wh;	
		
	}
	
	public static float[] getWidthAndHeight(String path) {

		try {
			
			PDDocument doc = PDDocument.load(new File(path));
			
			if(doc == null) {
				
				return null;
			}
			float[] wh = new float[2];
			PDPage page = doc.getPages().get(0);
			// Unlike the PDDocument overload, this measures the crop box, not the media box.
			PDRectangle pageRect = page.getCropBox();
			float w = pageRect.getWidth();
			float h = pageRect.getHeight();
			wh[0] = w;
			wh[1] = h;
			
			if(doc != null) {
				
				doc.close();
			}			
			return wh;	
		} 
		catch (InvalidPasswordException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		return null;
	}
	
	public static PDRectangle getTrimBox(String path) {
		
		try {
			
			PDDocument doc = PDDocument.load(new File(path));
			
			if(doc == null) {
				
				return null;
			}
			
			PDPage page = doc.getPages().get(0);
			// Uses the crop box when no trim box is returned.
			PDRectangle pageRect = page.getTrimBox() != null ? page.getTrimBox() : page.getCropBox();
			
			if(doc != null) {
				
				doc.close();
			}			
			return pageRect;
			
		} 
		catch (InvalidPasswordException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		return null;
	}

}
