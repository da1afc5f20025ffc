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
 * 
 * Shifts PDF page content using PDFBox LayerUtility. A blank document with the
 * same page sizes as the source is created, and each source page is imported
 * as a form and appended to the matching blank page with a translation.
 * 
 */
public class  MarginShifter implements SharedVariableInterface {
	
	private static final String FILE_CREATOR = "PDFToolbox 2.2.2.0";

	GlobalWorker gWorker = new GlobalWorker();

	static int shiftCount = 0;
	
	static JFrame callingFrame;
	private float increment;
	private int currentRecordLoopCount;
	private String infoMessage;
	
	/**
	 * Writes a shifted copy of the PDF at path next to the source and returns its path, or returns
	 * null after a warning when the source file does not exist.
	 */
	public String shift( boolean even, float mm, String shiftDirection, String path, JFrame frame, boolean selectedPagesOnly, ArrayList<Integer> pageRange  ) {
		callingFrame = frame;
		// shiftCount is static, so it counts calls across all instances in the process; it only
		// appears in the output name when the source name already contains "_Shifted".
		shiftCount++;
		// ---------------------------------------
		// Trivial Sanity Test
		// ---------------------------------------
		File file = new File( path );
		String fileName = "";
		if(!file.exists()) {
			InfoDialogue.closeDialog();
			gWorker.showWarningMessage("Failed to select the source PDF file.", "File Not Found", callingFrame);
			return null;
		}
		fileName = file.getName();
		// For "a.pdf" shifted LEFT by 5.0 mm the output name is "a_Shifted_to_LEFT-5.0MM_.pdf";
		// ".pdf" is matched in any case.
		if( !fileName.contains( "_Shifted") ) {
			fileName = fileName.replaceAll( "(?i)\\.pdf", "_Shifted_to_" + shiftDirection + "-" + mm +"MM_" + ".pdf");
		} else { // already shifted
			// Re-shifting "a_Shifted_to_LEFT-5.0MM_.pdf" on the third call gives
			// "a_Shifted_3.pdf", so the names do not keep growing.
			int idx = fileName.indexOf( "_Shifted_");
			fileName = fileName.substring( 0, idx );
			fileName = fileName + "_Shifted_" + shiftCount +".pdf";
		}
		String parentPath = file.getParent();
		
		String destination = parentPath + FILE_SEPARATOR + fileName;
		// ---------------------------------------------------------------
		// create a blank PDF Document same size and pages as the original
		// ---------------------------------------------------------------
		createPdfDocument( destination, path, callingFrame );
		
		
		float xShift = 0;
		float yShift = 0;
		
		// PDF user space has y increasing upward, so TOP is a positive y shift and BOTTOM a
		// negative one. Any other direction string leaves both shifts at zero and the pages are
		// copied unmoved.
		switch (shiftDirection) {
		case "LEFT" :
			xShift = getPts( mm ) * -1;
			break;
		case "TOP" :
			yShift = getPts( mm );
			break;
		case "BOTTOM" :
			yShift = getPts( mm ) * -1;
			break;
		case "RIGHT" :
			xShift = getPts( mm );
			break;
		default:
			break;
		}

		// -------------------------------------
		// Now we process and shift the pages
		// -------------------------------------
		if (selectedPagesOnly) {
			imposeRange( path, destination,  xShift,  yShift, even, pageRange );
		} else {
			impose( path, destination,  xShift,  yShift, even );
		}
		return destination;
	}
	
