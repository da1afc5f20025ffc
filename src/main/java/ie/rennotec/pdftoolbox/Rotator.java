/*
 * Builds a new PDF whose pages hold the source pages turned by a given angle, and saves it to a
 * destination path. Each rotateDocument overload loads the source and clears its page rotation
 * flags. It then imports each page as a form XObject and draws it as a layer on a fresh page whose
 * width and height are swapped when the page is rotated. After saving, setPageTrimBox reopens the
 * output and insets every trim box by the bleed value. That bleed value is the one the last
 * setXYBleedAdjustment call stored in instance fields, so calls on one instance should not
 * overlap.
 */
package ie.rennotec.pdftoolbox;

import java.awt.geom.AffineTransform;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;

import org.apache.pdfbox.multipdf.LayerUtility;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDDocumentInformation;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.graphics.form.PDFormXObject;

/**
 * Used to rotate the pages in a PDF file by a given number of degrees. It may be set to do this on
 * all pages in the file or just those specified in the ArrayList.
 *
 */
public class Rotator implements SharedVariableInterface {

	/**
	 * Static, so it is shared by every Rotator; it is bumped once per output page and joined with
	 * the start time to keep each layer name distinct.
	 */
	static int layerCounter = 10;


	/**
	 * Rotate all pages in a PDF by a user defined number of degrees.
	 * @param initialRotation
	 * @param originalPath
	 * @param destinationPathAndName
	 * @param newRotation
	 */
	public void rotateDocument(int initialRotation, String originalPath, String destinationPathAndName, int newRotation) {
		PDDocument originalPdf = null;
		PDRectangle rect = null;
		// Multiplies by roughly pi/180 to turn degrees into the radians AffineTransform expects;
		// for example, 90 gives about 1.5708.
		double rotationAsRadians = (newRotation * 0.0174532925);
		int firstPage = 0;
		long currentTimeInMillis = System.currentTimeMillis();
		try {
			originalPdf = PDDocument.load(new File(originalPath));
			// Clears any page rotation value, so the rotation added below is the only one applied.
			originalPdf = resetRotationToZero(originalPdf);

			// Only page 0's crop box sizes the output, so every page in this overload gets page
			// 0's dimensions.
			float pageWidth = originalPdf.getPage(0).getCropBox().getWidth();
			float pageHeight = originalPdf.getPage(0).getCropBox().getHeight();

			PDPage page1 = originalPdf.getPage(0);
			// Stores page 0's bleed in the instance fields, which setPageTrimBox reads after the
			// save.
			setXYBleedAdjustment(page1);
			// Width and height are swapped, so a 595 x 842 portrait page yields an 842 x 595 page.
			rect = new PDRectangle(pageHeight, pageWidth);

			PDDocument doc = new PDDocument();
			PDPage page = null;
			LayerUtility layerUtility = null;
			AffineTransform transform = null;
			int pageCount = originalPdf.getNumberOfPages();
			PDFormXObject form = null;

			for(int i=firstPage;i<pageCount;i++){
				transform = new AffineTransform();
				page = createNewPage(rect);
				doc.addPage(page);
				page.setRotation(0);
				// A fresh LayerUtility is built for each page, and each imported page is read from
				// originalPdf, so the source must stay open until the loop ends.
				layerUtility = new LayerUtility(doc);
				form = layerUtility.importPageAsForm(originalPdf, i);
				// Rotating about (h/2, h/2) maps a w x h page onto the swapped h x w page at 90
				// degrees: with 595 x 842, point (0,0) goes to (842,0) and (595,842) goes to
				// (0,595).
				transform.rotate(rotationAsRadians, pageHeight/2, pageHeight/2);
				transform.translate(0, 0);
				// The layer name joins the start time and the shared counter, for example "layer
				// <millis>_10", then "_11" for the next page.
				layerUtility.appendFormAsLayer(page,form,transform,"layer "+currentTimeInMillis+"_"+layerCounter);
				layerCounter++;
			}

			PDDocumentInformation docInfo= new PDDocumentInformation();
			docInfo.setProducer(PyxisPDFToolbox.FILE_CREATOR);
			originalPdf.setDocumentInformation(docInfo);
			originalPdf.close();
			// Saves the output without encryption.
			doc.setAllSecurityToBeRemoved(true);
			doc.save(destinationPathAndName);
			doc.close();
			// Runs only after doc is saved and closed, because it reloads the written file and
			// saves over it.
			setPageTrimBox(destinationPathAndName);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Rotate any pages specified in the pageRangeAL ArrayList by the amount specified in the newRotation variable
	 * @param pageRangeAL
	 * @param originalPath
	 * @param destinationPathAndName
	 * @param newRotation
	 */
	public void rotateDocument(ArrayList<Integer> pageRangeAL, String originalPath, String destinationPathAndName, int newRotation) {
		// pageRangeAL holds 1-based page numbers. Pages not listed are copied unrotated at their
		// own size, and listed pages are turned and placed on a swapped page built from their own
		// crop box.
		PDDocument originalPdf = null;
		PDRectangle rect = null;
		PDRectangle nonRotatedRect = null;
		PDDocument doc = null;
		PDPage page1 = null;
		double rotationAsRadians = (newRotation * 0.0174532925);
		long currentTimeInMillis = System.currentTimeMillis();
		try {
			originalPdf = PDDocument.load(new File(originalPath));
			originalPdf = resetRotationToZero(originalPdf);

			float pageWidth = originalPdf.getPage(0).getCropBox().getWidth();
			float pageHeight = originalPdf.getPage(0).getCropBox().getHeight();

			page1 = originalPdf.getPage(0);
			setXYBleedAdjustment(page1);

			rect = new PDRectangle(pageHeight, pageWidth);
			nonRotatedRect = new PDRectangle(pageWidth, pageHeight);
			doc = new PDDocument();
			PDPage page = null;
			LayerUtility layerUtility = null;
			AffineTransform transform = null;
			PDFormXObject form = null;
			int pageCount = originalPdf.getNumberOfPages();

			for(int i=0;i<pageCount;i++){

				transform = new AffineTransform();
				// Unlisted page: the new page keeps the source width and height, and the transform
				// stays identity.
				if(pageRangeAL.contains(i+1)==false){
					pageWidth = originalPdf.getPage(i).getCropBox().getWidth();
					pageHeight = originalPdf.getPage(i).getCropBox().getHeight();
					page1 = originalPdf.getPage(i);
					setXYBleedAdjustment(page1);
					nonRotatedRect = new PDRectangle(pageWidth, pageHeight);
					page = createNewPage(nonRotatedRect);
				}
				else{
					pageWidth = originalPdf.getPage(i).getCropBox().getWidth();
					pageHeight = originalPdf.getPage(i).getCropBox().getHeight();
					page1 = originalPdf.getPage(i);
					setXYBleedAdjustment(page1);
					// Listed page: width and height are swapped here to match the rotation applied
					// at the next check.
					rect = new PDRectangle(pageHeight, pageWidth);
					page = createNewPage(rect);
				}
				doc.addPage(page);
				page.setRotation(0);
				layerUtility = new LayerUtility(doc);
				form = layerUtility.importPageAsForm(originalPdf, i);
				if(pageRangeAL.contains(i+1)==true){
					transform.rotate(rotationAsRadians, pageHeight/2, pageHeight/2);
				}
				transform.translate(0, 0);
				// The layer name here has no separator, for example "rotate<millis>10".
				layerUtility.appendFormAsLayer(page,form,transform,"rotate"+currentTimeInMillis+layerCounter);
				layerCounter++;
			}

			PDDocumentInformation docInfo= new PDDocumentInformation();
			docInfo.setProducer(PyxisPDFToolbox.FILE_CREATOR);
			originalPdf.setDocumentInformation(docInfo);
			originalPdf.close();
			doc.setAllSecurityToBeRemoved(true);
			doc.save(destinationPathAndName);
			doc.close();
			setPageTrimBox(destinationPathAndName);
		} catch (IOException e) {
			e.printStackTrace();
			// On failure, both documents are closed if they were opened, and nothing reaches
			// setPageTrimBox.
			if(doc!=null){
				try {
					doc.close();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			}
			if(originalPdf!=null){
				try {
					originalPdf.close();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			}
		}

	}

	/**
	 * Sets the rotation property of every page that has a non-zero rotation back to zero,
	 * so that later rotations start from a known state.
	 * @param doc
	 * @return the same document
	 */
	private PDDocument resetRotationToZero(PDDocument doc){
		// Changes the pages in place and returns the same document object, so callers may reassign
		// or ignore the result.
		int count = doc.getNumberOfPages();
		PDPage p = null;
		for (int i = 0; i < count; i++) {
			p = doc.getPage(i);
			if(p.getRotation()!=0){
				p.setRotation(0);
			}
		}
		return doc;
	}

	/**
	 * Set to twice the bleed on both axes, for example a bleed of 9 gives {18, 18}; it is only
	 * read through its getter.
	 */
	private float[] xyBleedAdjustment = {0,0};

	/**
	 * Holds the bleed from the most recent setXYBleedAdjustment call. In the page-range overload,
	 * that is the last page's bleed.
	 */
	private float bleedValue = 0;

	/**
	 * Set the TrimBox of all pages.
	 * @param sourcePathAndName
	 */
	private void setPageTrimBox(String sourcePathAndName){

		PDDocument sourceDoc = null;
		try {
			// Read into memory, as it is saved over the same file below.
			sourceDoc = PDDocument.load(Files.readAllBytes(new File(sourcePathAndName).toPath()));
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		// One bleed value, from the last page measured before saving, is applied to every page.
		float bleed = getBleedValue();

		try{
			for(int i=0;i<sourceDoc.getNumberOfPages();i++){
				PDPage page = sourceDoc.getPage(i);
                PDRectangle mediaBox=page.getMediaBox();
                PDRectangle cropBox = page.getCropBox();
                // The crop box is used when present; otherwise the media box is.
                PDRectangle viewBox = (cropBox == null ? mediaBox : cropBox);
                PDRectangle bbox = new PDRectangle();
                // Insets each side by the bleed, so a 0,0 to 842,595 box with a bleed of 8.5 gives
                // 8.5,8.5 to 833.5,586.5.
                bbox.setLowerLeftX(viewBox.getLowerLeftX() + bleed);
                bbox.setLowerLeftY(viewBox.getLowerLeftY() + bleed);
                bbox.setUpperRightX(viewBox.getUpperRightX() - bleed);
                bbox.setUpperRightY(viewBox.getUpperRightY() - bleed);
                page.setTrimBox(bbox);
			}
			PDDocumentInformation docInfo= new PDDocumentInformation();
			docInfo.setProducer(PyxisPDFToolbox.FILE_CREATOR);
			sourceDoc.setDocumentInformation(docInfo);
			sourceDoc.setAllSecurityToBeRemoved(true);
			// Saves over the same file it was read from.
			sourceDoc.save(sourcePathAndName);
			if(sourceDoc!=null){
				sourceDoc.close();
			}

		}
		catch(Exception e){
			e.printStackTrace();
		}

	}

	/**
	 * If the bleed lookup throws an IOException, both fields keep their earlier values.
	 */
	private void setXYBleedAdjustment(PDPage page){
		try {
			float bleedVal = PyxisMediaBoxes.getBleedValueInPoints(page);
			setBleedValue(bleedVal);
			setXyBleedAdjustment(new float[] {(bleedVal*2),(bleedVal*2)});
		} catch (IOException e) {
			e.printStackTrace();
		}
	}



	private PDPage createNewPage(PDRectangle rect){

		// Only the width and height are copied, so the new box always starts at 0,0 whatever the
		// input's origin. All four page boxes then share that single box.
		PDRectangle rectangle = new PDRectangle(rect.getWidth(),rect.getHeight());
		PDPage page = new PDPage(rectangle);
		page.setArtBox(rectangle);
		page.setTrimBox(rectangle);
		page.setMediaBox(rectangle);
		page.setCropBox(rectangle);
		return page;
	}

	public float getBleedValue() {
		return bleedValue;
	}

	public void setBleedValue(float bleedValue) {
		this.bleedValue = bleedValue;
	}

	public float[] getXyBleedAdjustment() {
		return xyBleedAdjustment;
	}

	public void setXyBleedAdjustment(float[] xyBleedAdjustment) {
		this.xyBleedAdjustment = xyBleedAdjustment;
	}

}
