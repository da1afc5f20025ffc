package ie.rennotec.pdftoolbox;

import java.awt.FileDialog;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import org.apache.pdfbox.pdmodel.common.PDRectangle;

public class PyxisPDFToolbox implements SharedVariableInterface {

	public static JFrame frmPyxisPdfToolbox;

	private JTextField pageRangeTxt;
	private JRadioButton rdbtnExtract;
	private JRadioButton rdbtnCombine;
	private JRadioButton rdbtnMerge;
	private static DefaultListModel<String> pdfPathsModel = new DefaultListModel<String>();
	private static DefaultListModel<String> imagesModel = new DefaultListModel<String>();
	GlobalWorker gWorker = new GlobalWorker();
	static JFrame parent;
	String[] filePaths = null;
	String finalPath;
	String[] paths = null;
	private JRadioButton rdbtnBefore;
	private JRadioButton rdbtnAfter;
	private JRadioButton rdbtnInsertPages;
	private JSpinner blankQtySpin;
	private JLabel pageRangeLbl;
	private JButton processImageBtn;
	private JSpinner leftBorder;
	private JSpinner topBorder;
	private JSpinner rightBorder;
	private JSpinner bottomBorder;
	private JRadioButton rdbtnExplode;
	private JRadioButton rdbtnReversePageOrder;
	private JRadioButton rdbtnExtractSinglePage;
	private JSpinner extractTimesSpin;
	private static int[] $SWITCH_TABLE$ie$pyxis$pdftoolbox$SharedVariableInterface$Insert;

	protected void createReWrappedPDFs(ArrayList<String> images, float wPts, float hPts, PDRectangle trimBox, String finalPath) {
		GlobalWorker.emptyDirectory(FULL_PATH_TO_WORKING_DIRECTORY); // tidy up workspace
		GlobalWorker gw = new GlobalWorker();
		// The button is re-enabled so the user can pick images and try again.
		if ((images == null) || (images.size() == 0)) {  // if no images selected for loading
			gw.showWarningMessage("You must first select some images to process!", "No Images", PyxisPDFToolbox.frmPyxisPdfToolbox);
			processImageBtn.setEnabled(true);
			return;
		}
		gw.createDirectories();  // creates workspace directories
		int pageCount = images.size();
		// Progress share per image, e.g. 4 images give 25 each.
		float increment = (float) 100 / Float.valueOf(pageCount);
		float combined = 0;
		InfoDialogue lw =
				InfoDialogue.getInstance(parent, "Please wait . . .\t");
		ArrayList<String> paths = new ArrayList<String>();
		ImageInfoObject io = null;
		calcAndSetIncrement(images.size());
		boolean error = false;
		try {
			for (int i = 0; i < images.size(); i++) {
				combined += increment;
				lw.updateProgressValue((int) combined, "Processing pdf " + (i + 1) + " . . . ");
				io = new ImageInfoObject();  // this Object acts as a 'messenger' object between the image prep and pdf classes
				io.setPdfWidth(wPts);
				io.setPdfHeight(hPts);
				io.setQuality(4);
				float[] all = new float[] { 0, 0, 0, 0 };
				io = selectBorders(io, gw);  // apply the border values from the spinners
				io.setX(0);
				io.setY(0);
				io.setBorders(all);
				io.setWidth(wPts);
				io.setHeight(hPts);
				io.setCropToCentre(false);
				io.setFitAll(true);
				io.setPath(images.get(i));
				// Each image becomes image_<n>.pdf, numbered from 1, and the pages are merged in
				// the order the images were selected.
				io.setFinalPDFPath(FULL_PATH_TO_WORKING_DIRECTORY + "image_" + (i+ 1) + ".pdf");
				paths.add(io.getFinalPDFPath());
				PyxisImageToPDF pdf = new PyxisImageToPDF();
				error = pdf.createPDF(io, trimBox);
				// createPDF returns true on failure. The first failing image stops the job before
				// any merge.
				if(error){
					lw.closeDialog();
					gw.showErrorMessage("An error was encountered while processing this job." + NEWLINE
							+ "This may relate to unknown image encoding with image " + io.getPath(), "Unknown Error",
							parent);
					endProgress();
					return;
				}
				updateProgress(i+1);
			}
		} catch (Exception e) {
			lw.closeDialog();
			e.printStackTrace();
		}
		// Merge pdfs into final pdf file
		PyxisMerger merger = new PyxisMerger();
		merger.mergeDocs(paths, finalPath, frmPyxisPdfToolbox);
		lw.closeDialog();
		endProgress();
	}

