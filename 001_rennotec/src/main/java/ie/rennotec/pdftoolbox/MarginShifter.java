package ie.rennotec.pdftoolbox;

import java.awt.geom.AffineTransform;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;

import javax.swing.JFrame;

import org.apache.fontbox.util.BoundingBox;
import org.apache.pdfbox.multipdf.LayerUtility;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDDocumentInformation;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.pdfbox.pdmodel.graphics.form.PDFormXObject;

public class MarginShifter implements SharedVariableInterface{
		
	private static final String FILE_CREATOR = "PDFToolbox 2.2.1.6";
	
	GlobalWorker gWorker = new GlobalWorker();
	
static int shiftCount = 0;

static JFrame callingFrame;
private float increment;
	private int currentRecordLoopCount;
	private String infoMessage;
	
/**
 * This method controls shifting the margins of pdfs
 * @param alternate - shift odd pages in the opposite direction (true / false)<br>
 * @param distanceMM - by how many millimetres to shift the pages
 * @param direction - should be TOP BOTTOM LEFT RIGHT
 * @param path - the path to the file to be processed
 * @return String - path of the newly-named file
 */
public String shift(boolean alternate, float distanceMM, String direction, 
		String path, JFrame frmPyxisPdfToolbox, boolean range, ArrayList<Integer> pageRange){
	
	callingFrame = frmPyxisPdfToolbox;
	
	// Static, so the count is shared by all instances and rises even when the call fails below.
	shiftCount ++;


File f = new File(path);

//prevent us being able to work with a non-existent file
if(f.exists() == false){
	InfoDialogue.closeDialog();
	gWorker.showWarningMessage("Failed to select the source PDF file.", "File Not Found", callingFrame);
	return null;
}
		
		String fileName = f.getName();

		if(fileName.contains("_Shifted") == false){
		// For example "report.pdf" shifted LEFT by 5 becomes "report_Shifted_to_LEFT-5.0MM_.pdf",
		// because the float prints with one decimal.
		fileName = fileName.replaceAll(".pdf", "_Shifted_to_" + direction 
				+ "-" + distanceMM + "MM_" + ".pdf");
		}else{
			// A file already shifted once is renamed from its stem and the call counter instead of
			// stacking suffixes, e.g. "report_Shifted_to_LEFT-5.0MM_.pdf" on call 3 becomes
			// "report_Shifted_3.pdf".
			int idx = fileName.indexOf("_Shifted_");
			fileName = fileName.substring(0, idx);
			fileName = fileName + "_Shifted_" + shiftCount + ".pdf";
		}

		String parentPath = f.getParent();

		String destination = parentPath + FILE_SEPARATOR + fileName;
		
		// The blank document must exist at the destination before imposing, because the impose
		// methods load it as the base and overwrite it on save.
		createPdfDocument(destination, path, callingFrame);
		
		float xShift = 0f;
		
		float yShift = 0f;
		
		// An unrecognised direction leaves both shifts at 0, so pages are copied unmoved. TOP is
		// positive because PDF y grows upward.
		switch (direction){
		
		case "LEFT": xShift = getPts(distanceMM) * -1;
			break;
		case "RIGHT": xShift = getPts(distanceMM);
			break;
		case "TOP": yShift = getPts(distanceMM);
			break;
		case "BOTTOM": yShift = getPts(distanceMM) * -1;
			break;
		}
		

		
	if(range){
		imposeRange(path, destination, xShift, yShift, alternate, pageRange);
	}else{
		impose(path, destination, xShift, yShift, alternate);
	}
		
		return destination;

}
	/**
	 * General method to shift the page content (x & y)<br>
	 * source document overlays the blank PDF which is at the destination path
	 * @param source - source (original) document - number of pages must match the destination pdf
	 * @param destination - destination pdf (file that we are going to save at the end)
	 * @param xShift - horizontal 
	 * @param yShift - vertical (1pt = 0.35mm)
	 * @param alternate - if odd pages are to be shifted in the opposite direction
	 */
private void impose(String source, String destination, float xShift, 
		float yShift, boolean alternate){
		 
		int layerCounter = 1;
		
		long timeInMillis = new Date().getTime();
		
		org.apache.pdfbox.pdmodel.PDDocument pageDoc = null;
		org.apache.pdfbox.pdmodel.PDDocument baseDoc = null;
		
		try {
			
			//the blank base document
			 baseDoc = org.apache.pdfbox.pdmodel.PDDocument.load(new File(destination));
			
			org.apache.pdfbox.pdmodel.PDPage page = null;	
			
			LayerUtility lu = new LayerUtility(baseDoc);
			
			pageDoc = org.apache.pdfbox.pdmodel.PDDocument.load(new File(source));

			AffineTransform transform = null;
			
			float moveX = 0f;
			float moveY = 0f;
			float shiftValueX = 0f;
			float shiftValueY = 0f;
			
			//cycle through all the pages of the base document
			for(int i=0; i < baseDoc.getNumberOfPages(); i++){
				
			//get the base document page
				page = baseDoc.getDocumentCatalog().getPages().get(i);
				
		
				if(alternate == true){

					// Even indexes (pages 1, 3, ...) take the shift as given; odd indexes get the
					// mirror, e.g. xShift 5 gives shiftValueX 10 and moveX -5, so the net effect
					// is always the negated shift.
					if(i%2 == 0){
						moveX = xShift;
						moveY = yShift;
					}else{
						shiftValueX = Math.abs(xShift*2);
						if(xShift > 0){
							moveX = xShift - shiftValueX;
						}else{
							moveX = xShift + shiftValueX;
						}
						
						shiftValueY = Math.abs(yShift*2);
						
						if(yShift > 0){
							moveY = yShift - shiftValueY;
						}else{
							moveY = yShift + shiftValueY;
						}
						
					}
				}else{
					moveX = xShift;
					moveY = yShift;
					
				}
				
				
				
		transform = new AffineTransform();
				
				try {
				
				//source object
				PDFormXObject form = lu.importPageAsForm(pageDoc, i);
				
				transform.setToTranslation(moveX, moveY);
				
				//add the source as a layer into our base page
				lu.appendFormAsLayer(page, form, transform, "impo_layer_" + layerCounter + timeInMillis);
								
				
				layerCounter ++;
				
				} catch (Exception e) {
					InfoDialogue.closeDialog();
					e.printStackTrace();
				}
				
			}
			
			PDDocumentInformation docInfo = new PDDocumentInformation();
			docInfo.setProducer(FILE_CREATOR);
			
			// This replaces the whole information dictionary, so only the producer survives.
			baseDoc.setDocumentInformation(docInfo);
			
			// The save then writes without any encryption.
			baseDoc.setAllSecurityToBeRemoved(true);
			
			 baseDoc.save(destination);
			 
			 InfoDialogue.closeDialog();
			 gWorker.displayPDFFile(destination);

		} catch (Exception e) {
			InfoDialogue.closeDialog();
		}
		
		finally {
			if(pageDoc != null){
				try {
					pageDoc.close();
				} catch (IOException e) {
				}
				}
				if(baseDoc != null){
					try {
						baseDoc.close();
					} catch (IOException e) {
					}
				}
			}
			
	}

