package ie.rennotec.pdftoolbox;
import java.awt.FileDialog;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.ArrayList;

import javax.imageio.ImageIO;
import javax.swing.ButtonGroup;
import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JProgressBar;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSlider;
import javax.swing.JSpinner;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;

/**
 * PyxisPDFToolbox
 * View/Interface
 */
public class PyxisPDFToolbox implements SharedVariableInterface {

	public static JFrame frmPyxisPdfToolbox;
	private JTextField pageRangeTxt;
	private JRadioButton rdbtnExtract;
	private JRadioButton rdbtnCombine;
	private JRadioButton rdbtnMerge;
	private ButtonGroup btnGroup;
	/**  Paths to PDF(s) for manipulation */
	private static DefaultListModel<String> pdfPathsModel = new DefaultListModel<String>();
	/**
	 * getPath returns null until this is true.
	 */
	static boolean fullyLoaded = false;
	/**
	 * Stays null until setTrimBoxSettings is called.
	 */
	private ArrayList<Float> trimBoxSettings = null;

	String[] filePaths = null;
	String[] paths = null;

	private JList<String> pathsList;
	private JLabel lblcPyxisBlack;

	private JRadioButton rdbtnBefore;
	private JRadioButton rdbtnAfter;
	private JRadioButton rdbtnInsertPages;
	private JSpinner blankQtySpin;
	private JLabel pageRangeLbl;
	private JTabbedPane tabbedPane;

	// CONVERT IMAGES TO PDF
	private JButton processImageBtn;
	private JSpinner targetWidthSpin;
	private JSpinner targetHeightSpin;
	private JList<String> ImageList;
	private JSpinner leftBorder;
	private JSpinner topBorder;
	private JSpinner rightBorder;
	private JSpinner bottomBorder;
	private JSlider qualitySlider;
	private JCheckBox chckbxCropToCentre;
	private JCheckBox chckbxCropFromTop;
	private JProgressBar pdfMakerProgressBar;
	private JCheckBox chckbxGroupIntoSingle;
	private JCheckBox chckbxAutoOpen;
	private JComboBox<PyxisPaperSizesEnum> pdfPageSizeCombo;
	private JSpinner scaleWidthSpin;
	private JSpinner scaleHeightSpin;
	private JComboBox<PyxisPaperSizesEnum> scaleSizeCombo;
	private JLabel scaleLbl;
	static JRadioButton rdbtnRemoveCropsAnd;
	static JRadioButton rdbtnIncludeCrops;
	static JRadioButton rdbtnExpandSizeTo;
	private JLabel rotationPreviewLbl;
	static JRadioButton rdbtnRemCropsBleedOnly;
	private JComboBox<String> rotationDegreesCombo;
	private JCheckBox chckbxOpenResultIn;
	private JTextField rotatePageRangeTxt;
	// IMAGE IMPORT TAB
	private JScrollPane importScrollPane;
	private static JLabel importPreviewLbl; // Holds each pages JPEG preview
	
	private static JButton btnBack;
	private static JButton btnForward;
	private static JLabel imgPreviewPageLbl;
	/**
	 * Page count of the document previewed on the import tab; 1 disables both navigation buttons.
	 */
	static int totalPagesInDoc = 0;
	/**
	 * 1-based number of the page currently shown in the import preview.
	 */
	static int pageInView = 1;
	private JRadioButton rdbtnExplode; // Radio Button: Extract All Pages to Individual PDFs
	private JRadioButton rdbtnAddCrops; // MARKS TAB
	private JRadioButton rdbtnAddBorder;
	private JSpinner markLengthSpin;
	private JSpinner markOffsetSpin;
	private JLabel marksPreviewLbl; // Holds single sample page preview for marks components
	public static JCheckBox chckbxWriteImageName; // IMPORT IMAGES INTO PDF
	private JTextField scalePageRangeTxt;
	public static JCheckBox chckbxColour;
	public static JLabel lblC;
	private JCheckBox chckbxLink;
	private JButton btnAutoSetBorders;
	public static JCheckBox chckbxAutoRotateImages; // IMPORT IMAGES INTO PDF
	private JSpinner tbLeftSpin;
	private JSpinner tbRightSpin;
	private JSpinner tbTopSpin;
	private JSpinner tbBottomSpin;
	private JScrollPane trimBoxScrollPane;
	private JLabel trimBoxLbl;
	private JCheckBox chckbxOptionallyDrawMarks;
	private JLabel trimBoxPageSizeLabel;

