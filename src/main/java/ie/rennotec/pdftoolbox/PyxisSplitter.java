/*
 * Breaks a PDF into smaller documents with PDFBox's Splitter and saves each piece, reporting
 * progress through a shared InfoDialogue. The two splitDocument variants write pieces to the
 * working directory as saveName plus a 0-based index, and the one taking a page count also returns
 * the saved paths. explodeDocument writes one file per page beside saveName with a 1-based "
 * Exploded_" suffix and records success in the static exploded flag. In each loop
 * setIncrementValue works out the percentage per piece, setInfoMessage stores the text, and
 * setProgressIntValue turns the piece count into a percentage and refreshes the dialogue.
 * showProgress must create the dialogue before updateStatus has anything to refresh.
 */
package ie.rennotec.pdftoolbox;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JFrame;

import org.apache.pdfbox.io.IOUtils;
import org.apache.pdfbox.multipdf.Splitter;
import org.apache.pdfbox.pdmodel.PDDocument;

/**
 * This class is called with the path to a PDF, and a unique string to be used
 * to create a unique name for each split file. Note: This must be called with a new
 * document name to ensure the correct split file is used.
 *
 */
public class PyxisSplitter implements SharedVariableInterface {

	JFrame callingFrame;
	
	public PyxisSplitter(){}; // default constructor
	
	public PyxisSplitter(JFrame callingFrame){
		this.callingFrame = callingFrame;
	}

	/**
	 * On an IOException it closes the dialogue and the source, and shows a warning dialogue over
	 * callingWin.
	 */
	protected void splitDocument(String pathToDoc, String saveName, JFrame callingWin) {
		PDDocument doc = null;
		int count = 0;
		try {
			doc = PDDocument.load(new File(pathToDoc));
			Splitter splitter = new Splitter();
			List<PDDocument> splittedPDFList = splitter.split(doc);
			Iterator<PDDocument> iterator = splittedPDFList.iterator();
			count = 0;
			int i = 0;
			while (iterator.hasNext()) {
				PDDocument document = iterator.next();
				InfoDialogue.setInfoMessage("Splitting Document . . . ");
				// Each piece is worth 100 divided by the number of pieces, so 4 pieces give 25
				// each.
				setIncrementValue(splittedPDFList.size());
				
				setInfoMessage("Splitting document into single pages . " + (count + 1));
				showProgress("Splitting PDFs: processing document " + (count + 1) + ".");
				// The count is 0-based here, so with 4 pieces the bar shows 0, 25, 50 and 75.
				setProgressIntValue(count);
							
				// For example, saveName "part" gives part0.pdf, part1.pdf and so on in the working
				// directory.
				document.save(FULL_PATH_TO_WORKING_DIRECTORY + saveName + i + ".pdf");
				document.close();
				count++;
				i++;
			}
			doc.close();
		} catch (IOException e) {
			InfoDialogue.closeDialog();
			e.printStackTrace();	
			IOUtils.closeQuietly(doc);
			new GlobalWorker().showWarningMessage("Error splitting the document." + NEWLINE + e.getMessage(),
					"Split Error", callingWin);
		}
	}
	
	

	/**
	 * Shared across all instances. It is reset at the start of each explode and becomes true once
	 * any page has been saved.
	 */
	public static boolean exploded = false;
	
	protected void explodeDocument(String pathToDoc, String saveName, JFrame callingWin) {
		PDDocument doc = null;
		exploded = false;
		int count = 0;
		// Strips a lowercase ".pdf" suffix only, so "report.pdf" becomes "report Exploded_1.pdf".
		if (saveName.endsWith(".pdf")) {
			saveName = saveName.substring(0, (saveName.length()-4));
		}
		try {
			doc = PDDocument.load(new File(pathToDoc));
			Splitter splitter = new Splitter();
			List<PDDocument> splittedPDFList = splitter.split(doc);
			Iterator<PDDocument> iterator = splittedPDFList.iterator();
			count = 0;
			int i = 1;
			while (iterator.hasNext()) {
				PDDocument document = iterator.next();
				InfoDialogue.setInfoMessage("Exploding Document . . . ");
				setIncrementValue(splittedPDFList.size());
				
				setInfoMessage("Splitting document into single pages . " + (count));
				showProgress("Splitting PDFs: processing document " + (count) + ".");
				// Uses count + 1, so the last piece reaches 100.
				setProgressIntValue((count + 1));
				document.save(saveName + " Exploded_" + i + ".pdf");
				document.close();
				count++;
				i++;
				exploded = true;
			}
			InfoDialogue.closeDialog();
			hideProgress();
			doc.close();
		} catch (IOException e) {
			InfoDialogue.closeDialog();
			e.printStackTrace();	
			IOUtils.closeQuietly(doc);
		}
	}
	
	
	protected ArrayList<String> splitDocument(String pathToDoc, String saveName, JFrame callingWin, int splitAtPage) {
		PDDocument doc = null;
		int count = 0;
		List<String> docPaths = new ArrayList<>();
		try {
			doc = PDDocument.load(new File(pathToDoc));
			Splitter splitter = new Splitter();
			// Sets how many pages go into each piece. For example, 10 pages at 4 give pieces of 4,
			// 4 and 2 pages.
			splitter.setSplitAtPage(splitAtPage);
			List<PDDocument> splittedPDFList = splitter.split(doc);
			Iterator<PDDocument> iterator = splittedPDFList.iterator();
			count = 0;
			int i = 0;
			while (iterator.hasNext()) {
				PDDocument document = iterator.next();
				InfoDialogue.setInfoMessage("Splitting Document . . . ");
				setIncrementValue(splittedPDFList.size());
				
				setInfoMessage("Splitting document into single pages . " + (count));
				showProgress("Splitting PDFs: processing document " + (count) + ".");
				setProgressIntValue((count));
				document.save(FULL_PATH_TO_WORKING_DIRECTORY + saveName + i + ".pdf");
				docPaths.add(FULL_PATH_TO_WORKING_DIRECTORY + saveName + i + ".pdf");
				document.close();
				count++;
				i++;
			}
			doc.close();
		} catch (IOException e) {
			InfoDialogue.closeDialog();
			e.printStackTrace();	
			IOUtils.closeQuietly(doc);
		}
		// After a failure it returns only the paths saved before the error.
		return (ArrayList<String>) docPaths;
	}
	
	private float increment;
	private float getIncrement() {
		return increment;
	}

	protected void setIncrementValue(int total) {
		increment = ((float) 100 / total);
	}
	
	/**
	 * Static, so every instance shares and refreshes the same dialogue.
	 */
	static InfoDialogue id = null;
	private int currentRecordLoopCount;
	private String infoMessage;
	

	
	/**
	 * The dialogue text comes from getInfoMessage, which holds the value most recently stored by
	 * setInfoMessage.
	 */
	protected void showProgress(String infoMessage) {
		id = InfoDialogue.getInstance(callingFrame, getInfoMessage());		
	}
	
	protected void updateStatus(){
		if (id != null) {	
		InfoDialogue.updateProgressValue(getCurrentRecordLoopCount(), getInfoMessage());	
		id.setVisible(true);
		}
	}
	
	protected void hideProgress(){
		if (id != null) {
			id.setVisible(false);
		}
	}
	
	protected void setProgressIntValue(int count){
		// Truncates to an int. For example, an increment of 33.33 at count 2 gives 66.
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
}
