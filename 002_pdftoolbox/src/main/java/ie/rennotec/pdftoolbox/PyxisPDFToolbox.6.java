package ie.rennotec.pdftoolbox;

import java.awt.FileDialog;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import javax.swing.DefaultListModel;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.JTextField;

public class PyxisPDFToolbox implements SharedVariableInterface {

	public static JFrame frmPyxisPdfToolbox;

	private JTextField pageRangeTxt;

	private JRadioButton rdbtnExtract;
	private JRadioButton rdbtnCombine;
	private JRadioButton rdbtnMerge;
	private static DefaultListModel<String> pdfPathsModel = new DefaultListModel<String>();
	
	GlobalWorker gWorker = new GlobalWorker();
	static JFrame parent;
	String[] filePaths = null;
	String finalPath;
	String[] paths = null;
	private JList<String> pathsList;
	private JRadioButton rdbtnBefore;
	private JRadioButton rdbtnAfter;
	private JRadioButton rdbtnInsertPages;

	private JSpinner blankQtySpin;
	private JLabel pageRangeLbl;
	private JRadioButton rdbtnExplode;
	private JRadioButton rdbtnReversePageOrder;
	private JRadioButton rdbtnExtractSinglePage;

	private JSpinner extractTimesSpin;

	/**
	 * Before/after and the blank count apply only to inserting pages.
	 */
	protected void enableDisableBeforeAfterBtns(ActionEvent e) {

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
		// The working directory is cleared before each job so split pieces left by an earlier run
		// cannot be picked up by name in this one.
		GlobalWorker.emptyDirectory(PyxisPDFToolbox.FULL_PATH_TO_WORKING_DIRECTORY);
		Runnable mainTask = () -> processJob();
		(new Thread(mainTask)).start();

	}

