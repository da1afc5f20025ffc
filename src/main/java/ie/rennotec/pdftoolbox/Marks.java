/*
 * Adds crop marks or corner border marks to every page of a PDF, placing them from the boxes of
 * the first page. The four-argument drawCropMarksBasedOnTrimBox draws eight short strokes outside
 * the trim corners when the lower-left trim corner leaves room for the offset plus the mark
 * length. Otherwise it calls the five-argument version, which builds a larger blank document,
 * layers each source page onto it shifted by that margin, saves it and calls the four-argument
 * version again on the result. The static passcounter, zeroed by the constructor, limits this loop
 * to two enlargements before a warning is shown. Progress goes to the shared InfoDialogue through
 * the fields and helpers at the end.
 */
package ie.rennotec.pdftoolbox;

import java.awt.geom.AffineTransform;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import javax.swing.JFrame;

import org.apache.pdfbox.multipdf.LayerUtility;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDDocumentInformation;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.PDPageContentStream.AppendMode;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.encryption.InvalidPasswordException;
import org.apache.pdfbox.pdmodel.graphics.form.PDFormXObject;

public class Marks implements SharedVariableInterface{
	
	 /**
	  * Parent frame for the progress dialogue and the bleed warning.
	  */
	 JFrame callingFrame = null;
	 
	 /**
	  * passcounter is static, so constructing any Marks also resets the enlargement count of a run
	  * already under way.
	  */
	 public Marks(JFrame parent){
		 passcounter = 0;
		 callingFrame = parent;
	 }
	 
	    public void  drawCropMarksBasedOnTrimBox(String source, String destination, float offsetMM, float lengthMM, boolean expandArt) throws InvalidPasswordException, IOException{	
	    	
	    // Counted before any work, so the four-argument method sees how many enlargements have
	    // already happened.
	    passcounter++;
	    PDDocument sourceDoc = PDDocument.load(new File(source));
	    PDPage nPage = null;
	    long millis = System.currentTimeMillis(); //this variable is needed to ensure a uniqly named optionnal content group is created
	    //the page boxes are taken from the first page
	    PDPage page = sourceDoc.getPage(0);
	    
	    float offsetPts = getPts(offsetMM);
	    float lengthPts = getPts(lengthMM);
		 
        // Falls back to the crop box when the first page has no trim box, so an enlargement still
        // has a rectangle to grow.
        PDRectangle trimBox = page.getTrimBox() != null ? page.getTrimBox() : page.getCropBox();
	 float urx = trimBox.getUpperRightX();
	 float ury = trimBox.getUpperRightY();
	    
	 LayerUtility layerUtility = new LayerUtility(sourceDoc);
	 PDFormXObject form = null;
	 AffineTransform transform = new AffineTransform();
	 
	 nPage = new PDPage();
	 nPage.setTrimBox(trimBox);
     
     // The new crop box starts at the origin and adds the margin twice, once for each side, to the
     // upper-right corner of the trim box.
     PDRectangle rect = new PDRectangle(); 
     rect.setLowerLeftX(0);
     rect.setLowerLeftY(0);
     rect.setUpperRightX(urx + (lengthPts + offsetPts) * 2);
     rect.setUpperRightY(ury + ((lengthPts + offsetPts) * 2));
   
     nPage.setCropBox(rect);
     
     // Every corner moves by the margin, as the content does. Example: trim 0,0,595,842 with
     // margin 20 becomes 20,20,615,862, centred in a 0,0,635,882 box.
     trimBox.setLowerLeftX(trimBox.getLowerLeftX() + lengthPts + offsetPts);
     trimBox.setLowerLeftY(trimBox.getLowerLeftY() + lengthPts + offsetPts);
     trimBox.setUpperRightX(trimBox.getUpperRightX() + lengthPts + offsetPts);
     trimBox.setUpperRightY(trimBox.getUpperRightY() + lengthPts + offsetPts);
     
     //save the document in order to then load again using the new size. This method needs the document loaded.
	 PyixsBlankInserter blankInserter = new PyixsBlankInserter();
	 
	 //lets make a new empty doc with the same page count, enlarged to leave room for the marks
	 blankInserter.createPdfDocument(destination, sourceDoc.getNumberOfPages(), callingFrame, (lengthPts + offsetPts), trimBox, rect);
	 
	 // Read into memory, as it is saved over the same file below.
	 PDDocument newBaseDoc = PDDocument.load(Files.readAllBytes(new File(destination).toPath()));
	 
	 layerUtility = new LayerUtility(sourceDoc);
	
	
	 for(int i = 0; i < newBaseDoc.getNumberOfPages(); i++){
		
		nPage = newBaseDoc.getPage(i);	
		form = layerUtility.importPageAsForm(sourceDoc, i);
		// Wraps the blank page's existing content in save/restore, so its graphics state cannot
		// alter the layer appended next.
		layerUtility.wrapInSaveRestore(nPage);
        // Moves the imported page right and up by the margin, matching the trim box shifted above,
        // so the trim box still frames the content.
        transform.setToTranslation((lengthPts + offsetPts), (lengthPts + offsetPts));
        // PDFBox rejects a layer name that already exists in the document, so the page index is
        // appended to the timestamp and each page gets its own name.
        layerUtility.appendFormAsLayer(nPage, form, transform, "layer "+millis+i+"");
	}
	
    PDDocumentInformation docInfo = new PDDocumentInformation();
	docInfo.setProducer(PyxisPDFToolbox.FILE_CREATOR);
    newBaseDoc.setDocumentInformation(docInfo);
    // Saves without encryption, so the next pass can load and change the file.
    newBaseDoc.setAllSecurityToBeRemoved(true);
    newBaseDoc.save(destination);
    if (sourceDoc != null) sourceDoc.close();
    if (newBaseDoc != null) newBaseDoc.close();
    // Passes destination as both source and destination; the four-argument method reads the file
    // into memory before saving over it.
    drawCropMarksBasedOnTrimBox(destination, destination, offsetMM, lengthMM);
	 }
	
