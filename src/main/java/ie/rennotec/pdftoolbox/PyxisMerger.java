/*
 * Combines PDF files in two ways: the mergeDocs overloads append whole source documents one after
 * another with PDFBox's PDFMergerUtility and then open the result in the desktop viewer, while
 * mergePaths and mergePathsNoSplit load a base document and stamp one source page onto each base
 * page as a named layer before saving under a new path. Every loop reports progress in the same
 * order: setIncrementValue fixes the percentage per step, setInfoMessage stores the text,
 * showProgress fetches the dialog into the static id using that stored text, and
 * setProgressIntValue computes the percentage and pushes it through updateStatus. callingFrame and
 * id are static, so all instances share the dialog owner.
 */
package ie.rennotec.pdftoolbox;

import java.awt.Desktop;
import java.awt.geom.AffineTransform;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import javax.swing.JFrame;

import org.apache.pdfbox.multipdf.LayerUtility;
import org.apache.pdfbox.multipdf.PDFMergerUtility;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDDocumentInformation;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.encryption.InvalidPasswordException;
import org.apache.pdfbox.pdmodel.graphics.form.PDFormXObject;

public class PyxisMerger implements SharedVariableInterface {
	static JFrame callingFrame;
	private float increment;
	private int currentRecordLoopCount;
	private String infoMessage;

	public void mergeDocs(String[] paths, String finalPath, JFrame callingWin) {
		// Only this overload adds the extension; the list and File overloads save to finalPath
		// exactly as given.
		if (!finalPath.endsWith(".pdf"))
			finalPath = finalPath + ".pdf";
		callingFrame = callingWin;

		int count = 0;
		PDFMergerUtility mergePdf = new PDFMergerUtility();
		try {
			for (String s : paths) {
				mergePdf.addSource(s);
				count++;
				InfoDialogue.setInfoMessage("Merging Document . . . ");
				// With 4 paths the increment is 100 / 4 = 25, so after the third document the bar
				// is set to 75.
				this.setIncrementValue(paths.length);
				setInfoMessage("Combining pages into the final document . "
						+ count);
				this.showProgress("Combining PDFs: processing document " + count
						+ ".");
				setProgressIntValue(count);
			}
			setInfoMessage("Saving merged document . " + count);
			mergePdf.setDestinationFileName(finalPath);
			// Sources are written in the order they were added, so the output keeps the order of
			// paths.
			mergePdf.mergeDocuments(null);
		} catch (IOException e) {
			e.printStackTrace();
			InfoDialogue.closeDialog();
		}
		// The dialog is closed and the viewer launched even after a caught IOException;
		// displayPDFFile opens the file only if it exists.
		InfoDialogue.closeDialog();
		displayPDFFile(finalPath);
	}

	public void mergeDocs(ArrayList<String> paths, String finalPath,
			JFrame callingWin) {
		InfoDialogue.getInstance(callingWin,
				"Creating fields to merge . . .");
		callingFrame = callingWin;
		File f = null;

		int count = 0;
		PDFMergerUtility mergePdf = new PDFMergerUtility();
		try {
			for (String s : paths) {
				f = new File(s);
				// Missing files are skipped without counting, but the increment still divides by
				// the full list size, so with 4 entries and one missing the last value reached is
				// 75.
				if (f.exists()) {
					mergePdf.addSource(s);
					count++;
					InfoDialogue.setInfoMessage("Combining Pages . . . ");
					this.setIncrementValue(paths.size());
					setInfoMessage("Combining pages into the final document . "
							+ count);
					this.showProgress("Combining PDFs: processing document " + count
							+ ".");
					setProgressIntValue(count);
				}
			}
			
			setInfoMessage("Saving final document . " + count);
			mergePdf.setDestinationFileName(finalPath);
			mergePdf.mergeDocuments(null);
		} catch (IOException e) {
			e.printStackTrace();
			InfoDialogue.closeDialog();
		}
		InfoDialogue.closeDialog();
		displayPDFFile(finalPath);
	}

	protected void mergeDocs(File[] paths, String finalPath, JFrame callingWin) {
		InfoDialogue.getInstance(callingWin,
				"Creating fields to merge . . .");
		callingFrame = callingWin;

		int count = 0;
		PDFMergerUtility mergePdf = new PDFMergerUtility();
		try {
			for (File s : paths) {
				mergePdf.addSource(s.getAbsolutePath());
				count++;
				InfoDialogue.setInfoMessage("Merging Document . . . ");
				this.setIncrementValue(paths.length);
				setInfoMessage("Combining pages into the final document . "
						+ count);
				this.showProgress("Combining PDFs: processing document " + count
						+ ".");
				setProgressIntValue(count);
			}
			setInfoMessage("Saving merged document . " + count);
			mergePdf.setDestinationFileName(finalPath);
			mergePdf.mergeDocuments(null);
		} catch (IOException e) {
			e.printStackTrace();
			InfoDialogue.closeDialog();
		}
		InfoDialogue.closeDialog();
		displayPDFFile(finalPath);
	}