	/**
	 * Overlays every source page, translated by the shift, onto the blank page with the same index
	 * in the destination, then saves over the destination and opens it.
	 */
	private void impose( String source, String destination, float xShift, float yShift, boolean even ) {
		
		PDDocument sourceDoc = null;
		PDDocument destinationDoc = null;
		int layerCounter = 1;
		long timeInMillis = (new Date()).getTime();
		try {
			destinationDoc = PDDocument.load(new File(destination));
			PDPage destinationPage = null;
			LayerUtility layerUtility = new LayerUtility(destinationDoc); 

			
			sourceDoc = PDDocument.load(new File(source));// source file of pages
			
			AffineTransform affineTransform = null;

			float tx=0;
			float ty=0;
			float decrement = 0f;
			
			// The destination was built with the source's page count, so index i addresses the
			// same page in both documents. Index 0 is page 1, so the even branch below covers odd
			// page numbers.
			for(int i = 0; i < destinationDoc.getNumberOfPages(); i++) {
				destinationPage = destinationDoc.getDocumentCatalog().getPages().get(i);
				// --------------------------------------------------------------------------
				// Without alternation every page gets the same shift.
				// With alternation even indexes get the shift as given and
				// odd indexes get the same shift in the opposite direction.
				// --------------------------------------------------------------------------
				if(even) {
					if( (i % 2 == 0 ) ) { // even
						tx = xShift;
						ty = yShift;
					} else { // odd 
						// Either branch gives the negated shift: xShift 14.17 gives 14.17 - 28.34
						// = -14.17, xShift -14.17 gives -14.17 + 28.34 = 14.17, and zero stays
						// zero.
						decrement = Math.abs( xShift * 2 ) ;
						if( xShift > 0 ) { // left
							tx = xShift - decrement;
						} else { // right
							tx = xShift + decrement;
						}
						decrement = Math.abs( yShift * 2 ) ;
						if( yShift > 0 ) { // down
							ty = yShift - decrement;
						} else { // up
							ty = yShift + decrement;
						}
					}
				} else { // all pages 
					tx = xShift;
					ty = yShift;
				}
				
				affineTransform = new AffineTransform();
				try {
					// -----------------
					// Get it, repo it
					// -----------------
					PDFormXObject formSource = layerUtility.importPageAsForm(sourceDoc, i);
					affineTransform.setToTranslation(tx, ty );
					// timeInMillis is added to the layer name so names stay unique
					// when pages are appended to the same document again.
					layerUtility.appendFormAsLayer( destinationPage, formSource, affineTransform, "impo_layer_" + layerCounter + timeInMillis);
					layerCounter++;
				} catch (Exception e) {
					InfoDialogue.closeDialog();
					e.printStackTrace();
				}
			}
			PDDocumentInformation info = new PDDocumentInformation();
			info.setProducer( FILE_CREATOR );
			destinationDoc.setDocumentInformation( info );
			// The output is saved without encryption.
			destinationDoc.setAllSecurityToBeRemoved( true );
			destinationDoc.save( destination );
			InfoDialogue.closeDialog();
			gWorker.displayPDFFile( destination );
		} catch (Exception e1) {
			// Failures while loading or saving only close the dialog, so no file is opened and no
			// message is shown.
			InfoDialogue.closeDialog();
		} finally {
			if(sourceDoc != null) {
				try {
					sourceDoc.close();
				} catch (IOException e) {
				}
			}
			if(destinationDoc != null) {
				try {
					destinationDoc.close();
				} catch (IOException e) {
				}
			}
		}
	}
	
	
	/**
	 * Like impose, but only pages whose 1-based number is in pageRange are translated. Other pages
	 * are still imported with a zero shift, so every page is copied.
	 */
	public void imposeRange( String source, String destination, float xShift, float yShift, boolean even, ArrayList<Integer> pageRange ) {
		
		PDDocument sourceDoc = null;
		PDDocument destinationDoc = null;
		int layerCounter = 1;
		long timeInMillis = (new Date()).getTime();
		try {
			destinationDoc = PDDocument.load(new File(destination));
			// Page 0's crop box is read once, before the loop, and is applied to every page after
			// its layer is added. An empty document fails here and ends in the outer catch.
			PDRectangle firstCropBox = destinationDoc.getPage(0).getCropBox();  
			
			PDPage destinationPage = null;
			LayerUtility layerUtility = new LayerUtility(destinationDoc); 

			
			sourceDoc = PDDocument.load(new File(source));// source file of pages
			// ---------------------------------------------------------
			// Check page range is OK
			// ---------------------------------------------------------
			boolean anyPagesOutofRange = areAnyPagesOutOfRange( sourceDoc, pageRange );
			if(anyPagesOutofRange) {
				InfoDialogue.closeDialog();
				gWorker.showWarningMessage("One or more pages are not valid.", "Page Range Error", callingFrame );
				// The return still runs the finally block. The destination keeps the blank pages
				// written by createPdfDocument.
				return;
			}
			
			AffineTransform affineTransform = null;

			float tx=0;
			float ty=0;
			
			for(int i = 0; i < destinationDoc.getNumberOfPages(); i++) {
				destinationPage = destinationDoc.getDocumentCatalog().getPages().get(i);
				// --------------------------------------------------------------------------
				// Shift only pages in the page range
				// Everything outside the page range remains untouched
				// --------------------------------------------------------------------------
				if( pageRange.contains(i+1) ) {
					tx = xShift;
					ty = yShift;
				} else {
					tx = 0;
					ty = 0;
				}
				
				affineTransform = new AffineTransform();
				try {
					// -----------------
					// Get it, repo it
					// -----------------
					PDFormXObject formSource = layerUtility.importPageAsForm(sourceDoc, i);
							// ------------------------------
							// Update the form's bounding box
							// ------------------------------
							// We use the crop box boundaries for the new bounding box dimensions 
							// so that the source page is fully located.
					        PDRectangle cropBox = destinationPage.getCropBox();
						
							PDRectangle viewBox = null;
					        if (cropBox != null) {
					            viewBox = cropBox;
					        } else {
					            viewBox = destinationPage.getMediaBox();
					        }
					        // The bounding box is in the form's own space, before the translation
					        // below, so it stays the crop box, 0,0 to 595,842 on A4, whatever tx and
					        // ty are, and no artwork near the page edge is cut.
					        BoundingBox box = new BoundingBox();
					        box.setLowerLeftX(viewBox.getLowerLeftX());
					        box.setLowerLeftY(viewBox.getLowerLeftY());
					        box.setUpperRightX(viewBox.getUpperRightX());
					        box.setUpperRightY(viewBox.getUpperRightY());
					        formSource.setBBox(new PDRectangle(box));
					        
							affineTransform.setToTranslation(tx, ty );
							// timeInMillis is added to the layer name so names stay unique
							// when pages are appended to the same document again.
							layerUtility.appendFormAsLayer( destinationPage, formSource, affineTransform, "repos_layer_" + layerCounter + timeInMillis);
							layerCounter++;
							
				} catch (Exception e) {
					InfoDialogue.closeDialog();
					e.printStackTrace();
				}
				// ------------------------------------------------------------------------
				// Reset the page to the crop box of the first page
				// ------------------------------------------------------------------------
				destinationPage.setCropBox( firstCropBox);
			}
			PDDocumentInformation info = new PDDocumentInformation();
			info.setProducer( FILE_CREATOR );
			destinationDoc.setDocumentInformation( info );
			destinationDoc.setAllSecurityToBeRemoved( true );
			destinationDoc.save( destination );
			InfoDialogue.closeDialog();
			gWorker.displayPDFFile( destination );
		} catch (Exception e1) {
			InfoDialogue.closeDialog();
		} finally {
			if(sourceDoc != null) {
				try {
					sourceDoc.close();
				} catch (IOException e) {
				}
			}
			if(destinationDoc != null) {
				try {
					destinationDoc.close();
				} catch (IOException e) {
				}
			}
		}
	}
	