	private void processJob() {

		try {
			paths = new String[pdfPathsModel.size()];
			if (paths.length == 0) {
				InfoDialogue.closeDialog();
				return;
			}

			// Only these modes ask for a destination; the others save beside the source through
			// getNewSavePath.
			if (rdbtnCombine.isSelected() || rdbtnInsertPages.isSelected() || rdbtnExtract.isSelected()
			|| rdbtnExplode.isSelected()
			) {
				finalPath = chooseDestinationPath();
				if (finalPath == null)
					return;

				if (!finalPath.contains(FILE_SEPARATOR))
					return;

				// Rejects the cancelled-dialog result from selectDestination, which is a bare
				// separator plus ".pdf" (five characters).
				if (finalPath.trim().length() < 6)
					return;
			}
			
			InfoDialogue id = InfoDialogue.getInstance(frmPyxisPdfToolbox, "Loading PDF Engine . . .");

			if (paths.length == 0) {
				InfoDialogue.closeDialog();
				return;
			}

			for (int i = 0; i < pdfPathsModel.size(); i++) {
				paths[i] = pdfPathsModel.getElementAt(i);
			}
			// The branches are tested in this order and only the first selected mode runs; each
			// starts its own worker thread and returns.
			if (rdbtnCombine.isSelected()) {
				Runnable r = () -> {

					PyxisMerger merger = new PyxisMerger();
					merger.mergeDocs(paths, finalPath, frmPyxisPdfToolbox);
				};

				(new Thread(r)).start();
				return;

			} else if (rdbtnExtract.isSelected()) {

				pageRangeLbl.setText("Range");
				pageRangeTxt.setEnabled(true);
				Runnable r = () -> {

					String selectedPages = pageRangeTxt.getText();
					if (selectedPages.trim().length() == 0)
						return;

					Pages pa = new Pages();
					int[] pages = pa.getPagesArray(selectedPages);

					PyxisSplitter splitter = new PyxisSplitter();

					splitter.splitDocument(paths[0], "Split_Doc_" , frmPyxisPdfToolbox);

					PyxisMerger merger = new PyxisMerger();

					// Split pieces are numbered from zero while the typed pages are one-based, so
					// pages {1, 3} map to Split_Doc_0.pdf and Split_Doc_2.pdf.
					String[] fileNamesArray = createFileNameArray(pages);

					merger.mergeDocs(fileNamesArray, finalPath, frmPyxisPdfToolbox);

				};

				(new Thread(r)).start();
				return;
			}

			else if (rdbtnMerge.isSelected()) {

				Runnable r = () -> {

					PageExtractorAndDuplicator xAndD = new PageExtractorAndDuplicator();
					final String blankDoc = FULL_PATH_TO_WORKING_DIRECTORY + "Blank_Base_For_Merged" + ".pdf";
					// The blank base gets one page per output page: two documents whose shortest
					// has 3 pages give 6.
					xAndD.createPdfDocument(blankDoc, paths[0], frmPyxisPdfToolbox, getMaxPages(paths) * paths.length);

					String savePath = getNewSavePath(paths[0], "_MERGED");
					File f = new File(savePath);
					// An existing output of the same name is removed first; a failed delete is
					// ignored.
					try {
					if (f.exists())
						f.delete();
					} catch (Exception ex) {
					}
					PyxisMerger merger = new PyxisMerger();
					int repeating = 1;
					String repeat = (pageRangeTxt.getText());
					if (repeat.trim().length() != 0)
						repeating = Integer.parseInt(repeat);
					
					merger.mergePathsNoSplit(paths, blankDoc, savePath, parent, repeating);

				};
				(new Thread(r)).start();
				return;
			}

			else if (rdbtnInsertPages.isSelected()) {

				Runnable r = () -> {

					Insert insertPos = Insert.AFTER;
					int numberOfPagesToInsert = (int) blankQtySpin.getValue();

					PyixsBlankInserter blInserter = new PyixsBlankInserter();
					blInserter.createPdfDocument("Blank_Pages_pdf", paths[0], numberOfPagesToInsert,
							frmPyxisPdfToolbox);

					String pathToBlanks = FULL_PATH_TO_WORKING_DIRECTORY + "Blank_Pages_pdf";

					int pageCount = gWorker.getPageCount(paths[0]);

					String splitStartNum = pageRangeTxt.getText();

					if (rdbtnAfter.isSelected())
						insertPos = Insert.AFTER;
					else if (rdbtnBefore.isSelected())
						insertPos = Insert.BEFORE;

					int breakAtPage = getPositionToInsertPages(pageCount, splitStartNum, insertPos);

					ArrayList<String> splitPaths = new ArrayList<>();

					// Zero puts the blanks first; a break at or past the last page with AFTER
					// appends them without splitting; anything else splits and puts the blanks
					// right after the first piece.
					if (breakAtPage != 0) {
						if ((breakAtPage >= pageCount && insertPos == Insert.AFTER)) {
							splitPaths.add(paths[0]);
							splitPaths.add(pathToBlanks);
						} else {

							splitPaths = new PyxisSplitter().splitDocument(paths[0], "Split_Doc_",
									frmPyxisPdfToolbox, breakAtPage);

							splitPaths.add(1, pathToBlanks);

						}
					} else {
						splitPaths.add(pathToBlanks);
						splitPaths.add(paths[0]);
					}

					String[] mergedPathsArray = new String[splitPaths.size()];
					mergedPathsArray = splitPaths.toArray(mergedPathsArray);

					PyxisMerger merger = new PyxisMerger();
					merger.mergeDocs(mergedPathsArray, finalPath, frmPyxisPdfToolbox);
				};

				(new Thread(r)).start();
				return;

			}
			else if (rdbtnExplode.isSelected()) {
				// Done before the thread starts because the lambda reads the finalPath field when
				// it runs.
				if (!finalPath.endsWith(".pdf"))
					finalPath = finalPath.trim() + ".pdf".trim();
				
				Runnable r = () -> {
					
					PyxisSplitter splitter = new PyxisSplitter(frmPyxisPdfToolbox);
					splitter.explodeDocument(paths[0], finalPath, frmPyxisPdfToolbox);
					InfoDialogue.closeDialog();
					id.setVisible(false);
					if (PyxisSplitter.exploded) {
						splitter.hideProgress();
						gWorker.showMessage("Document successfully exploded!", frmPyxisPdfToolbox);
					}
				};

				(new Thread(r)).start();
				return;
							
			} else if (rdbtnReversePageOrder.isSelected()) {

				Runnable task2 = () -> {

					MarginShifter shifter = new MarginShifter();
					final String blankDoc = FULL_PATH_TO_WORKING_DIRECTORY + "Reversed_Blank" + ".pdf";
					shifter.createPdfDocument(blankDoc, paths[0], frmPyxisPdfToolbox);

					String savePath = getNewSavePath(paths[0], "_REVERSED");

					Reverser reverser = new Reverser();
					reverser.reverse(paths[0], blankDoc, savePath, parent);

				};
				(new Thread(task2)).start();

				return;
			} else if (rdbtnExtractSinglePage.isSelected()) {
				pageRangeLbl.setText("Page");
				pageRangeTxt.setEnabled(true);
				Runnable task2 = () -> {

					PageExtractorAndDuplicator xAndD = new PageExtractorAndDuplicator();
					final String blankDoc = FULL_PATH_TO_WORKING_DIRECTORY + "Single_Page_Extracted" + ".pdf";
					int duplicateCount = (int) extractTimesSpin.getValue();
					xAndD.createPdfDocument(blankDoc, paths[0], frmPyxisPdfToolbox, duplicateCount);

					// The page is read when the thread runs, not when the job was started.
					int page = getPage();
					String savePath = getNewSavePath(paths[0], "_P." + page + "_EXTRACTED_" + duplicateCount + "_TIMES");

					xAndD.extractAndDuplicate(paths[0], blankDoc, savePath, duplicateCount, page, parent);

				};
				(new Thread(task2)).start();

			}

		} catch (Exception e) {
			InfoDialogue.closeDialog();
			gWorker.showWarningMessage("There was an error while processing your request: " + NEWLINE + e.getMessage(),
					"Process Error", frmPyxisPdfToolbox);
			e.printStackTrace();
		}

	}