	private ImageInfoObject selectBorders(ImageInfoObject io, GlobalWorker gw) {
		float l = gw.getPointsFromMM((Float) leftBorder.getValue());
		float r = gw.getPointsFromMM((Float) rightBorder.getValue());
		float t = gw.getPointsFromMM((Float) topBorder.getValue());
		float b = gw.getPointsFromMM((Float) bottomBorder.getValue());
		// The borders array is ordered left, right, top, bottom, not the usual clockwise order.
		float[] all = new float[] { l, r, t, b };
		// Width and height shrink by the opposite borders, and the origin moves to the left and
		// bottom border because PDF coordinates start at the bottom-left. Example: 595 points wide
		// with 20-point side borders leaves 555, starting at x = 20.
		io.setWidth(io.getPdfWidth() - l - r);
		io.setHeight(io.getPdfHeight() - t - b);
		io.setX(l);
		io.setY(b);
		io.setBorders(all);
		return io;
	}

	protected void selectImages() {
		loadFiles("Load Images", null);
	}

	private String[] loadFiles(String title, String defDir) {
		final String[] types = new String[] { ".png", ".jpg", ".psd", ".tif", ".tiff", ".bmp" };
		int i = 0;
		FileDialog fileDialog = new FileDialog(frmPyxisPdfToolbox, title);
		fileDialog.setMultipleMode(true);
		fileDialog.setFilenameFilter(new FilenameFilter() {
			@Override
			public boolean accept (File dir, String name) {
				// The extension test ignores case, so "PHOTO.JPG" passes.
				if (name.toLowerCase().endsWith(types[0].toLowerCase()) ||
						name.toLowerCase().endsWith(types[1].toLowerCase()) ||
						name.toLowerCase().endsWith(types[2].toLowerCase()) ||
						name.toLowerCase().endsWith(types[3].toLowerCase()) ||
						name.toLowerCase().endsWith(types[4].toLowerCase()) ||
						name.toLowerCase().endsWith(types[5].toLowerCase()))
				{
					return true;
				}
				return false;
			}
		});
		fileDialog.setVisible(true);
		// A cancelled dialog gives an empty array, so nothing is added to the list.
		File[] files = fileDialog.getFiles();
		filePaths = new String[files.length];
		for (File file : files) {
			filePaths[i] = fileDialog.getDirectory() + FILE_SEPARATOR + file.getName();
			i++;
		}
		addImagePathsToList(filePaths); // add image paths to list
		return filePaths;
	}

	private void addImagePathsToList(String[] pathArray) {
		// New paths are appended after any already listed, and duplicates are kept.
		for (String path : pathArray) {
			imagesModel.addElement(path);
		}
	}

	protected void enableDisableControls(ActionEvent e) {
		// Combine uses every listed document whole, so the range field is cleared and disabled.
		if (e.getActionCommand().contains("Combine")) {
			if (rdbtnCombine.isSelected()) {
				pageRangeLbl.setEnabled(false);
				pageRangeTxt.setText("");
				pageRangeTxt.setEnabled(false);
			}
		} else if (e.getActionCommand().contains("Insert")) {
			if (rdbtnInsertPages.isSelected()) {
				pageRangeLbl.setEnabled(true);
				pageRangeTxt.setEnabled(true);
				pageRangeLbl.setText("Page");
			}
		} else if (e.getActionCommand().contains("Merge")) {
			if (rdbtnMerge.isSelected()) {
				pageRangeLbl.setEnabled(true);
				pageRangeTxt.setEnabled(true);
				pageRangeLbl.setText("Page");
			}
		} else if (e.getActionCommand().contains("Extract")) {
			if (rdbtnExtract.isSelected()) {
				pageRangeLbl.setEnabled(true);
				pageRangeTxt.setEnabled(true);
				pageRangeLbl.setText("Range");
			}
		}
	}