	protected void setIncrementValue(int total) {
		this.increment = 100f / total;

	}

	/**
	 * Opens the file in the platform's default application when the desktop API is available; any
	 * failure is only printed.
	 */
	private static void displayPDFFile(String source) {
		try {
			File pdfFile = new File(source);
			if (pdfFile.exists()) {

				if (Desktop.isDesktopSupported()) {
					Desktop.getDesktop().open(pdfFile);

				}

			}

		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}

	private float getIncrement() {
		return increment;
	}

	/**
	 * Set by showProgress and read by updateStatus; being static, it is shared by every instance.
	 */
	static InfoDialogue id = null;

	/**
	 * Written as the Producer entry of documents saved by the layer merges.
	 */
	private final static String FILE_CREATOR = "PDFToolbox 2.2.1.6";

	/**
	 * The dialog text comes from getInfoMessage, so setInfoMessage must run before this call for
	 * the current step's text to appear.
	 */
	protected void showProgress(String infoMsg) {
		id = InfoDialogue.getInstance(callingFrame, getInfoMessage());
	}

	protected void updateStatus() {
		if (id != null) {
			InfoDialogue.updateProgressValue(getCurrentRecordLoopCount(),
					getInfoMessage());
			id.setVisible(true);
		}
	}

	protected void setProgressIntValue(int count) {
		// The product is truncated, e.g. increment 12.5 and count 3 give 37.5, stored as 37.
		int loopProgressValue = (int) (this.getIncrement() * count);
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
	 * Opens the saved output at the end of both layer merges.
	 */
	GlobalWorker gWorker = new GlobalWorker();

	/**
	 * Overlays the first page of each listed file onto the base page with the same index in
	 * destination, so the base needs at least mergedAL.size() pages; a shorter base makes
	 * getPages().get(i) throw into the outer catch, which closes the dialog and saves nothing.
	 */
	public void mergePaths(ArrayList<String> mergedAL, String destination,
			String savePath, JFrame parent) {
		callingFrame = parent;

		int layerCounter = 1;
		// Appending this timestamp to the running counter gives each layer a distinct name, the
		// counter followed by the millis, also across separate runs on the same base.
		long timeInMillis = new java.util.Date().getTime();
		PDDocument pageDoc = null;
		PDDocument baseDoc = null;
		try {
			baseDoc = PDDocument.load(new File(destination));
			PDPage page = null;
			LayerUtility layerUtility = new LayerUtility(baseDoc);
			AffineTransform transform = null;
			float moveX = 0;
			float moveY = 0;
			System.out.println();
			for (int i = 0; i < mergedAL.size(); i++) {
				System.out.println(mergedAL.get(i) + " size "
						+ mergedAL.size());

				// The previous entry's page has been copied into the base, so its document closes.
				if (pageDoc != null) pageDoc.close();
				pageDoc = PDDocument.load(new File(mergedAL.get(i)));
				InfoDialogue.setInfoMessage("preparing  . . . ");
				setInfoMessage("Loading page . " + (i + 1));
				this.showProgress("Merging " + (i + 1) + ".");

				setProgressIntValue(i + 1);

				page = baseDoc.getDocumentCatalog().getPages().get(i);
				transform = new AffineTransform();
				// A failure importing or appending one page closes the dialog, but the loop goes
				// on to the next entry.
				try {
					PDFormXObject form = layerUtility.importPageAsForm(pageDoc, 0);

					// moveX and moveY stay 0, so the form is placed at the page origin without
					// shifting.
					transform.setToTranslation(moveX, moveY);

					layerUtility.appendFormAsLayer(page, form, transform,
							"merged_layer_"
									+ layerCounter + timeInMillis);
					layerCounter++;

				} catch (Exception e) {
					InfoDialogue.closeDialog();

					e.printStackTrace();
				}

			}
			// A fresh information object replaces any existing metadata, leaving only the producer
			// set.
			PDDocumentInformation docInfo = new PDDocumentInformation();
			docInfo.setProducer(FILE_CREATOR);
			baseDoc.setDocumentInformation(docInfo);
			baseDoc.save(savePath);
			InfoDialogue.closeDialog();
			System.out.println("Save Path => " + savePath);

			gWorker.displayPDFFile(savePath);

		} catch (Exception e) {

			InfoDialogue.closeDialog();

		} finally {
			// Only the last loaded source is still open here; earlier ones were closed in the
			// loop.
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

	/**
	 * Interleaves pages of several sources onto the base: base page i receives the next page of
	 * the current source, taking pagesFromEach consecutive pages from one source before moving to
	 * the next and wrapping back to the first. pagesFromEach must be at least 1, since zero makes
	 * the modulo below throw.
	 */
	public void mergePathsNoSplit(String[] originalPaths, String destination,
			String savePath, JFrame parent, int pagesFromEach) {
		callingFrame = parent;

		int layerCounter = 1;
		long timeInMillis = new java.util.Date().getTime();
		PDDocument pageDoc = null;
		int totPages = 0;
		ArrayList<PDDocument> sourceDocuments = new ArrayList<PDDocument>();
		// Now go through each file and load them into memory
		for (String path : originalPaths) {
			// All sources stay open for the whole run because pages are taken from them out of
			// order; a file that fails to load is left out, which makes the list shorter than
			// sourceDocCount, so a later index past its end throws into the outer catch.
			try {
				pageDoc = PDDocument.load(new File(path));
				sourceDocuments.add(pageDoc);
			} catch (InvalidPasswordException e) {

				e.printStackTrace();
			} catch (IOException e) {

				e.printStackTrace();
			}
		}
		// Load Void Document that will be used as the basis to record all pages
		// to
		PDDocument baseDoc = null;
		int pageIndex = 0; // pointer to page to move to merged doc
		int docIndex = 0; // pointer to sourceDocuments Array
		boolean moveToNextDocument = false;
		boolean startAgainAtFirstDocument = false;
		int sourceDocCount = originalPaths.length;
		try {
			baseDoc = PDDocument.load(new File(destination));
			totPages = baseDoc.getNumberOfPages();

			// Progress steps follow the base's page count, one per base page.
			this.setIncrementValue(totPages);
			PDPage page = null;
			LayerUtility layerUtility = new LayerUtility(baseDoc);
			AffineTransform transform = null;
			float moveX = 0;
			float moveY = 0;

			for (int i = 0; i < totPages; ++i) {
				InfoDialogue.setInfoMessage("preparing  . . . ");
				setInfoMessage("Loading page . " + (i + 1));
				this.showProgress("Merging " + (i + 1) + ".");

				setProgressIntValue(i + 1);
				pageDoc = sourceDocuments.get(docIndex);
				System.out.println("Page Index " + pageIndex + "  i " + i);
				page = baseDoc.getDocumentCatalog().getPages().get(i);
				transform = new AffineTransform();
				try {
					PDFormXObject form = layerUtility.importPageAsForm(pageDoc,
							pageIndex);
					transform.setToTranslation(moveX, moveY);
					layerUtility.appendFormAsLayer(page, form, transform,
							"merged_layer_"
									+ layerCounter + timeInMillis);
					layerCounter++;

				} catch (Exception e) {
					InfoDialogue.closeDialog();

					e.printStackTrace();
				}
				// now move the counters on

				// next page
				if ((pageIndex + 1) % pagesFromEach == 0) {
					moveToNextDocument = true;
				} else {
					++pageIndex;
				}
				if (moveToNextDocument) {
					if (docIndex + 1 == sourceDocCount) {
						docIndex = 0;
						startAgainAtFirstDocument = true;
					} else {
						++docIndex;
						// Winds back to the first page of the block just finished, e.g. 1 - (2 -
						// 1) = 0, so the next source starts at the same page.
						pageIndex = pageIndex - (pagesFromEach - 1);
					}
				}
				// On wrapping, pageIndex still points at the block's last page, so one step
				// forward begins the next block, e.g. 1 becomes 2.
				if (startAgainAtFirstDocument) {
					++pageIndex;
				}
				if (pageIndex < 0)
					pageIndex = 0;

				// Cleared every iteration so each page decides afresh whether a block has ended.
				moveToNextDocument = false;
				startAgainAtFirstDocument = false;

			}
			PDDocumentInformation docInfo = new PDDocumentInformation();
			docInfo.setProducer(FILE_CREATOR);
			baseDoc.setDocumentInformation(docInfo);
			baseDoc.save(savePath);

			InfoDialogue.closeDialog();

			gWorker.displayPDFFile(savePath);

		} catch (Exception e) {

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

}