	private String getNewSavePath(String originalPath, String fileNameExtra) {
		File f = new File(originalPath);

		// Shows a warning and returns null when the source file no longer exists.
		if (!f.exists()) {
			InfoDialogue.closeDialog();
			gWorker.showWarningMessage("Failed to select the source PDF file.", "File Not Found", frmPyxisPdfToolbox);
			return null;
		}

		String fileName = f.getName();

		// Replaces every ".pdf" in the name and is case-sensitive: "a.pdf" becomes "a_MERGED.pdf",
		// but "A.PDF" is left unchanged.
		fileName = fileName.replace(".pdf", fileNameExtra + ".pdf");

		String parentPath = f.getParent();

		String destination = parentPath + FILE_SEPARATOR + fileName;
		return destination;
	}

	/**
	 * An empty field means page 1; otherwise only the first page of the parsed range is used.
	 */
	private int getPage() {

		String selectedPages = pageRangeTxt.getText();
		if (selectedPages.trim().length() == 0)
			return 1;
		Pages pa = new Pages();
		int[] pages = pa.getPagesArray(selectedPages);

		return pages[0];
	}

	private String createExplodedName(String name) {

		if (name == null)
			return "Document Exploded";

		// Drops the last four characters, the ".pdf" extension; a null name gives a fixed default.
		String newName = name.substring(0, name.length() - 4);
		return newName + "_Exploded";

	}

