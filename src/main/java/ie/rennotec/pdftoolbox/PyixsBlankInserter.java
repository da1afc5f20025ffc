package ie.rennotec.pdftoolbox;

import java.io.File;
import java.io.IOException;

import javax.swing.JFrame;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDDocumentInformation;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.font.PDFont;
import org.apache.pdfbox.pdmodel.font.PDType1Font;

/**
 * <h1>Blank Page Inserter</h1> Class to inject extra blank pages into documents
 * for insertion. folding etc.
 */

public class PyixsBlankInserter implements SharedVariableInterface {

	/**
	 * These are static, so all instances share one frame and dialog.
	 */
	static JFrame callingFrame;

	private float increment; // ProgressBar Increment
	private int currentRecordLoopCount; // Current ProgressBar value.
	private String infoMessage;

	/**
	 * Sets the increment representing a percentage based on totalWork vs count
	 * @param totalWork Describes the value that represents all work.
	 */
	protected void setIncrementValue(int totalWork) {
		// Float division, so totalWork 0 gives Infinity rather than an exception. For 8 pages each
		// page adds 12.5.
		this.increment = 100f / totalWork;
	}
	
	/**
	 * Returns the increment represented as float value
	 * @return float
	 */
	private float getIncrement(){
		return this.increment;
	}

	static InfoDialogue id = null;

	protected void showProgress(String infoMessage) {
		// The dialog text comes from the field set by setInfoMessage.
		id = InfoDialogue.getInstance(callingFrame, this.getInfoMessage());
	}

	protected void updateStatus() {
		// This does nothing until showProgress has created the dialog.
		if (id != null) {
			InfoDialogue.updateProgressValue(this.getCurrentRecordLoopCount(), this.getInfoMessage());
			id.setVisible(true);
		}
		
	}

	/**
	 * Updates the progress value and refreshes the progress dialog.
	 * 
	 * @param count
	 *            accepts an int value representing the number of items
	 *            processed so far.
	 */
	protected void setProgressIntValue(int count) {
		// The value is truncated to an int. With 8 pages, page 3 gives (int) 37.5 = 37, and page 8
		// gives 100.
		int loopProgressValue = (int) (getIncrement() * count);
		this.setCurrentRecordLoopCount(loopProgressValue);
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
	 * Method creates new blank pages based on a reference document (PDF)
	 * 
	 * @param pathToSaveBlankPageDoc
	 *            String representing the path to the new file, relative to
	 *            the working directory
	 * @param pathToOriginal
	 *            String representing the path to the document to copy the page
	 *            structure from
	 * @param pagesNeeded
	 *            int value determining how many pages must be copied
	 * @param frame
	 *            JFrame value representing the host (calling) frame to use in
	 *            the method.
	 */
	protected void createPdfDocument(String pathToSaveBlankPageDoc, String pathToOriginal, int pagesNeeded,
			JFrame frame) {

		callingFrame = frame;

		PDDocument original = null;

		try {
			original = PDDocument.load(new File(pathToOriginal));
		} catch (IOException loadException) {
			loadException.printStackTrace();
		}

		// A load failure is only printed. No file is written and no progress dialog is shown.
		if (original == null) {
			return;
		}

		// Only the first page's boxes are copied, and every blank page gets them.
		PDPage originalPage = original.getPage(0);

		// A missing box falls back to the media box, so every box set on the new pages comes from
		// the original.
		PDRectangle mediaRect = (originalPage.getMediaBox() != null) ? originalPage.getMediaBox()
				: originalPage.getCropBox();
		PDRectangle artRect = (originalPage.getArtBox() != null) ? originalPage.getArtBox() : mediaRect;
		PDRectangle cropRect = (originalPage.getCropBox() != null) ? originalPage.getCropBox() : mediaRect;
		PDRectangle trimRect = (originalPage.getTrimBox() != null) ? originalPage.getTrimBox() : mediaRect;

		PDPage page = null;
		PDFont font = PDType1Font.HELVETICA_BOLD;
		PDPageContentStream contentStream = null;

		// The boxes are read before the original is closed, and the new pages reuse these
		// rectangle objects.
		if (original != null) {
			try {
				original.close();
			} catch (IOException e) {
				e.printStackTrace();
			}

			setIncrementValue(pagesNeeded);

			try {
				PDDocument document = new PDDocument();

				for (int i = 0; i < pagesNeeded; i++) {

					InfoDialogue.setInfoMessage("Creating blank page . . . ");

					setInfoMessage("Creating blank page . " + (i + 1));

					showProgress("Creating new page " + (i + 1) + ".");
					setProgressIntValue(i + 1);

					page = new PDPage(mediaRect);

					page.setArtBox(artRect);
					page.setCropBox(cropRect);
					page.setTrimBox(trimRect);
					page.setMediaBox(mediaRect);
					document.addPage(page);
					// Each page gets a content stream that holds only an empty text object, so
					// nothing visible is drawn.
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
				// The saved file is written without encryption.
				document.setAllSecurityToBeRemoved(true);

				// The path is prefixed with the working directory. The other overload saves to the
				// path as given.
				document.save((FULL_PATH_TO_WORKING_DIRECTORY) + pathToSaveBlankPageDoc);
				document.close();

			} catch (IOException e) {
				InfoDialogue.closeDialog();
				e.printStackTrace();
			}
		}
	}

	/**
	 * Creates a blank PDF document from scratch whose pages use the given
	 * crop box and trim box.
	 * 
	 * @param pathToSaveBlankPageDoc
	 *            full path to the resulting PDF file to create.
	 * @param pagesNeeded
	 *            number of blank pages to create
	 * @param frame
	 *            host (calling) frame for the progress dialog
	 * @param paperBleed
	 *            paper bleed value (not used)
	 * @param trimbox
	 *            trim box applied to every page
	 * @param cropbox
	 *            crop box applied to every page, also used as page size
	 */
	protected void createPdfDocument(String pathToSaveBlankPageDoc, int pagesNeeded, JFrame frame, float paperBleed,
			PDRectangle trimbox, PDRectangle cropbox) {

		callingFrame = frame;

		PDPage page = null;
		PDFont font = PDType1Font.HELVETICA_BOLD;
		PDPageContentStream contentStream = null;

		// With zero pages the loop never runs and an empty document is saved.
		setIncrementValue(pagesNeeded);

		try {
			PDDocument document = new PDDocument();

			for (int i = 0; i < pagesNeeded; i++) {

				// The crop box also serves as the page size. The trim box is set on its own.
				page = new PDPage(cropbox);

				InfoDialogue.setInfoMessage("Creating blank page . . . ");

				setInfoMessage("Creating blank page . " + (i + 1));

				showProgress("Creating new page " + (i + 1) + ".");
				setProgressIntValue(i + 1);

				page.setCropBox(cropbox);
				page.setTrimBox(trimbox);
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

		} catch (IOException e) {
			InfoDialogue.closeDialog();
			e.printStackTrace();
		}

	}

}