	private JRadioButton rdbtnMoveAllSheets; // REPOSITION TAB
	private JRadioButton rdbtnAlternateEverySecond;
	private JComboBox<PyxisPaperSizesEnum> moveToCombo;
	private JSpinner moveByDistanceSpin;
	private JRadioButton rdbtnReversePageOrder;
	private JSpinner extractTimesSpin;
	private JTextField repositionRangeTxt;
	public static JRadioButton rdbtnMoveSelectedPage;
	private JButton repositionAgainBtn;

	/**
	 * Build filename from tab and options in ui
	 * @return
	 */
	private String createDefaultFileName() {
		String defName = "Extracted Pages";
		StringBuilder fileName = new StringBuilder("Doc with ");
		String pageHinge = "";
		String beforeAfterWord = " Before Page ";
		pageHinge = pageRangeTxt.getText();
		String pageWord = " Page ";

		// ADV. OPERATIONS TAB => Choose output file & destination
		if (rdbtnCombine.isSelected()) {
			defName = "Combined Pages";
		} else if (rdbtnExplode.isSelected()) {
			// The array only measures the list. With no loaded PDF the info dialog is closed and a
			// fixed name is returned, so getElementAt(0) is never reached on an empty list.
			String[] paths = new String[pdfPathsModel.size()];
			if (paths.length == 0) {
				InfoDialogue.closeDialog();
				return "Doc Exploded";
			}
			String path = pdfPathsModel.getElementAt(0);
			defName = createExplodedName(path);
		} else if (rdbtnExtract.isSelected()) {
			String selectedPages = pageRangeTxt.getText();
			defName = "Extracted Pages " + selectedPages;
		} else if (rdbtnMerge.isSelected()) {
			String selectedPages = pageRangeTxt.getText();
			defName = "Merged Pages " + selectedPages;
		} else if (rdbtnInsertPages.isSelected()) { // INSERT NEW PAGES
			if (rdbtnAfter.isSelected())
				beforeAfterWord = " After Page ";
			// The spinner value must be an Integer, or this cast throws ClassCastException.
			int numberOfPagesToInsert = (int) blankQtySpin.getValue();
			if (numberOfPagesToInsert > 1)
				pageWord = " Pages ";
			fileName.append(numberOfPagesToInsert + pageWord + " Inserted ");
			if (pageHinge.trim().length() == 0) {
				fileName.append("At End of Document");
			} else {
				fileName.append(beforeAfterWord + pageHinge);
			}
			// Pieces are joined with padded words, so double spaces appear and are collapsed here.
			// For 2 pages after page 3 the text "Doc with 2 Pages  Inserted  After Page 3" becomes
			// "Doc with 2 Pages Inserted After Page 3". With a blank range it reads "Doc with 1
			// Page Inserted At End of Document".
			defName = fileName.toString();
			defName = defName.replace("  ", " ");
		}
		return defName;
	}

	/**
	 * Ask user for destination path - requires user to enter name
	 * @return
	 */
	protected String chooseDestinationPath() {
		String fullPath = selectDestination("Choose Destination");
		return fullPath;
	}

	/**
	 * Provide the default file name for opt handler to suggest
	 * @param defaultVal
	 * @return
	 */
	protected String chooseDestinationPath(String defaultVal) {
		String fullPath = selectDestination("Choose Destination", defaultVal);
		return fullPath;
	}

