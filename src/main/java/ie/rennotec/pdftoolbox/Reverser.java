package ie.rennotec.pdftoolbox;

import java.awt.geom.AffineTransform;
import java.io.File;
import java.io.IOException;
import java.util.Date;

import javax.swing.JFrame;

import org.apache.pdfbox.multipdf.LayerUtility;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDDocumentInformation;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.graphics.form.PDFormXObject;

/**
 * Places the pages of the source document, last first, as layers onto the pages of a loaded base
 * document, and saves the result to a separate path.
 */
public class Reverser implements SharedVariableInterface{

	JFrame callingFrame;
	
	private final static String FILE_CREATOR = "PDFToolbox 2.2.2.0";

	GlobalWorker gWorker = new GlobalWorker();
	
	
	// Adds pages in reverse order
	public void reverse(String source, String destination, String savePath, JFrame parent) {
		
		callingFrame = parent;
		
		long timeInMillis = (new Date()).getTime();
		
		PDDocument pageDoc = null;
		PDDocument baseDoc = null;
		
		
		try {

			baseDoc = PDDocument.load(new File(destination));
			
			PDPage page = null;
			
			PDFormXObject form = null;
			
			// create a new layer utility class and add overlayObject
			LayerUtility layerUtility = new LayerUtility(baseDoc);
					
			
			pageDoc = PDDocument.load(new File(source));
			
			
			AffineTransform transform = null;
			
			float moveX = 0.0f;
			float moveY = 0.0f;
			
			
			// The loop runs over the base page count, so the source needs at least as many pages;
			// a missing source page fails in the inner try and is skipped.
			int pagesInDocument = baseDoc.getNumberOfPages();
			
			
			// set the increment value so we can calculate UI progress
			setIncrementValue(pagesInDocument);
			
			int pageNo = 0;
			
			
			// PROCESS THE PAGES
			for(int i=0; i<pagesInDocument; i++) {
				
				// Update progress dialogue . . .
				InfoDialogue.setInfoMessage("Reversing  . . . ");
				setInfoMessage("Selecting page . "+(i+1));
				showProgress("Add pages in reverse order "+(i+1)+".");
				
				setProgressIntValue(i+1);
				
				// Get the destination page (on the base document) to print on
				page = baseDoc.getDocumentCatalog().getPages().get(i); 
				
				transform = new AffineTransform();
				
				try {
												
					 // Example: with 5 pages, i = 0 takes source page 4 and i = 4 takes source
					 // page 0.
					 pageNo = (pagesInDocument - (i+1));
					
					// import the matching page from the end of the source as a Form XObject (layer)
					form = layerUtility.importPageAsForm(pageDoc, pageNo);
					
					// moveX and moveY are never changed, so the translation is always zero.
					transform.setToTranslation(moveX, moveY); // apply this to the imported form object	
					
					// Add the content of this layer to the page
					layerUtility.appendFormAsLayer(page, form, transform, pageNo+"_r_l_"+timeInMillis);
	
				}
				catch(Exception e) {
					InfoDialogue.closeDialog();
					e.printStackTrace();
				}
			}
			
			// add some info about Pyxis
			PDDocumentInformation docInfo = new PDDocumentInformation();
					
			docInfo.setProducer(FILE_CREATOR);
			
			// update the document information for the saved file
			baseDoc.setDocumentInformation(docInfo);
				
			baseDoc.setAllSecurityToBeRemoved(true);
			
			//Save the results and ensure (PDFBox) resources are unloaded.
			baseDoc.save(savePath); // save the document
								
			InfoDialogue.closeDialog(); 
			
			gWorker.displayPDFFile(savePath); // opens the pdf once creation is complete
				
		} 
		catch (Exception e) {
			e.printStackTrace();
			InfoDialogue.closeDialog();
		}finally {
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
	
	// used to show progress to user
		private float increment;
		private int currentRecordLoopCount;
		private String infoMessage;
		
		
		private float getIncrement() {
			return increment;
		}
		
		
		/**
		 * Static, so all instances share one dialog reference.
		 */
		static InfoDialogue id = null;
		
		// this method fetches an instance of the dialogue box
		protected void showProgress(String infomessage){
			id = InfoDialogue.getInstance(callingFrame,getInfoMessage());
		}
		
		// updates the status on the dialogue
		protected void updateStatus(){
			
			if(id!=null){
				InfoDialogue.updateProgressValue(getCurrentRecordLoopCount(),getInfoMessage());
				id.setVisible(true);
			}
		}

		// increment the progress bar 
		protected void setProgressIntValue(int count){
			float loopProgressValue = getIncrement()*count;
			// Rounded to the nearest whole number: with 8 pages, page 1 shows 13.
			setCurrentRecordLoopCount(Math.round(loopProgressValue));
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
			// A total of 0 gives Infinity; the page loop then does not run.
			increment = 100.0f/total;
		}
}
