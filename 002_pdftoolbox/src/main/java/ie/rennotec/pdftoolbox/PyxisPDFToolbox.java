package ie.rennotec.pdftoolbox;
import java.awt.Component;
import java.awt.FileDialog;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import javax.swing.ButtonGroup;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JSlider;
import javax.swing.JSpinner;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;

/**
 * Single frame toolbox, reached through getInstance so that repeated launches reuse one window and
 * its state.
 */
public class PyxisPDFToolbox implements SharedVariableInterface {
	// Version number in FILE_CREATOR
	public static JFrame frmPyxisPdfToolbox; // Main JFrame
	private JTextField pageRangeTxt; // text field used to enter page ranges in Merge tab
	
	private JRadioButton rdbtnExtract, rdbtnCombine, rdbtnMerge, rdbtnExplode, rdbtnInsertPages;

	private ButtonGroup btnGroup;
	private ButtonGroup beforeAfterBtnGroup;

	// Model used to hold the paths of the multiple selected PDFs.
	private static DefaultListModel<String> pdfPathsModel = new DefaultListModel<String>();

	// Models used to hold the full paths of the multiple selected images.
	private static DefaultListModel<String> imagesModel = new DefaultListModel<String>();

	// Group ensures that only one Scale radiobutton is checked.
	ButtonGroup scaleGroup = new ButtonGroup();

	// Name of the OS, e.g. could be Windows or Mac OS X
	String osName = System.getProperty("os.name");

	/**
	 * The blank page count runs from 1 to 1000, so it never asks for zero pages.
	 */
	SpinnerNumberModel blankQtyModel = new SpinnerNumberModel(1, 1, 1000, 1); // Blank Document Settings
	Float current = new Float(210);
	Float min = new Float(20);
	Float max = new Float(5000);
	Float step = new Float(1);
	/**
	 * The width and height models share the same min, max and step objects. 210 by 297 is the A4
	 * portrait size in millimetres.
	 */
	SpinnerNumberModel targetWidthModel = new SpinnerNumberModel(current, min, max, step);
	SpinnerNumberModel targetHeightModel = new SpinnerNumberModel(new Float(297), min, max, step);
	SpinnerNumberModel leftBorderModel = new SpinnerNumberModel(new Float(10), new Float(0), max, step);
	SpinnerNumberModel rightBorderModel = new SpinnerNumberModel(new Float(10), new Float(0), max, step);
	SpinnerNumberModel topBorderModel = new SpinnerNumberModel(new Float(10), new Float(0), max, step);
	SpinnerNumberModel bottomBorderModel = new SpinnerNumberModel(new Float(10), new Float(0), max, step);
	SpinnerNumberModel scaleWidthModel = new SpinnerNumberModel(new Float(210), new Float(0), max, step);
	SpinnerNumberModel scaleHeightModel = new SpinnerNumberModel(new Float(297), new Float(0), max, step);
	/**
	 * With a minimum of 90, a maximum of 270 and a step of 90, the only values reachable are 90,
	 * 180 and 270.
	 */
	SpinnerNumberModel rotationModel = new SpinnerNumberModel(new Integer(90), new Integer(90), new Integer(270),
			new Integer(90));
	/**
	 * Stepping moves by 0.5 from the current value, so 5 goes to 4.5 or 5.5, and from the 0.2
	 * minimum the next value is 0.7.
	 */
	SpinnerNumberModel markLengthModel = new SpinnerNumberModel(new Float(5), new Float(0.2), new Float(500),
			new Float(0.5));
	/**
	 * This uses the same step as the mark length but a 10 upper limit, so from 5 the highest value
	 * reached is 9.5.
	 */
	SpinnerNumberModel cropMarkLengthModel = new SpinnerNumberModel(new Float(5), new Float(0.2), new Float(10),
			new Float(0.5));
	/**
	 * From the default of 2, steps of 0.1 give 1.9 or 2.1, within the range 0 to 20.
	 */
	SpinnerNumberModel MarkOffsetModel = new SpinnerNumberModel(new Float(2), new Float(0), new Float(20),
			new Float(0.1));
	/**
	 * Trim box offsets start at 0 and cannot go negative.
	 */
	SpinnerNumberModel tbLeftModel = new SpinnerNumberModel(new Float(0), new Float(0), new Float(5000), new Float(1));
	SpinnerNumberModel tbRightModel = new SpinnerNumberModel(new Float(0), new Float(0), new Float(5000), new Float(1));
	SpinnerNumberModel tbTopModel = new SpinnerNumberModel(new Float(0), new Float(0), new Float(5000), new Float(1));
	SpinnerNumberModel tbBottomModel = new SpinnerNumberModel(new Float(0), new Float(0), new Float(5000), new Float(1));
	SpinnerNumberModel marginDistanceModel = new SpinnerNumberModel(new Float(10), new Float(0), new Float(5000),
			new Float(1));
	/**
	 * Extraction repeats at least once and at most 999 times.
	 */
	SpinnerNumberModel extractTimesModel = new SpinnerNumberModel(new Integer(1), new Integer(1), new Integer(999),
			new Integer(1));