	protected void enableDisableBeforeAfterBtns(ActionEvent e) {
		// The shared control update runs first. Before, After and the blank count are active only
		// for Insert.
		enableDisableControls(e);
		if (rdbtnInsertPages.isSelected()) {
			rdbtnAfter.setEnabled(true);
			rdbtnBefore.setEnabled(true);
			blankQtySpin.setEnabled(true);
		} else {
			rdbtnAfter.setEnabled(false);
			rdbtnBefore.setEnabled(false);
			blankQtySpin.setEnabled(false);
		}
	}

	protected void processCommand() {
		gWorker.createDirectories();
		// Split and blank files are found again by fixed names, so the workspace is emptied before
		// the job starts. Otherwise files from an earlier job could be merged.
		GlobalWorker.emptyDirectory(FULL_PATH_TO_WORKING_DIRECTORY);
		// The job runs off the calling thread. Each mode then starts its own worker thread, which
		// reads the controls when it runs.
		Runnable mainTask = () -> processJob();
		new Thread(mainTask).start();
	}

	private void processJob() {
		try{
			InfoDialogue id;
			paths = new String[pdfPathsModel.size()];
			if (paths.length == 0) {
				InfoDialogue.closeDialog();
				return;
			}
			// Get path to final file from user
			if (rdbtnCombine.isSelected() || rdbtnInsertPages.isSelected() || rdbtnExtract.isSelected() || rdbtnExplode.isSelected()) {
				finalPath = chooseDestinationPath();
				if (finalPath == null) return;
				if (!finalPath.contains(FILE_SEPARATOR))return;
				if (finalPath.trim().length() < 6) return;
			}
			id = InfoDialogue.getInstance(PyxisPDFToolbox.frmPyxisPdfToolbox, "Loading PDF Engine . . .");
			if (paths.length == 0){
				InfoDialogue.closeDialog();
				return;
			}
			for (int i = 0; i < pdfPathsModel.size(); i++) {
				paths[i] = (String) pdfPathsModel.getElementAt(i);
			}
			if (rdbtnCombine.isSelected()) {
				Runnable r = () -> {
					PyxisMerger merger = new PyxisMerger();
					merger.mergeDocs(paths, finalPath, frmPyxisPdfToolbox);
				};
				new Thread(r).start();
			} else if (rdbtnExtract.isSelected()) {
				pageRangeLbl.setText("Range");
				pageRangeTxt.setEnabled(true);
				Runnable r = () -> {
					String selectedPages = pageRangeTxt.getText();
					// An empty range does nothing. Otherwise the whole first document is split
					// into Split_Doc_<n>.pdf before the chosen pages are merged.
					if (selectedPages.trim().length() == 0) return;
					Pages pa = new Pages();
					int[] pages = pa.getPagesArray(selectedPages);
					PyxisSplitter splitter = new PyxisSplitter();
					splitter.splitDocument(paths[0], "Split_Doc_", frmPyxisPdfToolbox);
					PyxisMerger merger = new PyxisMerger();
					String[] fileNamesArray = createFileNameArray(pages);
					merger.mergeDocs(fileNamesArray, finalPath, frmPyxisPdfToolbox);
				};
				new Thread(r).start();
			} else if (rdbtnMerge.isSelected()) {
				Runnable r = () -> {
					PageExtractorAndDuplicator xAndD = new PageExtractorAndDuplicator();
					String blankDoc = FULL_PATH_TO_WORKING_DIRECTORY + "Blank_Base_For_Merged" + ".pdf";
					// The blank base gets the smallest page count times the number of documents,
					// e.g. 3 documents whose shortest has 4 pages give 12 pages.
					xAndD.createPdfDocument(blankDoc, paths[0], frmPyxisPdfToolbox, getMaxPages(paths) * paths.length);
					String savePath = getNewSavePath(paths[0], "_MERGED");
					// delete any existing newly named file.
					File f = new File(savePath);
					try {
						// An earlier output with the same derived name is removed first, and any
						// failure to delete is ignored.
						if (f.exists()) {
							f.delete();
						}
					} catch (Exception ex) {}
					PyxisMerger merger = new PyxisMerger();
					int repeating = 1;
					String repeat = pageRangeTxt.getText();
					if (repeat.trim().length() != 0) {
						repeating = Integer.parseInt(repeat);
					}
					merger.mergePathsNoSplit(paths, blankDoc, savePath, parent, repeating);
				};
				new Thread(r).start();
			} else if (rdbtnInsertPages.isSelected()) {
				Runnable r = () -> {
					Insert insertPos = Insert.AFTER;
					int numberOfPagesToInsert = (Integer) blankQtySpin.getValue();
					new PyixsBlankInserter().createPdfDocument("Blank_Pages_pdf", paths[0], numberOfPagesToInsert, frmPyxisPdfToolbox);
					String pathToBlanks = FULL_PATH_TO_WORKING_DIRECTORY + "Blank_Pages_pdf";
					int pageCount = gWorker.getPageCount(paths[0]);
					String splitStartNum = pageRangeTxt.getText();
					// establish if the pages are to be inserted after or before the given page
					if (rdbtnAfter.isSelected()) {
						insertPos = Insert.AFTER;
					} else if (rdbtnBefore.isSelected()) {
						insertPos = Insert.BEFORE;
					}
					// work out page split position in pages
					int breakAtPage = getPositionToInsertPages(pageCount, splitStartNum, insertPos);
					ArrayList<String> splitPaths = new ArrayList<>();
					// A split position of 0 puts the blank pages ahead of the whole original.
					// Inserting after the last page or beyond it needs no split and just appends
					// the blanks.
					if(breakAtPage != 0){
						if (breakAtPage >= pageCount && insertPos == Insert.AFTER) {
							splitPaths.add(paths[0]);
							splitPaths.add(pathToBlanks);
						} else {
							splitPaths = new PyxisSplitter().splitDocument(paths[0], "Split_Doc_", frmPyxisPdfToolbox, breakAtPage);
							// Add the path to the blank pages pdf to the correct position in list
							splitPaths.add(1, pathToBlanks);
						}
					}else{
						splitPaths.add(pathToBlanks);
						splitPaths.add(paths[0]);
					}
					/////////////////////////////////////////////////////////////////////////////
					// If position to insert == page count of original doc, you don't have to  //
					// split, just add blank pages to end of original pdf.  In this case, a    //
					// path list with the path to orig. doc and the path to blank pages is     //
					// used to merge the pdfs.                                                 //
					/////////////////////////////////////////////////////////////////////////////
					String[] mergedPathsArray = new String[splitPaths.size()];
					mergedPathsArray = splitPaths.toArray(mergedPathsArray);
					// merge the docs in required order
					PyxisMerger merger = new PyxisMerger();
					merger.mergeDocs(mergedPathsArray, finalPath, frmPyxisPdfToolbox);
				};
				new Thread(r).start();
			} else if (rdbtnExplode.isSelected()) {
				// ensure the destination has a .pdf extension
				if(!finalPath.endsWith(".pdf")) finalPath = finalPath.trim() + ".pdf".trim();
				Runnable r = () -> {
					PyxisSplitter splitter = new PyxisSplitter(frmPyxisPdfToolbox);
					splitter.explodeDocument(paths[0], finalPath, frmPyxisPdfToolbox);
					InfoDialogue.closeDialog();
					id.setVisible(false);
					if(PyxisSplitter.exploded){
						splitter.hideProgress();
						gWorker.showMessage("Document successfully exploded!", frmPyxisPdfToolbox);
					}
				};
				new Thread(r).start();
			} else if (rdbtnReversePageOrder.isSelected()) {
				Runnable task2 = () -> {
					MarginShifter shifter = new MarginShifter();
					String blankDoc = FULL_PATH_TO_WORKING_DIRECTORY + "Reversed_Blank" + ".pdf";
					shifter.createPdfDocument(blankDoc, paths[0], frmPyxisPdfToolbox);
					// Save path [new suffix]
					String savePath = getNewSavePath(paths[0], "_REVERSED");
					Reverser reverser = new Reverser();
					reverser.reverse(paths[0], blankDoc, savePath, parent);
				};
				new Thread(task2).start();
			} else if (rdbtnExtractSinglePage.isSelected()) {
				pageRangeLbl.setText("Page");
				pageRangeTxt.setEnabled(true);
				Runnable task2 = () -> {
					PageExtractorAndDuplicator xAndD = new PageExtractorAndDuplicator();
					String blankDoc = FULL_PATH_TO_WORKING_DIRECTORY + "Single_Page_Extracted" + ".pdf";
					int duplicateCount = (Integer) extractTimesSpin.getValue();
					xAndD.createPdfDocument(blankDoc, paths[0], frmPyxisPdfToolbox, duplicateCount);
					int page = getPage();
					String savePath = getNewSavePath(paths[0], "_P." + page + "_EXTRACTED_" + duplicateCount + "_TIMES");
					xAndD.extractAndDuplicate(paths[0], blankDoc, savePath, duplicateCount, page, parent);

				};
				new Thread(task2).start();
			}
		} catch (Exception e) {
			InfoDialogue.closeDialog();
			gWorker.showWarningMessage("There was an error while processing your request: " + NEWLINE + e.getMessage(),
					"Process Error" , frmPyxisPdfToolbox);
			e.printStackTrace();
		}
	}