    /**
     * Shared by every Marks instance; counts enlargements so that a trim box that never leaves
     * enough room ends in a warning instead of endless recursion.
     */
    static int passcounter = 0;
    
    /**
     * Draws the crop marks in place when there is room for them, and otherwise hands over to the
     * enlarging overload above.
     */
    public void  drawCropMarksBasedOnTrimBox(String source, String destination, float offsetMM, float lengthMM) throws InvalidPasswordException, IOException{
		 // Read into memory: after an enlargement the source is also the destination.
		 PDDocument sourceDoc = PDDocument.load(Files.readAllBytes(new File(source).toPath()));
		 PDPage page = sourceDoc.getPage(0);
		 
		 float offsetPts = getPts(offsetMM);
		 float lengthPts = getPts(lengthMM);
		 
		 PDRectangle trimBox = page.getTrimBox();
		
		 // Without a trim box on the first page, no marks are drawn and nothing is saved.
		 if(trimBox != null){
						 
			     // All pages use the corners of the first page's trim box. Example in points:
			     // offset 8 and length 14 need llx and lly of at least 22.
			     float llx = trimBox.getLowerLeftX();
			     float lly = trimBox.getLowerLeftY();
			     float urx = trimBox.getUpperRightX();
			     float ury = trimBox.getUpperRightY();
			     
			 // Marks are drawn only when both lower-left coordinates leave room for the offset and
			 // the mark length. Otherwise the pages are enlarged and this method runs again.
			 if(llx >= offsetPts + lengthPts && lly >= offsetPts + lengthPts){
				 PDPageContentStream contentStream = null;	
					InfoDialogue.setInfoMessage("Adding marks . . . ");
				 // Sets the percent per page for the progress bar; 4 pages give 25, so page
				 // indexes 0 to 3 show 0, 25, 50 and 75.
				 setIncrementValue(sourceDoc.getNumberOfPages()); 
					  	  for (int i = 0; i < sourceDoc.getNumberOfPages(); i++) {
					  		setInfoMessage("Drawing marks . " + (i + 1));
					  		showProgress("Working on pdf page number " + (i+1) + ".");
					  		setProgressIntValue(i);
					  		 //load the current page in an editing context
					            page = sourceDoc.getPage(i);
					
					            // Appends after the existing content with compression. The last
					            // true resets the graphics state first, so leftover transforms in
					            // the page cannot move the marks.
					            contentStream = new PDPageContentStream(sourceDoc, page, AppendMode.APPEND, true, true);
						    
					            // Four floats set CMYK with only the black channel at 0.65, so the
					            // marks print as a 65 percent tint of black.
					            contentStream.setStrokingColor(0f, 0f, 0f, 0.65f);	
					            contentStream.setNonStrokingColor(0, 0, 0,65);
					            contentStream.setLineWidth(0.4f);
					
					            float x=0;
					            float y=0;
					            
					            //left side marks
					            x = llx - offsetPts;
					            y = lly;
					            // Each corner gets a horizontal mark that starts offsetPts away
					            // from the trim edge and runs outward. Example: llx 30, offset 8,
					            // length 14 gives a stroke from x 22 to x 8 at y = lly.
					            contentStream.moveTo(x, y);
					            contentStream.lineTo(x - lengthPts, y);
					            
					            x = llx;
					            y = lly - offsetPts;
					            // The matching vertical mark at the same corner runs downward from
					            // lly - offsetPts to lly - offsetPts - lengthPts.
					            contentStream.moveTo(x, y);
					            contentStream.lineTo(x, y - lengthPts);
					            
					           x = llx - offsetPts;
					           y = ury;
					           contentStream.moveTo(x, y);
					           contentStream.lineTo(x - lengthPts, y);

					           x = llx;
					           y = ury + offsetPts;
					           contentStream.moveTo(x, y);
					           contentStream.lineTo(x, y + lengthPts);
					           
					          //right side marks
					           x = urx + offsetPts;
					           y = ury;
					            contentStream.moveTo(x, y);
					            contentStream.lineTo(x + lengthPts, y);
					
					            x = urx;
					            y = ury + offsetPts;
					            contentStream.moveTo(x, y);
					            contentStream.lineTo(x, y + lengthPts);
					            
					            x = urx + offsetPts;
					            y = lly;
					            contentStream.moveTo(x, y);
					            contentStream.lineTo(x + lengthPts, y);

					            x = urx;
					            y = lly - offsetPts;
					            contentStream.moveTo(x, y);
					            contentStream.lineTo(x, y - lengthPts);

					// Strokes all eight marks of the page in one operation; closing the last
					// two-point subpath only retraces that line.
					contentStream.closeAndStroke();
					if (contentStream != null) contentStream.close();
					}
				 
					// Drops any encryption on save so the output opens without a password.
					sourceDoc.setAllSecurityToBeRemoved(true);
				    sourceDoc.save(destination);
				    if (sourceDoc != null) sourceDoc.close();
			 }else{
				 //not enough room around the trim box for the marks
				 if(sourceDoc != null) sourceDoc.close();
				 
				 // A second enlargement that still leaves too little room ends the run here with a
				 // warning instead of a third pass.
				 if(passcounter >= 2){
					 InfoDialogue.closeDialog();
					 new GlobalWorker().showWarningMessage("Bleed value error. ", "Bleed Area", callingFrame);
				 }else{
				 //enlarge the pages and try again
				 drawCropMarksBasedOnTrimBox(source, destination, offsetMM, lengthMM, true);
				 }
				 
			 }
		 }
    
    }
    