	public void imposeRange(String source, String destination, float xShift, 
			float yShift, boolean alternate, ArrayList<Integer> pageRange){
		 
		int layerCounter = 1;
		
		long timeInMillis = new Date().getTime();
		
		org.apache.pdfbox.pdmodel.PDDocument pageDoc = null;
		org.apache.pdfbox.pdmodel.PDDocument baseDoc = null;
		PDRectangle rect = null;
		
		try {
			
			//the blank base document
			 baseDoc = org.apache.pdfbox.pdmodel.PDDocument.load(new File(destination));
			
			 rect = baseDoc.getPage(0).getCropBox();
			
			org.apache.pdfbox.pdmodel.PDPage page = null;	
			
			LayerUtility lu = new LayerUtility(baseDoc);
			
			pageDoc = org.apache.pdfbox.pdmodel.PDDocument.load(new File(source));
			
			boolean outOfRange = areAnyPagesOutOfRange(pageDoc, pageRange);
			
			// The blank file already written at the destination is left as it is; finally still
			// closes both documents.
			if(outOfRange == true){
				InfoDialogue.closeDialog();
				gWorker.showWarningMessage("One or more pages are not valid.", "Page Range Error",
						callingFrame);
				return;
			}
			
			AffineTransform transform = null;
			
			
			float moveX = 0f;
			float moveY = 0f;
			
			//cycle through all the pages of the base document
			for(int i=0; i < baseDoc.getNumberOfPages(); i++){
		
				
				//get the base document page
				page = baseDoc.getDocumentCatalog().getPages().get(i);
				
				// Range numbers are 1-based; pages outside the range are copied unshifted.
				if(pageRange.contains(i+1)){
					
					moveX = xShift;
					moveY = yShift;
						
				}else{

					moveX = 0;
					moveY = 0;
	
				}
			
		transform = new AffineTransform();
				
				try {
				
				//source object
				PDFormXObject form = lu.importPageAsForm(pageDoc, i);
				
				PDRectangle cropBox = page.getCropBox(),
				        viewBox = (cropBox != null) ? cropBox : page.getMediaBox();
				
				BoundingBox bbox = new BoundingBox();
				// With a 0,0,595,842 view box and moves of 14, the form box becomes 14,-14 to
				// 609,856.
				bbox.setLowerLeftX(viewBox.getLowerLeftX() + moveX);
				bbox.setLowerLeftY(viewBox.getLowerLeftY() - moveY);
				bbox.setUpperRightX(viewBox.getUpperRightX() + moveX);
				bbox.setUpperRightY(viewBox.getUpperRightY() + moveY);

				form.setBBox(new PDRectangle(bbox));
				
				transform.setToTranslation(moveX, moveY);
				//add the source as a layer into our base page
				lu.appendFormAsLayer(page, form, transform, "repos_layer_" + layerCounter + timeInMillis);
				
				layerCounter ++;
				
				} catch (Exception e) {
					InfoDialogue.closeDialog();
					e.printStackTrace();
				}
				
				// Every page is given page 1's crop box, even when its overlay failed, so all
				// output pages show the same window.
				page.setCropBox(rect);
				
			}
			
			PDDocumentInformation docInfo = new PDDocumentInformation();
			docInfo.setProducer(FILE_CREATOR);
			
			baseDoc.setDocumentInformation(docInfo);
			
			baseDoc.setAllSecurityToBeRemoved(true);
			
			 baseDoc.save(destination);
			 
			 InfoDialogue.closeDialog();
			 gWorker.displayPDFFile(destination);

		} catch (Exception e) {
			InfoDialogue.closeDialog();
		}
		
		finally {
			if(pageDoc != null){
				try {
					pageDoc.close();
				} catch (IOException e) {
				}
				}
				if(baseDoc != null){
					try {
						baseDoc.close();
					} catch (IOException e) {
					}
				}
			}
			
	}

