package ie.rennotec.pdftoolbox;

import java.awt.Color;
import java.awt.geom.AffineTransform;
import java.io.File;
import java.io.IOException;

import org.apache.pdfbox.io.IOUtils;
import org.apache.pdfbox.multipdf.LayerUtility;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDDocumentInformation;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.pdfbox.pdmodel.graphics.form.PDFormXObject;

public class PyxisScaler2 implements SharedVariableInterface {
	
	
	boolean bleedRemoved = false;
	
	/**
	 * The working files have fixed names, so each run overwrites the files of the previous run.
	 */
	String bleedRemovedPath = FULL_PATH_TO_WORKING_DIRECTORY + "bleed_removed" + ".pdf";
	String tempDestinationPath = FULL_PATH_TO_WORKING_DIRECTORY + "destination_temp" + ".pdf";
	
	float[] originalWidthHeight;
	
	
	private int[] globalCMYKArray;
	
	private float[] myXYFloat;
	
	
	public void scaleDocument(String destinationPathAndName, String sourcePathAndName, float newW, float newH, int[] pages, int[] cmykArray) {
		
		
		setGlobalCMYKArray(cmykArray);
		
		long millis = System.currentTimeMillis();

		newW = getPts(newW);
		newH = getPts(newH);
		
		// Holds the requested size before any bleed is added below.
		originalWidthHeight = new float[]{newW, newH};
		PDDocument sourceDoc = null;
		PDDocument destinationDoc = null;
		PDPage originalPage = null;
		PDPage page = null;
		PDDocument trimmedDoc = null;
		PDRectangle rect = null;
		boolean loaded = false;
/*##################################BLEED REMOVED###################################*/		
		if (PyxisPDFToolbox.rdbtnRemoveCropsAnd.isSelected()) {
			try {
				trimmedDoc = new PDDocument();
				sourceDoc = PDDocument.load(new File(sourcePathAndName));
				int pageCount = sourceDoc.getNumberOfPages();

				for (int i = 0; i < pageCount; i++) {
					// importPage appends the page, so trimmedDoc.getPage(i) below refers to this
					// copy.
					trimmedDoc.importPage(sourceDoc.getPage(i));

					originalPage     = sourceDoc.getPage(i);
					// The trim box becomes all four boxes, so the trimmed copy drops everything
					// outside it.
					rect      = (originalPage.getTrimBox() != null) ? originalPage.getTrimBox() : originalPage.getCropBox();

					trimmedDoc.getPage(i).setTrimBox(rect);
					trimmedDoc.getPage(i).setCropBox(rect);
					trimmedDoc.getPage(i).setMediaBox(rect);
					
					trimmedDoc.getPage(i).setArtBox(rect);
				}

				loaded = true;
				
				// Set only after every page is trimmed; an IOException in the loop leaves both
				// flags false.
				bleedRemoved = true;

				trimmedDoc.setAllSecurityToBeRemoved(true);
				trimmedDoc.save(bleedRemovedPath);

				if (trimmedDoc != null)
					trimmedDoc.close();
				if (sourceDoc != null)
					sourceDoc.close();

			} catch (IOException e) {
				e.printStackTrace();
				IOUtils.closeQuietly(trimmedDoc);
				IOUtils.closeQuietly(sourceDoc);
			}
		}
	
		
		try {
	
			//create the empty layout doc with one page per source page, sized by the scale calculated from the source page and the requested size
			destinationDoc = new PDDocument(); //the destDoc is the new blank doc we are going to add the scaled content to.
			
			// In remove-crops mode the trimmed copy is scaled instead of the original file.
			if (!loaded) {
				
				sourceDoc = PDDocument.load(new File(sourcePathAndName));
			}
			else {
				File tempFile = new File(bleedRemovedPath);
				if (tempFile.exists()) {
					if (sourceDoc != null)
						sourceDoc.close();
					
					sourceDoc = PDDocument.load(tempFile);
				}
			}
			
			
			float scale = 0;
			
			// The bound is read once here and used by both loops.
			int pagesInSourceDoc = sourceDoc.getNumberOfPages();
			
			for (int counter = 0; counter < pagesInSourceDoc; counter++) {
				originalPage = sourceDoc.importPage(sourceDoc.getPage(counter));
				
				// getScale also sets midWayWidth, midWayHeight and xyBleedAdjustment for this
				// page, so it must run before getMidWayWidth and getMidWayHeight are read on the
				// next line.
				scale = getScale(originalPage, newW, newH); //set the scale for a page
				
				
				
				page = createNewPage(destinationDoc, getMidWayWidth(), getMidWayHeight());
				//add each page to the document
				destinationDoc.addPage(page);
			}
	
			addBlankContent(destinationDoc);
			
			// The file is saved without encryption.
			destinationDoc.setAllSecurityToBeRemoved(true);
			destinationDoc.save(tempDestinationPath);
			
			if (destinationDoc != null)
				destinationDoc.close();
			

	
			LayerUtility layerUtility = null;
			PDFormXObject form = null;
			AffineTransform transform = null;
			
			int layerCount = 0;
			
			// Reloaded from the saved layout file so the layers go onto the saved pages.
			destinationDoc = PDDocument.load(new File(tempDestinationPath));

				
	
			for (int i = 0; i < pagesInSourceDoc; i++) {
				
				originalPage = sourceDoc.importPage(sourceDoc.getPage(i));
			
				// getScale runs again because it overwrites shared fields per page. The scale has
				// to match the one that sized page i in the first loop, or the form would not fit
				// its page.
				scale = getScale(originalPage, newW, newH); //set the scale for a page
				
				boolean removeBleed = false;
				
				// After remove-crops mode rect holds the last page's trim box; otherwise it takes
				// the first page's midway size.
				if (rect == null)
					rect      = new PDRectangle(getMidWayWidth(), getMidWayHeight());
				

	
				page = destinationDoc.getPage(i);
				if (removeBleed) {
					page.setCropBox(rect);
					page.setTrimBox(rect);
				}

				//layout destination doc and source PDDoc selected by user
				layerUtility   = new LayerUtility(destinationDoc);
				form            = layerUtility.importPageAsForm(sourceDoc, i);
	
				layerUtility.wrapInSaveRestore(page);
	
				transform = new AffineTransform();
				// xy is never reassigned in this class and stays {0, 0}, so the form is only
				// scaled about the page's lower-left corner. It fills a page sized from that same
				// scale in the first loop.
				transform.setToTranslation(xy[0], xy[1]);
				transform.scale(scale, scale);
				// millis and layerCount keep the layer names distinct per run and per page.
				layerUtility.appendFormAsLayer(page, form, transform, "" + millis + "_" + layerCount);
	
				layerCount++;
			}
			

/*######################## ADD THE NECESSARY BLEED AMOUNT #######################################*/
			//enlarge the final page size by the scaled bleed
				if (PyxisPDFToolbox.rdbtnExpandSizeTo.isSelected() || PyxisPDFToolbox.rdbtnNoChange.isSelected()) {
					
					// Uses the scale and bleed adjustment left by the last page in the loop.
					// Example: bleed 9 gives an adjustment of 18, and scale 0.375 adds 6.75, so a
					// 300 target becomes 306.75.
					newW += (xyBleedAdjustment[0] * scale);
					newH += (xyBleedAdjustment[1] * scale);
				}

			
			// Intermediate file with the scaled pages, read back by the placement step.
			String tempDest = FULL_PATH_TO_WORKING_DIRECTORY + "resized" + ".pdf";
			destinationDoc.setAllSecurityToBeRemoved(true);
			destinationDoc.save(tempDest);
			destinationDoc.close();
			
			sourceDoc.close();
	
			//create an additional PDF, add the prev scaled PDF/with the given x and y - we set background colour here - after all scaling (rendering) is done.
			placedScaledDocOntoFinalPDF(destinationPathAndName, tempDest, newW, newH, pages);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	
	protected static PDDocument addBlankContent(PDDocument doc) {

		int pageCount = doc.getNumberOfPages();
		PDType1Font font = PDType1Font.HELVETICA;
		PDPageContentStream contentStream = null;
		
		try {
			
			for (int i = 0; i < pageCount; i++) {
			
				PDPage page = doc.getPage(i);
			
				// APPEND mode with compression and context reset leaves the existing page content
				// untouched.
				contentStream = new PDPageContentStream(doc, page, PDPageContentStream.AppendMode.APPEND, true, true);
				contentStream.beginText();
				//Set the White color
				contentStream.setNonStrokingColor(Color.white);
				contentStream.setFont(font, 20);
				// Nothing visible is drawn: the string is empty and the fill is white. Each page
				// still gets a text object with the font in its resources.
				contentStream.showText("");
				contentStream.endText();
				contentStream.close();
			
			}

		} catch (IOException e) {
			e.printStackTrace();
		}


		return doc;
	}
	
	
	//###################################################################################
/**
 * Add the scaled page to the last PDF, calculate x and y locations for the new scale doc to be added to last PDF.
 * @param destinationPathAndName - final PDF path and name, where the final PDF is stored and named.
 * @param sourcePathAndName - scaled PDF we created earlier that has been resized.
 * @param newW - This is the new width we require.
 * @param newH - This is the new height we require.
 */
	private void placedScaledDocOntoFinalPDF(String destinationPathAndName, String sourcePathAndName, float newW, float newH) {
		
		PDDocument sourceDoc = null;
		PDDocument destinationDoc = null;
		PDPage page = null;
		PDPage sourcePage = null;
		int sourcePageNumber = 1;
		
		PDPageContentStream contents = null;
		LayerUtility layerUtility = null;
		PDFormXObject form = null;
		AffineTransform transform = null;

		try {
			destinationDoc = new PDDocument();
			sourceDoc = PDDocument.load(new File(sourcePathAndName));
			int pagesInSourceDoc = sourceDoc.getNumberOfPages();
			int layerCount = 0;
			
	/*#########LOOP THROUGH ALL PDF PAGES##############*/
			for (int i = 0; i < sourceDoc.getNumberOfPages(); i++) { //create page of width height in the destPage(pdf, doc, whatever) => all destPage sizes should  be newW newH.
			
					// Every final page is newW x newH whatever the source size.
					page = createNewPage(destinationDoc, newW, newH);
					destinationDoc.addPage(page);
		
					sourcePage = sourceDoc.getPage(i); //get the source page at i
					page = destinationDoc.getPage(i);
					// This stream is opened before the layer is appended and closed only after it.
					contents = createContentStream(destinationDoc, page);
					
					layerUtility   = new LayerUtility(destinationDoc);
					
					//cycle back to the first source page when the source pages run out
					if (sourcePageNumber > pagesInSourceDoc) 
						sourcePageNumber = 1;
					
					
					form = layerUtility.importPageAsForm(sourceDoc, sourcePageNumber - 1);
					sourcePageNumber++;
					
					transform = new AffineTransform();
					float myXY[] = getXYLocationForPDF(sourcePage, newW, newH);
					
					transform.setToTranslation(myXY[0], myXY[1]);
					layerUtility.appendFormAsLayer(page, form, transform, "final_layer " + layerCount);
							
					layerCount++;
					contents.close();
			}
			
			sourceDoc.close();
			
			//add document metadata info to the pdf
			PDDocumentInformation docInfo = new PDDocumentInformation();
			docInfo.setProducer(PyxisPDFToolbox.FILE_CREATOR);
			destinationDoc.setDocumentInformation(docInfo);
			//save the destination document -> we are here returning the all resized docs onto the page.
			destinationDoc.setAllSecurityToBeRemoved(true);
			destinationDoc.save(destinationPathAndName);
			
			if (destinationDoc != null) {
				destinationDoc.close();
				destinationDoc = null;
			}
			
			
			// Reopens the file just saved and rewrites it at the same path, so it must run after
			// the save above.
			setPageTrimBox(destinationPathAndName);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	//###################################################################################

/**
 * - figure out here the xy locations for the doc that needs to be placed centrally onto the last doc.
 * @param destPage - the scaled page
 * @param newW - width of the final page
 * @param newH - height of the final page
 */
	private float[] getXYLocationForPDF(PDPage destPage, float newW, float newH) {
	
		float x = 0, y = 0;
		
		// This is the crop box of a resized page, which createNewPage set to the midway size.
		PDRectangle pageRect = destPage.getCropBox();
		
		float destPageWidth = pageRect.getWidth();
		float destPageHeight = pageRect.getHeight();
		
		// Centres the resized page on the final page. Example: (306.75 - 231.75) / 2 = 37.5.
		x = (newW - destPageWidth) / 2;
		y = (newH - destPageHeight) /2;
		
		if (PyxisPDFToolbox.rdbtnRemoveCropsAnd.isSelected()) {
			// The adjustment is twice the bleed, so this shifts placement left and down by one
			// bleed.
			x -= xyBleedAdjustment[0] / 2;
			y -= xyBleedAdjustment[1] / 2;
		}
	
		
		// Keeps the offsets of the last page placed. setPageTrimBox later applies them to every
		// page of the final file.
		myXYFloat = new float[]{x, y};
		
		return new float[]{x, y};
	}
	

	
	
	
	private float[] xyBleedAdjustment = new float[]{0, 0}; //the adjustments that have to be made if bleed toggled
	private float bleedValue = 0;
	private float[] innerBleedValue;
	private float innerBleed;
	/**
	 * -set the xy bleed adjustment values (twice the page bleed on each axis)
	 * @param page - original page from source PDF
	 */
	private void setXYBleedAdjustment(PDPage page) {
		try {
			
			// On IOException the adjustment stays as getScale reset it, {0, 0}, and the bleed
			// value keeps its previous value.
			float bleedVal = PyxisMediaBoxes.getBleedValueInPoints(page);
			setBleedValue(bleedVal);
			xyBleedAdjustment = new float[]{bleedVal * 2, bleedVal * 2};

		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	private void setXYInnerBleedAdjustment(PDPage page) {
		//store the page bleed as the inner bleed, without changing the xy bleed adjustment
		try {
			
			// Only the inner bleed fields change; xyBleedAdjustment stays {0, 0} in this mode.
			float bleedVal = PyxisMediaBoxes.getBleedValueInPoints(page);
			setInnerBleed(bleedVal);
			setInnerBleedValue(new float[]{bleedVal * 2, bleedVal * 2});
			

		} catch (IOException e) {
			e.printStackTrace();
		}
	}

/**
 * Get the scale for our newly created PDF.
 * @param originalPage - this should be the original page from source PDF.
 * @param newW - requested width
 * @param newH - requested height
 * @return - return the scale used to position the doc
 */
	private float getScale(PDPage originalPage, float newW, float newH) {

		float midwayW = 0f;
		float midwayH = 0f;
		
		// Reset per page so a mode that sets no adjustment never keeps the previous page's bleed.
		xyBleedAdjustment = new float[]{0,0};
		
		if (PyxisPDFToolbox.rdbtnRemoveCropsAnd.isSelected()) {
			
			midwayW = originalPage.getTrimBox().getWidth();
			midwayH = originalPage.getTrimBox().getHeight();
			setXYBleedAdjustment(originalPage);
			
		}
		else if (PyxisPDFToolbox.rdbtnIncludeCrops.isSelected()) {
			
			midwayW = originalPage.getCropBox().getWidth(); 
			midwayH = originalPage.getCropBox().getHeight(); 
			xyBleedAdjustment = new float[]{0, 0};
			
			setXYInnerBleedAdjustment(originalPage);
		}
		else if (PyxisPDFToolbox.rdbtnExpandSizeTo.isSelected() || PyxisPDFToolbox.rdbtnNoChange.isSelected()) {
			midwayW = originalPage.getTrimBox().getWidth(); 
			midwayH = originalPage.getTrimBox().getHeight(); 
			setXYBleedAdjustment(originalPage);
		}
		else if (PyxisPDFToolbox.rdbtnRemCropsBleedOnly.isSelected()) {
			midwayW = originalPage.getTrimBox().getWidth();
			midwayH = originalPage.getTrimBox().getHeight(); 
			setXYBleedAdjustment(originalPage);
		}
		
		//next we scale it so the largest side performs a match scale transform.
		float scale = 1f;
		
		// Both branches take the smaller of the two ratios, so the page is shrunk or enlarged
		// until both sides fit. Example: trim 600x800 into 300x300 gives 0.5 and 0.375, so 0.375.
		// A zero trim side makes the float division yield Infinity rather than throw.
		if (midwayW > newW || midwayH > newH) { //1
			
			float scale1 = newW / midwayW;
			float scale2 = newH / midwayH;
			
			if (scale1 < scale2)
				scale = scale1;
			else
				scale = scale2;
			
			
		}
		else {//2
			float scale1 = newW / midwayW;
			float scale2 = newH / midwayH;
			
			if (scale1 < scale2)
				scale = scale1;
			else
				scale = scale2;
		}

		//these options keep the original size
		if ((PyxisPDFToolbox.rdbtnRemCropsBleedOnly.isSelected() || PyxisPDFToolbox.rdbtnNoChange.isSelected())) {
			// In these modes the page keeps its size, and the midway size below is the trim plus
			// the adjustment, unscaled.
			scale = 1;
		}
		
		// The bleed adjustment is added before scaling. Example: (600 + 18) * 0.375 = 231.75 wide
		// and (800 + 18) * 0.375 = 306.75 high.
		setMidWayWidth((midwayW + xyBleedAdjustment[0]) * scale);
		setMidWayHeight((midwayH + xyBleedAdjustment[1]) * scale);

		setScaleValue(scale);
		
		return scale;


	}
	
	private float scaleValue = 0;
	private float midWayHeight = 0;
	private float midWayWidth = 0;



	private boolean scaleWidth = false;
	
	private float[] xy = new float[]{0, 0};

	private void setPageTrimBox(String sourcePathAndName) {
		PDDocument sourceDoc = null;
		
		try {
			// If the load fails sourceDoc stays null, and the NullPointerException from the next
			// block is caught by the catch below.
			sourceDoc = PDDocument.load(new File(sourcePathAndName));
		} catch (IOException e1) {
			e1.printStackTrace();
		}

		try {
			int pages = sourceDoc.getNumberOfPages();
			for (int i = 0; i < pages; i++) {
					
					PDPage page = sourceDoc.getPage(i);
			
				if ((PyxisPDFToolbox.rdbtnExpandSizeTo.isSelected() || PyxisPDFToolbox.rdbtnNoChange.isSelected())) {
	
					PDRectangle mediaBox = page.getMediaBox();
					PDRectangle cropBox = page.getCropBox();
					PDRectangle viewBox = (cropBox != null) ? cropBox : mediaBox;
					
					PDRectangle bbox = new PDRectangle();
					
					// The trim box is inset by the centring offset plus the scaled bleed on each
					// side. Example: a 306.75 wide page with x offset 37.5 and bleed 9 at scale
					// 0.375 gives 40.875 to 265.875, which is 225 = 600 * 0.375.
					bbox.setLowerLeftX(viewBox.getLowerLeftX() + myXYFloat[0] + getBleedValue() * getScaleValue());
					bbox.setLowerLeftY(viewBox.getLowerLeftY() + myXYFloat[1] + getBleedValue() * getScaleValue());
					bbox.setUpperRightX(viewBox.getUpperRightX() - myXYFloat[0] - getBleedValue() * getScaleValue());
					bbox.setUpperRightY(viewBox.getUpperRightY() - myXYFloat[1] - getBleedValue() * getScaleValue());
					
					page.setTrimBox(bbox);	
					
					
				}
				else if ((PyxisPDFToolbox.rdbtnIncludeCrops.isSelected())) {
					
					PDRectangle mediaBox = page.getMediaBox();
					PDRectangle cropBox = page.getCropBox();
					PDRectangle viewBox = (cropBox != null) ? cropBox : mediaBox;
					
					PDRectangle bbox = new PDRectangle();
					
					bbox.setLowerLeftX(viewBox.getLowerLeftX() + myXYFloat[0] + getInnerBleed() * getScaleValue());
					bbox.setLowerLeftY(viewBox.getLowerLeftY() + myXYFloat[1] + getInnerBleed() * getScaleValue());
					bbox.setUpperRightX(viewBox.getUpperRightX() - myXYFloat[0] - getInnerBleed() * getScaleValue());
					bbox.setUpperRightY(viewBox.getUpperRightY() - myXYFloat[1] - getInnerBleed() * getScaleValue());
						
					page.setTrimBox(bbox);	
				}
				
				
				
			}
			
			
			
			
			PDDocumentInformation docInfo = new PDDocumentInformation();
			docInfo.setProducer(PyxisPDFToolbox.FILE_CREATOR);
			sourceDoc.setDocumentInformation(docInfo);
		
			sourceDoc.setAllSecurityToBeRemoved(true);
			sourceDoc.save(sourcePathAndName);
			
			if (sourceDoc != null) {
				sourceDoc.close();
			}
			
			DocInfo.addProducerInformation(sourcePathAndName);

		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
		
	}
	

/**
 * Create a new page of the given size with an empty content stream in the given document.
 * @param destinationDoc - the document the content stream is created for
 * @param w - width of the new page
 * @param h - height of the new page
 * @return - the new page
 */
	private PDPage createNewPage(PDDocument destinationDoc, float w, float h) {
		
				// All four boxes equal the rectangle, so the page has no bleed or margin.
				PDRectangle rectangle = new PDRectangle(w, h);
				PDPage page = new PDPage(rectangle);
				page.setArtBox(rectangle);
				page.setTrimBox(rectangle);
				page.setMediaBox(rectangle);
	
				page.setCropBox(rectangle);
	
				try {
				// Opening and closing at once gives the page an empty content stream.
				PDPageContentStream stream = new PDPageContentStream(destinationDoc, page, PDPageContentStream.AppendMode.APPEND, true, true);
					stream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			
				return page;
	}
	private PDPageContentStream createContentStream(PDDocument document, PDPage page) {
		PDPageContentStream contentStream = null;
		
		try {
			// Returns null when opening fails.
			contentStream = new PDPageContentStream(document, page, PDPageContentStream.AppendMode.APPEND, true, true);
			
			contentStream.setNonStrokingColor(0, 0, 0, 255);
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		return contentStream;
	}

	
	
	
	//#############################################################
	
	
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

	public float getBleedValue() {
		return bleedValue;
	}

	public void setBleedValue(float bleedValue) {
		this.bleedValue = bleedValue;
	}

	public float getScaleValue() {
		return scaleValue;
	}

	public void setScaleValue(float scaleValue) {
		this.scaleValue = scaleValue;
	}

	public float[] getInnerBleedValue() {
		return innerBleedValue;
	}

	public void setInnerBleedValue(float[] innerBleedValue) {
		this.innerBleedValue = innerBleedValue;
	}

	public float getInnerBleed() {
		return innerBleed;
	}

	public void setInnerBleed(float innerBleed) {
		this.innerBleed = innerBleed;
	}

	
	//scaling without background colour
	public void scaleDocument(String destinationPathAndName, String sourcePathAndName, float newW, float newH) {
		

		
		// Same flow as the overload above but with no background colour; the final step calls the
		// overload without page numbers.
		long millis = System.currentTimeMillis();

		newW = getPts(newW);
		newH = getPts(newH);
		
		originalWidthHeight = new float[]{newW, newH};
		PDDocument sourceDoc = null;
		PDDocument destinationDoc = null;
		PDPage originalPage = null;
		PDPage page = null;
		PDDocument trimmedDoc = null;
		PDRectangle rect = null;
		boolean loaded = false;
/*##################################BLEED REMOVED###################################*/		
		if (PyxisPDFToolbox.rdbtnRemoveCropsAnd.isSelected()) {
			try {
				trimmedDoc = new PDDocument();
				sourceDoc = PDDocument.load(new File(sourcePathAndName));
				int pageCount = sourceDoc.getNumberOfPages();

				for (int i = 0; i < pageCount; i++) {
					trimmedDoc.importPage(sourceDoc.getPage(i));

					originalPage     = sourceDoc.getPage(i);
					rect      = (originalPage.getTrimBox() != null) ? originalPage.getTrimBox() : originalPage.getCropBox();

					trimmedDoc.getPage(i).setTrimBox(rect);
					trimmedDoc.getPage(i).setCropBox(rect);
					trimmedDoc.getPage(i).setMediaBox(rect);
					
					trimmedDoc.getPage(i).setArtBox(rect);
				}

				loaded = true;
				
				bleedRemoved = true;

				trimmedDoc.setAllSecurityToBeRemoved(true);
				trimmedDoc.save(bleedRemovedPath);

				if (trimmedDoc != null)
					trimmedDoc.close();
				if (sourceDoc != null)
					sourceDoc.close();

			} catch (IOException e) {
				e.printStackTrace();
				IOUtils.closeQuietly(trimmedDoc);
				IOUtils.closeQuietly(sourceDoc);
			}
		}
	
		
		try {

			//create the empty layout doc with one page per source page, sized by the scale calculated from the source page and the requested size
			destinationDoc = new PDDocument(); //the destDoc is the new blank doc we are going to add the scaled content to.
			
			if (!loaded) {
				
				sourceDoc = PDDocument.load(new File(sourcePathAndName));
			}
			else {
				File tempFile = new File(bleedRemovedPath);
				if (tempFile.exists()) {
					if (sourceDoc != null)
						sourceDoc.close();
					
					sourceDoc = PDDocument.load(tempFile);
				}
			}
			
			
			float scale = 0;
			
			int pagesInSourceDoc = sourceDoc.getNumberOfPages();
			
			for (int counter = 0; counter < pagesInSourceDoc; counter++) {
				originalPage = sourceDoc.importPage(sourceDoc.getPage(counter));
				
				scale = getScale(originalPage, newW, newH); //set the scale for a page
				
				page = createNewPage(destinationDoc, getMidWayWidth(), getMidWayHeight());
				//add each page to the document
				destinationDoc.addPage(page);
			}
			
			
			addBlankContent(destinationDoc);
			
			destinationDoc.setAllSecurityToBeRemoved(true);
			destinationDoc.save(tempDestinationPath);
			
			if (destinationDoc != null)
				destinationDoc.close();
			

			
			LayerUtility layerUtility = null;
			PDFormXObject form = null;
			AffineTransform transform = null;
			
			int layerCount = 0;
			
			destinationDoc = PDDocument.load(new File(tempDestinationPath));

				
			boolean scalePage = false;
			for (int i = 0; i < pagesInSourceDoc; i++) {
				
				originalPage = sourceDoc.importPage(sourceDoc.getPage(i));
			
				scale = getScale(originalPage, newW, newH); //set the scale for a page
				
				boolean removeBleed = false;
				
				if (rect == null)
					rect      = new PDRectangle(getMidWayWidth(), getMidWayHeight());
				

	
				page = destinationDoc.getPage(i);
				if (removeBleed) {
					page.setCropBox(rect);
					page.setTrimBox(rect);
				}

				//layout destination doc and source PDDoc selected by user
				layerUtility   = new LayerUtility(destinationDoc);
				form            = layerUtility.importPageAsForm(sourceDoc, i);
	
				layerUtility.wrapInSaveRestore(page);
	
				transform = new AffineTransform();
				transform.setToTranslation(xy[0], xy[1]);
				transform.scale(scale, scale);
				layerUtility.appendFormAsLayer(page, form, transform, "" + millis + "_" + layerCount);
	
				layerCount++;
			}
			

/*######################## ADD THE NECESSARY BLEED AMOUNT #######################################*/
			//enlarge the final page size by the scaled bleed
				if (PyxisPDFToolbox.rdbtnExpandSizeTo.isSelected() || PyxisPDFToolbox.rdbtnNoChange.isSelected()) {
					
					newW += (xyBleedAdjustment[0] * scale);
					newH += (xyBleedAdjustment[1] * scale);
				}

			
			String tempDest = FULL_PATH_TO_WORKING_DIRECTORY + "resized" + ".pdf";
			destinationDoc.setAllSecurityToBeRemoved(true);
			destinationDoc.save(tempDest);
			destinationDoc.close();
			
			sourceDoc.close();
	
			//create an additional PDF and add the prev scaled PDF with the given x and y
			placedScaledDocOntoFinalPDF(destinationPathAndName, tempDest, newW, newH);
		} catch (IOException e) {
			e.printStackTrace();
		}
		
	}
	
	
	//###################################################################################
/**
 * Add the scaled page to the last PDF, add background colour, calculate x and y locations for the new scale doc to be added to last PDF.
 * @param destinationPathAndName - final PDF path and name, where the final PDF is stored and named.
 * @param sourcePathAndName - scaled PDF we created earlier that has been resized.
 * @param newW - This is the new width we require.
 * @param newH - This is the new height we require.
 * @param pages - page numbers (1-based) that get the background colour
 */
	private void placedScaledDocOntoFinalPDF(String destinationPathAndName, String sourcePathAndName, float newW, float newH, int[] pages) {
		
		PDDocument sourceDoc = null;
		PDDocument destinationDoc = null;
		PDPage page = null;
		PDPage sourcePage = null;
		int sourcePageNumber = 1;
		
		PDPageContentStream contents = null;
		LayerUtility layerUtility = null;
		PDFormXObject form = null;
		AffineTransform transform = null;

		try {
			destinationDoc = new PDDocument();
			sourceDoc = PDDocument.load(new File(sourcePathAndName));
			int pagesInSourceDoc = sourceDoc.getNumberOfPages();
			int layerCount = 0;
			
	/*#########LOOP THROUGH ALL PDF PAGES##############*/
			for (int i = 0; i < sourceDoc.getNumberOfPages(); i++) { //create page of width height in the destPage(pdf, doc, whatever) => all destPage sizes should  be newW newH.
			
					// Every final page is newW x newH whatever the source size.
					page = createNewPage(destinationDoc, newW, newH);
					destinationDoc.addPage(page);
		
					sourcePage = sourceDoc.getPage(i); //get the source page at i
					page = destinationDoc.getPage(i);
					contents = createContentStream(destinationDoc, page);
					
		/*############ BACKGROUND COLOUR ##########################*/
					
						if (shouldScalePage((i + 1), pages)) {
							// Drawn through the stream opened before the layer is appended, so the
							// background sits beneath the placed page. Page numbers here are
							// 1-based.
							BackgroundColour.addBackground(contents, newW, newH, this.getGlobalCMYKArray()); //here we add background colour to entire page
						}
			
		
					layerUtility   = new LayerUtility(destinationDoc);
					
					//cycle back to the first source page when the source pages run out
					if (sourcePageNumber > pagesInSourceDoc) 
						sourcePageNumber = 1;
					
					
					form = layerUtility.importPageAsForm(sourceDoc, sourcePageNumber - 1);
					sourcePageNumber++;
					
					transform = new AffineTransform();
					float myXY[] = getXYLocationForPDF(sourcePage, newW, newH);
					
					transform.setToTranslation(myXY[0], myXY[1]);
					layerUtility.appendFormAsLayer(page, form, transform, "final_layer " + layerCount);
							
					layerCount++;
					contents.close();
			}
			
			sourceDoc.close();
			
			//add document metadata info to the pdf
			PDDocumentInformation docInfo = new PDDocumentInformation();
			docInfo.setProducer(PyxisPDFToolbox.FILE_CREATOR);
			destinationDoc.setDocumentInformation(docInfo);
			//save the destination document -> we are here returning the all resized docs onto the page.
			destinationDoc.setAllSecurityToBeRemoved(true);
			destinationDoc.save(destinationPathAndName);
			
			if (destinationDoc != null) {
				destinationDoc.close();
				destinationDoc = null;
			}
			
			// Reopens the file just saved and rewrites it at the same path, so it must run after
			// the save above.
			setPageTrimBox(destinationPathAndName);
			
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	


	//###################################################################################

	private boolean shouldScalePage(int i, int[] pages) {
		
				// pages must not be null or the loop throws NullPointerException. An empty array
				// gives false, and duplicates are harmless.
				for (int pageValue : pages) {
					
					if (pageValue == i)
						return true;
				}
		
		return false;
	}

	public int[] getGlobalCMYKArray() {
		
		// A null colour, including one passed to setGlobalCMYKArray, falls back to this default on
		// first read.
		if (globalCMYKArray == null)
			globalCMYKArray = new int[]{0,0,0,255};
		
		return globalCMYKArray;
	}

	public void setGlobalCMYKArray(int[] globalCMYKArray) {
		this.globalCMYKArray = globalCMYKArray;
	}
}