	// Overlay settings
	SpinnerNumberModel overlayStartPageModel = new SpinnerNumberModel(new Integer(1), new Integer(1), new Integer(999),
			new Integer(1));
	/**
	 * Skip defaults to 0, which skips no pages, and runs up to 99999.
	 */
	SpinnerNumberModel overlaySkipPageModel = new SpinnerNumberModel(new Integer(0), new Integer(0), new Integer(99999),
			new Integer(1));
	// Single instance of this class
	static PyxisPDFToolbox unique;
	GlobalWorker gWorker = new GlobalWorker(); // used to display the resulting PDF files
	static JFrame parent; // Used to get the screen location of JFrame to display dialogues in the
							// correct location.
	static String parentAppName;
	/**
	 * The program name and version to add as creator meta data to PDFs.
	 */
	public static String FILE_CREATOR = parentAppName + " " + "2.2.2.0";
	String processedLines = null; // output from processing (e.g. description of results)

	/******************************************************************
	 * hold the paths of the new files in the reposition tab. This is used in the
	 * onward processing to allow the user to skip to the required stage, regardless
	 * of how many page were originally added.
	 *******************************************************************/
	static ArrayList<String> processedFileNameAL = null;
	/**
	 * Index into processedFileNameAL that marks the stage the user has reached.
	 */
	static int processedALPosition = 0; // position in the processedFileNameAL

	PyxisOverlay pyxisOverlay = null; // pyxisOverlay object used to perform processes in this class

	private String repositionAgainPath = null;
	String destinationDirectoryAndName = null; // holds full path of chosen direction and the specified name in a dialogue
	String source1; // source path of the PDF to import to a dialogue
	String finalPath1; // path where the merged pdf will be stored
	static boolean fullyLoaded = false; // whether the program has fully loaded

	// Runnable classes. used to do the processes
	// in a separate thread other than the Event Dispatch Thread.
	