	/**
	 * Move the selected entry one place up in the list.
	 */
	protected void moveListItemUp() {
		if (pdfPathsModel.size() < 2)
			return;	// Needs 2 for swap to work
		int idx = pathsList.getSelectedIndex();
		// No selection (-1) or already at the top leaves the order unchanged.
		if (idx == -1 || idx == 0) {
			return;
		}
		swap(idx, idx - 1);
	}

	/**
	 * Creates a duplicate entry in DefaultListModel
	 */
	protected void duplicate() {
		int idx = pathsList.getSelectedIndex();
		String pdfPathA = pdfPathsModel.getElementAt(idx);
		pdfPathsModel.addElement(pdfPathA);
	}

	/**
	 * Swap two entries in DefaulListModel
	 * @param a an index
	 * @param b another index
	 */
	private void swap(int a, int b) {
		String pdfPathA = pdfPathsModel.getElementAt(a);
		String pdfPathB = pdfPathsModel.getElementAt(b);
		pdfPathsModel.set(a, pdfPathB);
		pdfPathsModel.set(b, pdfPathA);
		// Selection follows the moved entry, so repeated calls keep moving the same item.
		pathsList.setSelectedIndex(b);
	}

	protected void removePath() {
		// Does nothing when no entry is selected.
		if (pathsList.getSelectedIndex() != -1)
			pdfPathsModel.remove(pathsList.getSelectedIndex());
	}
	/**
	 * Prompt user to select a pdf file for processing
	 */
	protected void loadFile() {
		String[] paths = selectFiles("Select PDF file");
		for (String s : paths) {
			// Skips the null slots selectFiles leaves for non-PDF picks, plus any path without a
			// separator or a .pdf ending. Duplicates are allowed.
			if (s == null || s.length() == 0 || s.contains("null") || !s.contains(FILE_SEPARATOR) || !s.toLowerCase().endsWith(".pdf"))
				continue;
			else
				pdfPathsModel.addElement(s);
		}
	}

	/**
	 * Slots are filled only for names ending in .pdf, so when other files are picked the trailing
	 * entries stay null and callers must skip them. A cancelled dialog gives no files and so an
	 * empty array.
	 */
	protected String[] selectFiles(String chooserTitle) {
		String[] filePaths = null;
		FileDialog fileDialog = new FileDialog (frmPyxisPdfToolbox, chooserTitle);
		fileDialog.setMultipleMode(true);
		int i = 0;
		fileDialog.setVisible(true);
		File[] files = fileDialog.getFiles();
		filePaths = new String[files.length];
		for (File file : files) {
			if (file.getName().toLowerCase().endsWith(".pdf")) {
				filePaths[i] = fileDialog.getDirectory() + FILE_SEPARATOR + file.getName();
				i++;
			}
		}
		return filePaths;
	}

	/**
	 * AWT: Provide File/Folder selection dialogue box
	 * @param chooserTitle Title you wish to give for dialogue box
	 * @return Full path to file selected
	 */
	protected String selectDestination(String chooserTitle, String defaultFileName) {
		String fullPath = "";
		FileDialog fd = new FileDialog (frmPyxisPdfToolbox, chooserTitle, FileDialog.SAVE);
		// The filter lets every file show, since getAbsolutePath does not return null.
		fd.setFilenameFilter(new FilenameFilter() {
			public boolean accept(File dir, String name) {
				if (dir.getAbsolutePath() != null)
					return true;
				else
					return false;
			}
		});
		fd.setFile(defaultFileName);
		fd.setLocationRelativeTo(frmPyxisPdfToolbox);
		fd.setVisible(true);
		// On cancel both getDirectory and getFile are null, and concatenation yields the text
		// "null" around the separator. The replace below strips it, leaving only the separator,
		// which then gains ".pdf".
		fullPath = fd.getDirectory() + FILE_SEPARATOR + fd.getFile();
		if (fullPath != null && fullPath.contains("null"))
			fullPath = fullPath.replace("null", "");
		if (!fullPath.endsWith(".pdf"))
			fullPath = fullPath + ".pdf";
		return fullPath;
	}

