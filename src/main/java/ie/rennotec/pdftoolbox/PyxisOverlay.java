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

/**
 * Imposes pages of one PDF onto pages of another as form XObject layers, saving the result as a
 * new file, and reports progress through the shared InfoDialogue.
 */
public class PyxisOverlay implements SharedVariableInterface {

	private final static String FILE_CREATOR = "PDFToolbox 2.2.2.0";
	
	GlobalWorker gWorker = new GlobalWorker();
	
	/**
	 * Static, so the count is shared by every instance and grows with each overlay call for as
	 * long as the program runs.
	 */
	static int overlayCount;
	
	// used to show progress to user
	static JFrame callingFrame;
	private float increment;
	private int currentRecordLoopCount;
	private String infoMessage;

	
	// Overlays the second PDF onto the selected pages of the first and returns the path of the saved result
	public String overlay(String[] paths, JFrame frmPyxisPdfToolbox, int startPage, ArrayList<Integer> pageRange, boolean incrementOverlay){
		
		System.out.println("Starting overlay process . . .");
		
		callingFrame = frmPyxisPdfToolbox;
		
		// Incremented before the file name is built, so a repeat pass takes a suffix from the
		// running call count, e.g. the third call in a session gives "_Overlayed_3".
		overlayCount++; // increment each new selection
		
		
		// check if Base document still exists
		File sourceFile = new File(paths[0]);
		if(!sourceFile.exists()){
			InfoDialogue.closeDialog();
			gWorker.showWarningMessage("Failed to select the base PDF file.", "File Not Found", callingFrame);
			return null;
		}
		
		
		// check if Overlay document still exists
		File overlayFile = new File(paths[1]);
		if(!overlayFile.exists()){
			InfoDialogue.closeDialog();
			gWorker.showWarningMessage("Failed to select the Overlay PDF file.", "File Not Found", callingFrame);
			return null;
		}
		
		
		// generate destination file name
		String fileName = sourceFile.getName();
		
		// if base file is from a previous pass modify its new name
		if(!fileName.contains("_Overlayed")) {
			// Example: "report.pdf" or "report.PDF" becomes "report_Overlayed.pdf".
			fileName = fileName.replaceAll("(?i)\\.pdf", "_Overlayed.pdf");
		}
		else {
			int idx = fileName.indexOf("_Overlayed");
			
			// Everything from the first "_Overlayed" is dropped, so earlier suffixes are replaced
			// rather than stacked: "report_Overlayed_2.pdf" with overlayCount 5 becomes
			// "report_Overlayed_5.pdf".
			fileName = fileName.substring(0,idx);
			
			fileName = fileName + "_Overlayed_" + overlayCount + ".pdf";
		}
		
		
		System.out.println("Destination file name is "+fileName);
		
		
		// get the parent directory and create full path to save document
		String parentPath = sourceFile.getParent();
		String destination = parentPath + FILE_SEPARATOR + fileName;
		
		System.out.println("Complete Destination path is "+destination);
		
		
		String source = paths[0];  // used as base document (we add layers to existing pages)
		String overlayPDF = paths[1]; // used as overlay (we import pages as layers)
		
		
		// We now send the values on to this method
		impose(source,overlayPDF,destination,startPage,pageRange,incrementOverlay);
	
		// impose reports failures in a warning dialog, and this path is returned whether or not
		// the file was written.
		return destination;
	}
	
	
	// Imports pages from a PDF document as a form XObject (layer) and adds it to another existing page. 
	// Used to add a layer of text/barcode to every page in a document.
	private void impose(String sourcePath, String overlayPath, String destination, int startPage, 
			ArrayList<Integer> pageRange, boolean incrementOverlay) { 													

		int layerCounter = 1;
		long timeInMillis = (new Date()).getTime();
		
		PDDocument overlayDoc = null;
		PDDocument baseDoc = null;
		
		// Held in a one-element array; it stays at 1 when incrementOverlay is false, and
		// overlayPage then never moves from 0.
		final int[] totalOverlayPageCount = {1}; // default page count of the overlay document is 1. used to increment imposed page. 
		int overlayPage = 0; // page number in the overlay doc to impose
		
		
		
		// check if we should increment the overlay document
		if(incrementOverlay) {
			// get overlay document's page count
			totalOverlayPageCount[0] = gWorker.getPageCount(overlayPath);
		}
		
		
		
		try {
			
			// load the base document for editing
			baseDoc = PDDocument.load(new File(sourcePath));
			
			PDPage page = null;
			
			PDFormXObject form = null;
			
			// create a new layer utility class and add overlayObject
			LayerUtility layerUtility = new LayerUtility(baseDoc);
			
					
			
			// an overlay document is supplied on each call . . .
			
			overlayDoc = PDDocument.load(new File(overlayPath));
			
			AffineTransform transform = null;

			
			// Entries in pageRange are used directly as zero-based page indexes here, while
			// imposeRange and imposeBarcodeIdentity treat them as 1-based page numbers.
			for(int i=0; i<pageRange.size(); i++) {
				
				// Debugging
				System.out.println("Loop Count "+i+" -  actual page "+pageRange.get(i));
				
				
				// Update progress dialogue . . .
				InfoDialogue.setInfoMessage("Overalying pages . . . ");
				setInfoMessage("Placing page "+pageRange.get(i));
				showProgress("Placing page "+pageRange.get(i)+".");
				
				
				// Get the base page to impose the overlay upon
				page = baseDoc.getDocumentCatalog().getPages().get(pageRange.get(i)); // page is zero indexed. Page 7 would be index 6 . . .
				
				transform = new AffineTransform();
				
				try {
											
					// import the new page as a Form XObject (layer)
					// If an increment value has been set use it otherwise use 0
					form = layerUtility.importPageAsForm(overlayDoc, overlayPage);

					transform.setToTranslation(0, 0); // we don't apply any transforms
						
					// Add the content in this layer to the page
					layerUtility.appendFormAsLayer(page, form, transform, "overlay_layer_"+layerCounter+timeInMillis);
					
					layerCounter++;
	
				}
				catch(Exception e) {
					InfoDialogue.closeDialog();
					e.printStackTrace();
				}
				
				
				// check if we should increment the count from the overlay document
				if(incrementOverlay) {
					
					overlayPage++; // increments to next page in the overlay document
					
					// check if we hit the end of the overlay document . . . 
					if(overlayPage >= totalOverlayPageCount[0]) {
						overlayPage = 0; // if we have reach the end of the overlay documents pages reset to 0  
					}
				}
			}
			
			
			// A new information object replaces the base document's existing one, so its earlier
			// title, author and similar entries are not carried into the saved file.
			PDDocumentInformation docInfo = new PDDocumentInformation();
			
			docInfo.setProducer(FILE_CREATOR);
			
			// update the document information for the saved file
			baseDoc.setDocumentInformation(docInfo);
			// remove security if necessary
			baseDoc.setAllSecurityToBeRemoved(true);
			//Save the results and ensure (PDFBox) resources are unloaded.
			baseDoc.save(destination); // save the document
			
			InfoDialogue.closeDialog();
		} 
		catch (Exception e) {
			InfoDialogue.closeDialog();
			e.printStackTrace();
			gWorker.showWarningMessage("The overlay could not be created." + NEWLINE + e.getMessage(), "Overlay Error", callingFrame);
		}
		finally {
			// Each close has its own try, so a failure closing one document does not stop the
			// other from closing. Both close only after the save.
			if (overlayDoc != null) {
				try {
					overlayDoc.close();
				} catch (IOException e) {

				}
			}
			if (baseDoc != null) {
				try {
					baseDoc.close();
				} catch (IOException e) {

				}
			}
		}
		
		gWorker.displayPDFFile(destination); // opens the pdf once creation is complete
	}
	
	
	// Imports each page of the source document as a form XObject (layer) onto the matching page of the destination.
	// Pages in the page range are shifted by the given offsets; all other pages are placed unmoved.
	public void imposeRange(String source, String destination, float xShift, float yShift, 
			boolean alternate, ArrayList<Integer> pageRange) { 													

		int layerCounter = 1;
		long timeInMillis = (new Date()).getTime();
		
		PDDocument pageDoc = null;
		PDDocument baseDoc = null;
		
		PDRectangle rect = null;
		
		
		// load the base document for editing
		try {
			
			baseDoc = PDDocument.load(new File(destination));
			
			// Page 0's crop box is read before any page is changed and is set on every page at the
			// end of the loop, so all pages finish with the first page's crop.
			rect = baseDoc.getPage(0).getCropBox();
			
			PDPage page = null;
			
			PDFormXObject form = null;
			
			// create a new layer utility class and add overlayObject
			LayerUtility layerUtility = new LayerUtility(baseDoc);
			
			pageDoc = PDDocument.load(new File(source));
			
			
			// IMPOSE PAGES BASED ON PAGE RANGE VALUE IF VALID
			
			boolean outOfRange = areAnyPagesOutOfRange(pageDoc,pageRange);
			
			// The return still passes through finally, which closes both documents.
			if(outOfRange) {
				InfoDialogue.closeDialog();
				gWorker.showWarningMessage("One or more pages are not valid.","Page Range Error",callingFrame);
				return;
			}
			
			
			AffineTransform transform = null;
			
			float moveX = 0.0f;
			float moveY = 0.0f;
			
			
			// PROCESS THE PAGES . . . 
			for(int i=0; i<baseDoc.getNumberOfPages(); i++) {
				
				page = baseDoc.getDocumentCatalog().getPages().get(i); // get the destination page to print on
				
				
				// pageRange is 1-based here: an entry of 3 shifts loop index 2.
				if(pageRange.contains(i+1)) { // look for overlays that require relocation
					moveX = xShift;
					moveY = yShift;
				}
				else {
					moveX = 0.0f;
					moveY = 0.0f;
				}
				
				
				transform = new AffineTransform();
				
				try {
												
					// import the new page as a Form XObject (layer)
					form = layerUtility.importPageAsForm(pageDoc, i);
					
					// Move to repostion by user
					PDRectangle cropBox = page.getCropBox();
					PDRectangle viewBox = cropBox != null ? cropBox : page.getMediaBox();
					
					
					// The form's bounding box is in its own space, before the translation below,
					// so it stays the view box whatever the shift, and nothing is clipped.
					BoundingBox bbox = new BoundingBox();
					
					bbox.setLowerLeftX(viewBox.getLowerLeftX());
					bbox.setLowerLeftY(viewBox.getLowerLeftY());
					bbox.setUpperRightX(viewBox.getUpperRightX());
					bbox.setUpperRightY(viewBox.getUpperRightY());
					
					form.setBBox(new PDRectangle(bbox));
					transform.setToTranslation(moveX, moveY); // apply this to the imported form object
					
					// Add the content in this layer to the page
					layerUtility.appendFormAsLayer(page, form, transform, "repos_layer_"+layerCounter+timeInMillis);
					
					layerCounter++;
	
				}
				catch(Exception e) {
					InfoDialogue.closeDialog();
					e.printStackTrace();
				}
				
				page.setCropBox(rect); // set page to original crop
			}
			
			// add some info about Pyxis
			PDDocumentInformation docInfo = new PDDocumentInformation();
			
			docInfo.setProducer(FILE_CREATOR);
			
			// update the document information for the saved file
			baseDoc.setDocumentInformation(docInfo);
					
			baseDoc.setAllSecurityToBeRemoved(true);
			
			//Save the results and ensure (PDFBox) resources are unloaded.
			baseDoc.save(destination); // save the document
								
			InfoDialogue.closeDialog(); 
			
			// The file is opened only when the save succeeds; impose opens it in every case.
			gWorker.displayPDFFile(destination); // opens the pdf once creation is complete
				
		} 
		catch (Exception e) {
			InfoDialogue.closeDialog();
			e.printStackTrace();
			gWorker.showWarningMessage("The pages could not be moved." + NEWLINE + e.getMessage(), "Reposition Error", callingFrame);
		}
		finally {
			if (pageDoc != null) {
				try {
					pageDoc.close();
				} catch (IOException e) {

				}
			}
			if (baseDoc != null) {
				try {
					baseDoc.close();
				} catch (IOException e) {

				}
			}
		}
	}
	
	
	// check that no pages are out of range for the source document
	private boolean areAnyPagesOutOfRange(PDDocument document, ArrayList<Integer> pageRange) {
		
		int pageCount = document.getNumberOfPages();
		
		System.out.println("doc page count "+pageCount+" pages in list "+pageRange.size());
		
		for (int p : pageRange) {
			// Page numbers are compared as 1-based: with 10 pages, 10 is accepted and 11 is
			// rejected. Only the upper bound is tested.
			if(p > pageCount) {
				return true;
			}
		}
		return false;
	}
	
	
	// create a document of blank pages matching the page count and page boxes of the original
	protected void createPdfDocument(String pathToSaveBlankPageDoc, 
			String pathToOriginal, JFrame parentFrame) {
		
		callingFrame = parentFrame;
		
		PDDocument original = null;
		
		try {
			original = PDDocument.load(new File(pathToOriginal));
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		
		// If loading fails, the stack trace is printed and the method returns without creating a
		// file or showing a message.
		if (original == null) {
			return;
		}
		
		int pagesNeeded = original.getNumberOfPages();
		
    	PDRectangle mediaRect;
    	PDRectangle artRect;
    	PDRectangle cropRect;
    	PDRectangle trimRect;
    	
    	
    	// Only the first page's boxes are read, so every blank page gets that size even when the
    	// original's pages differ.
    	PDPage originalPage = original.getPage(0);
    	
    	if (originalPage.getMediaBox() != null) {
            mediaRect = originalPage.getMediaBox();
        }
        else {
            mediaRect = originalPage.getCropBox();
        }
		
        if (originalPage.getArtBox() != null) {
            artRect = originalPage.getArtBox();
        }
        else {
			artRect = mediaRect;
        }

		if (originalPage.getCropBox() != null) {
            cropRect = originalPage.getCropBox();
        }
		else {
			cropRect = mediaRect;
		}

		if (originalPage.getTrimBox() != null) {
            trimRect = originalPage.getTrimBox();
        }
		else {
			trimRect = mediaRect;
		}
		
		PDPage page = null;
		
		float fontSize = 12;
		PDType1Font font = PDType1Font.HELVETICA_BOLD;
		PDPageContentStream contentStream = null;
		
		
		// IF original is not null we continue
		if(original != null) {
			
			try {
				// The original is closed before the new document is built; after this point only
				// its page count and the box rectangles are used.
				original.close(); // close the original    			
			} 
			catch (IOException e) {
				e.printStackTrace();
			}
			
			
			// set the increment value so we can calculate UI progress
			setIncrementValue(pagesNeeded);
			
			try {
				
				PDDocument document = new PDDocument();
				
				// add one blank page for each page in the original
				for(int i=0; i<pagesNeeded; i++){
					
					// Update progress dialogue . . .
					InfoDialogue.setInfoMessage("Creating blank page . . . ");
					setInfoMessage("Creating blank page . "+(i+1));
					showProgress("Creating new page "+(i+1)+".");
					
					setProgressIntValue(i+1);
					
					page = new PDPage(mediaRect);
	    	        page.setArtBox(artRect);
	    	        page.setCropBox(cropRect);
	    	        page.setTrimBox(trimRect);
	    	        page.setMediaBox(mediaRect);
		
					document.addPage(page);

					//Initialize page contents
											
					contentStream = new PDPageContentStream(document, page);
			
					//Add text
					contentStream.beginText();
					contentStream.setFont(font, fontSize);
					contentStream.newLine();
					contentStream.showText("");
					contentStream.endText();
									
					//Make sure that the content stream is closed: 
					contentStream.close();
				}
				
				page = null;
				
				PDDocumentInformation docInfo = new PDDocumentInformation();
				
				// The producer comes from PyxisPDFToolbox.FILE_CREATOR, not from this class's own
				// constant.
				docInfo.setProducer(PyxisPDFToolbox.FILE_CREATOR);
				
				// update the document information for the saved file
				document.setDocumentInformation(docInfo);
				
				// remove security if necessary
				document.setAllSecurityToBeRemoved(true);
				
				//Save and close the generated document:
				document.save(pathToSaveBlankPageDoc);
				document.close();
										
			} 
			catch (IOException e) {
				InfoDialogue.closeDialog();
				e.printStackTrace();
			}	
		}
	}
	
	
	private float getIncrement() {
		return increment;
	}
	
	
	static InfoDialogue id = null;
	
	// this method fetches an instance of the dialogue box
	protected void showProgress(String infomessage){
		// The argument is not used; the dialog shows the stored infoMessage, so setInfoMessage
		// must be called first.
		id = InfoDialogue.getInstance(callingFrame,getInfoMessage());
	}
	
	// updates the status on the dialogue
	protected void updateStatus(){
		
		// id is static and stays null until showProgress has run, so until then nothing is
		// updated.
		if(id!=null){
			InfoDialogue.updateProgressValue(getCurrentRecordLoopCount(),getInfoMessage());
			id.setVisible(true);
		}
	}

	// increment the progress bar 
	protected void setProgressIntValue(int count){
		// Truncated toward zero: with 8 pages, page 1 shows 12, while Reverser rounds the same
		// value to 13.
		int loopProgressValue = (int) (getIncrement()*count);
		setCurrentRecordLoopCount(loopProgressValue);
		updateStatus();
	}
	
	// get the message specific to the current stage
	public String getInfoMessage() {
		return infoMessage;
	}

	// set the message specific to the current stage
	public void setInfoMessage(String infoMessage) {
		this.infoMessage = infoMessage;
	}

	// get the count of the current loop through the main block
	public int getCurrentRecordLoopCount() {
		return currentRecordLoopCount;
	}

	// set the count of the current loop through the main block
	public void setCurrentRecordLoopCount(int currentRecordLoopCount) {
		this.currentRecordLoopCount = currentRecordLoopCount;
	}
	
	// define the increment value used by the dialogue
	protected void setIncrementValue(int total){
		// Float division: a total of 0 gives Infinity instead of throwing.
		increment = 100.0f/total;
	}
	
	
	// DUPLO
	//
	// duplicates identifying text (usually barcodes) on a document
	public void imposeBarcodeIdentity(String source, String destination, float xShift, float yShift, 
			boolean alternate, ArrayList<Integer> pageRange) { 													
		
		int layerCounter = 1;
		long timeInMillis = (new Date()).getTime();
		
		PDDocument pageDoc = null;
		PDDocument baseDoc = null;
		
		PDRectangle rect = null;
		
		
		// load the base document for editing
		try {
			
			baseDoc = PDDocument.load(new File(destination));
			
			rect = baseDoc.getPage(0).getCropBox();
			
			PDPage page = null;
			
			PDFormXObject form = null;
			
			// create a new layer utility class and add overlayObject
			LayerUtility layerUtility = new LayerUtility(baseDoc);
			
			
			pageDoc = PDDocument.load(new File(source));
			// only the first page of the source (IDENTIFIER) document is used
			
			AffineTransform transform = null;
			
			float moveX = 0.0f;
			float moveY = 0.0f;
			
			
			System.out.println("---- internal loop starts ---- "+pageRange.size());
			
			for(int i=0; i<pageRange.size(); i++) {
				
				int pageNumber = pageRange.get(i);
				
				System.out.println("Page "+pageNumber);
		
				// Get the destination page (on the base document) to print on
				page = baseDoc.getDocumentCatalog().getPages().get(pageNumber-1); // page count is zero indexed
				
				moveX = xShift;
				moveY = yShift;
				
				transform = new AffineTransform();
				
				try {
												
					// import the new page as a Form XObject (layer)
					form = layerUtility.importPageAsForm(pageDoc, 0); // add first page of identifier doc
					
					transform.setToTranslation(moveX, moveY); // apply this to the imported form object	
					
					// Add the content of this layer to the page
					layerUtility.appendFormAsLayer(page, form, transform, "duplo_layer_"+layerCounter+timeInMillis);
					
					
					layerCounter++;
	
				}
				catch(Exception e) {
					InfoDialogue.closeDialog();
					e.printStackTrace();
				}
				
				page.setCropBox(rect); // set page to original crop
			}
			
			// add some info about Pyxis
			PDDocumentInformation docInfo = new PDDocumentInformation();
			
			docInfo.setProducer(FILE_CREATOR);
			
			// update the document information for the saved file
			baseDoc.setDocumentInformation(docInfo);
				
			baseDoc.setAllSecurityToBeRemoved(true);
			
			//Save the results and ensure (PDFBox) resources are unloaded.
			baseDoc.save(destination); // save the document
								
			InfoDialogue.closeDialog(); 
			 
		} 
		catch (Exception e) {
			InfoDialogue.closeDialog();
			e.printStackTrace();	
		}
		finally {
			if (pageDoc != null) {
				try {
					pageDoc.close();
				} catch (IOException e) {

				}
			}
			if (baseDoc != null) {
				try {
					baseDoc.close();
				} catch (IOException e) {

				}
			}
		}
	}
}