	private String getNewSavePath(String originalPath, String fileNameExtra) {
		File f = new File(originalPath);
		// Returns null after a warning when the source is gone, and callers pass that on as the
		// save path.
		if (!f.exists()) {
			InfoDialogue.closeDialog();
			gWorker.showWarningMessage("Failed to select the source PDF file.",
					"File Not Found", PyxisPDFToolbox.frmPyxisPdfToolbox);
			return null;
		}
		String fileName = f.getName();
		// Only a lowercase ".pdf" at the end is matched, so "report.pdf" with "_MERGED" becomes
		// "report_MERGED.pdf". Any other name is returned unchanged.
		fileName = fileName.replaceAll("\\.pdf$", fileNameExtra + ".pdf");
		String parentPath = f.getParent();
		String destination = parentPath + FILE_SEPARATOR + fileName;
		return destination;
	}

	private int getPage() {
		String selectedPages = pageRangeTxt.getText();
		// A blank field means page 1. Of a list or range, only the first page is used.
		if (selectedPages.trim().length() == 0) return 1; // set to page 1
		Pages pa = new Pages();
		int[] pages = pa.getPagesArray(selectedPages);
		return pages[0]; // Only the first page specified is required
	}

	private String createExplodedName(String name) {
		if (name == null) return "Document Exploded";
		// Drops the last four characters, so "a.pdf" becomes "a_Exploded". A name shorter than
		// four characters throws.
		String newName = name.substring(0, name.length() - 4);
		return newName + "_Exploded";
	}