    /**
     * Draws inward corner marks along the edges of the trim box, or of the crop box when no trim
     * box exists, and saves the result to destination.
     */
    public void  drawBorderMarksBasedOnTrimBox(String source, String destination, float lengthMM)
			throws InvalidPasswordException, IOException {

		PDDocument sourceDoc = PDDocument.load(new File(source));
		PDPage page = sourceDoc.getPage(0);

		float lengthPts = getPts(lengthMM);
		float hl = lengthPts; //horizontal line length
		float vl = lengthPts; //vertical line length

		PDRectangle cropBox = page.getCropBox();
		PDRectangle trimBox = page.getTrimBox();

		// The box is read once from the first page and applied to every page.
		PDRectangle actualbox = trimBox != null ? trimBox : cropBox;

		float llx = actualbox.getLowerLeftX();
		float lly = actualbox.getLowerLeftY();
		float urx = actualbox.getUpperRightX();
		float ury = actualbox.getUpperRightY();
		
		// Limits each mark to half the box side, so opposite marks can at most meet mid-edge.
		// Example: a box 100 wide with an 80-point length gives hl = 50.
		if(vl > (actualbox.getHeight()/2)){
			vl = (actualbox.getHeight()/2);
		}

		if(hl > (actualbox.getWidth()/2)){
			hl = (actualbox.getWidth()/2);
		}

		InfoDialogue.setInfoMessage("Adding marks . . . ");
		setIncrementValue(sourceDoc.getNumberOfPages()); 
		PDPageContentStream contentStream = null;	
		
		for (int i = 0; i < sourceDoc.getNumberOfPages(); i++) {
			setInfoMessage("Drawing marks . " + (i + 1));
			showProgress("Working on pdf page number " + (i+1) + ".");
			setProgressIntValue(i);
			
			page = sourceDoc.getPage(i);
			
			contentStream = new PDPageContentStream(sourceDoc, page, AppendMode.APPEND, true, true);

			contentStream.setStrokingColor(0f, 0f, 0f, 0.65f);
			contentStream.setNonStrokingColor(0, 0, 0,65);
			
			float x = 0;
			float y = 0;

			//left side marks
			x = llx;
			y = lly;
			// Unlike crop marks, these start exactly at the corner and point into the box along
			// its edges.
			contentStream.moveTo(x, y);
			contentStream.lineTo(x+hl, y);

			x = llx;
			y = lly;
			contentStream.moveTo(x, y);
			contentStream.lineTo(x, y+vl);

			x = llx;
			y = ury;
			contentStream.moveTo(x, y);
			contentStream.lineTo(x+hl, y);

			x = llx;
			y = ury;
			contentStream.moveTo(x, y);
			contentStream.lineTo(x, y-vl);

			//right side marks
			x = urx;
			y = ury;
			contentStream.moveTo(x, y);
			contentStream.lineTo(x-hl, y);

			x = urx;
			y = ury;
			contentStream.moveTo(x, y);
			contentStream.lineTo(x, y-vl);

			x = urx;
			y = lly;
			contentStream.moveTo(x, y);
			contentStream.lineTo(x-hl, y);

			x = urx;
			y = lly;
			contentStream.moveTo(x, y);
			contentStream.lineTo(x, y+vl);

			contentStream.closeAndStroke();
			if (contentStream != null) contentStream.close();
		}
		sourceDoc.setAllSecurityToBeRemoved(true);
		sourceDoc.save(destination);
		if (sourceDoc != null) sourceDoc.close();
		
		// Closes the dialogue here; the crop-mark path leaves it open.
		InfoDialogue.closeDialog();

}



    /**
     * Static, so all Marks instances share the last dialogue fetched; updateStatus does nothing
     * until showProgress has set it.
     */
    static InfoDialogue id = null;
   
    
	private float increment;
	private int currentRecordLoopCount = 0;

	private String infoMessage;
	
	/**
	 * Percent per unit of work; a total of 0 gives infinity, and the int cast in
	 * setProgressIntValue then yields Integer.MAX_VALUE.
	 */
	protected void setIncrementValue(int total){
	      increment = (float) 100 / (float) total;
	}
	
	private float getIncrement(){
	      return increment;
	}
	
    
	/**
	 * Fetches the shared dialogue through InfoDialogue.getInstance with the message stored by
	 * setInfoMessage, and keeps it in id for updateStatus.
	 */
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
		// Truncates toward zero: with 3 pages the increment is 33.33, so count 2 gives 66.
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
	
	
}