	/******************************************************************
	 * The first path is taken from the pdfPathsModel and marks are drawn
	 * in that document based on its trim box.
	 *******************************************************************/
	Runnable marksRunnable = new Runnable() {
		// Draw marks in the selected PDF

		public void run() {
			String [] paths=new String[pdfPathsModel.size()];
			// An empty list closes the info dialog before returning, so it does not stay open with
			// no work to do.
			if (paths.length == 0) {
				InfoDialogue.closeDialog();
				return;
			}
			// Get the paths of the items in the jlist
			for (int i = 0; i < pdfPathsModel.size(); i++) {
				paths[i] = (String) pdfPathsModel.getElementAt(i);

			}
			// Only the first selected PDF gets marks; any other paths are read but not used.
			String path = paths[0];// path to the selected PDF

			// Selected destination path and add file extension
			String finalPath = chooseDestinationPath(getName() + ".pdf");

			// The spinner must hold a Float here, or this cast throws ClassCastException.
			float offset = (float) markOffsetSpin.getValue(); // offset of drawn marks
			float length = (float) markLengthSpin.getValue();// length of drawn marks

			// hold the parent frame location
			Marks marks = new Marks(frmPyxisPdfToolbox);

			// If neither mark type is selected, nothing is drawn, yet the dialog is still closed
			// and the result is still displayed.
			if (rdbtnAddCrops.isSelected()) {
				try {
					marks.drawCropMarksBasedOnTrimBox(path, finalPath, offset, length);
				} catch (IOException e) {
					// A failed draw is only printed; the code carries on and the dialog is still
					// closed.
					e.printStackTrace();
				}

			} else if (rdbtnAddBorder.isSelected()) {
				try {
					marks.drawBorderMarksBasedOnTrimBox(path, finalPath, length);
				}
				catch (IOException e) {
					e.printStackTrace();
				}
			}

			// This is reached on every path past the empty check, so the info dialog never stays
			// open after marks are drawn.
			InfoDialogue.closeDialog();
			gWorker.displayPDFFile(finalPath);

		}
		
	}; // end marks runnable class
	
	/******************************************************************
	 * The first path is taken from the pdfPathsModel and its existing rotation
	 * is determined. The document is then rotated by 90 degrees one, two or three
	 * times to give the selected output.
	 *******************************************************************/
	Runnable rotateRunnable = new Runnable() {
		// Rotate an existing PDF
		public void run() {
			// The combo index sets how many 90 degree steps are applied. Index 1 gives one step
			// (90), index 2 gives two (180) and index 0 gives three (270). Any other index rotates
			// nothing, but the result may still be opened.
			int newRotation = rotationDegreesCombo.getSelectedIndex();
			String [] paths=new String[pdfPathsModel.size()];
			if (paths.length == 0) {

				InfoDialogue.closeDialog();
				return;
			}
			for (int i = 0; i < pdfPathsModel.size(); i++) {
				paths[i] = (String) pdfPathsModel.getElementAt(i);

			}

			// Get the rotation of the existing pdf
			int existingRotation = getRotation(paths[0]);
			Rotator r = new Rotator();

			// Selected destination path and add file extension
			String finalPath = chooseDestinationPath("Rotated PDF.pdf");

			/******************************************************************
			 * temp files used for the intermediate 90 and 180 degree rotations
			 *******************************************************************/
			String path90 = FULL_PATH_TO_WORKING_DIRECTORY + "Rotate90.pdf";
			String path180 = FULL_PATH_TO_WORKING_DIRECTORY + "Rotate180.pdf";
			String pageRange = rotatePageRangeTxt.getText();

			boolean range = false; // Page Range not requested
			ArrayList<Integer> pageRangeAL = null;
			if (pageRange.trim().length() != 0) {
				range = true;
				Pages pages = new Pages();
				// Get an array of page numbers to rotate
				int[] pagesSelected = pages.getPagesArray(pageRange);
				// Create an ArrayList and sort
				pageRangeAL = new ArrayList<>();
				for (int pageNumber : pagesSelected) {
					pageRangeAL.add(pageNumber);
					// The list is sorted after every add, so it always ends up ascending;
					// duplicate page numbers are kept.
					Collections.sort(pageRangeAL);

				}
			}

			// This is reset before the path checks, so an aborted run leaves null here rather than
			// the previous run's path.
			processFinalPath = null;
			if (finalPath == null)
				return;
			// A name shorter than five characters cannot hold both a base name and ".pdf"; "a.pdf"
			// is the shortest that passes.
			if (finalPath.trim().length() < 5)
				return;
			if (!finalPath.contains(FILE_SEPARATOR))
				return;
			if (finalPath.equals("/.pdf"))
				return;

			processFinalPath = finalPath; // set the final path

			// If only rotating once
			if (newRotation == 1) {// rotate once 90
				// This local variable shadows the field of the same name. From here on it holds
				// the degrees per step, which is always 90, not the combo index.
				newRotation = 90;
				if (range) {
					r.rotateDocument(pageRangeAL, paths[0], finalPath, newRotation);
				} else {
					// Whole-document mode passes the existing rotation, while range mode passes
					// only the sorted page list.
					r.rotateDocument(existingRotation, paths[0], finalPath, newRotation);
				}

			} // if rotate once

			else if (newRotation == 2) { // rotate twice 180

				newRotation = 90;
				// Call rotate command twice using a temp save file

				if (range) {
					// The second step reads the file the first step wrote, so the calls must stay
					// in this order. The temp names are fixed, so two rotate runs at the same time
					// would overwrite each other's intermediates.
					r.rotateDocument(pageRangeAL, paths[0], path90, newRotation);
					r.rotateDocument(pageRangeAL, path90, finalPath, newRotation);
				} else {
					r.rotateDocument(existingRotation, paths[0], path90, newRotation);
					r.rotateDocument(existingRotation, path90, finalPath, newRotation);
				}

			} // rotate 180

			else if (newRotation == 0) {// rotate three times
				newRotation = 90; // setup to rotate by 90
				// Call rotate command 3X times using a temp save file
				if (range) {
					r.rotateDocument(pageRangeAL, paths[0], path90, newRotation);
					r.rotateDocument(pageRangeAL, path90, path180, newRotation);
					r.rotateDocument(pageRangeAL, path180, finalPath, newRotation);
				} else {
					r.rotateDocument(existingRotation, paths[0], path90, newRotation);
					r.rotateDocument(existingRotation, path90, path180, newRotation);
					r.rotateDocument(existingRotation, path180, finalPath, newRotation);
				}
			}

			// Unlike the marks task, the rotated file is opened only when this box is ticked.
			if (chckbxOpenResultIn.isSelected()) {
				gWorker.displayPDFFile(finalPath);
			}

		} // run

	}; // end rotate runnable class

