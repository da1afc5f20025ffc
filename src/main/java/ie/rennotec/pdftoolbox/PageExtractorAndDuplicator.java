/*
 * Builds a document of blank pages sized like an original, then layers one chosen page of a source
 * PDF onto each blank page to make copies of that page. createPdfDocument reads the four page
 * boxes of the original's first page and writes pagesNeeded blank pages carrying them.
 * extractAndDuplicate opens that blank file, imports the 1-based pageNumberToDuplicate as a form
 * for each of the first duplicateCount pages, saves the result to savePath and opens it for
 * viewing. Both methods report progress through the shared static InfoDialogue held in id.
 */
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
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.pdfbox.pdmodel.graphics.form.PDFormXObject;

public class PageExtractorAndDuplicator implements SharedVariableInterface{
	
	JFrame callingFrame;
	
	/**
	 * Producer name written by extractAndDuplicate; createPdfDocument writes
	 * PyxisPDFToolbox.FILE_CREATOR instead.
	 */
	private static final String FILE_CREATOR = "PDFToolbox 2.2.1.6";
	
	GlobalWorker gWorker = new GlobalWorker();
	 
	 public void extractAndDuplicate(String source, String duplicatedBlankDestination, String savePath, int duplicateCount,  int pageNumberToDuplicate, JFrame parent){
		 
		 callingFrame = parent;
		 int layerCounter = 1;
		 // Fixed for the whole run and combined with layerCounter, so each layer name in the
		 // document is distinct, which appendFormAsLayer requires.
		 long timeInMillis = new Date().getTime();
		
		 //the blank doc supplies the pages the duplicated page is layered onto
		 
		 PDDocument pageDoc = null;
		 PDDocument baseDoc = null;
		
		try {
			
			   baseDoc = PDDocument.load(new File(duplicatedBlankDestination));
			   PDPage page = null;
			   LayerUtility layerUtility = new LayerUtility(baseDoc);
			   pageDoc = PDDocument.load(new File(source));
			   
			   // pageNumberToDuplicate is 1-based: with a 2-page source, 3 is warned of, while 2
			   // imports index 1.
			   if(pageDoc.getNumberOfPages() < pageNumberToDuplicate){
				   gWorker.showWarningMessage("Page Number is out of range.", "Out of Range", parent);
			   }else{
			
				   AffineTransform transform = null;
			
				   float moveX = 0;
				   float moveY = 0;
			
				   for(int i = 0; i < duplicateCount; i++){
					   InfoDialogue.setInfoMessage("Duplicating  . . . " );
					   setInfoMessage("Adding page . " + (i + 1));
					   // No showProgress call here, so the bar moves only if an earlier call left
					   // a dialogue in the static id.
					   setProgressIntValue(i + 1);
				   
					   // The blank document needs at least duplicateCount pages; a missing page
					   // throws and lands in the outer catch, so nothing is saved.
					   page = baseDoc.getDocumentCatalog().getPages().get(i);
			            transform = new AffineTransform();
			         // A failure on one page closes the dialogue and prints the error, but the
			         // loop still continues with the next page.
			         try{
			            PDFormXObject form = layerUtility.importPageAsForm(pageDoc, pageNumberToDuplicate-1);
			            
			            // moveX and moveY stay 0, so every copy sits at the origin of its blank
			            // page.
			            transform.setToTranslation(moveX, moveY);
			           
			            layerUtility.appendFormAsLayer(page, form, transform, "reversed_layer_"+layerCounter+timeInMillis);
			            layerCounter++;
			          }catch(Exception p){
			        	  InfoDialogue.closeDialog();
			        	  p.printStackTrace();
			          }
			   }
				   
			            PDDocumentInformation docInfo = new PDDocumentInformation();
			    		docInfo.setProducer(FILE_CREATOR);
			            baseDoc.setDocumentInformation(docInfo);
			            // Saved without encryption so the result opens without a password.
			            baseDoc.setAllSecurityToBeRemoved(true);
				   baseDoc.save(savePath);
				   InfoDialogue.closeDialog();
				   gWorker.displayPDFFile(savePath);
			   }
			      
			   
		   } catch (Exception p) {
			   InfoDialogue.closeDialog();
		   }finally {
		        if (pageDoc != null) try { pageDoc.close(); } catch (IOException e) { /* */ }
		        if (baseDoc != null) try { baseDoc.close(); } catch (IOException e) { /* */  }
		    }
	
	 }	

