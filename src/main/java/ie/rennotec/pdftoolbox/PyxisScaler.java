/*
 * Scales the first page of a source PDF to fit a target size in two passes. First it draws the
 * page, scaled uniformly, onto an intermediate page of the scaled source size (the mid-way size)
 * and saves it to a working-directory file. Then it places that page, centred on the axis with
 * spare room, onto a page of the full target size. getScale must run first, because it sets the
 * bleed adjustment, the mid-way width and height and scaleWidth, which the later steps read. Radio
 * buttons in PyxisPDFToolbox choose which page box is measured and whether bleed is added, and I/O
 * errors are only printed.
 */
package ie.rennotec.pdftoolbox;

import java.awt.geom.AffineTransform;
import java.io.File;
import java.io.IOException;

import org.apache.pdfbox.multipdf.LayerUtility;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDDocumentInformation;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.graphics.form.PDFormXObject;
import org.apache.pdfbox.util.Matrix;

/**
 * PDF scaling
 *
 */

@SuppressWarnings("resource")
public class PyxisScaler implements SharedVariableInterface {
	
	/**
	 * Only page 0 of the source is used. The target width and height are passed through getPts
	 * before any scale is worked out.
	 */
	public void scaleDocument(String destinationPathAndName, String sourcePathAndName, float newW, float newH) {
		
		newW = getPts(newW);
		newH = getPts(newH);
		
		
		PDDocument sourceDoc = null;
		PDDocument destinationDoc = null;
		PDPage originalPage = null;
		PDPage page = null;
		int sourcePageNumber = 1;
		try {
			destinationDoc = new PDDocument();
			sourceDoc = PDDocument.load(new File(sourcePathAndName));
			originalPage = (PDPage) sourceDoc.getPage(0);
			int pagesInSourceDoc = sourceDoc.getNumberOfPages();

			PDPageContentStream contents = null;
			LayerUtility layerUtility = null;
			PDFormXObject form = null;
			AffineTransform transform = null;
			// This call resets and fills the shared state (bleed, mid-way size, scaleWidth), so it
			// has to come before the reads of getMidWayWidth and getMidWayHeight below.
			float scale = getScale(originalPage, newW, newH);
			if (PyxisPDFToolbox.rdbtnExpandSizeTo.isSelected()) {
				
				// need to set new mid way size
				setMidWayWidth(getMidWayWidth() + (xyBleedAdjustment[0] * scale));
				// In expand mode the mid-way size and the final target each grow by the bleed
				// times the scale, on top of the bleed getScale already counted. For example, a 9
				// pt bleed at scale 0.5 adds 4.5 pt.
				setMidWayHeight(getMidWayHeight() + (xyBleedAdjustment[1] * scale));
				
				// need to expand the page by plus the bleed values - need to also adjust for scaling also
				newW += (xyBleedAdjustment[0] * scale);
				newH += (xyBleedAdjustment[1] * scale);
			}			
			// The intermediate page is exactly the scaled source size, so the first pass leaves no
			// spare margin to centre.
			page = createNewPage(getMidWayWidth(), getMidWayHeight());
			destinationDoc.addPage(page);

			page = (PDPage) destinationDoc.getPage(destinationDoc
					.getNumberOfPages() - 1);
			Matrix matrix = null;
			boolean scaled = false;
			int layerCount = 0;
			contents = createContentStream(destinationDoc, page);
			matrix = new Matrix();
			layerUtility = new LayerUtility(destinationDoc);
			if (sourcePageNumber > pagesInSourceDoc) {
				sourcePageNumber = 1;
			}
			// importPageAsForm takes a 0-based index, hence the minus one. With sourcePageNumber
			// starting at 1, this is always page 0.
			form = layerUtility.importPageAsForm(sourceDoc, sourcePageNumber - 1);
			sourcePageNumber++;
			transform = new AffineTransform();
			transform.setToTranslation(xy[0], xy[1]);
			if (!scaled) {
				// Writes the uniform scale as a transformation into the page's appended content
				// stream.
				matrix.scale(scale, scale);
				contents.transform(matrix);
				scaled = true;
			}
			layerUtility.appendFormAsLayer(page, form, transform,
					"first_scale_layer " + layerCount);
			layerCount++;
			contents.saveGraphicsState();
			contents.close();

			contents.close();
			sourceDoc.close();

			PDDocumentInformation docInfo = new PDDocumentInformation();
			docInfo.setProducer(PyxisPDFToolbox.FILE_CREATOR);
			destinationDoc.setDocumentInformation(docInfo);			
					
			// The fixed name means each call overwrites the previous intermediate file. The second
			// pass reads it back from this path.
			String tempDest = (FULL_PATH_TO_WORKING_DIRECTORY + "resized" + ".pdf");			

			destinationDoc.save(tempDest);
			destinationDoc.close();
			placedScaledDocOntoFinalPDF(destinationPathAndName, tempDest, newW, newH);
		} catch (IOException e1) {
			e1.printStackTrace();
		}
	}