	/**
	 * AWT: Provide File/Folder selection dialogue box
	 * @param chooserTitle Title you wish to give for dialogue box
	 * @return Full path to file selected
	 */
	protected String selectDestination(String chooserTitle) {
		String fullPath = "";
		FileDialog fd = new FileDialog (frmPyxisPdfToolbox, chooserTitle, FileDialog.SAVE);
		fd.setFilenameFilter(new FilenameFilter() {
			public boolean accept(File dir, String name) {
				if (dir.getAbsolutePath() != null)
					return true;
				else
					return false;
			}
		});
		fd.setFile(createDefaultFileName());
		fd.setLocationRelativeTo(frmPyxisPdfToolbox);
		fd.setVisible(true);
		// On cancel both getDirectory and getFile are null, and concatenation yields the text
		// "null" around the separator. The replace below strips it, leaving only the separator,
		// which then gains ".pdf".
		fullPath = fd.getDirectory() + FILE_SEPARATOR + fd.getFile();
		if (fullPath != null && fullPath.contains("null"))
			fullPath = fullPath.replace("null", "");
		if (!fullPath.endsWith(".pdf"))
			fullPath = fullPath + ".pdf";
		return fullPath;
	}

	/**
	 * Extract-Merge-Split-Insert
	 *
	 * @return Range Textbox
	 */
	public JTextField getPageRangeTxt() {
		return pageRangeTxt;
	}

	/**
	 * @return JRadioButton Extract Pages
	 */
	public JRadioButton getRdbtnExtract() {
		return rdbtnExtract;
	}

	/**
	 * @return JRadioButton Combine Pages to One or Many
	 */
	public JRadioButton getRdbtnCombine() {
		return rdbtnCombine;
	}

	/**
	 * @return JRadioButton Merge Selected Pages
	 */
	public JRadioButton getRdbtnMerge() {
		return rdbtnMerge;
	}

	/**
	 * Pages: Extract, Merge, Split, Insert
	 * @return
	 */
	public ButtonGroup getBtnGroup() {
		return btnGroup;
	}

	/**
	 * Pages: Extract, Merge, Split, Insert
	 * @param btnGroup
	 */
	public void setBtnGroup(ButtonGroup btnGroup) {
		this.btnGroup = btnGroup;
	}

	// UTILITIES TAB

	/**
	 * @return Paths to PDF files we mean to work with
	 */
	public DefaultListModel<String> getPdfPathsModel() {
		return pdfPathsModel;
	}

	/**
	 * @param pdfPaths
	 */
	public void setPdfPathsModel(DefaultListModel<String> pdfPaths) {
		// Replaces the shared static model, affecting all instances.
		pdfPathsModel = pdfPaths;
	}

	/**
	 * @return UI List Component holding full path to each PDF loaded
	 */
	public JList<String> getPathsList() {
		return pathsList;
	}
	
	/**
	 * @return Exportable Logo
	 */
	public JLabel getLblcPyxisBlack() {
		return lblcPyxisBlack;
	}
	/**
	 * @return JRadioButton Insert before,
	 */
	public JRadioButton getRdbtnBefore() {
		return rdbtnBefore;
	}
	/**
	 * @return JRadioButton Insert after,
	 */
	public JRadioButton getRdbtnAfter() {
		return rdbtnAfter;
	}
	/**
	 * @return JRadioButton Insert blank,
	 */
	public JRadioButton getRdbtnInsertPages() {
		return rdbtnInsertPages;
	}
	/**
	 * @return JSpinner Number of pages to add
	 */
	public JSpinner getBlankQtySpin() {
		return blankQtySpin;
	}
	/**
	 * @return JLabel Tells user the current range
	 */
	public JLabel getPageRangeLbl() {
		return pageRangeLbl;
	}
	/**
	 * @return UI List Component holding path to each image to be imported
	 */
	public JList<String> getImageList() {
		return ImageList;
	}
	/**
	 * @return GUI: target input box for sheet width
	 */
	public JSpinner getTargetWidthSpin() {
		return targetWidthSpin;
	}
	/**
	 * @return GUI: target input box for sheet height
	 */
	public JSpinner getTargetHeightSpin() {
		return targetHeightSpin;
	}
	/**
	 * @return JSpinner for left TrimBox (PDF Page Setting)
	 */
	public JSpinner getLeftBorder() {
		return leftBorder;
	}
	/**
	 * @return JSpinner for right TrimBox (PDF Page Setting)
	 */
	public JSpinner getRightBorder() {
		return rightBorder;
	}