	int newRotation = -1;

	/**
	 * @wbp.parser.entryPoint
	 */
	// The launch method singleton.
	public static PyxisPDFToolbox getInstance(JFrame callingFrame, String appName) {
		// The app name and the new instance are set only on the first call. Later calls ignore
		// appName but still update the parent frame and show the window again.
		if (unique == null) {
			parentAppName = appName;
			FILE_CREATOR = parentAppName + " " + "2.2.2.0";
			unique = new PyxisPDFToolbox();
		}
		// The parent is updated on every call, so dialogs centre on the most recent calling frame.
		parent = callingFrame;
		frmPyxisPdfToolbox.setLocationRelativeTo(callingFrame); // place in center of parent
		frmPyxisPdfToolbox.setVisible(true);

		return unique;// referenced by calling method
	}
	/******************************************************************
	 * The path of the PDF is passed to allow this class to launch in the Re-Position tab at the correct tab.
	 *@param path The full path of the PDF to rearrange
	 *******************************************************************/
	public static PyxisPDFToolbox getInstance(JFrame callingFrame, String path, String appName) {
		if (unique == null) {
			parentAppName = appName;
			FILE_CREATOR = parentAppName + " " + "2.2.2.0";
			unique = new PyxisPDFToolbox();
		}
		parent = callingFrame;
		frmPyxisPdfToolbox.setLocationRelativeTo(callingFrame); // place in center of parent
		frmPyxisPdfToolbox.setVisible(true);

		// Call the wrapper method that will setup the reposition tab
		unique.setupRepositionJob(path);
		return unique;// referenced by calling method
	}

	/**
	 * Create the application.
	 */
	public PyxisPDFToolbox() {
		initialize();
	}

	/**
	 * rotateRunnable sets this to null at the start of each run and to the chosen path only once
	 * that path has passed its checks.
	 */
	private String processFinalPath = null; // final path of the processed file
	private ArrayList<Float> trimBoxSettings=null;