	/**
	 * Returns true if any number exceeds the document's page count; an empty list gives false.
	 * Zero or negative numbers pass this check and match no page.
	 */
	private boolean areAnyPagesOutOfRange(PDDocument doc, ArrayList<Integer> pageRangeList) {
		int pageCount = doc.getNumberOfPages();
		System.out.println( "doc page count " + pageCount + " pages in list " + pageRangeList.size() );
		for( int p : pageRangeList ) {
			if(p > pageCount) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Writes a document with as many pages as the original, each with only an empty text object.
	 * All pages take the box sizes of the original's first page.
	 */
	protected void createPdfDocument(
			String pathToSaveBlankPageDoc
			, String pathToOriginal
			, JFrame frame
	){
		callingFrame = frame;
		PDDocument original = null;
		try {
			original = PDDocument.load(new File(pathToOriginal));
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		if(original == null) {
			return;
		}
		int pagesNeeded = original.getNumberOfPages();
		PDPage originalPage = original.getPage(0);
		PDRectangle mediaRect = originalPage.getMediaBox() != null ? originalPage.getMediaBox() : originalPage.getCropBox();
		PDRectangle artRect   = originalPage.getArtBox()   != null ? originalPage.getArtBox()   : mediaRect;
        PDRectangle cropRect  = originalPage.getCropBox()  != null ? originalPage.getCropBox()  : mediaRect;
        PDRectangle trimRect  = originalPage.getTrimBox()  != null ? originalPage.getTrimBox()  : mediaRect;
		
		PDPage page = null;
		PDType1Font font = PDType1Font.HELVETICA_BOLD;
		PDPageContentStream contentStream = null;
		if(original != null) {
			try {
				// The page count and boxes are read before the original is closed, and are used
				// after it.
				original.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			setIncrementValue(pagesNeeded);
			try {
				PDDocument document = new PDDocument();
				for(int i = 0; i < pagesNeeded; i++ ) {
					InfoDialogue.setInfoMessage("Creating blank page . . . ");
					// The progress dialog reads its text from getInfoMessage, so this must be set
					// before showProgress runs.
					setInfoMessage("Creating blank page . " + (i+1) );
					showProgress( "Creating new page " + (i+1) + "." );
					setProgressIntValue(i+1);
							
					// ------------------------------------------
					// This document will be the same size as
					// the original and will be used to receive 
					// content after reordering from original
					// ------------------------------------------
					page = new PDPage( mediaRect );
					page.setArtBox(  artRect );
					page.setCropBox( cropRect );
					page.setTrimBox( trimRect );
					page.setMediaBox( mediaRect );
					document.addPage( page );
					// ----------------------------------------------
					// Write an empty text object on each page
					// ----------------------------------------------
					contentStream = new PDPageContentStream(document, page);
				        contentStream.beginText();
				        contentStream.setFont( font, 12 );
				        contentStream.newLine();
					contentStream.showText("");   
				        contentStream.endText();
				    contentStream.close();
				} 
				page = null;
				PDDocumentInformation info = new PDDocumentInformation();
				info.setProducer( PyxisPDFToolbox.FILE_CREATOR );
				document.setDocumentInformation( info );
				document.setAllSecurityToBeRemoved( true );
			        document.save(pathToSaveBlankPageDoc);
			        document.close();
			} catch (IOException e) {
				InfoDialogue.closeDialog();
				e.printStackTrace();
			}
		}
	}
	
	private float getIncrement() {
		return increment;
	}
	
	
	static InfoDialogue id = null;	

	/**
	 * The infoMessage parameter is not used; the dialog text comes from the infoMessage field.
	 */
	protected void showProgress( String infoMessage ) {
		id = InfoDialogue.getInstance( callingFrame, getInfoMessage());
	}
	
	protected void updateStatus() {
		if( id != null ) {
			InfoDialogue.updateProgressValue( getCurrentRecordLoopCount(), getInfoMessage()  );
			id.setVisible(true);
		}
	}
	
	protected void setProgressIntValue(int count) {
		// With 3 pages the increment is 33.33, so page 3 gives (int) 99.99 = 99.
		int loopProgressValue = (int) (getIncrement() * count);
		setCurrentRecordLoopCount( loopProgressValue );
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

	protected void setIncrementValue(int total) {
		// Must run before setProgressIntValue. A total of zero gives an infinite increment.
		this.increment = (100f / total);
	}
	
	/**
	 * Stamps source page 0, translated by the shift, onto every page listed in pageRange
	 * (1-based). A number listed twice is stamped twice under different layer names. It saves the
	 * destination but does not open it.
	 */
	public void imposeBarcodeIdentity( String source, String destination, float xShift, float yShift, boolean even, ArrayList<Integer> pageRange ) {
		
		PDDocument sourceDoc = null;
		PDDocument destinationDoc = null;
		int layerCounter = 1;
		long timeInMillis = (new Date()).getTime();
		try {
			destinationDoc = PDDocument.load(new File(destination));
			PDRectangle firstCropBox = destinationDoc.getPage(0).getCropBox();  
			
			PDPage destinationPage = null;
			LayerUtility layerUtility = new LayerUtility(destinationDoc); 
			sourceDoc = PDDocument.load(new File(source));// source file of pages
			AffineTransform affineTransform = null;
			float tx=0;
			float ty=0;
			System.out.println( "---- internal loop starts ---- " + pageRange.size() );
			int pageNumber = 0;
			for(int i = 0; i < pageRange.size(); i++) {
				pageNumber = pageRange.get(i);
				System.out.println( "Page " + pageNumber );
				destinationPage = destinationDoc.getDocumentCatalog().getPages().get( pageNumber-1 );
				// --------------------------------------------------------------------------
				// Just move graphic to the new location, graphics are 1 page only to move
				// all pages
				// --------------------------------------------------------------------------
				tx = xShift;
				ty = yShift;
				affineTransform = new AffineTransform();
				try {
					// -----------------
					// Get it, repo it
					// -----------------
					PDFormXObject formSource = layerUtility.importPageAsForm(sourceDoc, 0 );
					affineTransform.setToTranslation(tx, ty );
					// timeInMillis is added to the layer name so names stay unique
					// when pages are appended to the same document again.
					layerUtility.appendFormAsLayer( destinationPage, formSource, affineTransform, "duplo_layer_" + layerCounter + timeInMillis);
					layerCounter++;
				} catch (Exception e) {
					InfoDialogue.closeDialog();
					e.printStackTrace();
				}
				// ----------------------------------------------------------------------------
				// Reset the page to the crop box of the first page
				// ----------------------------------------------------------------------------
				 destinationPage.setCropBox( firstCropBox);
			}
			PDDocumentInformation info = new PDDocumentInformation();
			info.setProducer( FILE_CREATOR );
			destinationDoc.setDocumentInformation( info );
			destinationDoc.setAllSecurityToBeRemoved( true );
			destinationDoc.save( destination );
			InfoDialogue.closeDialog();
		} catch (Exception e1) {
			InfoDialogue.closeDialog();
			e1.printStackTrace();
		} finally {
			if(sourceDoc != null) {
				try {
					sourceDoc.close();
				} catch (IOException e) {
				}
			}
			if(destinationDoc != null) {
				try {
					destinationDoc.close();
				} catch (IOException e) {
				}
			}
		}
	}
	
}