	/**
	 * @return JSpinner for top TrimBox (PDF Page Setting)
	 */
	public JSpinner getTopBorder() {
		return topBorder;
	}

	/**
	 * @return JSpinner for bottom TrimBox (PDF Page Setting)
	 */
	public JSpinner getBottomBorder() {
		return bottomBorder;
	}
	/**
	 * @return JSlider for image compression
	 */
	public JSlider getQualitySlider() {
		return qualitySlider;
	}
	
	/**
	 * @return crop larger images to centre of page
	 */
	public JCheckBox getChckbxCropToCentre() {
		return chckbxCropToCentre;
	}
	/**
	 * @return crop larger images to top centre of page
	 */
	public JCheckBox getChckbxCropFromTop() {
		return chckbxCropFromTop;
	}
	/**
	 * @return progress bar for PDF Creation
	 */
	public JProgressBar getPdfMakerProgressBar() {
		return pdfMakerProgressBar;
	}

	/**
	 * <b>Convert Images To PDF - UI</b> <br>
	 * @return CheckBox to group images into single pdf (else each img goes to separate pdf)
	 */
	public JCheckBox getChckbxGroupIntoSingle() {
		return chckbxGroupIntoSingle;
	}
	/**
	 *<b>Convert Images To PDF - UI</b> <br>
	 * @return CheckBox to auto-open new pdf after process (if successfully created)
	 */
	public JCheckBox getChckbxAutoOpen() {
		return chckbxAutoOpen;
	}
	/**
	 *<b> Convert Images To PDF - UI</b> <br>
	 * Enum (e.g., A4, A3) Constants = Constants representing the width, height in points
	 *
	 * @return Pre-Set Options for Resultant PDF Paper Size
	 */
	public JComboBox<PyxisPaperSizesEnum> getPdfPageSizeCombo() {
		return pdfPageSizeCombo;
	}
	/**
	 *<b>Convert Images To PDF - UI</b> <br>
	 * Bring form to life
	 */
	public JButton getProcessImageBtn() {
		return processImageBtn;
	}

	public JLabel getScaleLbl() {
		return scaleLbl;
	}
	public JSpinner getScaleWidthSpin() {
		return scaleWidthSpin;
	}

	public JSpinner getScaleHeightSpin() {
		return scaleHeightSpin;
	}
	/**
	 * @return Pre-Set Options for Resultant PDF Paper Size
	 */
	public JComboBox<PyxisPaperSizesEnum> getScaleSizeCombo() {
		return scaleSizeCombo;
	}

	/**
	 * PDF TRIM/BLEED/MEDIA BOX MANIPULATION TAB
	 *
	 * @return Remove Crops & Bleed (used to revert or pre-process PDFs)
	 */
	public JRadioButton getRdbtnRemoveCropsAnd() {
		return rdbtnRemoveCropsAnd;
	}
	/**
	 *  PDF TRIM/BLEED/MEDIA BOX MANIPULATION TAB
	 *
	 * @return Include Crops in PDF
	 */
	public JRadioButton getRdbtnIncludeCrops() {
		return rdbtnIncludeCrops;
	}

