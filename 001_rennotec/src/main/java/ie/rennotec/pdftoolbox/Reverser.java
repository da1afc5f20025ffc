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

@SuppressWarnings("resource")
public class Reverser implements SharedVariableInterface {

	JFrame callingFrame;

	private static final String FILE_CREATOR = "PDFToolbox 2.2.1.6";

	GlobalWorker gWorker = new GlobalWorker();

	/**
	 * Lays page n-1-i of source over page i of destination, saves the result to savePath and opens
	 * it. Both documents are closed in the finally block.
	 */
	public void reverse(String source, String destination, String savePath, JFrame parent) {

		callingFrame = parent;

		long timeInMillis = new Date().getTime();

		PDDocument pageDoc = null;
		PDDocument baseDoc = null;
		try {
			baseDoc = PDDocument.load(new File(destination));
			PDPage page = null;
			LayerUtility lu = new LayerUtility(baseDoc);
			// get the page
			pageDoc = PDDocument.load(new File(source));
			// create a transform
			AffineTransform transform = null;
			// create some temp values for x and y
			float moveX = 0;
			float moveY = 0;

			int pagesInDocument = baseDoc.getNumberOfPages();

			setIncrementValue(pagesInDocument);

			// iterate over the pages of the base PDF and
			// put the pages of the page document on them in reverse order
			int pageNo = 0;
			for (int i = 0; i < pagesInDocument; i++) {
				
				InfoDialogue.setInfoMessage("Reversing  . . . ");
				setInfoMessage("Selecting page . " + (i + 1));
				showProgress("Add pages in reverse order " + (i + 1) + ".");
				setProgressIntValue((i + 1));

				page = (PDPage) baseDoc.getDocumentCatalog().getPages().get(i); // original

				transform = new AffineTransform();
				try {
					// For example, with 5 pages, page 0 receives source page 4. If one import
					// fails, only that page is skipped and the loop continues.
					pageNo = (pagesInDocument - (i + 1));
					PDFormXObject form = lu.importPageAsForm(pageDoc, pageNo);
					transform.setToTranslation(moveX, moveY);
					// The page number and start time in the layer name keep the names distinct
					// across runs on the same file.
					lu.appendFormAsLayer(page, form, transform, pageNo + "_r_l_" + timeInMillis);
				} catch (Exception e) {
					InfoDialogue.closeDialog();
					e.printStackTrace();
				}
			}

			PDDocumentInformation docInfo = new PDDocumentInformation();
			docInfo.setProducer(FILE_CREATOR);
			baseDoc.setDocumentInformation(docInfo);
			// The result is saved without the destination's security settings.
			baseDoc.setAllSecurityToBeRemoved(true);

			baseDoc.save(savePath);
			InfoDialogue.closeDialog();

			gWorker.displayPDFFile(savePath);

		} catch (Exception e) {
			e.printStackTrace();
			InfoDialogue.closeDialog();
		} finally {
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

	private float increment;
	private int currentRecordLoopCount;
	private String infoMessage;


	private float getIncrement() {
		return increment;
	}

	static InfoDialogue id = null;

	protected void showProgress(String infoMessage) {
		id = InfoDialogue.getInstance(callingFrame, getInfoMessage());
	}

	protected void updateStatus() {
		if (id != null) {
			InfoDialogue.updateProgressValue(getCurrentRecordLoopCount(), getInfoMessage());
			id.setVisible(true);
		}
	}

	protected void setProgressIntValue(int count) {
		float loopProgressValue = (float) (getIncrement() * count);
		// Rounds instead of truncating, so 3 pages report 33, 67 and 100.
		setCurrentRecordLoopCount(Math.round(loopProgressValue));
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
		increment = ((float) 100 / total);
	}
}