	/**
	 * Writes pagesNeeded empty pages that carry the media, art, crop and trim boxes of the
	 * original's first page, and saves them to pathToSaveBlankPageDoc.
	 */
	protected void createPdfDocument(String pathToSaveBlankPageDoc, String pathToOriginal, JFrame frame, int pagesNeeded){

				 callingFrame = frame;
				 PDDocument original = null;
				 
				try {
					original = PDDocument.load(new File(pathToOriginal));
				} catch (IOException e1) {
					e1.printStackTrace();
				}
				
				// A file that fails to load has already had its trace printed; the method then
				// returns and writes nothing.
				if(original == null) return;
				
				PDPage originalPage = original.getPage(0);
				
				PDRectangle mediaRect = originalPage.getMediaBox() != null ? originalPage.getMediaBox() : originalPage.getCropBox();
			    // Each missing box falls back to the media rectangle, so every new page gets all
			    // four boxes set explicitly.
			    PDRectangle artBox = originalPage.getArtBox() != null ? originalPage.getArtBox() : mediaRect;
			    PDRectangle cropBox = originalPage.getCropBox() != null ? originalPage.getCropBox() : mediaRect;
			    PDRectangle trimBox = originalPage.getTrimBox() != null ? originalPage.getTrimBox() : mediaRect;
			    
				PDPage page = null;
				PDType1Font font = PDType1Font.HELVETICA_BOLD;
				PDPageContentStream contentStream = null;
				
				if(original != null){
					//the boxes have been read, the original is no longer needed
					try {
						// Closing here is possible because only the box values are used
						// afterwards.
						original.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
					
					
					
					setIncrementValue(pagesNeeded); 
					
					try{
						
						PDDocument document = new PDDocument();
						
						
						 for(int i = 0; i < pagesNeeded; i++){        	
		                     InfoDialogue.setInfoMessage("Creating blank page . . . " );
		               		 setInfoMessage("Creating blank page . " + (i+1));
		                     showProgress("Creating new page " + (i+1) + ".");
		                     // Counts from 1, so the last page reports the full 100 percent: 4
		                     // pages give 25, 50, 75 and 100.
		                     setProgressIntValue(i+1);

		                     page = new PDPage(mediaRect);
				             page.setArtBox(artBox);
				             page.setCropBox(cropBox);
				             page.setTrimBox(trimBox);
				             page.setMediaBox(mediaRect);
								
						    document.addPage(page);
		                   
						    // Each page gets a content stream holding a single text object with an
						    // empty string, so nothing is drawn on it.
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
					    
						
					}catch(IOException e){
						InfoDialogue.closeDialog();
						e.printStackTrace();
					}
				}		
			}
			 
	/**
	 * @return the increment
	 */
	private float getIncrement() {
		return increment;
	}


	/**
	 * Percent of progress per page, set by setIncrementValue and multiplied by the page count in
	 * setProgressIntValue.
	 */
	private float increment;
	private int currentRecordLoopCount;
	private String infoMessage;

   
    /**
     * Static and shared across instances; updateStatus does nothing until showProgress has stored
     * a dialogue here.
     */
    static InfoDialogue id = null;
    
	protected void showProgress(String infoMessage){
		id = InfoDialogue.getInstance(callingFrame, getInfoMessage());
	}
	
	protected void updateStatus(){
		if(id != null){//only when a dialogue has been created
			  InfoDialogue.updateProgressValue(getCurrentRecordLoopCount(), getInfoMessage());
			  id.setVisible(true);
		}
	}

	protected void setProgressIntValue(int count){
		// Truncates toward zero: an increment of 33.33 with count 2 gives 66.
		int loopProgressValue = (int) (getIncrement() * count);//map the value to loop
		setCurrentRecordLoopCount(loopProgressValue);//map the value to loop
		updateStatus();
	}
	
	public String getInfoMessage(){
		return infoMessage;
	}
	
	public void setInfoMessage(String infoMessage){
		this.infoMessage = infoMessage;
	}
	
	public int getCurrentRecordLoopCount() {
		return currentRecordLoopCount;
	}

	public void setCurrentRecordLoopCount(int currentRecordLoopCount) {
		this.currentRecordLoopCount = currentRecordLoopCount;
	}
	
	protected void setIncrementValue(int total){
	      increment = (float) 100 / (float) total;
	}
}