	/**
	 * PDF TRIM/BLEED/MEDIA BOX MANIPULATION TAB
	 * @return
	 */
	public JRadioButton getRdbtnExpandSizeTo() {
		return rdbtnExpandSizeTo;
	}

	/**
	 * @return Tabbed UI Pane
	 */
	public JTabbedPane getTabbedPane() {
		return tabbedPane;
	}

	/**
	 * Handles Auto Rotation of PDF Pages
	 * @return Thumbnail of PDF Page (used to inspect rotation tab)
	 */
	public JLabel getRotationPreviewLbl() {
		return rotationPreviewLbl;
	}

	/**
	 * @return Remove Crops and Bleed only
	 */
	public JRadioButton getRdbtnRemoveCropsAndBleed() {
		return rdbtnRemCropsBleedOnly;
	}

	/**
	 * Handles Rotation of PDF Pages
	 * @return JCombo box of degrees in string form
	 */
	public JComboBox<String> getRotationDegreesCombo() {
		return rotationDegreesCombo;
	}

	/**
	 * Handles Rotation of PDF Pages
	 * Opt for user to do something else after our work is done
	 * @return
	 */
	public JCheckBox getChckbxOpenResultIn() {
		return chckbxOpenResultIn;
	}

	/**
	 * Handles Rotation of PDF Pages - blank will mean all pages
	 * @return Rotate Page Range Input Test
	 */
	public JTextField getRotatePageRangeTxt() {
		return rotatePageRangeTxt;
	}

	/**
	 * <b>Convert Images To PDF - UI</b> <br>
	 * @return Preview Label - Get this so we can draw an image
	 */
	public JLabel getImportPreviewLbl() {
		return importPreviewLbl;
	}

	/**
	 * <b>Convert Images To PDF - UI</b> <br>
	 * @return Scroll pane for JPEG pages rendered from original PDF
	 */
	public JScrollPane getImportScrollPane() {
		return importScrollPane;
	}

	/**
	 * <b>Convert Images To PDF - UI</b> <br>
	 * Displays jpeg image of current page into module view
	 */
	protected void updatePageView(String direction) {
		if (totalPagesInDoc == 1) {
			btnBack.setEnabled(false);
			btnForward.setEnabled(false);
		} else {
			btnForward.setEnabled(true);
		}
		String pathToOriginalPDF = getPath();

		File f = new File(pathToOriginalPDF);
		if (!f.exists())
			return;
		String fileName = f.getName();
		// The extension is swapped for "_" so the page number can follow. For "doc.pdf" on page 3
		// the preview is the preview directory plus "doc_3.jpg".
		if (fileName.toLowerCase().endsWith(".pdf")) {
			fileName = fileName.replace(".pdf", "_");
			fileName = fileName.replace(".PDF", "_");
		}
		String preview = FULL_PATH_TO_PREVIEW_IMAGES_DIRECTORY + fileName;
		String ext = ".jpg";
		if (direction.equals("BACK") && pageInView > 1) {
			// The counter changes before the thumbnail call and the label update, so both use the
			// new page number.
			pageInView--;
			Thumbnailer.getInstance(pathToOriginalPDF, preview, pageInView);
			updateLabel(preview + pageInView + ext, importPreviewLbl);
			if (pageInView == 1) {
				btnBack.setEnabled(false);
				btnForward.setEnabled(true);
			}
		}
		if(direction.equals("FWD") && pageInView < totalPagesInDoc) {
			pageInView++;
			Thumbnailer.getInstance(pathToOriginalPDF,  preview, pageInView);
			btnBack.setEnabled(true);
			updateLabel(preview + pageInView + ext, importPreviewLbl);
			if (pageInView == totalPagesInDoc) {
				btnForward.setEnabled(false);
			}
		}
		imgPreviewPageLbl.setText(String.format("Viewing page %s of %s.", pageInView, totalPagesInDoc));
	}