	/**
	 * The second pass loads the intermediate PDF and places its first page as a layer on a blank
	 * page of the final target size. getXYLocationForPDF supplies the offset.
	 */
	private void placedScaledDocOntoFinalPDF(String destinationPathAndName, String sourcePathAndName, float newW, float newH) {

		PDDocument sourceDoc = null;
		PDDocument destinationDoc = null;
		PDPage page = null;
		int sourcePageNumber = 1;
		try {
			destinationDoc = new PDDocument();
			page = createNewPage(newW, newH);
			destinationDoc.addPage(page);
			sourceDoc = PDDocument.load(new File(sourcePathAndName));
			int pagesInSourceDoc = sourceDoc.getNumberOfPages();

			PDPageContentStream contents = null;
			LayerUtility layerUtility = null;
			PDFormXObject form = null;
			AffineTransform transform = null;
			page = (PDPage) destinationDoc.getPage(destinationDoc
					.getNumberOfPages() - 1);
			int layerCount = 0;
			contents = createContentStream(destinationDoc, page);
			layerUtility = new LayerUtility(destinationDoc);
			if (sourcePageNumber > pagesInSourceDoc) {
				sourcePageNumber = 1;
			}
			form = layerUtility.importPageAsForm(sourceDoc, sourcePageNumber - 1);
			sourcePageNumber++;
			transform = new AffineTransform();
			float[] myXY = getXYLocationForPDF(newW, newH);
			transform.setToTranslation(myXY[0], myXY[1]);
			layerUtility.appendFormAsLayer(page, form, transform,
					"final_layer " + layerCount);
			layerCount++;
			contents.saveGraphicsState();
			contents.close();

			contents.close();
			sourceDoc.close();

			PDDocumentInformation docInfo = new PDDocumentInformation();
			docInfo.setProducer(PyxisPDFToolbox.FILE_CREATOR);
			destinationDoc.setDocumentInformation(docInfo);
			
			destinationDoc.save(destinationPathAndName);
			destinationDoc.close();
		} catch (IOException e1) {
			e1.printStackTrace();
		}

	}

	/**
	 * Centres the mid-way page on whichever axis was not fitted. For example, with height fitted,
	 * newW 300 and mid-way width 225 give x = 37.5, and y stays 0. In remove-crops mode both
	 * offsets then shift by minus half the bleed (9 pt bleed gives -4.5), so the bleed area falls
	 * off the page edges.
	 */
	private float[] getXYLocationForPDF(float newW, float newH) {
		float x = 0;
		float y = 0;
		
		if (!isScaleWidth()){
			// scaled height - so work out how much to move x left or right half of difference
			if (newW > getMidWayWidth()) {
				x = (newW - getMidWayWidth()) / 2;
			} 
		} else {
			// scaled width - so work out how much to move y up or down half of difference
			if (newH > getMidWayHeight()){
				y = (newH - getMidWayHeight()) / 2;
			} 
		}
		if (PyxisPDFToolbox.rdbtnRemoveCropsAnd.isSelected()){
			x = x - (xyBleedAdjustment[0] / 2);
			y = y - (xyBleedAdjustment[1] / 2);
		}
		return new float[] {x,y};
	}