	/**
	 * Turns the Page field into a split position between 0 and pagesInOriginal. A blank field
	 * means the end of the document. Text that is not a number gives 0 after a warning. A number
	 * above the page count is capped at the page count, and 0 stays 0.
	 */
	private int getPositionToInsertPages(int pagesInOriginal, String strPageToInsertBeforeOrAfter, Insert beforeOrAfter) {
		boolean set = false;
		int splitPageNumber = 0;
		if (strPageToInsertBeforeOrAfter.trim().length() != 0) {
			try {
				splitPageNumber = Integer.valueOf(strPageToInsertBeforeOrAfter);
			} catch (NumberFormatException e) {
				splitPageNumber = 0;
				e.printStackTrace();
				gWorker.showWarningMessage("Please enter a valid number in the Page field", "Invalid Number", frmPyxisPdfToolbox);
			}
		} else {
			set = true; // if field is blank
			splitPageNumber = pagesInOriginal;
		}
		if (splitPageNumber > pagesInOriginal && !set) {
			set = true;
			splitPageNumber = pagesInOriginal;
		} else if (splitPageNumber == 0) set = true;
		if (!set) {
			// Only a number typed in the field reaches this step. The Insert value mapped to case
			// 1 moves the split one page earlier, so with 10 pages and "4" the split becomes 3. A
			// negative entry ends up clamped to 0.
			switch ($SWITCH_TABLE$ie$pyxis$pdftoolbox$SharedVariableInterface$Insert()[beforeOrAfter.ordinal()]) {
				case 1:
					splitPageNumber--;
					break;
				default:
					break;
			}
			if (splitPageNumber < 0) splitPageNumber = 0;
			if (splitPageNumber > pagesInOriginal) splitPageNumber = pagesInOriginal;
		}
		return splitPageNumber;
	}
	private ArrayList<String> createMergePathsArray() {
		String sName = "Split_Doc_";
		ArrayList<String> mergedDocsAL = new ArrayList<>();
		// Get paths
		String[] paths = new String[pdfPathsModel.size()];
		for (int i = 0; i < pdfPathsModel.size(); i++) {
			paths[i] = (String) pdfPathsModel.getElementAt(i);
		}
		int i = 0;
		// Split each document into single-page files with its own base name
		String[] splitDocBaseName = new String[paths.length];
		for (i = 0; i < paths.length; i++) {
			PyxisSplitter splitter = new PyxisSplitter();
			splitter.splitDocument(paths[i], "Split_Doc_" + i + "_", frmPyxisPdfToolbox);
			splitDocBaseName[i] = sName + i + "_";
		}
		mergedDocsAL = createPagesArray(paths, splitDocBaseName);
		return mergedDocsAL;
	}