	/**
	 * Check if any page of supplied document are incompatible with supplied page range
	 * @param document
	 * @param pageRange
	 * @return true if one or more invalid pages is found
	 */
	private boolean areAnyPagesOutOfRange(PDDocument document, ArrayList<Integer> pageRange) {
		boolean invalidPage = false;
		
		int pageCount = document.getNumberOfPages();
		
		System.out.println("doc page count " + pageCount + " pages in list " 
		+ pageRange.size());
		
		// Only values above the page count are flagged; an empty list returns false.
		for(int p : pageRange){
			if(p > pageCount){
				invalidPage = true;
				break;
			}
		}
		
		return invalidPage;
	}

	protected void createPdfDocument(String pathToSaveBlankPageDoc, String pathToOriginal, JFrame frame) {

		callingFrame = frame;
		
		PDDocument original = null;
		
		try {
			original = PDDocument.load(new File(pathToOriginal));
		
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		
		
		int pagesNeeded = original.getNumberOfPages();
		PDPage page = null;
		PDRectangle mediaRect;

		// All blank pages take their boxes from the first source page, so later pages of another
		// size get page 1's size.
		PDPage originalPage = original.getPage(0);
		mediaRect = originalPage.getMediaBox() != null ? originalPage.getMediaBox() : originalPage.getCropBox();
		PDRectangle artRect = originalPage.getArtBox() != null ? originalPage.getArtBox() : mediaRect;
		PDRectangle cropRect = originalPage.getCropBox() != null ? originalPage.getCropBox() : mediaRect;
		PDRectangle trimRect = originalPage.getTrimBox() != null ? originalPage.getTrimBox() : mediaRect;

		PDType1Font font = PDType1Font.HELVETICA_BOLD;
		PDPageContentStream contentStream = null;
		
		if(original != null){
			
			try {
				// Only the page count and rectangles are kept from the original once it is closed
				// here.
				original.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			
			setIncrementValue(pagesNeeded);
			
			try {
				
		PDDocument document = new PDDocument();
		
			for (int i = 0; i < pagesNeeded; i++) {
				
				InfoDialogue.setInfoMessage("Creating blank page . . . ");
				
				// showProgress ignores its argument and reads this field, so it must be set first.
				setInfoMessage("Creating blank page . " + (i+1));
				showProgress("Creating new page " + (i+1) + ".");
				setProgressIntValue(i + 1);

				page = new PDPage(mediaRect);

	page.setArtBox(artRect);
	page.setCropBox(cropRect);
	page.setTrimBox(trimRect);
	page.setMediaBox(mediaRect);

	document.addPage(page);
	
	contentStream = new PDPageContentStream(document, page);

	contentStream.beginText();
	contentStream.setFont(font, 12);
	contentStream.newLine();
	
	contentStream.showText("");
	contentStream.endText();
	contentStream.close();

			}
		
		page = null;
		
		PDDocumentInformation docInfo = new PDDocumentInformation();
		docInfo.setProducer(PyxisPDFToolbox.FILE_CREATOR);
		
		document.setDocumentInformation(docInfo);
		
		document.setAllSecurityToBeRemoved(true);
		
		document.save(pathToSaveBlankPageDoc);

		document.close();
		
			} //end of try
		
			catch (IOException e) {
				InfoDialogue.closeDialog();
				e.printStackTrace();
			} //end of page add catch
	
		} //end document scope
		
		}

private float getIncrement() {
	return increment;
}

static InfoDialogue id = null;

protected void showProgress(String infoMessage){
	
	// Until this runs, id is null and updateStatus does nothing.
	id = InfoDialogue.getInstance(callingFrame, getInfoMessage());
	
}

  protected void updateStatus() {
		  
	  if(id != null){
		  
		  InfoDialogue.updateProgressValue(getCurrentRecordLoopCount(), getInfoMessage());
		  
		  id.setVisible(true);

	  }
	  
}
  
	protected void setProgressIntValue(int count){
		
		// Truncation means the last page of an 8-page run reports exactly 100.
		int loopProgressValue = (int) (getIncrement() * count);
		setCurrentRecordLoopCount(loopProgressValue);
		updateStatus();


	}


	public String getInfoMessage() {
		return infoMessage;
	}


	public void setInfoMessage(String infoMessage) {
		this.infoMessage = infoMessage;
	}

	public int getCurrentRecordLoopCount() {
		return currentRecordLoopCount;
	}


	public void setCurrentRecordLoopCount(int currentRecordLoopCount) {
		this.currentRecordLoopCount = currentRecordLoopCount;
	}


	/**
	 * Set the increment value for the progress-bar.<br>
	 * Must be run at the start of the calling method.
	 * @param total
	 */
	protected void setIncrementValue(int total) {
		// Percent per page, e.g. 8 pages give 12.5, so page 3 reports (int) 37.5 = 37. A total of
		// 0 gives Infinity rather than throwing.
		increment =  (100f / total);
	}
	
	/**
	 * Overlays the first page of the source document, shifted (x & y),<br>
	 * onto the listed pages of the destination PDF
	 * @param source - source document whose first page is overlaid
	 * @param destination - destination pdf (file that we are going to save at the end)
	 * @param xShift - horizontal 
	 * @param yShift - vertical (1pt = 0.35mm)
	 * @param alternate - not used
	 * @param pageRange - 1-based numbers of the destination pages to overlay
	 */
public void imposeBarcodeIdentity(String source, String destination, float xShift, 
		float yShift, boolean alternate, ArrayList<Integer> pageRange){
	 
	int layerCounter = 1;
	
	long timeInMillis = new Date().getTime();
	
	org.apache.pdfbox.pdmodel.PDDocument pageDoc = null;
	org.apache.pdfbox.pdmodel.PDDocument baseDoc = null;
	PDRectangle rect = null;
	
	try {
		
		//the base document receiving the overlay
		 baseDoc = org.apache.pdfbox.pdmodel.PDDocument.load(new File(destination));
		
		rect = baseDoc.getPage(0).getCropBox();
		
		org.apache.pdfbox.pdmodel.PDPage page = null;	
		
		LayerUtility lu = new LayerUtility(baseDoc);
		
		pageDoc = org.apache.pdfbox.pdmodel.PDDocument.load(new File(source));

		AffineTransform transform = null;
		
		float moveX = 0f;
		float moveY = 0f;
		
		System.out.println("---- internal loop starts ---- " + pageRange.size());
		
		// Numbers are 1-based with no range check here; one outside 1..page count throws in get,
		// ending the run before anything is saved.
		for(int i=0; i<pageRange.size(); i++){
			
			int pageNumber = pageRange.get(i);
			System.out.println("Page " + pageNumber);
		
			page = baseDoc.getDocumentCatalog().getPages().get(pageNumber - 1);
							
			moveX = xShift;
			moveY = yShift;
			
			transform = new AffineTransform();
					
			try {
			
			//source object
			PDFormXObject form = lu.importPageAsForm(pageDoc, 0);
			
			transform.setToTranslation(moveX, moveY);
			
			//add the source as a layer into our base page
			lu.appendFormAsLayer(page, form, transform, "duplo_layer_" + layerCounter + timeInMillis);
							
			
			layerCounter ++;
			
			} catch (Exception e) {
				InfoDialogue.closeDialog();
				e.printStackTrace();
			}
			
			// Only listed pages have their crop box reset to page 1's.
			page.setCropBox(rect);

			
		}
		
		PDDocumentInformation docInfo = new PDDocumentInformation();
		docInfo.setProducer(FILE_CREATOR);
		
		baseDoc.setDocumentInformation(docInfo);
		
		baseDoc.setAllSecurityToBeRemoved(true);
		
		 baseDoc.save(destination);
		 
		 // Unlike the other two methods, the result is not displayed.
		 InfoDialogue.closeDialog();

	} catch (Exception e) {
		InfoDialogue.closeDialog();
		e.printStackTrace();
	}
	
	finally {
		if(pageDoc != null){
			try {
				pageDoc.close();
			} catch (IOException e) {
			}
			}
			if(baseDoc != null){
				try {
					baseDoc.close();
				} catch (IOException e) {
				}
			}
		}
		
}

}