	/**
	 * Bleed in points per axis, with both entries always equal. It is reset to zero by each
	 * getScale call and filled from PyxisMediaBoxes only when the trim box is measured.
	 */
	private float[] xyBleedAdjustment = {0,0};
	/**
	 * If reading the bleed throws, the zeros set by getScale remain.
	 */
	private void setXYBleedAdjustment(PDPage page) {	
		try {				
			float bleedVal = PyxisMediaBoxes.getBleedValueInPoints(page);
			xyBleedAdjustment = new float[] {bleedVal, bleedVal};
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		
	}

	private float getScale(PDPage originalPage, float newW, float newH) {
		
		float oW = 0;
		float oH = 0;
		// Resets the bleed first, so include-crops mode, or no mode at all, uses zero bleed. If
		// none of the three options is selected, both source sizes stay 0 and the float divisions
		// below give infinite ratios.
		this.xyBleedAdjustment = new float[] {0,0};
		
		if (PyxisPDFToolbox.rdbtnRemoveCropsAnd.isSelected()){
			oW = originalPage.getTrimBox().getWidth(); 
			oH = originalPage.getTrimBox().getHeight();
			setXYBleedAdjustment(originalPage);
		} else if (PyxisPDFToolbox.rdbtnIncludeCrops.isSelected()) {
			oW = originalPage.getCropBox().getWidth(); 
			oH = originalPage.getCropBox().getHeight();
			this.xyBleedAdjustment = new float[] {0,0};
		} else if (PyxisPDFToolbox.rdbtnExpandSizeTo.isSelected()) {
			oW = originalPage.getTrimBox().getWidth(); 
			oH = originalPage.getTrimBox().getHeight();
			setXYBleedAdjustment(originalPage);
		}
		
		float widthRatio = newW / oW;
		float heightRatio = newH / oH;
		// Fits the axis with the smaller ratio, so the result lies within the target. For example,
		// 600x800 into 300x300 gives ratios 0.5 and 0.375, so scale = 300/800 = 0.375 and the
		// width becomes 225. On a tie the scale comes from width, as scaleWidth says.
		float scale = (heightRatio < widthRatio) ? heightRatio : widthRatio;
		
		boolean scaleWidth = true;
		if (heightRatio < widthRatio) {
			scaleWidth=false;
		} 

		// calculate midway scale
		setMidWayWidth((oW + xyBleedAdjustment[0]) * scale);
		setMidWayHeight((oH + xyBleedAdjustment[1]) * scale);		
		
		if (scaleWidth) {
			setScaleWidth(true);
		} else {
			setScaleWidth(false);
		}		

		for (float f : xyBleedAdjustment) {
			f = f * scale;
		}
		
		return scale;
	}

	/**
	 * Size of the intermediate page in points. It is set by getScale and enlarged again in expand
	 * mode.
	 */
	private float midWayHeight = 0;
	private float midWayWidth = 0;
	private boolean scaleWidth = false;
	/**
	 * Translation for the first-pass layer. Nothing in this class changes it from the origin.
	 */
	private float[] xy = { 0, 0 };
	
	/**
	 * Sets the media, crop and art boxes to the same rectangle at the origin, so the page has no
	 * margins between its boxes.
	 */
	private PDPage createNewPage(float w, float h){
		PDRectangle rectangle = new PDRectangle(w,h);
		PDPage page = new PDPage(rectangle);
		page.setArtBox(rectangle);
		page.setMediaBox(rectangle);
		page.setCropBox(rectangle);
		return page;
	}

	/**
	 * Opens the page in append mode with compression and context reset. It returns null if PDFBox
	 * throws an IOException.
	 */
	private PDPageContentStream createContentStream(PDDocument document,
			PDPage page) {

		PDPageContentStream contentStream = null;
		try {
			contentStream = new PDPageContentStream(document,
					page,
					PDPageContentStream.AppendMode.APPEND, true, true);
			contentStream.setNonStrokingColor(0, 0, 0, 255);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return contentStream;
	}

	public boolean isScaleWidth() {
		return scaleWidth;
	}

	public void setScaleWidth(boolean scaleWidth) {
		this.scaleWidth = scaleWidth;
	}

	public float getMidWayHeight() {
		return midWayHeight;
	}

	public void setMidWayHeight(float midWayHeight) {
		this.midWayHeight = midWayHeight;
	}

	public float getMidWayWidth() {
		return midWayWidth;
	}

	public void setMidWayWidth(float midWayWidth) {
		this.midWayWidth = midWayWidth;
	}

}