	private void updateLabel(String path, JLabel label) {
		// A 5 pixel margin keeps the scaled preview inside the scroll pane's visible area.
		float w = importScrollPane.getWidth() - 5;
		float h = importScrollPane.getHeight() - 5;
		BufferedImage bi = null;
		try {
			// This first read only measures the image for the scale. The displayed image is
			// produced again from the same path by remoteZoom.
			bi = ImageIO.read(new File(path));
			float scale = getPreviewScaleValue(bi, w, h);
			bi = Thumbnailer.remoteZoom(path, scale);
		} catch (IOException e) {
			e.printStackTrace();
		}

		label.setText("");
		label.setIcon(new ImageIcon(bi));
	}

	/**
	 * @return Path of the first loaded PDF, or null if none is loaded
	 */
	private static String getPath() {
		if (!fullyLoaded) return null;
		if (pdfPathsModel.size() == 0) return null;
		String[] paths = new String[pdfPathsModel.size()];
		for (int i = 0; i < pdfPathsModel.size(); i++) {
			paths[i] = pdfPathsModel.getElementAt(i);
		}
		if (paths[0] != null) {
			return paths[0];
		}
		return null;
	}
	
	/**
	 * IMPORT TAB
	 * @return
	 */
	public JLabel getImgPreviewPageLbl() {
		return imgPreviewPageLbl;
	}

	/**
	 * IMPORT TAB
	 * @return
	 */
	public JButton getBtnForward() {
		return btnForward;
	}
	/**
	 * IMPORT TAB
	 * @return
	 */
	public JButton getBtnBack() {
		return btnBack;
	}

	/**
	 * @return JRadioButton Explode Pages to One or Many
	 */
	public JRadioButton getRdbtnExplode() {
		return rdbtnExplode;
	}
/**
 * Mark Length Increment - Marks Tab
 * @return
 */
	public JSpinner getMarkLengthSpin() {
		return markLengthSpin;
	}
	/**
	 * Increase spacing between page and crops? Leave blank to free-render crops
	 * @return
	 */
	public JSpinner getMarkOffsetSpin() {
		return markOffsetSpin;
	}
	/**
	 * Crops in Border?
	 * @return
	 */
	public JRadioButton getRdbtnAddBorder() {
		return rdbtnAddBorder;
	}

	/**
	 * Free-Draw Crops?
	 * @return
	 */
	public JRadioButton getRdbtnAddCrops() {
		return rdbtnAddCrops;
	}

	/**
	 * Marks Preview Label
	 * @return
	 */
	public JLabel getMarksPreviewLbl() {
		return marksPreviewLbl;
	}

	/**
	 * INSERT IMAGE NAME TO FILE
	 * @return
	 */
	public JCheckBox getChckbxWriteImageName() {
		return chckbxWriteImageName;
	}
	
	/**
	 * SCALE TAB
	 * @return
	 */
	public JTextField getScalePageRangeTxt() {
		return scalePageRangeTxt;
	}

	public JCheckBox getChckbxColour() {
		return chckbxColour;
	}

	public JLabel getLblC() {
		return lblC;
	}

	public JCheckBox getChckbxLink() {
		return chckbxLink;
	}

	public JButton getBtnAutoSetBorders() {
		return btnAutoSetBorders;
	}

	/**
	 * Used in IMAGE IMPORT function to support landscape images
	 * @return
	 */
	public JCheckBox getChckbxAutoRotateImages() {
		return chckbxAutoRotateImages;
	}

	/**
	 * BOXES - UI
	 * @return
	 */
	public JSpinner getTbLeftSpin() {
		return tbLeftSpin;
	}

	/**
	 * BOXES - UI
	 * @return
	 */
	public JSpinner getTbRightSpin() {
		return tbRightSpin;
	}

	/**
	 * BOXES - UI
	 * @return
	 */
	public JSpinner getTbTopSpin() {
		return tbTopSpin;
	}

	/**
	 * BOXES - UI
	 * @return
	 */
	public JSpinner getTbBottomSpin() {
		return tbBottomSpin;
	}
	