	/**
	 * Returns the page after which the blanks go; 0 means at the front. Empty text gives
	 * pagesInOriginal (the end); non-numeric text warns and gives 0; a number past the end is
	 * clamped to pagesInOriginal without the BEFORE shift. Otherwise BEFORE subtracts one: BEFORE
	 * 3 gives 2, AFTER 3 gives 3, BEFORE 1 gives 0.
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
				gWorker.showWarningMessage("Please enter a valid number in the Page field", "Invalid Number",
						frmPyxisPdfToolbox);

			}

		} else {
			set = true;
			splitPageNumber = pagesInOriginal;
		}

		if (splitPageNumber > pagesInOriginal && !set) {
			set = true;
			splitPageNumber = pagesInOriginal;
		} else if (splitPageNumber == 0) {
			set = true;
		}

		if (!set) {

			switch (beforeOrAfter) {
			case BEFORE:
				splitPageNumber--;
				break;
			default:
				break;
			}

			if (splitPageNumber < 0) {
				splitPageNumber = 0;
			}

			if (splitPageNumber > pagesInOriginal) {
				splitPageNumber = pagesInOriginal;
			}
		}

		return splitPageNumber;
	}

	private ArrayList<String> createMergePathsArray() {

		String sName = "Split_Doc_";
		ArrayList<String> mergedDocsAL = new ArrayList<>();
		String[] paths = new String[pdfPathsModel.size()];
		for (int i = 0; i < pdfPathsModel.size(); i++) {
			paths[i] = pdfPathsModel.getElementAt(i);
		}

		int i = 0;
		String[] splitDocBaseName = new String[paths.length];
		for (i = 0; i < paths.length; i++) {
			PyxisSplitter splitter = new PyxisSplitter();
			// Each document gets its own prefix, so its pages are Split_Doc_<doc>_<page>.pdf, the
			// names createPagesArray builds.
			splitter.splitDocument(paths[i], sName + i + "_", frmPyxisPdfToolbox);

			splitDocBaseName[i] = sName + i + "_";

		}

		mergedDocsAL = createPagesArray(paths, splitDocBaseName);
		return mergedDocsAL;

	}

	private ArrayList<String> createPagesArray(String[] paths, String[] baseNames) {
		ArrayList<String> mergePathsAL = new ArrayList<>();

		int repeating = 1;
		String repeat = (pageRangeTxt.getText());
		if (repeat.trim().length() != 0)
			repeating = Integer.parseInt(repeat);

		int maxPages = getMaxPages(paths);

		// Interleaves blocks of `repeating` pages from each document in list order. Two documents,
		// repeating 2, four pages: A0 A1 B0 B1 A2 A3 B2 B3. The bound check stops a last short
		// block from running past maxPages.
		for (int mp = 0; mp < maxPages; mp = mp + repeating) {

			for (int i = 0; i < paths.length; i++) {
				for (int r = 0; r < repeating; r++) {
					if (mp + r < maxPages)
						mergePathsAL.add(FULL_PATH_TO_WORKING_DIRECTORY + baseNames[i] + (mp + r) + ".pdf");
				}
			}
		}
		return mergePathsAL;
	}

	/**
	 * Despite its name this returns the smallest page count: counts 5, 3, 8 give 3. The large
	 * start value is only a sentinel; an empty array gives 0.
	 */
	private int getMaxPages(String[] paths) {

		GlobalWorker gW = new GlobalWorker();
		int storedPageCount = 10000000;
		int pageCount = 0;
		int tempMax = 0;
		ArrayList<Integer> pathsPerDocAL = new ArrayList<>();
		for (int i = 0; i < paths.length; i++) {
			pageCount = gW.getPageCount(paths[i]);
			pathsPerDocAL.add(pageCount);
		}
		for (int pc : pathsPerDocAL) {
			if (pc < storedPageCount) {
				tempMax = pc;
				storedPageCount = tempMax;
			}
		}

		return tempMax;
	}

	private String[] createFileNameArray(int[] pages) {
		String sName = "Split_Doc_";
		String[] fileNamesArray = new String[pages.length];
		int i = 0;
		for (int page : pages) {
			/* Note base filename eg: Split_Doc_ has the _ required at the end. */
			fileNamesArray[i] = FULL_PATH_TO_WORKING_DIRECTORY + sName + (page - 1) + ".pdf";
			i++;
		}

		return fileNamesArray;
	}

	private String createDefaultFileName() {
		String defName = "Extracted Pages";
		StringBuilder fileName = new StringBuilder("Doc with ");
		String pageHinge = "";
		String ba = " Before Page ";
		pageHinge = pageRangeTxt.getText();
		String pageWord = " Page ";
		if (rdbtnCombine.isSelected()) {
			defName = "Combined Pages";
		} else if (rdbtnExplode.isSelected()) {
			String[] paths = new String[pdfPathsModel.size()];
			if (paths.length == 0) {
				InfoDialogue.closeDialog();
				return "Doc Exploded";
			}

			defName = createExplodedName(paths[0]);
		} else if (rdbtnExtract.isSelected()) {
			String selectedPages = pageRangeTxt.getText();
			defName = "Extracted Pages " + selectedPages;

		} else if (rdbtnMerge.isSelected()) {
			String selectedPages = pageRangeTxt.getText();
			defName = "Merged Pages " + selectedPages;

		} else if (rdbtnInsertPages.isSelected()) {

			if (rdbtnAfter.isSelected())
				ba = " After Page ";

			int numberOfPagesToInsert = (int) blankQtySpin.getValue();

			if (numberOfPagesToInsert > 1)
				pageWord = " Pages ";

			fileName.append(numberOfPagesToInsert + pageWord + " Inserted ");
			if (pageHinge.trim().length() == 0) {

				fileName.append("At End of Document");
			} else {

				fileName.append(ba + pageHinge);
			}
			defName = fileName.toString();
			// Collapses the doubled spaces from joining the parts: 2 pages after page 5 gives "Doc
			// with 2 Pages Inserted After Page 5".
			defName = defName.replace("  ", " ");

		}

		return defName;
	}