	private float progressValue;// used with progress bar
	private float progressIncrement;// used with progress bar
	FileDialog dirLoadFileDialog = null;// dialog to select files
	String[] filePaths = null; // file paths of the file selected by the user.
	String finalPath;
	String [] paths=null;
	
	ArrayList<String> pdfPaths =new ArrayList<String>();//working array for storing the file paths

	private JList<String> pathsList;
	private JLabel lblcPyxisBlack;
	private JRadioButton rdbtnBefore;
	private JRadioButton rdbtnAfter;
	private JSpinner blankQtySpin;
	private JLabel pageRangeLbl;
	private JTabbedPane tabbedPane;
	private JPanel panel_1;
	private JPanel panel_2;
	private JLabel lblTargetWidth;
	private JLabel lblTargetHeight;
	private JButton processImageBtn;
	private JSpinner targetWidthSpin;
	private JSpinner targetHeightSpin;
	private JScrollPane scrollPane_1;
	private JList<String> ImageList;
	private JButton btnSelectImages;
	private JButton btnRemove;
	private JLabel lblLeft;
	private JLabel lblRight;
	private JLabel lblTop;
	private JLabel lblBottom;
	private JSpinner leftBorder;
	private JSpinner topBorder;
	private JSpinner rightBorder;
	private JSpinner bottomBorder;
	private JPanel panel_3;
	private JSlider qualitySlider;
	private JCheckBox chckbxCropToCentre;
	private JCheckBox chckbxCropFromTop;
	private JProgressBar pdfMakerProgressBar;
	private JCheckBox chckbxGroupIntoSingle;
	private JSeparator separator;
	private JCheckBox chckbxAutoOpen;
	private JSeparator separator_1;
	private JComboBox<PyxisPaperSizesEnum> pdfPageSizeCombo;
	private JButton btnNewButton_1;
	private JPanel panel_4;
	private JLabel lblPdfOutputSheet;
	private JButton btnSelectFiles;
	private JPanel panel_5;
	private JLabel lblNewLabel;
	private JPanel panel_6;
	private JLabel lblNewLabel_1;
	private JLabel lblNewSize;
	private JLabel lblCustom;
	private JLabel lblHeight;
	private JSpinner scaleWidthSpin;
	private JSpinner scaleHeightSpin;
	private JComboBox<PyxisPaperSizesEnum> scaleSizeCombo;
	private JScrollPane scrollPane_2;
	private JButton btnNewButton;
	private JLabel scaleLbl;
	static JRadioButton rdbtnRemoveCropsAnd;
	static JRadioButton rdbtnIncludeCrops;
	static JRadioButton rdbtnExpandSizeTo;
	private JButton btnSwap;
	private JPanel panel_7;
	private JButton btnApply;
	private JScrollPane scrollPane_3;
	private JLabel rotationPreviewLbl;
	static JRadioButton rdbtnRemCropsBleedOnly;
	private JComboBox<String> rotationDegreesCombo;
	private JLabel lblOriginalPdf;
	private JScrollPane scrollPane_4;
	private JLabel rotationResultLbl;
	private JLabel lblResultPreview;
	private JCheckBox chckbxOpenResultIn;
	private JSeparator separator_2;
	private JTextField rotatePageRangeTxt;
	private JLabel lblRotatePageRange;
	private JScrollPane importScrollPane;
	private static JLabel importPreviewLbl;
	private static JButton btnBack;
	private static JButton btnForward;
	private static JLabel imgPreviewPageLbl;
	static int totalPagesInDoc = 0;
	/**
	 * Pages in the preview count from 1, not 0.
	 */
	static int pageInView = 1;
	private JLabel lblOriginalPagePreview;
	private JPanel panel_8;
	private JButton btnNewButton_3;
	private JRadioButton rdbtnAddCrops;
	private JRadioButton rdbtnAddBorder;
	private JLabel lblNewLabel_2;
	private final ButtonGroup buttonGroup = new ButtonGroup();
	private JLabel lblOffset;
	private JSpinner markLengthSpin;
	private JSpinner markOffsetSpin;
	private JScrollPane scrollPane_5;
	private JLabel marksPreviewLbl;
	private JPanel panel_9;
	private JLabel lblSelectedFilePreview;
	private JButton btnImage;
	public static JCheckBox chckbxWriteImageName;
	private JTextField scalePageRangeTxt;
	private JLabel lblRange;
	public static JCheckBox chckbxColour;
	public static JLabel lblC;
	public static int[] cmykArray = {0, 0, 0, 255}; // default colour: black in CMYK
	private JPanel panel_10;
	public static JRadioButton rdbtnNoChange;
	private JCheckBox chckbxLink;
	private JButton btnAutoSetBorders;
	private JButton btnCreateBlankPdf;
	public static JCheckBox chckbxAutoRotateImages;
	private JButton btnTestColour;
	private JPanel panel_11;
	private JLabel lblNewLabel_3;
	private JLabel lblRight_1;
	private JLabel lblTop_1;
	private JLabel lblBottom_1;
	private JSpinner tbLeftSpin;
	private JSpinner tbRightSpin;
	private JSpinner tbTopSpin;
	private JSpinner tbBottomSpin;
	private JScrollPane trimBoxScrollPane;
	private JButton btnNewButton_4;
	private JLabel trimBoxLbl;
	private JButton btnApplyTrimboxTo;
	private JCheckBox chckbxLinkTrimBox;
	private JPanel panel_12;
	private JCheckBox chckbxOptionallyDrawMarks;
	private JLabel trimBoxPageSizeLabel;
	private JPanel panel_13;
	private JLabel lblMovePdfArtwork;
	private JRadioButton rdbtnMoveAllSheets;
	private JRadioButton rdbtnAlternateEverySecond;
	private JComboBox<PyxisPaperSizesEnum> moveToCombo;
	private JLabel lblDirection;
	private JLabel lblNewLabel_4;
	private JSpinner moveByDistanceSpin;
	private JButton btnProcess;
	private final ButtonGroup buttonGroup_1 = new ButtonGroup();
	private JPanel panel_14;
	private JSeparator separator_3;
	private JSeparator separator_4;
	private JRadioButton rdbtnReversePageOrder;
	private JRadioButton rdbtnExtractSinglePage;
	private JSpinner extractTimesSpin;
	private JButton btnDuplicate;
	private JTextField repositionRangeTxt;
	public static JRadioButton rdbtnMoveSelectedPage;
	private JButton repositionAgainBtn;
	private JButton btnRewrap;
	private JButton btnFlatten;
	private JPanel panel_15;
	private JLabel lblOverlayOnePdf;
	private JLabel lblOverlayFromPage;
	private JLabel lblApplyOverlayTo;
	private JSpinner spinOverlayStartPage;
	private JSpinner spinOverlaySkipPages;
	private JLabel lblImportTheBase;
	private JButton btnProcess_1;
	private JLabel lblBeginOverlayingAt;
	private JLabel lblEnterPagesTo;
	private JLabel lblAutoIncrement;
	private JCheckBox chckbxOverlayIncrement;
	private JLabel lblTickThisCheckbox;
	private JCheckBox chckbxAll;
	private JCheckBox chckbxRotateAllDocs;
	private Component horizontalGlue;
	private JPanel panel_16;
	private JLabel lblFileExtension;
	private JTextField txtFileExtension;
	private JButton btnSelectTargetFolder;
	private JLabel lblNewLabel_5;
	private JCheckBox chckbxAppendToFile;
	private JTextField txtAppendToFileName;
	private JLabel lblTestCodeFor;
	private JCheckBox chckbxRemoveFileExtension;
	private JScrollPane scrollPane_6;
	private JTextArea textArea;
	private JLabel lblReplaceWith;
	private JTextField txtReplaceWith;
	private JButton btnReprocessListWith;
	private JButton btnReverseLastReprocess;
	private JSeparator separator_5;
	private JSeparator separator_6;

}