	/**
	 * BOXES - UI Label to render into
	 * @return
	 */
	public JLabel getTrimBoxLbl() {
		return trimBoxLbl;
	}

	/**
	 * @return ScrollPane to put our png image into for display - Box Info
	 */
	public JScrollPane getTrimBoxScrollPane() {
		return trimBoxScrollPane;
	}

	/**
	 * @return ArrayList with detected bbox measurements
	 */
	public ArrayList<Float> getTrimBoxSettings() {
		return trimBoxSettings;
	}

	public void setTrimBoxSettings(ArrayList<Float> trimBoxSettings) {
		this.trimBoxSettings = trimBoxSettings;
	}

	/**
	 *  BOXES - UI (Draw movable marks cropmarks etc)
	 * If checked, draw crop mark additions
	 * @return
	 */
	public JCheckBox getChckbxOptionallyDrawMarks() {
		return chckbxOptionallyDrawMarks;
	}

	/**
	 *  BOXES - UI PDF sheet size existing
	 * @return String Label that contains File Pages PDF Existing Paper Size
	 */
	public JLabel getTrimBoxPageSizeLabel() {
		return trimBoxPageSizeLabel;
	}

	/**
	 *  REPOSTION TAB
	 *  Amt to move
	 * @return
	 */
	public JSpinner getMoveByDistanceSpin() {
		return moveByDistanceSpin;
	}

	/**
	 *  REPOSTION TAB
	 * @return Combo of paper sizes to move to
	 */
	public JComboBox getMoveToCombo() {
		return moveToCombo;
	}

	/**
	 *  REPOSTION TAB Option 1
	 * @return
	 */
	public JRadioButton getRdbtnMoveAllSheets() {
		return rdbtnMoveAllSheets;
	}

	/**
	 *  REPOSTION TAB Option 2
	 * @return
	 */
	public JRadioButton getRdbtnAlternateEverySecond() {
		return rdbtnAlternateEverySecond;
	}

	/**
	 *  REPOSTION TAB Reverse Page Order Option
	 * @return
	 */
	public JRadioButton getRdbtnReversePageOrder() {
		return rdbtnReversePageOrder;
	}

	/**
	 *  REPOSTION TAB Times to Duplicate and Extract
	 * @return integer to spinner
	 */
	public JSpinner getExtractTimesSpin() {
		return extractTimesSpin;
	}

	/**
	 *  REPOSTION TAB Range of Pages to move to an output PDF
	 * @return range of Pages textbox as String
	 */
	public JTextField getRepositionRangeTxt() {
		return repositionRangeTxt;
	}

	/**
	 *  REPOSTION TAB - "Move Page x To..." option
	 * @return
	 */
	public JRadioButton getRdbtnMoveSelectedPage() {
		return rdbtnMoveSelectedPage;
	}

	/**
	 * setupRepositionJob
	 * 	Replace the loaded paths with the given PDF path and switch to tab 5
	 * @param path
	 */
	private void setupRepositionJob(String path) {
		// The list is cleared before the path is checked, so an unusable path leaves an empty list
		// and the tab unchanged.
		if (pdfPathsModel != null && pdfPathsModel.size() > 0) {
			pdfPathsModel.removeAllElements();
		}
		// Same acceptance rules as loadFile: non-empty, no "null" text, contains the separator,
		// ends in .pdf in any case.
		if (path == null) return;
		if (path.length() == 0) return;
		if (path.contains("null")) return;
		if (!path.contains(FILE_SEPARATOR)) return;
		if (!path.toLowerCase().endsWith(".pdf")) return;
		pdfPathsModel.addElement(path);
		// Index 5 is the sixth tab, as tab indices start at zero.
		tabbedPane.setSelectedIndex(5);
	}
/**
 * MOVE page(s) TAB
 * @return Reposition again button
 */
	public JButton getRepositionAgainBtn() {
		return repositionAgainBtn;
	}
}