	protected String chooseDestinationPath() {
		String fullPath = selectDestination("Choose Destination");

		return fullPath;
	}

	protected String chooseDestinationPath(String defaultVal) {
		String fullPath = selectDestination("Choose Destination", defaultVal);

		return fullPath;
	}

	protected void moveListItemUp() {

		if (pdfPathsModel.size() < 2)
			return;

		final int idx = pathsList.getSelectedIndex();

		if (idx == -1 || idx == 0)
			return;

		swap(idx, idx - 1);

	}

	protected void duplicate() {

		final int idx = pathsList.getSelectedIndex();
		if (idx == -1)
			return;
		String pdfPathA = pdfPathsModel.getElementAt(idx);
		// The copy is appended at the end of the list, not next to the original.
		pdfPathsModel.addElement(pdfPathA);

	}

	private void swap(int indexA, int indexB) {

		String pdfPathA = pdfPathsModel.getElementAt(indexA);
		String pdfPathB = pdfPathsModel.getElementAt(indexB);

		pdfPathsModel.set(indexA, pdfPathB);

		pdfPathsModel.set(indexB, pdfPathA);

		// Keeps the moved item selected so repeated moves keep moving it.
		pathsList.setSelectedIndex(indexB);

	}

	protected void removePath() {

		if (pathsList.getSelectedIndex() != -1) {
			pdfPathsModel.remove(pathsList.getSelectedIndex());

		}
	}

	protected void loadFile() {

		String[] fullPaths = selectFiles("Select PDF file");
		for (String s : fullPaths) {
			if (s == null || s.length() == 0)
				continue;

			// Skips any path containing the text "null", including real folder names that contain
			// it.
			if (s.contains("null"))
				continue;

			if (!s.contains(FILE_SEPARATOR))
				continue;

			if (!s.toLowerCase().endsWith(".pdf"))
				continue;

			pdfPathsModel.addElement(s);

		}
	}

	protected String[] selectFiles(String chooserTitle) {
		String[] filePaths = null;

		FileDialog fileDialog = new FileDialog(frmPyxisPdfToolbox, chooserTitle);

		fileDialog.setMultipleMode(true);
		int i = 0;
		fileDialog.setVisible(true);

		File[] files = fileDialog.getFiles();

		// Sized for every picked file, so each non-PDF leaves a trailing null slot; loadFile skips
		// those.
		filePaths = new String[files.length];
		for (File file : files) {
			if (file.getName().toLowerCase().endsWith(".pdf")) {
				filePaths[i] = fileDialog.getDirectory() + FILE_SEPARATOR + file.getName();

				i++;
			}
		}
		return filePaths;
	}

	protected String selectDestination(String chooserTitle, String defaultFileName) {
		String fullPath = "";

		FileDialog fd = new FileDialog(frmPyxisPdfToolbox, chooserTitle, FileDialog.SAVE);
		// Accepts every file; the dialog only supplies the target name.
		fd.setFilenameFilter(new FilenameFilter() {
			@Override
			public boolean accept(File dir, String name) {

				if (dir.getAbsolutePath() != null)
					return true;

				return false;
			}
		});

		fd.setFile(defaultFileName);
		fd.setLocationRelativeTo(frmPyxisPdfToolbox);
		fd.setVisible(true);
		// A cancelled dialog returns null for both parts, so this reads "null" + separator +
		// "null"; stripping "null" leaves the separator plus ".pdf", e.g. "/.pdf", five
		// characters, which processJob rejects. Any real folder or file name containing "null" is
		// altered too.
		fullPath = fd.getDirectory() + FILE_SEPARATOR + fd.getFile();
		if (fullPath != null && fullPath.contains("null"))
			fullPath = fullPath.replace("null", "");

		if (!fullPath.endsWith(".pdf"))
			fullPath += ".pdf";

		return fullPath;
	}

}