	/**
	 * Interleaves single-page files from every document. Pages are taken in blocks of "repeating"
	 * from each document in turn. Example: two documents, smallest page count 5, repeating 2 gives
	 * doc0 pages 0-1, doc1 pages 0-1, doc0 2-3, doc1 2-3, doc0 4, doc1 4. Page indexes in the file
	 * names are zero-based, and repeating is expected to be at least 1.
	 */
	private ArrayList<String> createPagesArray(String[] paths, String[] baseNames) {
		ArrayList<String> mergePathsAL = new ArrayList<>();
		int repeating = 1;
		String repeat = pageRangeTxt.getText();
		if (repeat.trim().length() != 0) {
			repeating = Integer.parseInt(repeat);
		}
		int maxPages = getMaxPages(paths);
		for (int mp = 0; mp < maxPages; mp += repeating) {
			for (int i = 0; i < paths.length; i++) {
				for (int r = 0; r < repeating; r++) {
					if (mp + r < maxPages) mergePathsAL.add(FULL_PATH_TO_WORKING_DIRECTORY + baseNames[i] + (mp + r) + ".pdf");
				}
			}
		}
		return mergePathsAL;
	}

	// Returns the smallest page count among the given documents
	private int getMaxPages(String[] paths) {
		GlobalWorker gW = new GlobalWorker();
		int storedPageCount = 10000000; // set the max value
		int pageCount = 0;
		int tempMax = 0;
		ArrayList<Integer> pathsPerDocAL = new ArrayList<>();
		// counted pdfs have not yet been segmented!
		for (int i = 0; i < paths.length; i++) {
			pageCount = gW.getPageCount(paths[i]);
			pathsPerDocAL.add(pageCount);
		}
		for(int pc : pathsPerDocAL){
			if(pc < storedPageCount) {
				tempMax = pc;
				storedPageCount = tempMax;
			}
		}
		return tempMax;
	}

	// Creates an array of filenames of pdfs segmented from the original pdf file
	private String[] createFileNameArray(int[] pages) {
		String sName = "Split_Doc_";
		String[] fileNamesArray = new String[pages.length];
		int i = 0; // pages 'should' be in order...
		for(int page : pages) {
			// The user's page numbers start at 1 but the split files start at 0, so page 3 is read
			// from Split_Doc_2.pdf. Pages are merged in the order they were entered.
			fileNamesArray[i] = FULL_PATH_TO_WORKING_DIRECTORY + sName + (page - 1) + ".pdf";
			i++;
		}
		return fileNamesArray;
	}
}
