/*
 * Builds a Swing window whose tabs collect paths and settings for PDF jobs (page operations,
 * scaling, rotation, marks, TrimBox, repositioning, overlay, image-to-PDF and a file-name list
 * tool) and hand them to helper classes such as PyxisMerger, PyxisSplitter, Rotator, Marks,
 * TrimBoxMaker and PyxisImageToPDF. Most jobs read the first path in the static pdfPathsModel, ask
 * for an output name through a save FileDialog, do the work on a new thread and open the result
 * through GlobalWorker. Previews of the first listed PDF are rendered off the event thread
 * whenever the list or the selected tab changes, using fixed file names in the working directory,
 * which several jobs empty before they start. The window is reached through getInstance, which
 * builds it once and keeps the instance, frame, parent frame and app name in static fields.
 */
package ie.rennotec.pdftoolbox;

import ie.rennotec.copymoorebarcoding.colour.PyxisCMYKColorChooser;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.FileDialog;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;
import javax.imageio.ImageIO;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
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
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;
import net.miginfocom.swing.MigLayout;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.common.PDRectangle;

/**
 * Single frame toolbox, reached through getInstance so that repeated launches reuse one window and
 * its state.
 *
 * Builds the PDF toolbox window: a tabbed frame whose tabs each collect settings for one PDF job
 * and pass them to a handler method when that tab's button is clicked. The two list models are
 * static, so every instance shares them and their contents outlive a hidden frame.
 *
 * Main toolbox window. Each long PDF job runs on its own thread over the shared list of imported
 * paths.
 *
 * Unqualified constants such as FULL_PATH_TO_WORKING_DIRECTORY, FILE_SEPARATOR and NEWLINE come
 * from SharedVariableInterface.
 */
public class PyxisPDFToolbox implements SharedVariableInterface {
	// Version number in FILE_CREATOR
	/**
	 * Static, so each call to initialize replaces the frame every other caller sees. Closing only
	 * hides the window (HIDE_ON_CLOSE), so lists and settings stay as they were when it is shown
	 * again; when main started the program, closing ends it.
	 */
	public static JFrame frmPyxisPdfToolbox; // Main JFrame
	/**
	 * Read by several PDF-tab jobs with different meanings: the page list for Extract, the
	 * pages-per-turn count for Merge Consecutive, the page number for Insert, and the page for
	 * Extract Single Page (first entry, or 1 when blank).
	 */
	private JTextField pageRangeTxt; // text field used to enter page ranges in Merge tab
	
	/**
	 * Job choices of the PDF tab; processJob runs whichever is selected, and enableDisableControls
	 * tells them apart by their action commands, which are the button texts.
	 */
	private JRadioButton rdbtnExtract, rdbtnCombine, rdbtnMerge, rdbtnExplode, rdbtnInsertPages;

	/**
	 * Holds all seven PDF-tab job buttons, including Extract Single Page and Reverse Page Order,
	 * so exactly one job is chosen at a time.
	 */
	private ButtonGroup btnGroup;
	/**
	 * Holds Before and After; After starts selected, and both stay disabled until Insert Blank
	 * Page(s) is chosen.
	 */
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
	 * Number of blank pages to insert, 1 to 1000 in steps of 1; processJob casts its value to int.
	 */
	SpinnerNumberModel blankQtyModel = new SpinnerNumberModel(1, 1, 1000, 1); // Blank Document Settings
	/**
	 * The Float values and bounds make these models hand back Float objects, which is what the
	 * (float) and (Float) casts on spinner values throughout this class expect; a model built from
	 * Integer values would make those casts throw ClassCastException.
	 */
	Float current = new Float(210);
	Float min = new Float(20);
	Float max = new Float(5000);
	Float step = new Float(1);
	/**
	 * Output sheet size for the Images tab, starting at 210 by 297 and limited to 20 to 5000;
	 * createPDFs converts it to points.
	 */
	SpinnerNumberModel targetWidthModel = new SpinnerNumberModel(current, min, max, step);
	SpinnerNumberModel targetHeightModel = new SpinnerNumberModel(new Float(297), min, max, step);
	/**
	 * Minimum image borders for each side, 0 to 5000, starting at 10; selectBorders converts them
	 * to points and subtracts them from the page.
	 */
	SpinnerNumberModel leftBorderModel = new SpinnerNumberModel(new Float(10), new Float(0), max, step);
	SpinnerNumberModel rightBorderModel = new SpinnerNumberModel(new Float(10), new Float(0), max, step);
	SpinnerNumberModel topBorderModel = new SpinnerNumberModel(new Float(10), new Float(0), max, step);
	SpinnerNumberModel bottomBorderModel = new SpinnerNumberModel(new Float(10), new Float(0), max, step);
	/**
	 * Target width and height for the Scale tab and for Create Blank PDF, starting at 210 by 297
	 * and allowed down to 0.
	 */
	SpinnerNumberModel scaleWidthModel = new SpinnerNumberModel(new Float(210), new Float(0), max, step);
	SpinnerNumberModel scaleHeightModel = new SpinnerNumberModel(new Float(297), new Float(0), max, step);
	SpinnerNumberModel rotationModel = new SpinnerNumberModel(new Integer(90), new Integer(90), new Integer(270),
			new Integer(90));
	/**
	 * Border marks may be up to 500 long, crop marks (next model) only up to 10; the Marks radio
	 * buttons swap markLengthSpin between these two models, which also resets the shown value to
	 * that model's own.
	 */
	SpinnerNumberModel markLengthModel = new SpinnerNumberModel(new Float(5), new Float(0.2), new Float(500),
			new Float(0.5));
	SpinnerNumberModel cropMarkLengthModel = new SpinnerNumberModel(new Float(5), new Float(0.2), new Float(10),
			new Float(0.5));
	/**
	 * Crop mark offset, 0 to 20 in steps of 0.1, starting at 2; its spinner is disabled while
	 * border marks are chosen.
	 */
	SpinnerNumberModel markOffsetModel = new SpinnerNumberModel(new Float(2), new Float(0), new Float(20),
			new Float(0.1));
	/**
	 * TrimBox margins for each side, 0 to 5000, starting at 0; createScalePreview and
	 * setFinalTrimBox overwrite them with values read from the document.
	 */
	SpinnerNumberModel tbLeftModel = new SpinnerNumberModel(new Float(0), new Float(0), new Float(5000), new Float(1));
	SpinnerNumberModel tbRightModel = new SpinnerNumberModel(new Float(0), new Float(0), new Float(5000), new Float(1));
	SpinnerNumberModel tbTopModel = new SpinnerNumberModel(new Float(0), new Float(0), new Float(5000), new Float(1));
	SpinnerNumberModel tbBottomModel = new SpinnerNumberModel(new Float(0), new Float(0), new Float(5000), new Float(1));
	/**
	 * Distance the Reposition tab moves artwork, in mm as its label says, starting at 10.
	 */
	SpinnerNumberModel marginDistanceModel = new SpinnerNumberModel(new Float(10), new Float(0), new Float(5000),
			new Float(1));
	/**
	 * Number of copies of the single extracted page, 1 to 999.
	 */
	SpinnerNumberModel extractTimesModel = new SpinnerNumberModel(new Integer(1), new Integer(1), new Integer(999),
			new Integer(1));

	// Overlay settings
	SpinnerNumberModel overlayStartPageModel = new SpinnerNumberModel(new Integer(1), new Integer(1), new Integer(999),
			new Integer(1));
	/**
	 * Pages skipped between overlays: 0 overlays every page from the start page on; getPageArray
	 * turns this into a step of skip + 1.
	 */
	SpinnerNumberModel overlaySkipPageModel = new SpinnerNumberModel(new Integer(0), new Integer(0), new Integer(99999),
			new Integer(1));
	// Single instance of this class
	static PyxisPDFToolbox unique;
	/**
	 * Besides opening results, this helper gives page counts, warning and message dialogs,
	 * mm-to-points conversion and the working folders used throughout.
	 */
	GlobalWorker gWorker = new GlobalWorker(); // used to display the resulting PDF files
	/**
	 * Replaced on every getInstance call, possibly with null; several error dialogs, wait dialogs
	 * and job helpers take it as their owner window.
	 */
	static JFrame parent; // Used to get the screen location of JFrame to display dialogues in the
							// correct location.
	static String parentAppName;
	/**
	 * The program name and version to add as creator meta data to PDFs.
	 */
	public static String FILE_CREATOR = parentAppName + " " + "2.2.2.0";
	String processedLines = null; // output from processing (e.g. description of results)
	/**
	 * JDBC address of the embedded Derby database in FULL_PATH_AND_DATABASE_FOLDER, created on first
	 * use. CustomPaperObject opens its connections here.
	 */
	String databasePath = "jdbc:derby:" + FULL_PATH_AND_DATABASE_FOLDER + ";create=true";

	/******************************************************************
	 * hold the paths of the new files in the reposition tab. This is used in the
	 * onward processing to allow the user to skip to the required stage, regardless
	 * of how many page were originally added.
	 *******************************************************************/
	static ArrayList<String> processedFileNameAL = null;
	/**
	 * Counts entries added through addToFileNameProcessingList; reverseFileNameReprocessing steps
	 * back from it to find the list as it was before the last task.
	 */
	static int processedALPosition = 0; // position in the processedFileNameAL

	/**
	 * Created on the first overlay run and reused by every later one.
	 */
	PyxisOverlay pyxisOverlay = null; // pyxisOverlay object used to perform processes in this class

	/**
	 * Output path of the last successful Reposition run; repositionAgain feeds it back in as the
	 * new source, and it is reset to null when a shift returns no destination.
	 */
	private String repositionAgainPath = null;
	String destinationDirectoryAndName = null; // holds full path of chosen direction and the specified name in a dialogue
	String sourcePath; // path of the PDF to convert to images
	String convertDestination; // path where the images or the re-wrapped pdf will be stored
	/**
	 * Static, so it stays true once the first instance has finished initialize; listeners and
	 * preview methods check it so that events fired while the frame is still being built do
	 * nothing.
	 */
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
			// A fresh array sized from the list; its length only tells whether anything is loaded,
			// and the loop below fills it.
			String [] paths=new String[pdfPathsModel.size()];
			if (paths.length == 0) {
				InfoDialogue.closeDialog();
				return;
			}
			// Get the paths of the items in the jlist
			for (int i = 0; i < pdfPathsModel.size(); i++) {
				paths[i] = pdfPathsModel.getElementAt(i);

			}
			// Only the first listed document is marked, however many are listed.
			String path = paths[0];// path to the selected PDF

			// Selected destination path and add file extension
			String finalPath = chooseDestinationPath(getName() + ".pdf");
			// A cancelled dialog gives a bare separator plus ".pdf".
			if (finalPath.trim().length() < 6) {
				InfoDialogue.closeDialog();
				return;
			}

			// The casts rely on the spinner models being built from Float values; markLengthSpin
			// holds the crop or border model, depending on the last mark radio button clicked.
			float offset = (float) markOffsetSpin.getValue(); // offset of drawn marks
			float length = (float) markLengthSpin.getValue();// length of drawn marks

			// hold the parent frame location
			Marks marks = new Marks(frmPyxisPdfToolbox);

			// One branch runs because both buttons share buttonGroup with crops selected at start;
			// an IOException is only printed, and the steps after still close the dialog and try
			// to open finalPath.
			if (rdbtnAddCrops.isSelected()) {
				try {
					marks.drawCropMarksBasedOnTrimBox(path, finalPath, offset, length);
				} catch (IOException e) {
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

			// Reached on both the success and the failure path, so a wait dialog is dismissed
			// before the result is opened.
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
			// The combo order is Clockwise, Counter Clockwise, 180 Degrees; the branches below map
			// index 1 to one 90-degree pass, index 2 to two passes and index 0 to three.
			int newRotation = rotationDegreesCombo.getSelectedIndex();
			String [] paths=new String[pdfPathsModel.size()];
			if (paths.length == 0) {

				InfoDialogue.closeDialog();
				return;
			}
			for (int i = 0; i < pdfPathsModel.size(); i++) {
				paths[i] = pdfPathsModel.getElementAt(i);

			}

			// Get the rotation of the existing pdf
			int existingRotation = getRotation(paths[0]);
			// existingRotation is the page rotation read by getRotation; it goes to the
			// whole-document overload of rotateDocument, while a page range uses the list overload
			// instead.
			Rotator r = new Rotator();

			// Selected destination path and add file extension
			String finalPath = chooseDestinationPath("Rotated PDF.pdf");

			/******************************************************************
			 * temp files used for the intermediate 90 and 180 degree rotations
			 *******************************************************************/
			String path90 = FULL_PATH_TO_WORKING_DIRECTORY + "Rotate90.pdf";
			// Fixed names in the working directory, so each run overwrites the last run's
			// intermediates; a three-pass run goes through both files, a two-pass run only through
			// Rotate90.pdf.
			String path180 = FULL_PATH_TO_WORKING_DIRECTORY + "Rotate180.pdf";
			String pageRange = rotatePageRangeTxt.getText();

			boolean range = false; // Page Range not requested
			ArrayList<Integer> pageRangeAL = null;
			// Blank range text means the whole document; otherwise the parsed page numbers are
			// collected, and sorting after each add leaves the final list in ascending order with
			// duplicates kept.
			if (pageRange.trim().length() != 0) {
				range = true;
				Pages pages = new Pages();
				// Get an array of page numbers to rotate
				int[] pagesSelected = pages.getPagesArray(pageRange);
				// Create an ArrayList and sort
				pageRangeAL = new ArrayList<>();
				for (int pageNumber : pagesSelected) {
					pageRangeAL.add(pageNumber);
					Collections.sort(pageRangeAL);

				}
			}

			// Cleared first, so a run that stops at the checks below leaves it null.
			processFinalPath = null;
			// These checks stop on an unusable destination; the last one matches the
			// cancelled-dialog result "/.pdf" that selectDestination builds with a "/" separator.
			if (finalPath == null)
				return;
			if (finalPath.trim().length() < 5)
				return;
			if (!finalPath.contains(FILE_SEPARATOR))
				return;
			if (finalPath.equals("/.pdf"))
				return;

			processFinalPath = finalPath; // set the final path

			// If only rotating once
			if (newRotation == 1) {// rotate once 90
				// From here newRotation holds the turn in degrees passed to each rotateDocument
				// call, not the combo index.
				newRotation = 90;
				if (range) {
					r.rotateDocument(pageRangeAL, paths[0], finalPath, newRotation);
				} else {
					r.rotateDocument(existingRotation, paths[0], finalPath, newRotation);
				}

			} // if rotate once

			else if (newRotation == 2) { // rotate twice 180

				// Two passes of 90 through the temp file give 180 degrees.
				newRotation = 90;
				// Call rotate command twice using a temp save file

				if (range) {
					r.rotateDocument(pageRangeAL, paths[0], path90, newRotation);
					r.rotateDocument(pageRangeAL, path90, finalPath, newRotation);
				} else {
					r.rotateDocument(existingRotation, paths[0], path90, newRotation);
					r.rotateDocument(existingRotation, path90, finalPath, newRotation);
				}

			} // rotate 180

			else if (newRotation == 0) {// rotate three times
				// Three passes of 90 give 270, a quarter turn the other way from a single pass.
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

			// The result preview shows the file this run has just written.
			SwingUtilities.invokeLater(() -> createFinalPreview(finalPath));
			// Opening the result is optional here, unlike the Marks job, which always opens its
			// output.
			if (chckbxOpenResultIn.isSelected()) {
				gWorker.displayPDFFile(finalPath);
			}

		} // run

	}; // end rotate runnable class

	/**
	 * Written only by rotateAllDocs, which reuses it as both combo index and degrees for each
	 * document; rotateRunnable keeps its own local of the same name.
	 */
	int newRotation = -1;

	/**
	 * Launch the application.
	 */
	public static void main(String[] args) {
		// The window is built and shown on the event dispatch thread through getInstance, under
		// this program's own name, so the instance is kept in unique. Closing it ends the program.
		EventQueue.invokeLater(new Runnable() {
			public void run() {
				try {
					getInstance(null, APP_SUPPLIER + " " + APP_NAME);
					frmPyxisPdfToolbox.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * @wbp.parser.entryPoint
	 */
	// The launch method singleton.
	public static PyxisPDFToolbox getInstance(JFrame callingFrame, String appName) {
		// Only the first call sets the app name and builds the window; later calls keep the first
		// name and FILE_CREATOR and only re-parent and re-show the same frame.
		if (unique == null) {
			parentAppName = appName;
			FILE_CREATOR = parentAppName + " " + "2.2.2.0";
			unique = new PyxisPDFToolbox();
		}
		// setLocationRelativeTo with a null frame centres the window on the screen, which is what
		// a standalone launch through main gets.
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
		// Same one-time setup as the two-argument form; this form also loads a PDF into the
		// Reposition tab.
		if (unique == null) {
			parentAppName = appName;
			FILE_CREATOR = parentAppName + " " + "2.2.2.0";
			unique = new PyxisPDFToolbox();
		}
		// The frame is shown before setupRepositionJob clears the list, loads path and switches to
		// the Reposition tab.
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
		// The folders under ~/Pyxis that previews and jobs write to are made before the window.
		gWorker.createDirectories();
		// initialize assigns the static frame, so getInstance can only position and show it after
		// this constructor returns.
		initialize();
	}

	/**
	 * Set by the rotation jobs to the output path they write.
	 */
	private String processFinalPath = null; // final path of the processed file
	/**
	 * Filled from the TrimBox values createScalePreview reads on the Trimbox tab; exposed through
	 * getTrimBoxSettings.
	 */
	private ArrayList<Float> trimBoxSettings=null;

	/**
	 * Progress reached on the Images progress bar, cleared by endProgress.
	 */
	private float progressValue;// used with progress bar
	/**
	 * Share of the progress bar given to each finished item, set by calcAndSetIncrement.
	 */
	private float progressIncrement;// used with progress bar
	FileDialog dirLoadFileDialog = null;// dialog to select files
	/**
	 * Last image paths chosen in loadFiles.
	 */
	String[] filePaths = null; // file paths of the file selected by the user.
	/**
	 * finalPath and paths are fields rather than locals so the job threads started in processJob
	 * can read them after it returns; a second Process click before a job finishes overwrites
	 * them.
	 */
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
	private JCheckBox chckbxScaleToFit;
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
	/**
	 * Class-wide preview state: createImagePreview sets totalPagesInDoc and resets pageInView to
	 * 1, and updatePageView moves pageInView within 1 to totalPagesInDoc.
	 */
	static int totalPagesInDoc = 0;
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
	/**
	 * Used when scaling CMYK PDF documents
	 */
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

	/**
	 * Initialize the contents of the frame.
	 */
	private void initialize() {
		// Tabs are added in order PDF (index 0), Scale (1), Rotation (2), Marks (3), Trimbox (4),
		// Reposition (5), Overlay (6), Images (7) and Dev (8); createScalePreview and
		// setupRepositionJob select by these indices, so adding or moving a tab shifts them.
		frmPyxisPdfToolbox = new JFrame();
		frmPyxisPdfToolbox.setMinimumSize(new Dimension(830, 650));
		frmPyxisPdfToolbox.setIconImage(Toolkit.getDefaultToolkit().getImage(PyxisPDFToolbox.class.getResource("/img/TOOLBOX-ICON.png")));
		frmPyxisPdfToolbox.setTitle("PDF Toolbox");
		frmPyxisPdfToolbox.setBounds(100, 100, 879, 660);
		frmPyxisPdfToolbox.setDefaultCloseOperation(JFrame.HIDE_ON_CLOSE);

		btnGroup = new ButtonGroup();
		beforeAfterBtnGroup = new ButtonGroup();

		frmPyxisPdfToolbox.getContentPane().setLayout(new MigLayout("", "[grow]", "[1000,grow][grow][][grow][]"));

		tabbedPane = new JTabbedPane(JTabbedPane.TOP);
		// Every tab switch renders a preview of the first listed PDF on a new thread;
		// createScalePreview decides from the selected index which label it fills.
		tabbedPane.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				previewImageToScale();
			}
		});
		tabbedPane.setPreferredSize(new Dimension(21, 2000));
		frmPyxisPdfToolbox.getContentPane().add(tabbedPane, "cell 0 0 1 3,growx");

		panel_1 = new JPanel();
		panel_1.setAutoscrolls(true);
		tabbedPane.addTab("PDF", null, panel_1, null);
		panel_1.setLayout(new MigLayout("", "[][grow][][150px:n,grow][][]", "[][][1000px,grow][][30px:n][15px:n][grow][][grow][]"));

		JScrollPane scrollPane = new JScrollPane();
		scrollPane.setAutoscrolls(true);
		panel_1.add(scrollPane, "cell 1 0 4 4,grow");

		pathsList = new JList<String>(pdfPathsModel);
		// Any add, removal or change in the path list re-renders the first document's preview;
		// createPathsListPreview skips it while the label is still smaller than 5 by 5 pixels, as
		// before the frame is laid out.
		pdfPathsModel.addListDataListener(new ListDataListener() {
			public void intervalRemoved(ListDataEvent e) {
				createPathsListPreview(importPreviewLbl);
			}
			public void intervalAdded(ListDataEvent e) {
				createPathsListPreview(importPreviewLbl);
			}
			public void contentsChanged(ListDataEvent e) {
				createPathsListPreview(importPreviewLbl);
			}
		});


		scrollPane.setViewportView(pathsList);
		btnSelectFiles = new JButton("Select File(s)");
		btnSelectFiles.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				loadFile();
			}
		});


		JButton btnUp = new JButton("<html>\n<align=\"left\">\nMove<br>\nUp\n</html>");
		panel_1.add(btnUp, "cell 5 1");
		btnUp.setToolTipText("<html>\nItems in the list can be re-arranged by selecting<br>\nand moving lower items up one position at a time.<br>\n<hr>\nThe document at the top of this list will be shown<br>\nin the <b>Original Page Preview</b> image area below.\n</html>");
		btnUp.setMaximumSize(new Dimension(55, 40));
		btnUp.setFont(new Font("Lucida Grande", Font.PLAIN, 10));

		btnUp.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				moveListItemUp();
			}
		});



		btnDuplicate = new JButton("Duplicate");
		btnDuplicate.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				duplicate();
			}
		});
		btnDuplicate.setFont(new Font("Lucida Grande", Font.PLAIN, 9));
		panel_1.add(btnDuplicate, "cell 5 2,alignx left,aligny top");
		panel_1.add(btnSelectFiles, "flowx,cell 1 4");

		// Convert To Image writes one image per page; Re-Wrap below takes the same route and then
		// packs the images back into a PDF of the original size.
		btnImage = new JButton("Convert To Image");
		btnImage.setToolTipText("Convert each page in the pdf to an image.");
		btnImage.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				boolean reWrapInPDF = false;
				convertFileToImage(reWrapInPDF);
			}
		});

		// Hidden from the start, so testIfGrayscale is reached only if this button is made
		// visible.
		btnTestColour = new JButton("Test Colour");
		btnTestColour.setVisible(false);
		btnTestColour.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				testIfGrayscale();
			}
		});
		btnTestColour.setFont(new Font("Lucida Grande", Font.PLAIN, 9));
		panel_1.add(btnTestColour, "cell 2 4");

		btnRewrap = new JButton("Re-Wrap");
		btnRewrap.setToolTipText("<html>\nIf you have an issue with a pdf that fails to print,  <br>\nit is possible to convert each page to an image  <br>\nand then re-wrap those images in a PDF. This  <br>\nis not a guaranteed solution, but it may be worth  <br>\na try. Note that this process is likely to increase  <br>\nthe contrast in the pdf. All text will be rasterized.  <br>\nThis means that black text will be converted to  <br>\ncolour. Where a pdf contains very small text or  <br>\nlight lines, please check these carefully after  <br>\nthe re-wrapped pdf opens.  <br>\nNote that the TrimBox on the original will be <br>\napplied to the new PDF, if one exists on the <br>\noriginal file!  This is necessary for the application <br>\nto impose artwork for best fit. <br>\n</html>");
		btnRewrap.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				convertFileToImage(true);
			}
		});

		btnRewrap.setFont(new Font("Lucida Grande", Font.PLAIN, 9));
		panel_1.add(btnRewrap, "flowx,cell 3 4");

		// When ticked, both Convert To Image and Re-Wrap process every listed PDF instead of the
		// first, naming outputs beside each source.
		chckbxAll = new JCheckBox("All");
		chckbxAll.setFont(new Font("Lucida Grande", Font.PLAIN, 10));
		panel_1.add(chckbxAll, "cell 3 4");
		btnImage.setFont(new Font("Lucida Grande", Font.PLAIN, 9));
		panel_1.add(btnImage, "cell 3 4,alignx right");

		btnFlatten = new JButton("Flatten");
		btnFlatten.setToolTipText("<html>\nThis option is used to flatten a PDF Form    <br>\nwhere the user has filled in data.  These   <br>\ntypes of forms are commonly reffered to    <br>\nas AcroForms.  The flat form is saved back   <br>\nto the same folder as the original with the   <br>\nwords _Flat_Form appended to the name.     <br>\nThe succes of this flattening operation is   <br>\ndependent on the availability of fonts used. <br>\n<hr>\nAcroForms (Acrobat Forms) are the original    <br>\nPDF forms software, first introduced in 1998.    <br>\nAcroForms accept input in both Forms Data    <br>\nFormat (FDF) and XML Forms Data Format    <br>\n(XFDF).   <br>\n</html>");
		btnFlatten.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				flattenPdfForm();
			}
		});
		btnFlatten.setFont(new Font("Lucida Grande", Font.PLAIN, 9));
		panel_1.add(btnFlatten, "cell 4 4");


		JButton btnDelete = new JButton("Remove");
		btnDelete.setForeground(Color.BLUE);
		btnDelete.setToolTipText("<html>\nRemove the selected pdf from the file list above.<br>\n\n</html>");
		panel_1.add(btnDelete, "cell 5 4,alignx right");
		btnDelete.setFont(new Font("Lucida Grande", Font.PLAIN, 10));
		btnDelete.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				removePath();
			}
		});


		lblOriginalPagePreview = new JLabel("Original Page Preview");
		lblOriginalPagePreview.setFont(new Font("Lucida Grande", Font.PLAIN, 11));
		panel_1.add(lblOriginalPagePreview, "cell 2 5 2 1");


		JPanel panel = new JPanel();
		panel_1.add(panel, "cell 1 6");
		panel.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null), "Options", TitledBorder.LEADING, TitledBorder.TOP, null, new Color(0, 0, 0)));
		panel.setLayout(new MigLayout("", "[grow]", "[][][][][][][][][][]"));


		// Extract is the job selected when the window opens, with the Range field enabled.
		rdbtnExtract = new JRadioButton("Extract");
		rdbtnExtract.setFont(new Font("Lucida Grande", Font.PLAIN, 11));
		rdbtnExtract.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				enableDisableControls(e);
			}
		});
		rdbtnExtract.setToolTipText("<html>Enter the pages to extract in the Range <br>\nfield below. A page range and single page <br>\nnumbers can be entered: <br>\ne.g.  1-7, 11,12,13, 20-25\n</html>");
		panel.add(rdbtnExtract, "cell 0 0");
		rdbtnExtract.setSelected(true);
		btnGroup.add(rdbtnExtract);

		rdbtnCombine = new JRadioButton("Combine");
		rdbtnCombine.setFont(new Font("Lucida Grande", Font.PLAIN, 11));
		rdbtnCombine.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				enableDisableControls(e);
			}
		});

		// Unlike Extract, Combine, Merge and Insert, this button and the Reverse and Explode
		// buttons carry no action listener, so picking them leaves the Range field and the
		// Before/After controls as the previous choice set them.
		rdbtnExtractSinglePage = new JRadioButton("Extract Single Page X Times");
		rdbtnExtractSinglePage.setToolTipText("<html>\nExtract a single page the number of <br>\ntimes selected in the field to the right. <br>\nIf the original document contains <br>\nmultiple pages, page 1 will be extracted <br>\nunless a valid page number is entered <br>\nin the Range field, below. <br>\n</html>");

		btnGroup.add(rdbtnExtractSinglePage);
		rdbtnExtractSinglePage.setFont(new Font("Lucida Grande", Font.PLAIN, 11));
		panel.add(rdbtnExtractSinglePage, "flowx,cell 0 1");
		rdbtnCombine.setToolTipText("<html>\nThis option combines each document in turn<br>\nbeginning at the first document in the list.<br>\n\n</html>");
		panel.add(rdbtnCombine, "cell 0 2");
		btnGroup.add(rdbtnCombine);

		rdbtnMerge = new JRadioButton("Merge Consecutive");
		rdbtnMerge.setFont(new Font("Lucida Grande", Font.PLAIN, 11));
		rdbtnMerge.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				enableDisableControls(e);
			}
		});
		rdbtnMerge.setToolTipText("<html>\nSelect to merge the first page of each document<br>\nfollowed by the second page of each into<br>\ninto a new merged document.<br>\nTo merge two or more pages of each, enter the<br>\nrelevant value into the Range field. <br>\nIf each document has the same number of pages<br>\nall pages will be merged. However, if any document<br>\nhas less pages than the others, the merging process <br>\nwill complete when all pages from the smaller document<br>\nhave been merged.\n</html>");
		panel.add(rdbtnMerge, "cell 0 3");
		btnGroup.add(rdbtnMerge);

		// Insert Blank Page(s) goes through enableDisableBeforeAfterBtns, which also enables
		// Before, After and the quantity spinner.
		rdbtnInsertPages = new JRadioButton("Insert Blank Page(s)");
		rdbtnInsertPages.setFont(new Font("Lucida Grande", Font.PLAIN, 11));
		rdbtnInsertPages.setToolTipText("<html>\nInsert pages into a document. It is possible<br>\nto insert any number of pages at any position.<br>\nNote that if you leave the Page field blank, the<br>\nthe pages will always be inserted at the end of <br>\nthe document. If thre are multiple documents<br>\nimported into the list above, this operation will<br>\nalways be carried out on the PDF at the top <br>\nposition in the list.\n</html>");
		rdbtnInsertPages.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				enableDisableBeforeAfterBtns(e);
			}
		});


		rdbtnReversePageOrder = new JRadioButton("Reverse Page Order");
		rdbtnReversePageOrder.setToolTipText("<html>\nThis option simply reverses the <br>\norder of pages in the PDF. The <br>\nfile is automatically renamed <br>\nand placed in the same folder <br>\nas the original file.\n</html>");
		btnGroup.add(rdbtnReversePageOrder);
		rdbtnReversePageOrder.setFont(new Font("Lucida Grande", Font.PLAIN, 11));
		panel.add(rdbtnReversePageOrder, "cell 0 4");

		rdbtnExplode = new JRadioButton("Explode");
		rdbtnExplode.setToolTipText("<html>\nThis option simply explodes the pdf into individual  <br>\npages. This is especially useful with some printer  <br>\ncutter devices when a multi-page document can   <br>\nbe split into individual pages. Then each page can   <br>\nbe printed and and cut individually.  <br>\n</html>");
		rdbtnExplode.setFont(new Font("Lucida Grande", Font.PLAIN, 11));
		panel.add(rdbtnExplode, "cell 0 5");
		btnGroup.add(rdbtnExplode);
		panel.add(rdbtnInsertPages, "flowx,cell 0 6");
		btnGroup.add(rdbtnInsertPages);

		// Before and After start disabled and are enabled by choosing Insert Blank Page(s).
		rdbtnBefore = new JRadioButton("Before");
		rdbtnBefore.setToolTipText("Insert the page(s) BEFORE the page number entered below.");
		rdbtnBefore.setEnabled(false);
		rdbtnBefore.setFont(new Font("Lucida Grande", Font.PLAIN, 11));
		panel.add(rdbtnBefore, "flowx,cell 0 7,alignx right");
		beforeAfterBtnGroup.add(rdbtnBefore);


		rdbtnAfter = new JRadioButton("After");
		rdbtnAfter.setToolTipText("Insert the page(s) AFTER the page number entered below.");
		rdbtnAfter.setEnabled(false);
		rdbtnAfter.setSelected(true);
		rdbtnAfter.setFont(new Font("Lucida Grande", Font.PLAIN, 11));
		panel.add(rdbtnAfter, "cell 0 7,alignx right");
		beforeAfterBtnGroup.add(rdbtnAfter);

		blankQtySpin = new JSpinner(blankQtyModel);
		blankQtySpin.setToolTipText("Number of blank pages to Insert");
		blankQtySpin.setEnabled(false);
		panel.add(blankQtySpin, "cell 0 6");

		extractTimesSpin = new JSpinner(extractTimesModel);
		extractTimesSpin.setToolTipText("<html>\nDuplicate the extracted page this <br>\nnumber of times in a new document.\n</html>");
		extractTimesSpin.setFont(new Font("Lucida Grande", Font.PLAIN, 11));
		panel.add(extractTimesSpin, "cell 0 1");

		importScrollPane = new JScrollPane();
		panel_1.add(importScrollPane, "cell 2 6 4 1,grow");

		// The import preview starts with a logo picked from the app name and is replaced by a page
		// image once a PDF is listed.
		importPreviewLbl = new JLabel("");
		importPreviewLbl.setToolTipText("Preview is for document at position 1 in files list.");
		importScrollPane.setViewportView(importPreviewLbl);
		importPreviewLbl.setHorizontalTextPosition(SwingConstants.CENTER);
		importPreviewLbl.setOpaque(true);

		// With a null app name, this default keeps the toLowerCase calls below and in
		// createImagePreview from failing.
		if(parentAppName==null) parentAppName = "PyxisImposed";

		// The first case-insensitive substring match picks the logo; a name matching none leaves
		// the label without an icon.
		if(parentAppName.toLowerCase().contains("pyxis")) {
			importPreviewLbl.setIcon(new ImageIcon(PyxisPDFToolbox.class.getResource("/img/PyxisImposedtoolbox.png")));
		} else if(parentAppName.toLowerCase().contains("digital")) {
			importPreviewLbl.setIcon(new ImageIcon(PyxisPDFToolbox.class.getResource("/img/digitalprepressLogo200.png")));
		} else if(parentAppName.toLowerCase().contains("preprint")) {
			importPreviewLbl.setIcon(new ImageIcon(PyxisPDFToolbox.class.getResource("/img/copymorepreprint200.png")));
		} else if(parentAppName.toLowerCase().contains("ppdprepress")) {
			importPreviewLbl.setIcon(new ImageIcon(PyxisPDFToolbox.class.getResource("/img/ppd_prepress200.png")));
		} else if(parentAppName.toLowerCase().contains("easy")) {
			importPreviewLbl.setIcon(new ImageIcon(PyxisPDFToolbox.class.getResource("/img/XPpress-Prepress300.png")));
		} else if(parentAppName.toLowerCase().contains("intec")) {
			importPreviewLbl.setIcon(new ImageIcon(PyxisPDFToolbox.class.getResource("/img/intecDesignLink300.png")));
		}



		importPreviewLbl.setHorizontalAlignment(SwingConstants.CENTER);

		pageRangeLbl = new JLabel("Range");
		pageRangeLbl.setFont(new Font("Lucida Grande", Font.PLAIN, 11));
		panel_1.add(pageRangeLbl, "flowx,cell 1 7");

		pageRangeTxt = new JTextField();


		pageRangeTxt.setMinimumSize(new Dimension(200, 28));
		pageRangeTxt.setPreferredSize(new Dimension(200, 28));
		panel_1.add(pageRangeTxt, "cell 1 7");
		pageRangeTxt.setToolTipText("<html>\nPAGE RANGE OPTION<br>\nWhen used as a range field, single pages can<br>\nbe seperated by comas, eg 1,7,9 while a range <br>\nof pages can be selecte using a dash, eg 1,2,3-9,12<br>\n<hr>\nINSERT PAGE -  OPTION 4 <br>\nNote that if you leave this field blank, the<br>\nthe pages will always be inserted at the end of <br>\nthe document. \n</html>");
		pageRangeTxt.setColumns(10);

		// Previous and Next start disabled; createImagePreview enables both once the first
		// document has more than one page.
		btnBack = new JButton("Previous");
		btnBack.setToolTipText("<html>\nThis button will become active <br>\nfor multipage documents.\n</html>");
		btnBack.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				updatePageView("BACK");
			}
		});
		btnBack.setEnabled(false);
		btnBack.setFont(new Font("Lucida Grande", Font.PLAIN, 10));
		panel_1.add(btnBack, "cell 2 7,aligny top");

		imgPreviewPageLbl = new JLabel("Preview Information");
		imgPreviewPageLbl.setForeground(Color.GRAY);
		imgPreviewPageLbl.setFont(new Font("Lucida Grande", Font.PLAIN, 11));
		imgPreviewPageLbl.setHorizontalAlignment(SwingConstants.CENTER);
		panel_1.add(imgPreviewPageLbl, "cell 3 7 2 1,growx,aligny top");

		btnForward = new JButton("Next");
		btnForward.setToolTipText("<html>\nThis button will become active <br>\nfor multipage documents.\n</html>");
		btnForward.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				updatePageView("FWD");
			}
		});
		btnForward.setEnabled(false);
		btnForward.setFont(new Font("Lucida Grande", Font.PLAIN, 10));
		panel_1.add(btnForward, "cell 5 7,alignx right,aligny top");

		// Process hands off to processCommand, which clears the working directory and runs
		// processJob on a new thread.
		JButton btnNewButton_2 = new JButton("Process");
		btnNewButton_2.setToolTipText("Click to Process the job.");
		panel_1.add(btnNewButton_2, "cell 4 9 2 1,growx");
		btnNewButton_2.setMinimumSize(new Dimension(92, 33));

		btnNewButton_2.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				processCommand();
			}
		});


		// Slider labels for quality values 1 to 4; the slider value itself is what createPDFs
		// passes to ImageInfoObject.setQuality.
		Hashtable<Integer, JLabel> labelTable=new Hashtable<Integer, JLabel>();
		JLabel webLbl = new JLabel("Web");
		JLabel goodLbl = new JLabel("Good");
		JLabel highLbl = new JLabel("High");
		JLabel maxLbl = new JLabel("Max");
		webLbl.setFont(new Font("Lucida Grande", Font.PLAIN, 10));
		goodLbl.setFont(new Font("Lucida Grande", Font.PLAIN, 10));
		highLbl.setFont(new Font("Lucida Grande", Font.PLAIN, 10));
		maxLbl.setFont(new Font("Lucida Grande", Font.PLAIN, 10));
		labelTable.put(1, webLbl);
		labelTable.put(2, goodLbl);
		labelTable.put(3, highLbl); 
		labelTable.put(4, maxLbl); 

		panel_6 = new JPanel();
		tabbedPane.addTab("Scale", null, panel_6, null);
		panel_6.setLayout(new MigLayout("", "[grow][10px:n][][][][]", "[][][][][][][][15px:n][][][20px:n][][grow][]"));

		lblNewLabel_1 = new JLabel("Original PDF Preview");
		panel_6.add(lblNewLabel_1, "cell 0 0");

		lblNewSize = new JLabel("New Size");
		lblNewSize.setFont(new Font("Lucida Grande", Font.PLAIN, 12));
		panel_6.add(lblNewSize, "cell 2 1,alignx trailing");

		// Choosing a stock size copies its width and height into the Scale spinners through
		// setPaperSizesIntoWidthHeightFields.
		scaleSizeCombo = new JComboBox<>();
		scaleSizeCombo.setModel(new DefaultComboBoxModel(PyxisPaperSizesEnum.values()));
		scaleSizeCombo.setToolTipText("<html>\nChoose from popular sizes, or enter your own below.<br>\nNote, these sizes are ignored for the fourth option,<br>\nwhich does not change the original page size, but<br>\nsimply removes any bleed (and crop marks), if any.\n</html>");
		scaleSizeCombo.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				setPaperSizesIntoWidthHeightFields();
			}
		});
		panel_6.add(scaleSizeCombo, "cell 3 1 3 1,growx");

		scrollPane_2 = new JScrollPane();
		panel_6.add(scrollPane_2, "cell 0 1 1 13,grow");

		scaleLbl = new JLabel("PDF Preview");
		scaleLbl.setHorizontalAlignment(SwingConstants.CENTER);
		scrollPane_2.setViewportView(scaleLbl);

		lblCustom = new JLabel("Width");
		lblCustom.setFont(new Font("Lucida Grande", Font.PLAIN, 12));
		panel_6.add(lblCustom, "cell 2 2,alignx right");

		scaleWidthSpin = new JSpinner(scaleWidthModel);
		scaleWidthSpin.setToolTipText("Scale to this width. ");
		panel_6.add(scaleWidthSpin, "cell 3 2");

		lblHeight = new JLabel("Height");
		lblHeight.setFont(new Font("Lucida Grande", Font.PLAIN, 12));
		panel_6.add(lblHeight, "cell 4 2,alignx right");

		scaleHeightSpin = new JSpinner(scaleHeightModel);
		scaleHeightSpin.setToolTipText("Scale to this height.");
		panel_6.add(scaleHeightSpin, "flowx,cell 5 2");

		// These scale modes join scaleGroup only near the end of initialize; Expand Size starts
		// selected.
		rdbtnRemoveCropsAnd = new JRadioButton("Remove Crops And Bleed (if any)");
		rdbtnRemoveCropsAnd.setFont(new Font("Lucida Grande", Font.PLAIN, 12));
		rdbtnRemoveCropsAnd.setToolTipText("<html>\nThis option scales the page to the size <br>\nindicated above in proportion and <br>\nremoves any crop marks and bleed.<br>\n</html>");
		panel_6.add(rdbtnRemoveCropsAnd, "cell 3 4 3 1");

		rdbtnIncludeCrops = new JRadioButton("Include Crops & Bleed (if any)");
		rdbtnIncludeCrops.setFont(new Font("Lucida Grande", Font.PLAIN, 12));
		rdbtnIncludeCrops.setToolTipText("<html>\nThis option scales the page to the size <br>\nindicated above in proportion and <br>\nincludes any crop marks and bleed<br>\nin that new size.\n</html>");
		panel_6.add(rdbtnIncludeCrops, "cell 3 5 3 1");

		rdbtnExpandSizeTo = new JRadioButton("Expand Size to Include Crops and Bleed (if any)");
		rdbtnExpandSizeTo.setFont(new Font("Lucida Grande", Font.PLAIN, 12));
		rdbtnExpandSizeTo.setToolTipText("<html>\nThis option scales the page to the size <br>\nindicated above in proportion and <br>\nincludes any crop marks and bleed<br>\noutside that area. This is the most<br>\npopular choice for printers.<br>\n<hr>\n<b>For exmaple</b>, if you wish to scale an A3<br>\nto and A4, and the A3 includes bleed <br>\nand crops, the resulting file will be A4<br>\nwhen trimmed, as the crops and bleed<br>\nwill be outside of the new area. Under the<br>\nhood, the pdf is scaled based on the <br>\nTrim Box settings of the PDF, as opposed<br>\nto the overall size of the original document.\n</html>");
		rdbtnExpandSizeTo.setSelected(true);
		panel_6.add(rdbtnExpandSizeTo, "cell 3 6 3 1");

		separator_2 = new JSeparator();
		panel_6.add(separator_2, "cell 3 7 3 1,growx");

		// Remove Crops and Bleed Only and No Change make processScaleJob replace the target size
		// with the first page's TrimBox size before scaling.
		rdbtnRemCropsBleedOnly = new JRadioButton("Remove Crops and Bleed Only (if any - No Scaling)");
		rdbtnRemCropsBleedOnly.setFont(new Font("Lucida Grande", Font.PLAIN, 12));
		rdbtnRemCropsBleedOnly.setToolTipText("<html>\nThe document will not be scaled with this option.<br>\nThe crop marks and bleed will be removed, if any.\n</html>");

		panel_6.add(rdbtnRemCropsBleedOnly, "cell 3 8 3 1");

		lblcPyxisBlack = new JLabel("PDF Toolbox 2.2.2.0 (c)2017 Q.R.S.");
		lblcPyxisBlack.setFont(new Font("Lucida Grande", Font.PLAIN, 7));
		frmPyxisPdfToolbox.getContentPane().add(lblcPyxisBlack, "cell 0 4,aligny bottom");

		btnSwap = new JButton("Swap");
		btnSwap.setToolTipText("Swap the width and height values.");
		btnSwap.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				swapScaleWH();
			}
		});
		btnSwap.setFont(new Font("Lucida Grande", Font.PLAIN, 9));
		panel_6.add(btnSwap, "cell 5 2");

		btnNewButton = new JButton("Scale PDF");
		btnNewButton.setToolTipText("<html>\nPage range does not apply. All pages in the <br>\ncurrent document will be processed. If you <br>\nneed to process a single page, then extract <br>\nthat page under the PDF Tab.  <hr>\n<b>NOTE</b> The first document shown <br>\nin the list under the PDF Tab will be processed.<br>\nIf you have multiple document paths listed, <br>\nuse the Move Up button, to move the<br>\ndocument you wish to process to the top <br>\nof the list.\n</html>");
		btnNewButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				scale();
			}
		});

		// Choosing No Change also ticks Background Colour, sets the colour range to page 1 and
		// opens the colour mixer, as this mode only adds a background colour.
		rdbtnNoChange = new JRadioButton("No Change (Background Colour Only)");
		rdbtnNoChange.setToolTipText("The original PDF dimensions are not changed.");
		rdbtnNoChange.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {

				if(!fullyLoaded) return;

				if(rdbtnNoChange.isSelected()) {
					chckbxColour.setSelected(true);
					scalePageRangeTxt.setText("1");
					openCMYKMixer();
				}
			}
		});
		rdbtnNoChange.setFont(new Font("Lucida Grande", Font.PLAIN, 12));
		panel_6.add(rdbtnNoChange, "cell 3 9 3 1");

		panel_10 = new JPanel();
		panel_10.setBorder(new TitledBorder(new CompoundBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null), null), "Page Background Colour", TitledBorder.LEADING, TitledBorder.TOP, null, new Color(0, 0, 0)));
		panel_6.add(panel_10, "cell 3 11 3 1,grow");
		panel_10.setLayout(new MigLayout("", "[][][][][grow]", "[]"));

		// Listens for mouse release, so toggling it from the keyboard does not call openCMYKMixer.
		chckbxColour = new JCheckBox("Background Colour");
		chckbxColour.setToolTipText("<html>\nTick to add a background colour</br>\nto the selected page or pages.\n</html>");
		panel_10.add(chckbxColour, "cell 0 0 2 1");
		chckbxColour.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseReleased(MouseEvent e) {
				openCMYKMixer();
			}
		});
		chckbxColour.setFont(new Font("Lucida Grande", Font.PLAIN, 9));

		// Colour swatch beside the checkbox; opaque so that a background colour set on it is
		// painted.
		lblC = new JLabel("");
		panel_10.add(lblC, "cell 2 0");
		lblC.setOpaque(true);
		lblC.setHorizontalAlignment(SwingConstants.CENTER);
		lblC.setMinimumSize(new Dimension(25,25));

		lblRange = new JLabel("Range");
		panel_10.add(lblRange, "cell 3 0,alignx right");
		lblRange.setFont(new Font("Lucida Grande", Font.PLAIN, 10));

		// Enabled only while Background Colour is ticked; processScaleJob reads it only then, and
		// blank means every page.
		scalePageRangeTxt = new JTextField();
		scalePageRangeTxt.setToolTipText("<html>\nEnter the page or range of pages</br>\nto apply the background colour.\n</html>");
		scalePageRangeTxt.setFont(new Font("Lucida Grande", Font.PLAIN, 11));
		scalePageRangeTxt.setEnabled(false);
		panel_10.add(scalePageRangeTxt, "cell 4 0,growx");
		scalePageRangeTxt.setColumns(10);
		panel_6.add(btnNewButton, "cell 5 13,growx");

		panel_7 = new JPanel();
		tabbedPane.addTab("Rotation", null, panel_7, null);
		panel_7.setLayout(new MigLayout("", "[grow][][][][][150px:n,grow]", "[][grow][][][][][][][]"));

		lblOriginalPdf = new JLabel("Original PDF");
		panel_7.add(lblOriginalPdf, "cell 0 0");

		lblResultPreview = new JLabel("Result Preview");
		panel_7.add(lblResultPreview, "cell 5 0");

		scrollPane_3 = new JScrollPane();
		panel_7.add(scrollPane_3, "cell 0 1 5 6,grow");

		rotationPreviewLbl = new JLabel("ROTATION");
		rotationPreviewLbl.setFont(new Font("Lucida Grande", Font.PLAIN, 20));
		rotationPreviewLbl.setHorizontalAlignment(SwingConstants.CENTER);
		scrollPane_3.setViewportView(rotationPreviewLbl);

		scrollPane_4 = new JScrollPane();
		panel_7.add(scrollPane_4, "cell 5 1,grow");

		rotationResultLbl = new JLabel("Result");
		rotationResultLbl.setToolTipText("This preview displays the first page in the doument only.");
		rotationResultLbl.setHorizontalAlignment(SwingConstants.CENTER);
		scrollPane_4.setViewportView(rotationResultLbl);

		// Item order matters: rotateRunnable and rotateAllDocs turn the selected index into one,
		// two or three 90-degree passes.
		rotationDegreesCombo = new JComboBox<>();
		rotationDegreesCombo.setToolTipText("Choose rotation.");
		rotationDegreesCombo.setMaximumSize(new Dimension(200, 32767));
		rotationDegreesCombo.setModel(new DefaultComboBoxModel(new String[] {"Clockwise 90 deg", "Counter Clockwise 90 deg", "180 Degrees"}));
		panel_7.add(rotationDegreesCombo, "cell 0 7,growx");

		// When ticked, Rotate PDF runs rotateAllDocs, writing each listed file's result beside it
		// with _R added, with no preview or auto-open.
		chckbxRotateAllDocs = new JCheckBox("All Docs");
		chckbxRotateAllDocs.setFont(new Font("Lucida Grande", Font.PLAIN, 9));
		panel_7.add(chckbxRotateAllDocs, "flowx,cell 4 7");

		horizontalGlue = Box.createHorizontalGlue();
		horizontalGlue.setMinimumSize(new Dimension(40, 0));
		panel_7.add(horizontalGlue, "cell 4 7");

		lblRotatePageRange = new JLabel("Rotate Page Range");
		lblRotatePageRange.setFont(new Font("Lucida Grande", Font.PLAIN, 11));
		panel_7.add(lblRotatePageRange, "cell 4 7,alignx right");

		rotatePageRangeTxt = new JTextField();
		rotatePageRangeTxt.setToolTipText("Enter a page range to process.");
		rotatePageRangeTxt.setFont(new Font("Lucida Grande", Font.PLAIN, 11));
		panel_7.add(rotatePageRangeTxt, "cell 5 7,growx");
		rotatePageRangeTxt.setColumns(10);

		// Read only by rotateRunnable; ticked at start, so single rotations open their result.
		chckbxOpenResultIn = new JCheckBox("Open Result in Default PDF Application");
		chckbxOpenResultIn.setSelected(true);
		chckbxOpenResultIn.setFont(new Font("Lucida Grande", Font.PLAIN, 9));
		panel_7.add(chckbxOpenResultIn, "cell 4 8");

		btnApply = new JButton("Rotate PDF");
		btnApply.setToolTipText("If a page range is not entered, all pages will be rotated.");
		btnApply.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				applyRotation();
			}
		});
		panel_7.add(btnApply, "cell 5 8,growx");

		panel_8 = new JPanel();
		tabbedPane.addTab("Marks", null, panel_8, null);
		panel_8.setLayout(new MigLayout("", "[][20px:n][][grow][]", "[][grow][20px:n:20px][][]"));

		lblSelectedFilePreview = new JLabel("Selected File Preview");
		panel_8.add(lblSelectedFilePreview, "cell 1 0 2 1");

		scrollPane_5 = new JScrollPane();
		panel_8.add(scrollPane_5, "cell 1 1 3 1,grow");

		marksPreviewLbl = new JLabel("");
		marksPreviewLbl.setHorizontalAlignment(SwingConstants.CENTER);
		scrollPane_5.setViewportView(marksPreviewLbl);

		panel_9 = new JPanel();
		panel_9.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null), "Marks Settings", TitledBorder.LEADING, TitledBorder.TOP, null, new Color(0, 0, 0)));
		panel_8.add(panel_9, "cell 2 3,grow");
		panel_9.setLayout(new MigLayout("", "[grow][][][][][][]", "[][]"));

		rdbtnAddCrops = new JRadioButton("Add Crop Marks");
		panel_9.add(rdbtnAddCrops, "cell 0 0");
		rdbtnAddCrops.setToolTipText("<html>\nIt is possible to draw crop marks onto an original<br>\npdf file that contains bleed. The length of the marks<br>\nis dictated by the value entered in the length field,<br>\nwhile the distance from the edge of the artwork is,<br>\ngoverned by the offset field value (2mm by default).\n<hr>\n<b>NOTE</b>\nIn circumstances where neither a trim box or bleed<br>\nexist in the original artwork, the application will <br>\nattempt to add one or both. In this case the bleed area<br>\nadded on each side will be equal to the combined<br>\nMark Length and Offset values. A trim box will be <br>\ncreated based on the viewable size of the original<br>\ndocument or crop box. \n</html>");
		rdbtnAddCrops.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Swapping the spinner's model changes both the current value and the allowed
				// range to the crop set (up to 10); the offset applies to crop marks only.
				markLengthSpin.setModel(cropMarkLengthModel);
				markOffsetSpin.setEnabled(true);
			}
		});
		rdbtnAddCrops.setSelected(true);
		buttonGroup.add(rdbtnAddCrops);

		lblNewLabel_2 = new JLabel("Marks Length");
		panel_9.add(lblNewLabel_2, "cell 2 0");

		// Starts on the crop model to match Add Crop Marks being selected.
		markLengthSpin = new JSpinner(cropMarkLengthModel);
		panel_9.add(markLengthSpin, "cell 3 0");
		markLengthSpin.setToolTipText("Length applies to crop and / or border marks.");

		lblOffset = new JLabel("Offset");
		panel_9.add(lblOffset, "cell 5 0");

		markOffsetSpin = new JSpinner(markOffsetModel);
		panel_9.add(markOffsetSpin, "cell 6 0");
		markOffsetSpin.setToolTipText("Offset applies to crop marks only (mm).");

		rdbtnAddBorder = new JRadioButton("Add Border Marks");
		panel_9.add(rdbtnAddBorder, "cell 0 1");
		rdbtnAddBorder.setToolTipText("<html>\nIt is possible to draw border marks onto an original<br>\npdf file: note that these marks are placed on the trim box.<br>\nWhat this means is that you can draw border marks onto<br>\na pdf file that contains standard marks! The length of the<br>\nborder marks is governed by the length entered here but<br>\nwill be automaticall shortened if necessary. To draw border<br>\nmarks around the artwork simply enter a very high value.\n</html>");
		rdbtnAddBorder.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Border marks use the wider length model (up to 500) and ignore the offset.
				markLengthSpin.setModel(markLengthModel);
				markOffsetSpin.setEnabled(false);
			}
		});
		buttonGroup.add(rdbtnAddBorder);

		btnNewButton_3 = new JButton("Add Marks");
		btnNewButton_3.setToolTipText("<html>\nMarks drwan are 100% black. This has the <br>\nadvantage of keeping down click costs on <br>\ndigital printers, when all other artwork is <br>\nblack or grayscale. Some design applications,<br>\ngenerate cmyk marks, regardless of the colours<br>\nin the original artwork. If bleed is required, you<br>\ncan now export with bleed only turned on and <br>\nthen add the crop marks here.\n</html>");
		btnNewButton_3.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {

				addMarks();

			}
		});
		panel_8.add(btnNewButton_3, "cell 3 4,alignx right");

		panel_11 = new JPanel();
		tabbedPane.addTab("Trimbox", null, panel_11, null);
		panel_11.setLayout(new MigLayout("", "[][25px:n:25px][grow]", "[][10px:n][][][][grow][]"));

		trimBoxPageSizeLabel = new JLabel("Trimmed page dimensions:");
		trimBoxPageSizeLabel.setHorizontalAlignment(SwingConstants.CENTER);
		trimBoxPageSizeLabel.setFont(new Font("Lucida Grande", Font.PLAIN, 12));
		trimBoxPageSizeLabel.setForeground(new Color(65, 105, 225));
		panel_11.add(trimBoxPageSizeLabel, "cell 0 0 3 1,growx");

		panel_12 = new JPanel();
		panel_12.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null), "TrimBox Settings", TitledBorder.LEADING, TitledBorder.TOP, null, new Color(0, 0, 0)));
		panel_11.add(panel_12, "cell 0 2 2 2,grow");
		panel_12.setLayout(new MigLayout("", "[][]", "[][][][][][]"));

		// Ticking Link copies the Left value to all four sides at once.
		chckbxLinkTrimBox = new JCheckBox("Link");
		panel_12.add(chckbxLinkTrimBox, "cell 1 0");
		chckbxLinkTrimBox.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				updateTrimBoxLink((Float) tbLeftSpin.getValue());
			}
		});
		chckbxLinkTrimBox.setFont(new Font("Lucida Grande", Font.PLAIN, 10));

		lblNewLabel_3 = new JLabel("Left");
		panel_12.add(lblNewLabel_3, "cell 0 1");
		lblNewLabel_3.setFont(new Font("Lucida Grande", Font.PLAIN, 12));

		tbLeftSpin = new JSpinner(tbLeftModel);

		panel_12.add(tbLeftSpin, "cell 1 1");
		// With Link ticked, a change to one side sets the other three; a SpinnerNumberModel fires
		// a change only when the new value differs, so the echoed calls stop after one round.
		tbLeftSpin.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				updateTrimBoxLink((Float) tbLeftSpin.getValue());
			}
		});
		tbLeftSpin.setFont(new Font("Lucida Grande", Font.PLAIN, 12));

		lblRight_1 = new JLabel("Right");
		panel_12.add(lblRight_1, "cell 0 2");
		lblRight_1.setFont(new Font("Lucida Grande", Font.PLAIN, 12));

		tbRightSpin = new JSpinner(tbRightModel);

		panel_12.add(tbRightSpin, "cell 1 2");
		tbRightSpin.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				updateTrimBoxLink((Float) tbRightSpin.getValue());
			}
		});
		tbRightSpin.setFont(new Font("Lucida Grande", Font.PLAIN, 12));

		lblTop_1 = new JLabel("Top");
		panel_12.add(lblTop_1, "cell 0 3");
		lblTop_1.setFont(new Font("Lucida Grande", Font.PLAIN, 12));

		tbTopSpin = new JSpinner(tbTopModel);

		panel_12.add(tbTopSpin, "cell 1 3");
		tbTopSpin.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				updateTrimBoxLink((Float) tbTopSpin.getValue());
			}
		});
		tbTopSpin.setFont(new Font("Lucida Grande", Font.PLAIN, 12));

		lblBottom_1 = new JLabel("Bottom");
		panel_12.add(lblBottom_1, "cell 0 4");
		lblBottom_1.setFont(new Font("Lucida Grande", Font.PLAIN, 12));

		tbBottomSpin = new JSpinner(tbBottomModel);

		panel_12.add(tbBottomSpin, "cell 1 4");
		tbBottomSpin.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				updateTrimBoxLink((Float) tbBottomSpin.getValue());
			}
		});
		tbBottomSpin.setFont(new Font("Lucida Grande", Font.PLAIN, 12));

		// Update Preview only redraws a temporary copy; Apply TrimBox to PDF below writes the
		// result beside the source.
		btnNewButton_4 = new JButton("Update Preview");
		panel_12.add(btnNewButton_4, "cell 0 5 2 1");
		btnNewButton_4.setFont(new Font("Lucida Grande", Font.PLAIN, 12));
		btnNewButton_4.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				setTrimBox();
			}
		});

		trimBoxScrollPane = new JScrollPane();
		panel_11.add(trimBoxScrollPane, "cell 2 2 1 4,grow");

		trimBoxLbl = new JLabel("");
		trimBoxLbl.setOpaque(true);
		trimBoxLbl.setBackground(new Color(248, 248, 255));
		trimBoxLbl.setHorizontalAlignment(SwingConstants.CENTER);
		trimBoxScrollPane.setViewportView(trimBoxLbl);

		btnApplyTrimboxTo = new JButton("Apply TrimBox to PDF");
		btnApplyTrimboxTo.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				setFinalTrimBox();
			}
		});

		// When ticked, the crop or border marks chosen on the Marks tab, with that tab's length
		// and offset, are drawn onto the TrimBox output.
		chckbxOptionallyDrawMarks = new JCheckBox("Optionally Draw Marks");
		chckbxOptionallyDrawMarks.setFont(new Font("Lucida Grande", Font.PLAIN, 10));
		panel_11.add(chckbxOptionallyDrawMarks, "cell 0 4");
		panel_11.add(btnApplyTrimboxTo, "cell 2 6,alignx right");

		panel_13 = new JPanel();
		tabbedPane.addTab("Reposition", null, panel_13, null);
		panel_13.setLayout(new MigLayout("", "[grow][350px:n][][grow]", "[][grow][][][grow]"));

		lblMovePdfArtwork = new JLabel("Move PDF Artwork");
		panel_13.add(lblMovePdfArtwork, "cell 0 0 4 1");

		panel_14 = new JPanel();
		panel_14.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null), "Reposition Content Settings", TitledBorder.LEADING, TitledBorder.TOP, null, new Color(0, 0, 0)));
		panel_13.add(panel_14, "cell 1 3 2 1,grow");
		panel_14.setLayout(new MigLayout("", "[][grow][grow][]", "[15px:n][][][20px:n][][20px:n][][20px:n][]"));

		lblDirection = new JLabel("Move Artwork Towards");
		panel_14.add(lblDirection, "cell 1 1,alignx right");

		// The selected text (LEFT, RIGHT, TOP or BOTTOM) is passed as is to MarginShifter.shift.
		moveToCombo = new JComboBox<>();
		panel_14.add(moveToCombo, "cell 2 1,growx");
		moveToCombo.setMaximumSize(new Dimension(100, 32767));
		moveToCombo.setPreferredSize(new Dimension(125, 27));
		moveToCombo.setModel(new DefaultComboBoxModel(new String[] {"LEFT", "RIGHT", "TOP", "BOTTOM"}));

		lblNewLabel_4 = new JLabel("Move by Distance (mm)");
		panel_14.add(lblNewLabel_4, "cell 1 2,alignx right");

		moveByDistanceSpin = new JSpinner(marginDistanceModel);
		panel_14.add(moveByDistanceSpin, "cell 2 2");

		separator_3 = new JSeparator();
		panel_14.add(separator_3, "cell 1 3 2 1,growx");

		// Move Selected Page(s) enables the range field; the other two options disable and clear
		// it.
		rdbtnMoveSelectedPage = new JRadioButton("Move Selected Page(s)");
		rdbtnMoveSelectedPage.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				enableDisableRePositionRangeField();
			}
		});
		buttonGroup_1.add(rdbtnMoveSelectedPage);
		panel_14.add(rdbtnMoveSelectedPage, "cell 1 4");

		repositionRangeTxt = new JTextField();
		repositionRangeTxt.setEnabled(false);
		panel_14.add(repositionRangeTxt, "cell 2 4");
		repositionRangeTxt.setColumns(10);

		rdbtnMoveAllSheets = new JRadioButton("Move Each Page Artwork by Value");
		rdbtnMoveAllSheets.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				enableDisableRePositionRangeField();
			}
		});
		panel_14.add(rdbtnMoveAllSheets, "cell 1 5 2 1");
		rdbtnMoveAllSheets.setSelected(true);
		buttonGroup_1.add(rdbtnMoveAllSheets);

		rdbtnAlternateEverySecond = new JRadioButton("Alternate Every Second Page Artwork");
		rdbtnAlternateEverySecond.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				enableDisableRePositionRangeField();
			}
		});
		panel_14.add(rdbtnAlternateEverySecond, "cell 1 6 2 1");
		buttonGroup_1.add(rdbtnAlternateEverySecond);

		separator_4 = new JSeparator();
		panel_14.add(separator_4, "cell 1 7 2 1,growx");

		// Disabled until a Reposition run returns an output path; each click shifts that output
		// again with the current settings.
		repositionAgainBtn = new JButton("");
		repositionAgainBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				repositionAgain();
			}
		});
		repositionAgainBtn.setEnabled(false);
		repositionAgainBtn.setToolTipText("Shift previous result.");
		repositionAgainBtn.setIcon(new ImageIcon(PyxisPDFToolbox.class.getResource("/img/fourheadedpointer16.png")));
		panel_14.add(repositionAgainBtn, "cell 1 8");

		btnProcess = new JButton("Process");
		panel_14.add(btnProcess, "cell 2 8,alignx right");
		btnProcess.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				shiftArt();
			}
		});

		panel_15 = new JPanel();
		tabbedPane.addTab("Overlay", null, panel_15, null);
		panel_15.setLayout(new MigLayout("", "[][grow][][][][grow]", "[][grow][12px:n][][][][][][12px:n][grow][]"));
		
		lblOverlayOnePdf = new JLabel("Overlay a PDF with Another");
		panel_15.add(lblOverlayOnePdf, "cell 0 0 6 1");
		
		separator_5 = new JSeparator();
		panel_15.add(separator_5, "cell 2 2 3 1,growx");
		
		lblImportTheBase = new JLabel("<html>\nImport the base page into the top position under the PDF tab. <br>\nImport the pdf you wish to place onto the base pdf, at position two. <br>\n</html>");
		lblImportTheBase.setForeground(Color.GRAY);
		lblImportTheBase.setIcon(new ImageIcon(PyxisPDFToolbox.class.getResource("/img/information-icon-35.png")));
		panel_15.add(lblImportTheBase, "cell 2 3 3 1");
		
		lblOverlayFromPage = new JLabel("Overlay from Page:");
		panel_15.add(lblOverlayFromPage, "cell 2 5,alignx right");
		
		// One-based page of the base document where overlaying begins; getPageArray turns it into
		// a zero-based index.
		spinOverlayStartPage = new JSpinner(overlayStartPageModel);
		spinOverlayStartPage.setToolTipText("<html>\nTo start processing at the first page of the base document <br>\nenter the digit 1 here. To begin at page ten, enter 10 here, <br>\nand so on.\n</html>");
		panel_15.add(spinOverlayStartPage, "cell 3 5");
		
		lblBeginOverlayingAt = new JLabel("Begin overlaying at the selected page.");
		lblBeginOverlayingAt.setForeground(new Color(100, 149, 237));
		lblBeginOverlayingAt.setFont(new Font("Lucida Grande", Font.PLAIN, 9));
		panel_15.add(lblBeginOverlayingAt, "cell 4 5");
		
		lblApplyOverlayTo = new JLabel("Skip Interval Count");
		panel_15.add(lblApplyOverlayTo, "cell 2 6,alignx right");
		
		spinOverlaySkipPages = new JSpinner(overlaySkipPageModel);
		spinOverlaySkipPages.setToolTipText("<html>\nIf set at zero, no pages will be skipped, in other words all pages <br>\nwill be overlayed beginning at the selected start page, above. <br>\nTo skip four pages, for example, enter the digit 4 here. <br>\nIn this case, the start page will be overlayed, then four pages <br>\nwill be skipped, with the following page being overlayed. This <br>\nprocess will continue until the base document is fully processed. <br>\n</html>");
		panel_15.add(spinOverlaySkipPages, "cell 3 6");
		
		lblEnterPagesTo = new JLabel("Enter pages to skip after each overlay (0 = No page skipped)");
		lblEnterPagesTo.setForeground(new Color(100, 149, 237));
		lblEnterPagesTo.setFont(new Font("Lucida Grande", Font.PLAIN, 9));
		panel_15.add(lblEnterPagesTo, "cell 4 6");
		
		btnProcess_1 = new JButton("Process");
		btnProcess_1.setToolTipText("When processed, the job will automatically open.");
		btnProcess_1.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				processOverlay();
			}
		});
		
		lblAutoIncrement = new JLabel("Auto Increment");
		panel_15.add(lblAutoIncrement, "cell 2 7,alignx right");
		
		// Passed to PyxisOverlay as incrementOverlay.
		chckbxOverlayIncrement = new JCheckBox("");
		chckbxOverlayIncrement.setToolTipText("<html>\nWhen ticked, each page in turn in a multi-page overlay document <br>\nwill be overlayed onto each page in the base pdf. If the overlay <br>\ndocument contains less pages than the base document, then the <br>\nlogic will start again at the first page in the overlay document, <br>\nlooping through the pages until all selected pages in the original <br>\nhave been overlayed.\n\n</html>");
		panel_15.add(chckbxOverlayIncrement, "cell 3 7");
		
		lblTickThisCheckbox = new JLabel("Tick this checkbox if using all pages in a multi-page overlay document.");
		lblTickThisCheckbox.setForeground(new Color(100, 149, 237));
		lblTickThisCheckbox.setFont(new Font("Lucida Grande", Font.PLAIN, 9));
		panel_15.add(lblTickThisCheckbox, "cell 4 7");
		
		separator_6 = new JSeparator();
		panel_15.add(separator_6, "cell 2 8 3 1,growx");
		panel_15.add(btnProcess_1, "cell 2 10 4 1,alignx right");

		panel_2 = new JPanel();
		tabbedPane.addTab("Images", null, panel_2, null);
		panel_2.setLayout(new MigLayout("", "[][grow][12px:n][]", "[25px:n:25px][][grow][][][][20px:n][15px:n][][][][10px:n][]"));

		lblNewLabel = new JLabel("Convert selected images to PDFs.  Image types supported are JPG, TIF, PNG and PSD.");
		lblNewLabel.setFont(new Font("Lucida Grande", Font.PLAIN, 12));
		lblNewLabel.setForeground(new Color(119, 136, 153));
		panel_2.add(lblNewLabel, "cell 0 0 4 1,alignx center");

		scrollPane_1 = new JScrollPane();
		panel_2.add(scrollPane_1, "cell 0 1 2 2,grow");

		ImageList = new JList<String>(imagesModel);
		scrollPane_1.setViewportView(ImageList);

		btnSelectImages = new JButton("Select Images");
		btnSelectImages.setToolTipText("Select source images for PDFs file");
		btnSelectImages.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				selectImages();
			}
		});

		separator = new JSeparator();
		separator.setOrientation(SwingConstants.VERTICAL);
		panel_2.add(separator, "cell 2 1 1 12,grow");

		panel_3 = new JPanel();
		panel_3.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null), "Minimum Borders", TitledBorder.LEADING, TitledBorder.TOP, null, new Color(0, 0, 0)));
		panel_2.add(panel_3, "cell 3 1,grow");
		panel_3.setLayout(new MigLayout("", "[][][][]", "[][][][]"));

		lblLeft = new JLabel("Left");
		lblLeft.setFont(new Font("Lucida Grande", Font.PLAIN, 10));
		panel_3.add(lblLeft, "cell 0 0,alignx right");

		leftBorder = new JSpinner(leftBorderModel);
		leftBorder.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				updateLink((Float) leftBorder.getValue());
			}
		});
		leftBorder.setToolTipText("Choose minimum borders for each side of PDF");
		leftBorder.setFont(new Font("Lucida Grande", Font.PLAIN, 10));
		panel_3.add(leftBorder, "cell 1 0");

		// Ticking Link copies the Left border to all four sides.
		chckbxLink = new JCheckBox("Link");
		chckbxLink.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {

				if(!fullyLoaded) return;

				updateLink((Float) leftBorder.getValue());
			}
		});
		chckbxLink.setToolTipText("Link image borders");
		chckbxLink.setFont(new Font("Lucida Grande", Font.PLAIN, 9));
		panel_3.add(chckbxLink, "cell 3 0");

		lblRight = new JLabel("Right");
		lblRight.setFont(new Font("Lucida Grande", Font.PLAIN, 10));
		panel_3.add(lblRight, "cell 0 1,alignx right");

		rightBorder = new JSpinner(rightBorderModel);
		rightBorder.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				updateLink((Float) rightBorder.getValue());
			}
		});
		rightBorder.setToolTipText("Choose minimum borders for each side of PDF");
		rightBorder.setFont(new Font("Lucida Grande", Font.PLAIN, 10));
		panel_3.add(rightBorder, "cell 1 1");

		lblTop = new JLabel("Top");
		lblTop.setFont(new Font("Lucida Grande", Font.PLAIN, 10));
		panel_3.add(lblTop, "cell 0 2,alignx right");

		topBorder = new JSpinner(topBorderModel);
		topBorder.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				updateLink((Float) topBorder.getValue());
			}
		});
		topBorder.setToolTipText("Choose minimum borders for each side of PDF");
		topBorder.setFont(new Font("Lucida Grande", Font.PLAIN, 10));
		panel_3.add(topBorder, "cell 1 2");

		lblBottom = new JLabel("Bottom");
		lblBottom.setFont(new Font("Lucida Grande", Font.PLAIN, 10));
		panel_3.add(lblBottom, "cell 0 3,alignx right");

		bottomBorder = new JSpinner(bottomBorderModel);
		bottomBorder.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				updateLink((Float) bottomBorder.getValue());
			}
		});
		bottomBorder.setToolTipText("Choose minimum borders for each side of PDF");
		bottomBorder.setFont(new Font("Lucida Grande", Font.PLAIN, 10));
		panel_3.add(bottomBorder, "cell 1 3");
		panel_2.add(btnSelectImages, "cell 0 3");

		// The "Scale to Fit Output Sheet" option starts ticked. setCheckBoxSelections is its only
		// handler.
		chckbxScaleToFit = new JCheckBox("Scale to Fit Output Sheet");
		chckbxScaleToFit.setToolTipText("<html>\nChoose this option to fit all of the <br>\noriginal file into the centre of the PDF. <br>\nIt will be scaled in proportion an no<br>\npart of the original file will be cropped <br>\noff.\n</html>");
		chckbxScaleToFit.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				setCheckBoxSelections();
			}
		});

		btnRemove = new JButton("Remove");
		btnRemove.setToolTipText("Remove image from list");
		btnRemove.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				removeImagePath();
			}
		});
		btnRemove.setFont(new Font("Lucida Grande", Font.PLAIN, 9));
		panel_2.add(btnRemove, "cell 1 3,alignx right");
		chckbxScaleToFit.setSelected(true);
		chckbxScaleToFit.setFont(new Font("Lucida Grande", Font.PLAIN, 10));
		panel_2.add(chckbxScaleToFit, "cell 3 3");

		// Enlarge to Fill Space and Scale to Fit clear each other when ticked, but both may be off
		// at once.
		chckbxCropToCentre = new JCheckBox("Enlarge to Fill Space");
		chckbxCropToCentre.setToolTipText("<html>\nChoose this option to enlarge the original <br>\nimage file in proportion to fill maximum<br>\nspace in the chosen output sheet.<br>\nThe image is enlarged from the centre.\n</html>");
		chckbxCropToCentre.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				setCheckBoxSelections2();
			}
		});
		chckbxCropToCentre.setFont(new Font("Lucida Grande", Font.PLAIN, 10));

		panel_2.add(chckbxCropToCentre, "cell 3 4");

		panel_4 = new JPanel();
		panel_4.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null), "Output Sheet Size", TitledBorder.LEADING, TitledBorder.TOP, null, new Color(0, 0, 0)));
		panel_2.add(panel_4, "cell 0 7 1 3,grow");
		panel_4.setLayout(new MigLayout("", "[][][][][]", "[][][]"));

		lblPdfOutputSheet = new JLabel("PDF Output Sheet");
		lblPdfOutputSheet.setFont(new Font("Lucida Grande", Font.PLAIN, 10));
		panel_4.add(lblPdfOutputSheet, "cell 0 0 2 1,alignx trailing");

		// Left empty here; doFinalLoadWork fills it after the listener is attached, and the first
		// addItem selects that entry and fires the listener, so the output-size spinners start at
		// the first stock size.
		pdfPageSizeCombo = new JComboBox<>();
		panel_4.add(pdfPageSizeCombo, "cell 2 0 3 1,growx");
		pdfPageSizeCombo.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				addPaperSizeToJSpinners();
			}
		});

		lblTargetWidth = new JLabel("Width");
		panel_4.add(lblTargetWidth, "cell 0 2,alignx right");
		lblTargetWidth.setFont(new Font("Lucida Grande", Font.PLAIN, 10));

		targetWidthSpin = new JSpinner(targetWidthModel);
		targetWidthSpin.setToolTipText("PDF Output Sheet Width");
		panel_4.add(targetWidthSpin, "cell 1 2");
		targetWidthSpin.setFont(new Font("Lucida Grande", Font.PLAIN, 10));

		lblTargetHeight = new JLabel("Height");
		panel_4.add(lblTargetHeight, "cell 2 2,alignx right");
		lblTargetHeight.setFont(new Font("Lucida Grande", Font.PLAIN, 10));

		targetHeightSpin = new JSpinner(targetHeightModel);
		targetHeightSpin.setToolTipText("PDF Output Sheet Height");
		panel_4.add(targetHeightSpin, "cell 3 2");
		targetHeightSpin.setFont(new Font("Lucida Grande", Font.PLAIN, 10));

		btnNewButton_1 = new JButton("Swap");
		btnNewButton_1.setToolTipText("Swap width and height");
		panel_4.add(btnNewButton_1, "cell 4 2");
		btnNewButton_1.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				swapWH();
			}
		});
		btnNewButton_1.setFont(new Font("Lucida Grande", Font.PLAIN, 10));

		processImageBtn = new JButton("Process");
		processImageBtn.setToolTipText("Click to process the job");
		processImageBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				createPDFFromImages();
			}
		});


		chckbxGroupIntoSingle = new JCheckBox("Group Output Into Single PDF");
		chckbxGroupIntoSingle.setToolTipText("<html>\nChoose this option to group multiple <br>\nPDFs into a single file. <br>\n</html>");
		chckbxGroupIntoSingle.setSelected(true);
		chckbxGroupIntoSingle.setFont(new Font("Lucida Grande", Font.PLAIN, 9));
		panel_2.add(chckbxGroupIntoSingle, "cell 3 5,aligny top");

		// Auto Set Borders is enabled only while Write Image Name is ticked.
		chckbxWriteImageName = new JCheckBox("Write Image Name");
		chckbxWriteImageName.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {

				if(!fullyLoaded) return;

				if(chckbxWriteImageName.isSelected()) {
					btnAutoSetBorders.setEnabled(true);
				} else {
					btnAutoSetBorders.setEnabled(false);
				}
			}
		});
		chckbxWriteImageName.setToolTipText("<html>\nWrite the image name to bottom left corner<br>\nof image. This is ideal when creating <br>\ncontact sheets. <br>\n<hr>\n<b>Note:</b> To create a full contact<br>\nsheet open the new PDF file created here<br>\nin the main application window and then<br>\nimpose after selecting the PROOF radio button.<br>\n</html>");
		chckbxWriteImageName.setFont(new Font("Lucida Grande", Font.PLAIN, 9));
		panel_2.add(chckbxWriteImageName, "flowx,cell 3 6");

		chckbxAutoRotateImages = new JCheckBox("Try Auto Rotate Images");
		chckbxAutoRotateImages.setFont(new Font("Lucida Grande", Font.PLAIN, 9));
		panel_2.add(chckbxAutoRotateImages, "cell 3 7");

		panel_5 = new JPanel();
		panel_5.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null), "Image Quality Options", TitledBorder.LEADING, TitledBorder.TOP, null, new Color(0, 0, 0)));
		panel_2.add(panel_5, "cell 3 9,grow");
		panel_5.setLayout(new MigLayout("", "[]", "[]"));

		// setValue(2) runs while the slider still has its default 0 to 100 range, and the value
		// stays 2 once the range is narrowed to 1 to 4, so Good is the starting quality.
		qualitySlider = new JSlider();
		panel_5.add(qualitySlider, "cell 0 0");
		qualitySlider.setPaintLabels(true);
		qualitySlider.setPaintTicks(true);
		qualitySlider.setMajorTickSpacing(1);
		qualitySlider.setValue(2);
		qualitySlider.setMinimum(1);
		qualitySlider.setMaximum(4);
		qualitySlider.setSnapToTicks(true);
		qualitySlider.setToolTipText("<html>\nChoose High quality for Digital printing or<br>\nMax for Litho printing when 300 lpi screens,<br>\nor higher, are being used. Choosing Max for<br>\nfor most digital printing devices will enlarge<br>\nthe file size without any increase in print<br> \nquality. Note that these are general guidelines<br>\nonly. It is best to do your own testing to confirm<br>\nthat the above applies in your situation. <br>\n<hr>\nNote also, that where original image quality / size<br>\nis low, the Good option is likely to be the best <br>\nchoice. Again, it is recommended to output<br>\nsome jobs at each of the four settings, to see how<br>\n they impact on the images in the final PDF.\n</html>");
		qualitySlider.setLabelTable(labelTable);


		separator_1 = new JSeparator();
		panel_2.add(separator_1, "cell 3 11,growx");

		// Hidden until calcAndSetIncrement shows it for a run.
		pdfMakerProgressBar = new JProgressBar();
		pdfMakerProgressBar.setVisible(false);
		panel_2.add(pdfMakerProgressBar, "cell 0 12 2 1,grow");

		chckbxAutoOpen = new JCheckBox("Auto Open");
		chckbxAutoOpen.setToolTipText("Auto ope the PDFs when created.");
		chckbxAutoOpen.setSelected(true);
		chckbxAutoOpen.setFont(new Font("Lucida Grande", Font.PLAIN, 9));
		panel_2.add(chckbxAutoOpen, "flowx,cell 3 12,alignx right");
		panel_2.add(processImageBtn, "cell 3 12,alignx right");

		// Starts disabled; the Write Image Name checkbox toggles it.
		btnAutoSetBorders = new JButton("Auto Set Borders");
		btnAutoSetBorders.setEnabled(false);
		btnAutoSetBorders.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				autoSetBorderValues();

			}
		});
		btnAutoSetBorders.setToolTipText("Auto set image borders.");
		btnAutoSetBorders.setFont(new Font("Lucida Grande", Font.PLAIN, 9));
		panel_2.add(btnAutoSetBorders, "cell 3 6");

		// Runs after every Images control exists, since the combo listener it triggers writes to
		// the size spinners.
		doFinalLoadWork();

		// Set before scaleGroup is filled and the last controls are built; from here on the
		// guarded listeners respond to user actions.
		fullyLoaded = true;

		// Chooses the KCMS colour management provider for Java 2D colour conversion before any job
		// runs from this window.
		System.setProperty("sun.java2d.cmm", "sun.java2d.cmm.kcms.KcmsServiceProvider");


		// Grouping the five scale modes makes them exclusive; Expand Size, selected earlier, stays
		// the selection.
		scaleGroup.add(rdbtnRemoveCropsAnd);
		scaleGroup.add(rdbtnIncludeCrops);
		scaleGroup.add(rdbtnExpandSizeTo);
		scaleGroup.add(rdbtnRemCropsBleedOnly);
		scaleGroup.add(rdbtnNoChange);


		// Create Blank PDF uses the Scale tab's width and height for a one-page document.
		btnCreateBlankPdf = new JButton("Create Blank PDF");
		btnCreateBlankPdf.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				createBlankPDF();
			}
		});
		btnCreateBlankPdf.setToolTipText("<html>\nThis option simply creates a blank PDF <br>\nbased on the chosen dimensions.\n</html>");
		btnCreateBlankPdf.setFont(new Font("Lucida Grande", Font.PLAIN, 9));
		panel_6.add(btnCreateBlankPdf, "cell 5 2");


		//Development test section
		panel_16 = new JPanel();
		// The Dev tab writes lists of file names from a chosen folder through NameListMaker and
		// can re-run the list in the text area with new settings.
		tabbedPane.addTab("Dev", null, panel_16, null);
		panel_16.setLayout(new MigLayout("", "[][][grow]", "[][][][][][][][grow][]"));

		lblTestCodeFor = new JLabel("Test area to read the contents of a folder for use within the variable data module.");
		lblTestCodeFor.setForeground(new Color(30, 144, 255));
		panel_16.add(lblTestCodeFor, "cell 1 0 2 1");

		lblNewLabel_5 = new JLabel("Enter an extension and select a folder below. All file names will be written to a text file.");
		lblNewLabel_5.setFont(new Font("Lucida Grande", Font.PLAIN, 12));
		panel_16.add(lblNewLabel_5, "cell 1 2 2 1");

		lblFileExtension = new JLabel("File Extension");
		lblFileExtension.setFont(new Font("Lucida Grande", Font.PLAIN, 12));
		panel_16.add(lblFileExtension, "cell 1 3,alignx trailing");

		txtFileExtension = new JTextField();
		txtFileExtension.setToolTipText("Filter files by file name extension.");
		txtFileExtension.setFont(new Font("Lucida Grande", Font.PLAIN, 12));
		panel_16.add(txtFileExtension, "cell 2 3,alignx left");
		txtFileExtension.setColumns(10);

		chckbxAppendToFile = new JCheckBox("Append to file Name");
		chckbxAppendToFile.setToolTipText("Tick to append a file seperator or other test to each filtered file name.");
		chckbxAppendToFile.setFont(new Font("Lucida Grande", Font.PLAIN, 11));
		panel_16.add(chckbxAppendToFile, "cell 1 4,alignx right");

		btnSelectTargetFolder = new JButton("Select Target Folder");
		btnSelectTargetFolder.setFont(new Font("Lucida Grande", Font.PLAIN, 12));
		btnSelectTargetFolder.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				createFileFromFileNames();
			}
		});

		chckbxRemoveFileExtension = new JCheckBox("Remove File Extension");
		chckbxRemoveFileExtension.setToolTipText("Tick to remove the file extension.");
		chckbxRemoveFileExtension.setFont(new Font("Lucida Grande", Font.PLAIN, 12));
		panel_16.add(chckbxRemoveFileExtension, "flowx,cell 2 5");
		panel_16.add(btnSelectTargetFolder, "cell 2 6");

		txtAppendToFileName = new JTextField();
		txtAppendToFileName.setToolTipText("Enter the text to append to the file name here.");
		txtAppendToFileName.setFont(new Font("Lucida Grande", Font.PLAIN, 12));
		panel_16.add(txtAppendToFileName, "cell 2 4");
		txtAppendToFileName.setColumns(10);

		scrollPane_6 = new JScrollPane();
		panel_16.add(scrollPane_6, "cell 2 7,grow");

		textArea = new JTextArea();
		scrollPane_6.setViewportView(textArea);

		lblReplaceWith = new JLabel("- Replace With:");
		lblReplaceWith.setFont(new Font("Lucida Grande", Font.PLAIN, 12));
		panel_16.add(lblReplaceWith, "cell 2 5");

		txtReplaceWith = new JTextField();
		txtReplaceWith.setToolTipText("Replace the file extension with the value entered in the field here.");
		txtReplaceWith.setFont(new Font("Lucida Grande", Font.PLAIN, 12));
		txtReplaceWith.setColumns(10);
		panel_16.add(txtReplaceWith, "cell 2 5");


		btnReprocessListWith = new JButton("Re-Process List with above Values");
		btnReprocessListWith.setFont(new Font("Lucida Grande", Font.PLAIN, 11));
		btnReprocessListWith.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				createFileFromExistingList();
			}
		});
		panel_16.add(btnReprocessListWith, "flowx,cell 2 8");

		btnReverseLastReprocess = new JButton("Reverse Last Re-Process");
		btnReverseLastReprocess.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				reverseFileNameReprocessing();
			}
		});
		btnReverseLastReprocess.setFont(new Font("Lucida Grande", Font.PLAIN, 10));
		panel_16.add(btnReverseLastReprocess, "cell 2 8");



	}

    protected void createFileFromFileNames() {
        // The save dialog adds ".pdf" to whatever is chosen, so it is stripped again:
        // "/d/FileNames_List.txt" comes back as "/d/FileNames_List.txt.pdf" and leaves here as
        // "/d/FileNames_List.txt".
        String path = selectDestination("Choose Directory", "FileNames_List.txt");
        if (path != null) {
            path = path.replace(".pdf", "");
            path = path.replace(".PDF", "");
        }
        System.out.println(path);
        if (path != null) {
            // A blank extension field passes null; the append text is passed only when its box is
            // ticked.
            String extension = null;
            String extra = null;
            if (txtFileExtension.getText().trim().length() > 0) {
                extension = txtFileExtension.getText().trim();
            }
            if (chckbxAppendToFile.isSelected()) {
                extra = txtAppendToFileName.getText();
            }
            boolean removeExtension = chckbxRemoveFileExtension.isSelected();
            String replaceWith = txtReplaceWith.getText();

            new NameListMaker().makeFileNameFile(path, extension, extra, removeExtension, replaceWith);
        }
    }

    /**
     * Does nothing when the text area is blank; unlike createFileFromFileNames, the extension is
     * passed trimmed even when empty, as an empty string rather than null.
     */
    protected void createFileFromExistingList() {
        String text = textArea.getText();
        if (text != null && text.trim().length() > 0) {
            String extension = txtFileExtension.getText().trim();
            String extra = null;

            if (chckbxAppendToFile.isSelected()) {
                extra = txtAppendToFileName.getText();
            }
            boolean removeExtension = chckbxRemoveFileExtension.isSelected();
            String replaceWith = txtReplaceWith.getText();
            new NameListMaker().makeFileNameFileFromExistingList(text, extension, extra, removeExtension, replaceWith);
        }
    }

    /**
     * Creates the history list on first use; every call adds one entry and moves the position on
     * by one.
     */
    public void addToFileNameProcessingList(String text) {
        if (processedFileNameAL == null) {
            processedFileNameAL = new ArrayList<String>();
        }
        System.out.println("Adding to al . . .");

        processedFileNameAL.add(text);
        processedALPosition++;

    }

    protected void reverseFileNameReprocessing() {
        System.out.println("reverse last file processing task.");

        if (processedFileNameAL != null && processedFileNameAL.size() >= 2) {

            // Needs at least two entries, as restoring means going back one step from the latest;
            // with three entries and position 3, pos is 1 and the second entry is put back in the
            // text area.
            int size = processedFileNameAL.size();
            System.out.println("processedFileNameAL size  " + size);

            // When entries were only added through addToFileNameProcessingList,
            // processedALPosition equals size, so pos is the entry before the last one: the list
            // as it stood before the last task.
            int pos = processedALPosition - 2;

            if (pos < 0) {
                pos = 0;
            }
            System.out.println("processedFileNameAL position  " + pos);

            // pos can only reach size when processedALPosition is above size. In that case the
            // second-last entry is used.
            if (pos >= processedFileNameAL.size()) {
                // We are just a little bit too far to back up the list. ! 
                pos = (processedFileNameAL.size()) - 2;
            }
            String value = processedFileNameAL.get(pos);
            System.out.println("value " + value);
            textArea.setText(value);
        } else {
            System.out.println("processedFileNameAL == null or size is < 2");
        }
    }

    protected void processOverlay() {
        // The base is the first listed PDF and the overlay the second; with fewer than two listed
        // only a warning is shown.
        if (pdfPathsModel.size() < 2) {
            gWorker.showWarningMessage("Both a base pdf and an overlay pdf are required at the first two positions under the PDF tab.", "Files Required", frmPyxisPdfToolbox);
            return;
        }
        InfoDialogue.getInstance(frmPyxisPdfToolbox, "Please wait . . .");

        String[] paths = new String[pdfPathsModel.size()];
        for (int i = 0; i < pdfPathsModel.size(); i++) {
            paths[i] = pdfPathsModel.getElementAt(i);
        }

        InfoDialogue.getInstance(frmPyxisPdfToolbox, "Preparing to create overlay. Please wait . . .");

        String base = paths[0];
        int startNumber = (int) spinOverlayStartPage.getValue();
        int pagesToSkip = (int) spinOverlaySkipPages.getValue();

        // Page indexes are worked out here, before the thread starts, from the base document's
        // page count.
        ArrayList<Integer> pageArrayList = getPageArray(startNumber, pagesToSkip, base);

        if (pyxisOverlay == null) {
            pyxisOverlay = new PyxisOverlay();
        }
        boolean incrementOverlay = chckbxOverlayIncrement.isSelected();

        // The lambda captures paths, startNumber and the page list as they are now, so later edits
        // to the path list do not affect a run already started.
        Runnable overlayRunnable = () -> {
            pyxisOverlay.overlay(paths, frmPyxisPdfToolbox, startNumber, pageArrayList, incrementOverlay);
        };

        new Thread(overlayRunnable).start();

    }

    /**
     * Builds zero-based page indexes from startPage - 1 up to the last page, stepping skipCount +
     * 1; start 2 and skip 1 on a 7-page base give 1, 3 and 5. A start past the last page gives an
     * empty list.
     */
    private ArrayList<Integer> getPageArray(int startPage, int skipCount, String path) {
        int pageCount = gWorker.getPageCount(path);
        ArrayList<Integer> pageArrayList = new ArrayList<Integer>();
        for (int i = (startPage - 1); i < pageCount; i = i + 1 + skipCount) {
            pageArrayList.add(i);
        }
        return pageArrayList;
    }

    /**
     * Flattens the form fields of the first listed PDF into a file beside it named with
     * _Flat_Form, replacing any earlier one, and opens it.
     */
    protected void flattenPdfForm() {
        if (!fullyLoaded) {
            return;
        }
        String[] paths = new String[pdfPathsModel.size()];
        if (paths.length == 0) {
            InfoDialogue.closeDialog();
            return;
        } else {

            new Thread(new Runnable() {
                public void run() {

                    try {
                        InfoDialogue.getInstance(frmPyxisPdfToolbox, "Flattening Acro Form. Please wait . . .");

                        String source = pdfPathsModel.getElementAt(0);
                        // If the source is missing, getNewSavePath warns and returns null; new
                        // File(null) then throws NullPointerException, which the outer catch turns
                        // into closing the dialog.
                        String savePath = getNewSavePath(source, "_Flat_Form");
                        File f = new File(savePath);
                        try {
                            // An older output is deleted first; a failed delete is ignored.
                            if (f.exists()) {
                                f.delete();
                            }
                        } catch (Exception ex) {

                        }
                        FormFlattener flattener = new FormFlattener();
                        flattener.flattenAcroForm(source, savePath);
                        gWorker.displayPDFFile(savePath);
                        InfoDialogue.closeDialog();
                    } catch (Exception e) {
                        InfoDialogue.closeDialog();
                        e.printStackTrace();
                    }
                }
            }
            ).start();
        }
    }

    /**
     * Re-runs the Reposition job on its last output: that path goes to the top of the list, where
     * shiftArt reads its source, and earlier entries stay below it.
     */
    protected void repositionAgain() {
        // With no previous output the button is disabled again.
        if (repositionAgainPath == null) {

            repositionAgainBtn.setEnabled(false);
            return;
        }

        String paths[] = new String[pdfPathsModel.size()];
        if (paths.length == 0) {

            InfoDialogue.closeDialog();
            return;
        } else {

            pdfPathsModel.insertElementAt(repositionAgainPath, 0);
            shiftArt();

        }

    }

    protected void enableDisableRePositionRangeField() {
        if (rdbtnMoveSelectedPage.isSelected()) {
            repositionRangeTxt.setEnabled(true);
        } else {
            repositionRangeTxt.setEnabled(false);
            repositionRangeTxt.setText("");
        }
    }

    /**
     * Runs on the calling thread, normally the event thread, and moves the artwork of the first
     * listed PDF by the chosen distance and direction; MarginShifter.shift returns the output path
     * or null.
     */
    protected void shiftArt() {
        if (!fullyLoaded) {
            return;
        }

        String[] paths = new String[pdfPathsModel.size()];
        if (paths.length == 0) {
            InfoDialogue.closeDialog();
            return;
        } else {

            String source = pdfPathsModel.getElementAt(0);
            float distanceMM = (float) moveByDistanceSpin.getValue();
            String direction = (String) moveToCombo.getSelectedItem();
            boolean alternate = rdbtnAlternateEverySecond.isSelected();

            MarginShifter shifter = new MarginShifter();

            String pageRange = repositionRangeTxt.getText();

            ArrayList<Integer> pageRangeAL = null;
            boolean rangeOk = false;

            // Blank range gives no page list. Otherwise the parsed pages are kept sorted
            // ascending; rangeOk records only that text was entered.
            if (pageRange.trim().length() == 0) {
                System.out.println("RANGE IS OK . . . ");
                rangeOk = false;
            } else {
                rangeOk = true;
                Pages pages = new Pages();
                int[] pagesSelected = pages.getPagesArray(pageRange);
                pageRangeAL = new ArrayList<Integer>();

                for (int p : pagesSelected) {

                    pageRangeAL.add(p);
                    Collections.sort(pageRangeAL);

                }

            }

            String destination = null;

            // Move Selected Page(s) needs a non-empty parsed range and passes it with true; the
            // other two modes pass false and no pages, with the alternate flag set for the
            // every-second-page option.
            if (rdbtnMoveSelectedPage.isSelected()) {
                if (pageRangeAL == null || pageRangeAL.size() == 0 || !rangeOk) {
                    gWorker.showWarningMessage("Please enter a valid page range.", "Page Range Required", frmPyxisPdfToolbox);
                    return;
                }
                destination = shifter.shift(alternate, distanceMM, direction, source, frmPyxisPdfToolbox, true, pageRangeAL);

            } else {

                destination = shifter.shift(alternate, distanceMM, direction, source, frmPyxisPdfToolbox, false, null);
            }
            // A non-null destination arms Reposition Again with it.
            if (destination != null) {
                repositionAgainBtn.setEnabled(true);
                repositionAgainPath = destination;
            } else {
                repositionAgainBtn.setEnabled(false);
                repositionAgainPath = null;
            }

        }

    }

    protected void updateTrimBoxLink(float val) {
        if (!chckbxLinkTrimBox.isSelected()) {
            return;
        }
        tbLeftSpin.setValue(val);
        tbRightSpin.setValue(val);
        tbTopSpin.setValue(val);
        tbBottomSpin.setValue(val);

    }

    /**
     * Writes the first listed PDF with the four spinner margins as its TrimBox to a copy named
     * _Trim_Box_Reset beside it, refreshes the spinners and size label from the values
     * TrimBoxMaker returns, optionally draws marks and opens the copy.
     */
    protected void setFinalTrimBox() {
        if (!fullyLoaded) {
            return;
        }
        String[] paths = new String[pdfPathsModel.size()];
        if (paths.length == 0) {
            //There is nothing to process.
            InfoDialogue.closeDialog();
            return;
        } else {
            for (int i = 0; i < pdfPathsModel.size(); i++) {
                paths[i] = pdfPathsModel.getElementAt(i);
            }

            String path = getNewSavePath(paths[0], "_Trim_Box_Reset");
            // A missing source makes getNewSavePath return null; the other tests stop on paths too
            // short to be usable.
            if (path == null || path.contains("null") || path.trim().length() < 10) {
                return;
            }

            // The temporary preview file is passed as well as the output path.
            String tempTrimBoxPath = FULL_PATH_TO_WORKING_DIRECTORY + "TRIM_BOX_TEST.pdf";
            TrimBoxMaker tbMaker = new TrimBoxMaker();
            ArrayList<Float> tbSettings = new ArrayList<>();
            // List order is left, bottom, right, top; TrimBoxMaker reads the values by these
            // positions.
            tbSettings.add(0, (Float) tbLeftSpin.getValue());
            tbSettings.add(1, (Float) tbBottomSpin.getValue());
            tbSettings.add(2, (Float) tbRightSpin.getValue());
            tbSettings.add(3, (Float) tbTopSpin.getValue());
            try {

                ArrayList<Float> updatedTbSettings = tbMaker.drawTrimBoxBasedOnUserSettings(paths[0], path, tempTrimBoxPath, tbSettings);
                setTrimboxInitialValues(updatedTbSettings);
                if (chckbxOptionallyDrawMarks.isSelected()) {
                    // Marks are drawn into the saved file in place, after its TrimBox is set, as
                    // the mark methods place them by the TrimBox.
                    drawOptionalMarksOnTrimBox(path);
                }
                gWorker.displayPDFFile(path);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Draws the Marks tab's chosen mark type over finalPath in place, reading offset and length
     * from the Marks spinners; an IOException is printed and the path is returned unchanged either
     * way.
     */
    private String drawOptionalMarksOnTrimBox(String finalPath) {
        float offset = (float) markOffsetSpin.getValue();
        float length = (float) markLengthSpin.getValue();

        Marks marks = new Marks(frmPyxisPdfToolbox);
        
        if (rdbtnAddCrops.isSelected()) {
            try {
               marks.drawCropMarksBasedOnTrimBox(finalPath, finalPath, offset, length);
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else if (rdbtnAddBorder.isSelected()) {
            try {
                marks.drawBorderMarksBasedOnTrimBox(finalPath, finalPath, length);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        InfoDialogue.closeDialog();
        return finalPath;
    }

    /**
     * Preview only: applies the spinner margins to a temporary copy, renders it scaled into the
     * Trimbox label and updates the size label from the values TrimBoxMaker returns; the source
     * PDF is not changed.
     */
    protected void setTrimBox() {
        if (!fullyLoaded) {
            return;
        }
        String[] paths = new String[pdfPathsModel.size()];
        if (paths.length == 0) {
            //There is nothing to process.
            InfoDialogue.closeDialog();
            return;
        } else {

            for (int i = 0; i < pdfPathsModel.size(); i++) {
                paths[i] = pdfPathsModel.getElementAt(i);
            }

            BufferedImage bi = null;

            String tempTrimBoxPath = FULL_PATH_TO_WORKING_DIRECTORY + "TRIM_BOX_TEST.pdf";
            TrimBoxMaker tbMaker = new TrimBoxMaker();
            ArrayList<Float> tbSettings = new ArrayList<Float>();
            tbSettings.add(0, (Float) tbLeftSpin.getValue());
            tbSettings.add(1, (Float) tbBottomSpin.getValue());
            tbSettings.add(2, (Float) tbRightSpin.getValue());
            tbSettings.add(3, (Float) tbTopSpin.getValue());

            try {

                tbSettings = tbMaker.drawTrimBoxBasedOnUserSettings(paths[0], tempTrimBoxPath, tbSettings);
                // Fits the preview into the scroll pane less 20 pixels each way.
                float w = trimBoxScrollPane.getWidth() - 20;
                float h = trimBoxScrollPane.getHeight() - 20;
                bi = Thumbnailer.convertPDFPageToImage(tempTrimBoxPath, tempTrimBoxPath, 0, 72);
                float scale = getPreviewScaleValue(bi, w, h);
                bi = Thumbnailer.remoteZoom(bi, scale);
                trimBoxLbl.setText("");
                trimBoxLbl.setIcon(new ImageIcon(bi));
                updateTrimboxDisplayValues(tbSettings);

            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    protected void createBlankPDF() {
        if (!fullyLoaded) {
            return;
        }

        // The default name shows the rounded size: 210.4 by 297 gives "Blank_PDF 210W x 297H
        // (mm).pdf".
        String size = Math.round((float) scaleWidthSpin.getValue()) + "W x " + Math.round((float) scaleHeightSpin.getValue()) + "H (mm)";

        String path = selectDestination("Select Destination", "Blank_PDF " + size + ".pdf");
        // A cancelled dialog gives text like "/.pdf", shorter than 10 characters, so nothing is
        // made.
        if (path == null || path.contains("null") || path.trim().length() < 10) {
            return;
        }
        PyixsBlankInserter blankInserter = new PyixsBlankInserter();
        float width = (float) scaleWidthSpin.getValue();
        float height = (float) scaleHeightSpin.getValue();

        // The same rectangle is passed for both page boxes the inserter takes, and one page is
        // created.
        PDRectangle r = new PDRectangle(gWorker.getPointsFromMM(width), gWorker.getPointsFromMM(height));

        blankInserter.createPdfDocument(path, 1, frmPyxisPdfToolbox, 0f, r, r);

        InfoDialogue.closeDialog();

        gWorker.displayPDFFile(path);
    }

    protected void updateLink(float val) {
        if (!chckbxLink.isSelected()) {
            return;
        }
        topBorder.setValue(val);
        leftBorder.setValue(val);
        rightBorder.setValue(val);
        bottomBorder.setValue(val);
    }

    /**
     * Unticks Link before setting values, so the spinners' change listeners, which call
     * updateLink, do not copy one value to all four; the result is 0 on three sides and 5 at the
     * bottom.
     */
    protected void autoSetBorderValues() {
        float val = 0;
        chckbxLink.setSelected(false);
        topBorder.setValue(val);
        leftBorder.setValue(val);
        rightBorder.setValue(val);
        bottomBorder.setValue(5f);
    }

    /**
     * Ticking Background Colour enables its range field and opens the colour chooser; unticking
     * only disables the field.
     */
    protected void openCMYKMixer() {

        if (chckbxColour.isSelected()) {
            scalePageRangeTxt.setEnabled(true);
            PyxisCMYKColorChooser.getInstance(frmPyxisPdfToolbox);

        } else {
            scalePageRangeTxt.setEnabled(false);

        }
    }

    /**
     * Renders the first listed PDF to image.jpg in the working directory on a new thread through
     * processSinglePageIMAGEWithPDFBox; only the hidden Test Colour button calls it.
     */
    protected void testIfGrayscale() {
        String[] paths = new String[pdfPathsModel.size()];
        if (paths.length == 0) {
            //There is nothing to process.
            InfoDialogue.closeDialog();
            return;
        } else {
            for (int i = 0; i < pdfPathsModel.size(); i++) {
                paths[i] = pdfPathsModel.getElementAt(i);
            }
            String path = paths[0];
            path = path.replace(".pdf", "");
            if (path == null || path.trim().length() == 0) {

                gWorker.showWarningMessage("There is no file to process.", "Impossible", frmPyxisPdfToolbox);
                return;
            }
            sourcePath = paths[0];

            int separatorIndex = path.lastIndexOf(FILE_SEPARATOR);
            path = path.substring(separatorIndex + 1);

            convertDestination = FULL_PATH_TO_WORKING_DIRECTORY + "image.jpg";

            new Thread(new Runnable() {

                public void run() {

                    try {
                        Thumbnailer.processSinglePageIMAGEWithPDFBox(sourcePath, convertDestination, frmPyxisPdfToolbox, true);

                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }).start();
        }

    }

    /**
     * Converts the pages of the first listed PDF to images under a chosen name; with reWrap it
     * also packs those images into a new PDF of the original page size and TrimBox and opens it.
     */
    protected void convertFileToImage(boolean reWrap) {
        if (chckbxAll.isSelected()) {
            convertAllFilesToImage(reWrap);
            return;
        }
        String[] paths = new String[pdfPathsModel.size()];
        if (paths.length == 0) {
            //There is nothing to process.
            InfoDialogue.closeDialog();
            return;
        } else {
            for (int i = 0; i < pdfPathsModel.size(); i++) {
                paths[i] = pdfPathsModel.getElementAt(i);
            }
            String path = paths[0];
            // Strips ".pdf" and the folder to propose a name: "/d/a.pdf" becomes "a", or
            // "a_re_wrapped" when re-wrapping.
            path = path.replace(".pdf", "");
            if (path == null || path.trim().length() == 0) {

                gWorker.showWarningMessage("There is no file to process.", "Impossible", frmPyxisPdfToolbox);
                return;
            }
            sourcePath = paths[0];

            int separatorIndex = path.lastIndexOf(FILE_SEPARATOR);
            path = path.substring(separatorIndex + 1);
            if (!reWrap) {
                convertDestination = selectImageDestination("Save Image", path);

            } else {
                path += "_re_wrapped";
                convertDestination = selectImageDestination("Save Re-Wrapped PDF", path);
            }

            // A cancelled dialog yields "/.jpg" (5 characters), which the under-7 test stops.
            if (convertDestination == null || convertDestination.trim().length() < 7) {
                return;
            }
            convertDestination = convertDestination.trim();

            // Size and TrimBox are read before the thread starts and passed into the re-wrap, so
            // the new PDF keeps the original's dimensions.
            float[] wh = PyxisMediaBoxes.getWidthAndHeight(paths[0]);
            PDRectangle trimBox = PyxisMediaBoxes.getTrimBox(paths[0]);
            new Thread(new Runnable() {

                public void run() {

                    ArrayList<String> imagePaths = Thumbnailer.convertEachPDFPageToImage(sourcePath, convertDestination, frmPyxisPdfToolbox);
                    // null: the PDF could not be read, as Thumbnailer has said.
                    if (imagePaths == null) return;
                    System.out.println("creating wrapped pdf " + imagePaths.get(0) + " convertDestination " + convertDestination);
                    // With reWrap, the rebuilt PDF is written under the image path with its
                    // extension changed to ".pdf"; otherwise only the images are written.
                    if (reWrap) {
                        // replaceAll takes a regular expression, so the dot matches any one
                        // character; "a.jpg" becomes "a.pdf".
                        convertDestination = convertDestination.replaceAll(".jpg", ".pdf");
                        createReWrappedPDFs(imagePaths, wh[0], wh[1], trimBox, convertDestination);
                        InfoDialogue.closeDialog();
                        gWorker.displayPDFFile(convertDestination);
                    }
                }
            }).start();

        }

    }
	/**
	 * Converts every listed PDF on one new thread, naming each output after its source in the same
	 * folder with .jpg (see autoGetName); sources that no longer exist are skipped, and a Task
	 * Complete message ends the run.
	 */
	protected void convertAllFilesToImage(boolean reWrap) {
		String[] paths = new String[pdfPathsModel.size()];
		if (paths.length == 0) {
			InfoDialogue.closeDialog();
			return;
		}
		// Shared field, reset here and overwritten by the thread for each document.
		destinationDirectoryAndName = null;
		Runnable r = () -> {
			for (int i = 0; i < pdfPathsModel.size(); i++) {
				paths[i] = pdfPathsModel.getElementAt(i);
				destinationDirectoryAndName = autoGetName(paths[i]);
				if (destinationDirectoryAndName != null) {
					sourcePath = paths[i];
					// Reached only with a non-null name; a name under 7 characters ends the whole
					// run with return rather than skipping one file.
					if (destinationDirectoryAndName == null || destinationDirectoryAndName.trim().length() < 7) {
						return;
					}
					destinationDirectoryAndName = destinationDirectoryAndName.trim();
					float[] wh = PyxisMediaBoxes.getWidthAndHeight(sourcePath);
					PDRectangle trimBox = PyxisMediaBoxes.getTrimBox(sourcePath);
					ArrayList<String> imagePaths = Thumbnailer.convertEachPDFPageToImageAll(sourcePath,
							destinationDirectoryAndName, frmPyxisPdfToolbox);
					// null: this PDF could not be read, as Thumbnailer has said.
					if (imagePaths == null) continue;
					System.out.println("creating wrapped pdf " + imagePaths.get(0) + " convertDestination " + convertDestination);
					if (reWrap) {
						destinationDirectoryAndName = destinationDirectoryAndName.replaceAll(".jpg", ".pdf");
						createReWrappedPDFs(imagePaths, wh[0], wh[1], trimBox, destinationDirectoryAndName);
					}
				}
			}
			gWorker.showMessage("Task Complete . . .", frmPyxisPdfToolbox);
		};
		new Thread(r).start();
	}

	/**
	 * Maps "/d/a.pdf" to "/d/a.jpg"; a name ending in another case such as ".Pdf" is kept as is,
	 * and a missing file gives null.
	 */
	private String autoGetName(String string) {
		File f = new File(string);
		if (f.exists() == false) {
			return null;
		}
		String parent = f.getParent();
		if (parent.endsWith(FILE_SEPARATOR) == false) {
			parent = parent + FILE_SEPARATOR;
		}
		String fileName = f.getName();
		if (fileName.endsWith(".pdf") 
				|| fileName.endsWith(".PDF")) {
			fileName = fileName.replace(".pdf", ".jpg");
			fileName = fileName.replace(".PDF", ".jpg");
		}
		return parent + fileName;
	}

	protected void applyRotation() {
		
		// All Docs takes the batch route; otherwise rotateRunnable runs on a new thread against
		// the first listed PDF.
		if (chckbxRotateAllDocs.isSelected()) {
			rotateAllDocs();
			return;
		}
		
		Thread rotateThread = new Thread(rotateRunnable);
		rotateThread.start();
	}
	
	protected void addMarks() {
		// marksRunnable works on the first listed PDF on its own thread.
		Thread marksThread = new Thread(marksRunnable);
		marksThread.start();
	}
	
	/**
	 * Default output name by mark type; marksRunnable appends ".pdf".
	 */
	private String getName() {
		String name = "Doc with Marks";

		if (rdbtnAddCrops.isSelected()) {
			name = "Doc with Crop Marks";
		} else if (rdbtnAddBorder.isSelected()) {
			name = "Doc with Border Marks";
		} 
		return name;
	}

	/**
	 * Maps "/d/a.pdf" to "/d/a_R.pdf"; a missing file gives null.
	 */
	private String autoGetRotatedName(String string) {
		File f = new File(string);
		if (f.exists() == false) {
			return null;
		}
		String parent = f.getParent();
		if (parent.endsWith(FILE_SEPARATOR) == false) {
			parent = parent + FILE_SEPARATOR;
		}
		String fileName = f.getName();
		if (fileName.endsWith(".pdf") 
				|| fileName.endsWith(".PDF")) {
			fileName = fileName.replace(".pdf", "");
			fileName = fileName.replace(".PDF", "");
		}
		return parent + fileName + "_R" + ".pdf";
	}
	
		/**
		 * Rotates every listed PDF in turn on one new thread, saving each beside its source with
		 * _R; the same pass count and page range apply to all, and the temp files are reused for
		 * each document.
		 */
		private void rotateAllDocs() {
		String[] paths = new String[pdfPathsModel.size()];
	    if (paths.length == 0) {
	    	InfoDialogue.closeDialog();
	    	return;
	    }
		
	    Runnable r = () -> {
			Rotator rotator = new Rotator();
			
			for (int i = 0; i < pdfPathsModel.size(); i++) {
				// The index is read again for each document because newRotation is overwritten
				// with 90 below.
				newRotation = rotationDegreesCombo.getSelectedIndex();
				paths[i] = pdfPathsModel.getElementAt(i);
				String source = paths[i];
				
				int existingRotation = getRotation(paths[i]);
				// A source that no longer exists gives a null finalPath here.
				String finalPath = autoGetRotatedName(source);
				
				System.out.println("Processing: " + finalPath);
				
				String path90 = FULL_PATH_TO_WORKING_DIRECTORY + "Rotate90.pdf";
				String path180 = FULL_PATH_TO_WORKING_DIRECTORY + "Rotate180.pdf";

	    		String pageRange = rotatePageRangeTxt.getText();
	    		boolean range = false;
	        	ArrayList<Integer> pageRangeAL = null;
	    		if (pageRange.trim().length() != 0) {
	    			range = true;
	    			Pages pages = new Pages();
					int[] pagesSelected = pages.getPagesArray(pageRange);
					pageRangeAL = new ArrayList<Integer>();
					for (int pageIndex : pagesSelected) {
						pageRangeAL.add(pageIndex);
						Collections.sort(pageRangeAL);
					}
	    		}

	    		processFinalPath = finalPath;

				System.out.println(2091);
				
				// index 1 rotates once by 90, index 2 twice, index 0 three times
				if (newRotation == 1) {
					newRotation = 90;

	    			if (range) {
	    				rotator.rotateDocument(pageRangeAL, source, finalPath, newRotation);
	    			} else {
	    				System.out.println("Rotating single 90 " + finalPath);
	    				rotator.rotateDocument(existingRotation, source, finalPath, newRotation);
	    			}
				} else if (newRotation == 2) { 
					newRotation = 90;
	    			
	    			if (range) {
	    				rotator.rotateDocument(pageRangeAL, source, path90, newRotation);
	    				rotator.rotateDocument(pageRangeAL, path90, finalPath, newRotation);
	    			} else {
		        		rotator.rotateDocument(existingRotation, source, path90, newRotation);
	    				rotator.rotateDocument(existingRotation, path90, finalPath, newRotation);
	    			}
				} else if (newRotation == 0) { 
					newRotation = 90;
					
	    			if (range) {
	    				rotator.rotateDocument(pageRangeAL, source, path90, newRotation);
	    				rotator.rotateDocument(pageRangeAL, path90, path180, newRotation);
		        		rotator.rotateDocument(pageRangeAL, path180, finalPath, newRotation);
	    			} else {
	    				System.out.println("Rotating single 90 " + finalPath);
		        		rotator.rotateDocument(existingRotation, source, path90, newRotation);
		        		rotator.rotateDocument(existingRotation, path90, path180, newRotation);
		        		rotator.rotateDocument(existingRotation, path180, finalPath, newRotation);
	    			}
				}
			}
		};
		new Thread(r).start();
	}
	
	/**
	 * Returns the rotation PDFBox reports for one page of path. The page is 1 unless the range
	 * text has both a comma and a dash, in which case the number before whichever comes first is
	 * used: "3-5,9" reads page 3, while "4-6" or "2,7" read page 1. An unreadable file warns and
	 * gives 0.
	 */
	private int getRotation(String path) {
    	PDDocument doc = null;
		try {
			doc = PDDocument.load(new File(path));
		} catch (IOException e1) {
			e1.printStackTrace();
			// The rotation run goes on as for an unrotated page; Rotator then writes nothing.
			gWorker.showWarningMessage("Unable to read the PDF file:" + NEWLINE + path, "PDF Error", frmPyxisPdfToolbox);
			return 0;
		}
	
	    	String pageRange = rotatePageRangeTxt.getText();
			int indexComma = 0;
			int indexDash = 0;
			int selectedIndex = 0;
			int pageNumber = 1;
			boolean hasComma = false;
			boolean hasDash = false;
			if (pageRange.trim().length() != 0) {
				if (pageRange.contains(",")) {
					indexComma = pageRange.indexOf(",");
					hasComma = true;
				}
				if (pageRange.contains("-")) {
					indexDash = pageRange.indexOf("-");
					hasDash = true;
				}
				if (hasComma && hasDash) {
					selectedIndex = indexComma < indexDash ? indexComma : indexDash;	
				} else if (hasComma) {
					selectedIndex = indexComma;
				} else if (hasDash) {
					selectedIndex = indexDash;
				} else {
					selectedIndex = 0;
				}
				if (hasComma && hasDash) {
					String page = pageRange.substring(0, selectedIndex);
					pageNumber = Integer.valueOf(page);
				}
			}
			
			// getPage takes a zero-based index, so page 3 is index 2.
			PDPage page = doc.getPage(pageNumber - 1);
			int rotate = page.getRotation();

			if (doc != null) {
				try {
					doc.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			return rotate;
	}
	
	/**
	 * Renders the file just written by rotateRunnable into the Result Preview label, scaled to the
	 * label less 5 pixels; does nothing while the path list is empty or the file is missing.
	 */
	protected void createFinalPreview(String destination) {
		if (fullyLoaded == false) {
			return;
		}
		String[] paths = new String[pdfPathsModel.size()];
		if (paths.length == 0) {
			return;
		}
		paths[0] = destination;
		String finalPath = FULL_PATH_TO_WORKING_DIRECTORY + "Rotate_Preview";
		File f = new File(paths[0]);
    	if (f.exists() == false) {
    		return;
    	}
    	try {
	    	BufferedImage bi = Thumbnailer.convertPDFPageToImage(paths[0], finalPath, 0, 72);
	    	float w = rotationResultLbl.getWidth() - 5;
	    	float h = rotationResultLbl.getHeight() - 5;
			float scale = getPreviewScaleValue(bi, w, h);
			bi = Thumbnailer.remoteZoom(bi, scale);
			
            rotationResultLbl.setText("");
            rotationResultLbl.setIcon(new ImageIcon(bi));
		} catch (IOException e1) {
			e1.printStackTrace();
		}
	}

	/**
	 * Fills the import preview with the first listed PDF's first page, or with the app logo when
	 * the list is empty or its first entry is null, and resets the page counter and Previous/Next
	 * buttons for that document.
	 */
	protected void createImagePreview(JLabel label) {
		// The preview images folder is emptied first, even before the fullyLoaded check, so page
		// images made by updatePageView are rebuilt for each new document.
		GlobalWorker.emptyDirectory(FULL_PATH_TO_PREVIEW_IMAGES_DIRECTORY);
		
		if (fullyLoaded == false) {
			return;
		}
		if (pdfPathsModel.size() == 0) {
			label.setText("");
			if (parentAppName.toLowerCase().contains("pyxis")) {
				label.setIcon(new ImageIcon(PyxisPDFToolbox.class.getResource("/img/PyxisImposedtoolbox.png")));
			} else if (parentAppName.toLowerCase().contains("digital")) {
				label.setIcon(new ImageIcon(PyxisPDFToolbox.class.getResource("/img/digitalprepressLogo200.png")));
			} else if (parentAppName.toLowerCase().contains("preprint")) {
				label.setIcon(new ImageIcon(PyxisPDFToolbox.class.getResource("/img/copymorepreprint200.png")));
			} else if (parentAppName.toLowerCase().contains("ppdprepress")) {
				label.setIcon(new ImageIcon(PyxisPDFToolbox.class.getResource("/img/ppd_prepress200.png")));
			} else if (parentAppName.toLowerCase().contains("easy")) {
				label.setIcon(new ImageIcon(PyxisPDFToolbox.class.getResource("/img/XPpress-Prepress300.png")));
			} else if (parentAppName.toLowerCase().contains("intec")) {
				label.setIcon(new ImageIcon(PyxisPDFToolbox.class.getResource("/img/intecDesignLink300.png")));
			}
			return;
		}
		String[] paths = new String[pdfPathsModel.size()];
		for (int i = 0; i < pdfPathsModel.size(); i++) {
			if (pdfPathsModel.getElementAt(i) == null) {
				return;
			}
			paths[i] = pdfPathsModel.getElementAt(i);
		}
		if (paths[0] == null) {
			label.setText("");
			if (parentAppName.toLowerCase().contains("pyxis")) {
				label.setIcon(new ImageIcon(PyxisPDFToolbox.class.getResource("/img/PyxisImposedtoolbox.png")));
			} else if (parentAppName.toLowerCase().contains("digital")) {
				label.setIcon(new ImageIcon(PyxisPDFToolbox.class.getResource("/img/digitalprepressLogo200.png")));
			} else if (parentAppName.toLowerCase().contains("preprint")) {
				label.setIcon(new ImageIcon(PyxisPDFToolbox.class.getResource("/img/copymorepreprint200.png")));
			} else if (parentAppName.toLowerCase().contains("ppdprepress")) {
				label.setIcon(new ImageIcon(PyxisPDFToolbox.class.getResource("/img/ppd_prepress200.png")));
			} else if (parentAppName.toLowerCase().contains("ppdprepress")) {
				label.setIcon(new ImageIcon(PyxisPDFToolbox.class.getResource("/img/XPpress-Prepress300.png")));
			} else if (parentAppName.toLowerCase().contains("intec")) {
				label.setIcon(new ImageIcon(PyxisPDFToolbox.class.getResource("/img/intecDesignLink300.png")));
			}
			return;
		}
		if (paths.length == 0) {
			return;
		}
		String finalPath = FULL_PATH_TO_WORKING_DIRECTORY + "PathZeroPreview";
		File f = new File(paths[0]);
    	if (f.exists() == false) {
    		return;
    	}
    	pageInView = 1;
    	// Both buttons are enabled for a multi-page document; updatePageView then disables
    	// whichever end has been reached.
    	totalPagesInDoc = Thumbnailer.getNumPages(paths[0]);
    	imgPreviewPageLbl.setText("Viewing page 1 of " + totalPagesInDoc);
    	if (totalPagesInDoc > 1) {
    		btnForward.setEnabled(true);
    		btnBack.setEnabled(true);
    	} else {
    		btnForward.setEnabled(false);
    		btnBack.setEnabled(false);
    	}
    	try {
			BufferedImage bi = Thumbnailer.convertPDFPageToImage(paths[0], finalPath, 0, 72);
			if (bi == null) {
				return;
			}
	    	float w = importScrollPane.getWidth() - 5;
	    	float h = importScrollPane.getHeight() - 5;
			float scale = getPreviewScaleValue(bi, w, h);
			bi = Thumbnailer.remoteZoom(bi, scale);
			
			label.setText("");
			label.setIcon(new ImageIcon(bi));
		} catch (IOException e1) {
			e1.printStackTrace();
		}
	}
	
	/**
	 * synchronized covers only creating and starting the thread; createScalePreview itself runs
	 * unsynchronized on the new thread.
	 */
	protected synchronized void previewImageToScale() {
		Runnable mainTask =  () -> {
			createScalePreview();
		};
		Thread mainThread = new Thread(mainTask);
		mainThread.start();
	}

	/**
	 * Renders the first listed PDF into the preview of the selected tab: 1 Scale, 2 Rotation, 3
	 * Marks, 4 Trimbox; any other tab returns without work.
	 */
	protected void createScalePreview() {
		if (fullyLoaded == false) {
			return;
		}
		String[] paths = new String[pdfPathsModel.size()];
		if (paths.length == 0) {
			return;
		}
		for (int i = 0; i < pdfPathsModel.size(); i++) {
			paths[i] = pdfPathsModel.getElementAt(i);
		}

		String finalPath = FULL_PATH_TO_WORKING_DIRECTORY + 
				"Blank_Pages_pdf";
		File f = new File(paths[0]);
    	if (f.exists() == false) {
    		return;
    	}
		String originalPath = paths[0];
		try {
			BufferedImage bi = null;
			if (tabbedPane.getSelectedIndex() == 1) {
				bi = Thumbnailer.convertPDFPageToImage(paths[0], finalPath, 0, 72);
		    	float w = scrollPane_2.getWidth() - 5;
		    	float h = scrollPane_2.getHeight() - 5;
				float scale = getPreviewScaleValue(bi, w, h);
				bi = Thumbnailer.remoteZoom(bi, scale);
				
				scaleLbl.setText("");
				scaleLbl.setIcon(new ImageIcon(bi));
			} else if (tabbedPane.getSelectedIndex() == 2) {
				bi = Thumbnailer.convertPDFPageToImage(paths[0], finalPath, 0, 72);
		    	float w = scrollPane_3.getWidth() - 5;
		    	float h = scrollPane_3.getHeight() - 5;
				float scale = getPreviewScaleValue(bi, w, h);
				bi = Thumbnailer.remoteZoom(bi, scale);
				
				rotationPreviewLbl.setText("");
				rotationPreviewLbl.setIcon(new ImageIcon(bi));
			} else if (tabbedPane.getSelectedIndex() == 3) {

				bi = Thumbnailer.convertPDFPageToImage(paths[0], finalPath, 0, 72);
		    	float w = scrollPane_5.getWidth() - 5;
		    	float h = scrollPane_5.getHeight() - 5;
				float scale = getPreviewScaleValue(bi, w, h);
				bi = Thumbnailer.remoteZoom(bi, scale);
				
				marksPreviewLbl.setText("");
				marksPreviewLbl.setIcon(new ImageIcon(bi));
			} else if (tabbedPane.getSelectedIndex() == 4) {
				// On the Trimbox tab the current TrimBox is drawn onto a temp copy, its values are
				// stored in trimBoxSettings and loaded into the spinners, and the copy is
				// rendered; a null from either TrimBoxMaker call stops here.
				String tempTrimBoxPath = FULL_PATH_TO_WORKING_DIRECTORY + 
						"Trim_Box_File.pdf";
				TrimBoxMaker tbMaker = new TrimBoxMaker();
				ArrayList<Float> lrtb = tbMaker.drawTrimBoxToView(originalPath, tempTrimBoxPath);
				if (lrtb == null) {
					return;
				}
				PDRectangle rect = tbMaker.drawTrimBoxToViewReturnTB(originalPath, tempTrimBoxPath);
				if (rect == null) {
					return;
				}
				setTrimBoxSettings(lrtb);
				setTrimboxInitialValues(lrtb);

				float w = trimBoxScrollPane.getWidth() - 20;
			    float h = trimBoxScrollPane.getHeight() - 20;
				bi = Thumbnailer.convertPDFPageToImage(tempTrimBoxPath , tempTrimBoxPath, 0, 72);
				if (bi != null) {
					float scale = getPreviewScaleValue(bi, w, h);
					bi = Thumbnailer.remoteZoom(bi, scale);
					trimBoxLbl.setText("");
					trimBoxLbl.setIcon(new ImageIcon(bi));
				}
			} else {
				return;
			}
		} catch (IOException e1) {
			InfoDialogue.closeDialog();
			e1.printStackTrace();
		}
	}
	
	
	/**
	 * Same flow as selectDestination but forces ".jpg": the filter accepts every file, and on
	 * cancel the text "null" + separator + "null" becomes just the separator after "null" is
	 * removed, then e.g. "/.jpg".
	 */
	protected String selectImageDestination(String chooserTitle, String defaultFileName) {
	        String fullPath = "";

	                FileDialog fd = new FileDialog(frmPyxisPdfToolbox, chooserTitle, FileDialog.SAVE);
	                FilenameFilter filter = new FilenameFilter() {

	                    @Override
	                    public boolean accept(File dir, String name) {
	                        if (dir.getAbsolutePath() != null) {
	                                return true;
	                        }
	                        return false;
	                    }
	                };
	                fd.setFilenameFilter(filter);
	                fd.setFile(defaultFileName);
	                fd.setLocationRelativeTo(frmPyxisPdfToolbox);
	                fd.setVisible(true);
	                fullPath = fd.getDirectory() + FILE_SEPARATOR + fd.getFile();
	                if (fullPath != null && fullPath.contains("null")) {
	                    fullPath = fullPath.replace("null", "");
	                }
	                if (fullPath.endsWith(".jpg") == false) {
	                	fullPath = fullPath + ".jpg";
	                }

	        return fullPath;
	    } 
	
	
	
	/**
	 * Skips when the label is missing or not yet laid out (under 5 pixels either way); otherwise
	 * runs createImagePreview on a new thread.
	 */
	protected void createPathsListPreview(JLabel importPreviewLbl) {
		if (importPreviewLbl == null 
				|| importPreviewLbl.getWidth() < 5 || importPreviewLbl.getHeight() < 5) 
			return;
		Runnable mainTask = () -> {
			createImagePreview(importPreviewLbl);
		};
		Thread thread = new Thread(mainTask);
		thread.start();
	}

	/**
	 * Sets initial values of trimbox spinners and label.
	 */
	private void setInitialTrimBoxValues(PDRectangle trimbox)
	{
		tbTopSpin.setValue(getMM(trimbox.getUpperRightY() - trimbox.getHeight()));
		tbBottomSpin.setValue(getMM(trimbox.getLowerLeftY()));
		tbLeftSpin.setValue(getMM(trimbox.getLowerLeftX()));
		tbRightSpin.setValue(getMM(trimbox.getUpperRightX() - trimbox.getWidth()));
		trimBoxPageSizeLabel.setText("Trimmed page dimensions: Width => " + 
				StaticBigDecimal.getBigDecimalString2(getMM(trimbox.getWidth())) + "   " +
				"Height => " + 	StaticBigDecimal.getBigDecimalString2(getMM(trimbox.getHeight())));
    }
	
	
	/**
	 * Fills the four margin spinners and the size label from a TrimBoxMaker result, reading
	 * entries 0, 1, 4, 5, 6 and 7; with entry 5 = 300, entry 7 = 280 and entry 1 = 8, the top
	 * margin is 300 - 280 - 8 = 12 before getMM converts it.
	 */
	private void setTrimboxInitialValues(ArrayList<Float> lrtb)
	{
		// Top and right margins are derived from entries 5 and 4 less the trimmed size and the
		// bottom (1) or left (0) margin.
		tbTopSpin.setValue(getMM(lrtb.get(5) - lrtb.get(7) - lrtb.get(1)));
		tbBottomSpin.setValue(getMM(lrtb.get(1)));
		tbLeftSpin.setValue(getMM(lrtb.get(0)));
		tbRightSpin.setValue(getMM(lrtb.get(4) - lrtb.get(6) - lrtb.get(0)));
	    trimBoxPageSizeLabel.setText("Trimmed page dimensions: Width => " + 
	    								StaticBigDecimal.getBigDecimalString2(getMM(lrtb.get(6))) + 
	    								"   Height => " + StaticBigDecimal.getBigDecimalString2(getMM(lrtb.get(7))));
	}

	
	/**
	 * Changes only the size label, from entries 6 and 7, leaving the spinners as the user set
	 * them.
	 */
	private void updateTrimboxDisplayValues(ArrayList<Float> lrtb)
	{
	    trimBoxPageSizeLabel.setText("Trimmed page dimensions: Width => " + 
									StaticBigDecimal.getBigDecimalString2((getMM(lrtb.get(6)))) + 
									"   Height => " + StaticBigDecimal.getBigDecimalString2(getMM(lrtb.get(7))));
	}

	
	/**
	 * Returns required display scale for file dialog preview panels
	 * 
	 * @param bi The BufferedImage object used in a preview
	 * @return float scale value
	 */
	private float getPreviewScaleValue(BufferedImage bi, float w, float h)
	{
		// Picks the side that overflows more: a 600 by 800 image in a 400 by 400 area overflows
		// 200 and 400, so the scale is 400/800 = 0.5, giving 300 by 400. A smaller image gets a
		// scale above 1 and is enlarged; a null image throws inside the try and 1.0 is returned.
		float scale = 1.0f;
		try {
			float biW = bi.getWidth();
			float biH = bi.getHeight();
			float wDiff = biW - w;
			float hDiff = biH - h;
			scale = wDiff > hDiff ? w / biW : h / biH;
			return scale;
		}
		catch(Exception e){
			e.printStackTrace();
		}
		return scale;
	}
	
	
	
	/**
	 * Splits the enum's toValue at the comma and takes the first two parts as width and height;
	 * "210,297" gives 210 and 297.
	 */
	protected void setPaperSizesIntoWidthHeightFields()
	{
		PyxisPaperSizesEnum selectedPaperSize = (PyxisPaperSizesEnum) scaleSizeCombo.getSelectedItem();
		String[] val = selectedPaperSize.toValue().split(",");
		float w = Float.valueOf(val[0]);
		float h = Float.valueOf(val[1]);
		scaleWidthSpin.setValue(w);
		scaleHeightSpin.setValue(h);
	}
	
	
	
	protected void swapScaleWH()
	{
		float newWidth = (float) scaleWidthSpin.getValue();
		float newHeight = (float) scaleHeightSpin.getValue();
		scaleWidthSpin.setValue(newHeight);
		scaleHeightSpin.setValue(newWidth);
	}

	
	
	/**
	 * The working directory is emptied on the calling thread before the job thread starts, so
	 * leftovers from earlier previews or jobs cannot be picked up by the scale job.
	 */
	protected void scale() 
	{
		// Ensure no files left at working area
		gWorker.createDirectories();
		GlobalWorker.emptyDirectory(FULL_PATH_TO_WORKING_DIRECTORY);
		
		// process and dispatch a new Thread to fire the worker code
		Runnable mainTask = () -> { processScaleJob(); };
		new Thread(mainTask).start();
	}
	
	
	
	/**
	 * Scales the first listed PDF to the width and height spinners and writes it to a chosen path,
	 * adding a background colour to selected pages when Background Colour is ticked, then opens
	 * the result.
	 */
	private void processScaleJob()
	{
		String[] paths = new String[pdfPathsModel.size()];
	    if(paths.length == 0){InfoDialogue.closeDialog(); return;}
	    
		int totalPages = 0;

		// The default name gets ".pdf" from selectDestination; the checks below stop on a
		// cancelled dialog.
		String finalPath = chooseDestinationPath("Scaled PDF");
		if(finalPath == null) return;
		if(finalPath.trim().length() < 5) return;
		if(finalPath.contains(FILE_SEPARATOR) == false) return;
		if(finalPath.equals("/.pdf")) return;
		
		InfoDialogue.getInstance(frmPyxisPdfToolbox, "Preparing . . . .");
		
	    if(paths.length == 0) { InfoDialogue.closeDialog(); return; }
	    
	    for(int i = 0; i < pdfPathsModel.size(); i ++)
		{
			paths[i] = pdfPathsModel.getElementAt(i);
		}
		
		// For these two modes the target size becomes the first page's TrimBox size (PDFBox gives
		// the crop box when none is set), so the requested size matches the existing one; the page
		// count read here is reused below.
		if (rdbtnRemCropsBleedOnly.isSelected() || rdbtnNoChange.isSelected())
		{
			PDDocument doc = null;
			try {
				doc = PDDocument.load(new File(paths[0]));
			} catch (IOException e) {
				e.printStackTrace();
			}
			if (doc == null) { InfoDialogue.closeDialog(); return; }
			totalPages = doc.getNumberOfPages();
			PDPage page = doc.getPage(0);
			PDRectangle rect = page.getTrimBox() != null ? page.getTrimBox() : page.getCropBox();
			float w = rect.getWidth();
			float h = rect.getHeight();
			scaleWidthSpin.setValue(getMMFromPts(w));
			scaleHeightSpin.setValue(getMMFromPts(h));
			try {
				doc.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
		PyxisScaler2 scaler = new PyxisScaler2();
		float newWidth = (float) scaleWidthSpin.getValue();
		float newHeight = (float) scaleHeightSpin.getValue();
		
		// Background Colour decides which scaleDocument overload runs; only the colour route takes
		// a page list and cmykArray.
		boolean range = chckbxColour.isSelected();
		int[] pages = null;
		if(range)
		{
			String selectedPages = scalePageRangeTxt.getText();
			if (selectedPages.trim().length() == 0)
			{
				// With no range text, every page from 1 to totalPages is scaled; the count is read
				// here unless the size modes above read it already.
				if (totalPages == 0) totalPages = gWorker.getPageCount(paths[0]);
				pages = new int[totalPages];
				for(int i = 0; i < totalPages; i++)
					pages[i] = i + 1; // one-based page numbers
			}
			else {
				Pages pageParser = new Pages();
				pages = pageParser.getPagesArray(selectedPages);
			}
			scaler.scaleDocument(finalPath, paths[0], newWidth, newHeight, pages, cmykArray);
		}
		else {
			scaler.scaleDocument(finalPath, paths[0], newWidth, newHeight);
		}
		InfoDialogue.closeDialog();
		gWorker.displayPDFFile(finalPath);
	}
	
	

	
	/**
	 * The height is written through targetHeightModel, the model behind targetHeightSpin, with the
	 * same effect as setting the spinner.
	 */
	protected void swapWH()
	{
		float w = (float) targetWidthSpin.getValue();
		float h = (float) targetHeightSpin.getValue();
		targetWidthSpin.setValue(h);
		targetHeightModel.setValue(w);
	}

	
	
	/**
	 * reads the selected item from stock paper sizes list
	 * and injects it's width and height values into the
	 * relevant JSpinner controls for later use
	 */
	protected void addPaperSizeToJSpinners()
	{
		PyxisPaperSizesEnum selectedPaperSizeEnum = (PyxisPaperSizesEnum) pdfPageSizeCombo.getSelectedItem();
		
		// Split result at comma
		String[] val = selectedPaperSizeEnum.toValue().split(",");
		
		// Dimensions are held in mm
		float w = Float.valueOf(val[0]);	// width value
		float h = Float.valueOf(val[1]);	// height value
		
		// Out to the spinners
		targetWidthSpin.setValue(w);
		targetHeightModel.setValue(h);
	}

	
	
	// Populate the combo with values according to PyxisPaperSizesEnum
	private void doFinalLoadWork()
	{
		// Each stock size is added in enum order; the first one added becomes selected and fires
		// the combo's listener.
		for (PyxisPaperSizesEnum v : PyxisPaperSizesEnum.values())
		{
			pdfPageSizeCombo.addItem(v);
		}
	}
	
	
	/**
	 * Ticking Scale to Fit unticks Enlarge to Fill Space; unticking it changes nothing else.
	 */
	protected void setCheckBoxSelections() {
		if (chckbxScaleToFit.isSelected())
		{
			chckbxCropToCentre.setSelected(false);
		}
	}
	
	
	/**
	 * Ticking Enlarge to Fill Space unticks Scale to Fit; unticking it changes nothing else.
	 */
	protected void setCheckBoxSelections2() {
		if (chckbxCropToCentre.isSelected())
		{
			chckbxScaleToFit.setSelected(false);
		}
	}
	
	
	/**
	 * Removes every selected row of the image list, one row per pass of the loop.
	 */
	protected void removeImagePath()
	{
		if (imagesModel.size() == -1) return;
		// Nothing selected means nothing to remove.
		if (ImageList.isSelectionEmpty()) return;
		
		for(int i = 0, rows = imagesModel.size(); i < rows; i++)
		{
			// getSelectedIndex gives the lowest selected row, or -1 once none is selected. Each
			// pass removes one row; the bound is the row count before any went.
			int idx = ImageList.getSelectedIndex();
			if (idx == -1) return;
			else {
				imagesModel.remove(idx);
			}
		}
	}
	
	
	public float getProgressValue() {
		return progressValue;
	}
	
	
	public void setProgressValue(float progressValue) {
		this.progressValue = progressValue;
	}
	
	
	public float getProgressIncrement() {
		return progressIncrement;
	}
	
	
	public void setProgressIncrement(float progressIncrement) {
		this.progressIncrement = progressIncrement;
	}
	
	
	/**
	 * With 4 items the increment is 25, so after the third item the bar shows 75.
	 */
	private void updateProgress(int count)
	{
		float current = count * progressIncrement;
		pdfMakerProgressBar.setValue((int)current);
	}
	
	
	/**
	 * Callers check for an empty list first, so totalRecords is at least 1 and the division stays
	 * finite.
	 */
	private void calcAndSetIncrement(int totalRecords)
	{
		 setProgressIncrement(100f / Float.valueOf(totalRecords));
		 pdfMakerProgressBar.setVisible(true);
	}
	
	
	/**
	 * Hides and zeroes the bar, clears the stored value and re-enables Process; the image jobs
	 * call it when they finish or fail.
	 */
	private void endProgress() {
		pdfMakerProgressBar.setVisible(false);
		pdfMakerProgressBar.setValue(0);
		setProgressValue(0);
		processImageBtn.setEnabled(true);
	}
	
	
	
	protected void createPDFFromImages() {
		
		// Resets the bar and stored progress before a new run, then keeps the button disabled
		// until the run ends.
		endProgress();
		processImageBtn.setEnabled(false);
		
		// New worker Thread to fire PDF creation
		Runnable pdfTask = () -> { createPDFs(); };
		new Thread(pdfTask).start();
	}
		
	
	
	/**
	 * Wraps each listed image in its own PDF page of the output size with the border, fit and
	 * quality settings; with Group Output the pages go to image_N.pdf in the working directory and
	 * are merged into the chosen file, otherwise each is saved beside it as name_N.pdf.
	 */
	protected void createPDFs()
	{
		// Ensure no files left at working area
		GlobalWorker.emptyDirectory(FULL_PATH_TO_WORKING_DIRECTORY);
		GlobalWorker gw = new GlobalWorker();
		
		if (imagesModel.size() == 0)
		{	
			gw.showWarningMessage("You must first select some images to process!",
					"No Images", frmPyxisPdfToolbox);
			processImageBtn.setEnabled(true);
			return;
		}
		
		// Create temp directories
		gw.createDirectories();
		ArrayList<String> paths = new ArrayList<String>();
		
		float width = (float) targetWidthSpin.getValue();
		float height = (float) targetHeightSpin.getValue();
		
		ImageInfoObject io = null;
		// The default name gets ".pdf" from selectDestination; a chosen "/d/Converted Images.pdf"
		// yields the base "/d/Converted Images" below, from which separate outputs are named
		// "/d/Converted Images_1.pdf", "_2.pdf" and so on.
		String finalPath = selectDestination("Choose PDF Destination",
												"Converted Images");
		// A cancelled dialog gives a bare separator plus ".pdf".
		if (finalPath.trim().length() < 6) {
			processImageBtn.setEnabled(true);
			return;
		}
		
		// Used when NOT merging output to a single file
		String singleFinalPath = finalPath.substring(0, finalPath.lastIndexOf("."));

		calcAndSetIncrement(imagesModel.size());
		boolean error = false;

		try {
			for(int i = 0; i < imagesModel.size(); i++)
			{
				io = new ImageInfoObject();
				io.setPdfWidth(gw.getPointsFromMM(width));
				io.setPdfHeight(gw.getPointsFromMM(height));
				io.setQuality(qualitySlider.getValue());
				// selectBorders needs the page size set first, as it subtracts the borders from
				// it.
				io = selectBorders(io, gw);
				io.setCropToCentre(chckbxCropToCentre.isSelected());
				io.setFitAll(chckbxScaleToFit.isSelected());
				io.setPath(imagesModel.get(i));
				
				if(chckbxGroupIntoSingle.isSelected())
				{
					io.setFinalPDFPath(FULL_PATH_TO_WORKING_DIRECTORY + "image_" + (i + 1) + ".pdf");
				}
				else {
					io.setFinalPDFPath(singleFinalPath + "_" + (i + 1) + ".pdf");
				}
				// Store a reference to the intermediate PDF files
				paths.add(io.getFinalPDFPath());
				
				PyxisImageToPDF pdf = new PyxisImageToPDF();
				// createPDF returns true on failure; the run stops at the first failing image and
				// nothing is merged.
				error = pdf.createPDF(io);

				if(error)
				{
					gw.showErrorMessage("An error was encountered while processing this job." + 
							NEWLINE + "This may relate to unknown image encoding with image " +
										io.getPath(), "Unknown Error", parent);
					endProgress();
					return;
				}
				
				updateProgress((i + 1));
				
				// IF however NOT grouping job into single PDF file - AND
				// NOT merging but auto opening actual files created instead
				if(chckbxGroupIntoSingle.isSelected() == false && chckbxAutoOpen.isSelected())
				{
					// Separate outputs open one by one as they are made when Auto Open is ticked;
					// grouped output is merged below instead.
					gw.displayPDFFile(io.getFinalPDFPath());
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Nothing is merged from a run that failed part way.
			gw.showErrorMessage("An error was encountered while processing this job." + NEWLINE + e.getMessage(),
					"Unknown Error", parent);
			endProgress();
			return;
		}
		
		// At this point, should we merge ???
		if(chckbxGroupIntoSingle.isSelected())
		{
			// The intermediates are merged in list order, so the PDF keeps the image list's order.
			PyxisMerger merger = new PyxisMerger();
			merger.mergeDocs(paths, finalPath, frmPyxisPdfToolbox);
		}
		
		endProgress();
		return;
	}

	
		
	
	/**
	 * When re-wrapping an existing Pdf document with images,
	 * this method wraps each page image in a new Pdf with the
	 * target paper size that is supplied by the user. Final
	 * Pdf wrapped images are then merged into a single new file
	 * by the PyxisMerger class.
	 * 
	 * @param images
	 * 		A list of Strings holding paths to images created from Pdf pages.
	 * @param wPts
	 * 		Target width of page
	 * @param hPts
	 * 		Target height of page
	 * @param trimBox
	 * 		PDRectangle denoting existing trimbox or null if none exists
	 * @param finalPath
	 * 		Final PDF doc path
	 */
	protected void createReWrappedPDFs(ArrayList<String> images, float wPts,
										float hPts, PDRectangle trimBox, String finalPath)
	{
		// Ensure no files left at working area
		GlobalWorker.emptyDirectory(FULL_PATH_TO_WORKING_DIRECTORY);
		// Run on the converting thread, after the page images have been written to the user's
		// chosen location rather than the working directory that was just emptied.
		GlobalWorker gw = new GlobalWorker();
		
		// Are images populated and valid ?
		if (images == null || images.size() == 0)
		{	
			gw.showWarningMessage("You must first select some images to process!", "No Images", frmPyxisPdfToolbox);
			processImageBtn.setEnabled(true);
			return;
		}
		
		gw.createDirectories();
		int pageCount = images.size();
		// A separate percentage for the wait dialog: 4 pages give 25 per page, advanced before
		// each page is made.
		float increment = 100.0f / Float.valueOf(pageCount);
		float combined = 0.0f;
		
		InfoDialogue.getInstance(parent, "Please wait . . .\t");
		ArrayList<String> paths = new ArrayList<String>();
		ImageInfoObject io = null;
		calcAndSetIncrement(images.size());
		boolean error = false;
		try {
			for(int i = 0; i < images.size(); i++)
			{
				combined += increment;
				InfoDialogue.updateProgressValue((int) combined, "Processing pdf " + (i + 1) + " . . . ");
				io = new ImageInfoObject();
				io.setPdfWidth(wPts);
				io.setPdfHeight(hPts);
				io.setQuality(4);
				
				float[] all =  {0,0,0,0}; // zero borders
				// selectBorders is still called, but each value it sets is overwritten next with
				// zero borders and the full page, so the Images tab borders do not apply here.
				io = selectBorders(io, gw);
				
				io.setX(0f);
				io.setY(0f);
				io.setBorders(all);
				io.setWidth(wPts);
				io.setHeight(hPts);
				io.setCropToCentre(false);
				io.setFitAll(true); // only valid fit setting when rewrapping an existing BUT new formatted Doc
				io.setPath(images.get(i));
				// Intermediates share names with createPDFs' grouped output; the working directory
				// was emptied at the start.
				io.setFinalPDFPath(FULL_PATH_TO_WORKING_DIRECTORY + "image_" + (i + 1) + ".pdf");

				// Store a reference to the intermediate PDF files
				paths.add(io.getFinalPDFPath());
				PyxisImageToPDF pdf = new PyxisImageToPDF();
				
				// "trimBox" may be null - which is valid for this method
				error = pdf.createPDF(io, trimBox);
				
				if(error)
				{
					InfoDialogue.closeDialog();
					gw.showErrorMessage("An error was encountered while processing this job." + 
							NEWLINE + "This may relate to unknown image encoding with image " +
										io.getPath(), "Unknown Error", parent);
					endProgress();
					return;
				}
				updateProgress((i + 1));
			}
		}catch (Exception e) {
			InfoDialogue.closeDialog();
			e.printStackTrace();
			// Nothing is merged from a run that failed part way.
			gw.showErrorMessage("An error was encountered while processing this job." + NEWLINE + e.getMessage(),
					"Unknown Error", parent);
			endProgress();
			return;
		}
		
		// At this point merging is required
		PyxisMerger merger = new PyxisMerger();
		// Always merged into finalPath, which the callers built by changing the image name's .jpg
		// to .pdf.
		merger.mergeDocs(paths, finalPath, frmPyxisPdfToolbox);
		
		InfoDialogue.closeDialog();
		endProgress();
		return;
	}

	
	/**
	 * Converts the four mm borders to points and fits the image area inside them: a 600-point-wide
	 * page with left 30 and right 20 gives width 550 at x = 30, and y is the bottom border.
	 */
	private ImageInfoObject selectBorders(ImageInfoObject io, GlobalWorker gw) {
		float l = gw.getPointsFromMM(((float) leftBorder.getValue()));
		float r = gw.getPointsFromMM((float) rightBorder.getValue());
		float t = gw.getPointsFromMM((float) topBorder.getValue());
		float b = gw.getPointsFromMM((float) bottomBorder.getValue());
		float[] all =  {l,r,t,b};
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

	
	
    /**
     * Opens up a dialog to browse to image files and adds them to the image list
     * 
     * @param title
     * 		Custom title supplied
     * @param defDir
     * 		An optional default directory for the file open dialog - can be null.
     */
	private String[] loadFiles(String title, String defDir) {
	 	// The filter accepts only these endings, compared case-insensitively, so "Photo.JPG"
	 	// passes.
	 	final String[] types = {".png", ".jpg", ".psd",	".tif", ".tiff", ".bmp"};
    	FileDialog fileDialog = new FileDialog(frmPyxisPdfToolbox, title);
    	fileDialog.setMultipleMode(true);
    	int i = 0;
    	
    	// filter extension types ..
    	fileDialog.setFilenameFilter(new FilenameFilter() {
							    		@Override
							    		public boolean accept(File dir, String name) {
							    			if (!name.toLowerCase().endsWith(types[0].toLowerCase()) &&
							    					!name.toLowerCase().endsWith(types[1].toLowerCase()) &&
							    					!name.toLowerCase().endsWith(types[2].toLowerCase()) &&
							    					!name.toLowerCase().endsWith(types[3].toLowerCase()) &&
							    					!name.toLowerCase().endsWith(types[4].toLowerCase()) &&
							    					!name.toLowerCase().endsWith(types[5].toLowerCase())) {
							    		      return false;
							    			}
							    			return true;
							    			}
							    		});
    	fileDialog.setVisible(true);
    	File[] files = fileDialog.getFiles();
    	// Each chosen file becomes directory + separator + name and is appended to the image list;
    	// a cancelled dialog returns no files and adds nothing.
    	filePaths = new String[files.length];
    	for (File file : files) {
    		filePaths[i] = fileDialog.getDirectory() + FILE_SEPARATOR + file.getName();
    		i ++;
    	}
    	addImagePathsToList(filePaths);
    	return filePaths;
    }
	
	
	private void addImagePathsToList(String[] filePaths2) {
		for(String str : filePaths2)
		{
			imagesModel.addElement(str);
		}
	}

	/**
	 * Matches the action command, the radio button's text, by substring: "Combine" disables and
	 * clears Range; "Insert" and "Merge" enable it and relabel it Page; "Extract" enables it and
	 * relabels it Range. Only the first matching word is acted on.
	 */
	protected void enableDisableControls(ActionEvent e)
	{
		if(e.getActionCommand().contains("Combine")){
			if(rdbtnCombine.isSelected()){
				pageRangeLbl.setEnabled(false);
				pageRangeTxt.setText("");
				pageRangeTxt.setEnabled(false);
			}
		}
		else if(e.getActionCommand().contains("Insert"))
		{
			if(rdbtnInsertPages.isSelected()){
				pageRangeLbl.setEnabled(true);
				pageRangeTxt.setEnabled(true);
				pageRangeLbl.setText("Page");
			}
		}
		else if(e.getActionCommand().contains("Merge"))
		{
			if(rdbtnMerge.isSelected()){
				pageRangeLbl.setEnabled(true);
				pageRangeTxt.setEnabled(true);
				pageRangeLbl.setText("Page");
			}
		}
		else if(e.getActionCommand().contains("Extract")){
			if(rdbtnExtract.isSelected()){
				pageRangeLbl.setEnabled(true);
				pageRangeTxt.setEnabled(true);
				pageRangeLbl.setText("Range");
			}
		}
	}
	/**
	 * Sets the Range field through enableDisableControls first, then enables Before, After and the
	 * quantity spinner while Insert is selected, or disables them otherwise.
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
		GlobalWorker.emptyDirectory(PyxisPDFToolbox.FULL_PATH_TO_WORKING_DIRECTORY);
		Runnable mainTask = () -> processJob();
		(new Thread(mainTask)).start();

	}

	/**
	 * Runs off the event thread and starts one more thread per job: Combine, Extract and Insert
	 * write to a chosen file, Explode to a chosen base name, while Merge Consecutive, Reverse Page
	 * Order and Extract Single Page save beside the first source with a suffix from
	 * getNewSavePath.
	 */
	private void processJob() {

		try {
			paths = new String[pdfPathsModel.size()];
			if (paths.length == 0) {
				InfoDialogue.closeDialog();
				return;
			}

			// Only these four jobs ask for a destination; a cancelled dialog stops here before any
			// wait dialog opens.
			if (rdbtnCombine.isSelected() || rdbtnInsertPages.isSelected() || rdbtnExtract.isSelected()
			|| rdbtnExplode.isSelected()
			) {
				finalPath = chooseDestinationPath();
				if (finalPath == null)
					return;

				if (!finalPath.contains(FILE_SEPARATOR))
					return;

				if (finalPath.trim().length() < 6)
					return;
			}
			
			// id is kept so the Explode thread can hide it.
			InfoDialogue id = InfoDialogue.getInstance(frmPyxisPdfToolbox, "Loading PDF Engine . . .");

			if (paths.length == 0) {
				InfoDialogue.closeDialog();
				return;
			}

			// paths was sized above; its entries are filled only now.
			for (int i = 0; i < pdfPathsModel.size(); i++) {
				paths[i] = pdfPathsModel.getElementAt(i);
			}
			if (rdbtnCombine.isSelected()) {
				// Combine merges every listed PDF in list order into finalPath.
				Runnable r = () -> {

					PyxisMerger merger = new PyxisMerger();
					merger.mergeDocs(paths, finalPath, frmPyxisPdfToolbox);
				};

				(new Thread(r)).start();
				return;

			} else if (rdbtnExtract.isSelected()) {

				pageRangeLbl.setText("Range");
				pageRangeTxt.setEnabled(true);
				// Extract splits the first PDF into one file per page in the working directory,
				// then merges the pages named by the Range field into finalPath; a blank range
				// closes the dialog and stops.
				Runnable r = () -> {

					String selectedPages = pageRangeTxt.getText();
					if (selectedPages.trim().length() == 0) {
						InfoDialogue.closeDialog();
						return;
					}

					Pages pageParser = new Pages();
					int[] pages = pageParser.getPagesArray(selectedPages);

					PyxisSplitter splitter = new PyxisSplitter();

					splitter.splitDocument(paths[0], "Split_Doc_" , frmPyxisPdfToolbox);

					PyxisMerger merger = new PyxisMerger();

					// Page numbers map to the per-page files, e.g. pages 2 and 4 to
					// Split_Doc_1.pdf and Split_Doc_3.pdf.
					String[] fileNamesArray = createFileNameArray(pages);

					merger.mergeDocs(fileNamesArray, finalPath, frmPyxisPdfToolbox);

				};

				(new Thread(r)).start();
				return;
			}

			else if (rdbtnMerge.isSelected()) {

				// Merge Consecutive builds a blank base of getMaxPages(paths) times the number of
				// documents, which for 4, 6 and 5 pages is 4 × 3 = 12 pages, and merges into a
				// copy named _MERGED beside the first source; a number in the Range field sets how
				// many pages of each document are taken per turn, 1 when blank.
				Runnable r = () -> {

					PageExtractorAndDuplicator extractor = new PageExtractorAndDuplicator();
					final String blankDoc = FULL_PATH_TO_WORKING_DIRECTORY + "Blank_Base_For_Merged" + ".pdf";
					extractor.createPdfDocument(blankDoc, paths[0], frmPyxisPdfToolbox, getMaxPages(paths) * paths.length);

					String savePath = getNewSavePath(paths[0], "_MERGED");
					File f = new File(savePath);
					try {
					// An older _MERGED file is deleted first; a failed delete is ignored.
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

					// Insert makes a file of blank pages, works out the split point with
					// getPositionToInsertPages and merges the pieces with the blanks between them.
					Insert insertPos = Insert.AFTER;
					int numberOfPagesToInsert = (int) blankQtySpin.getValue();

					PyixsBlankInserter blankInserter = new PyixsBlankInserter();
					blankInserter.createPdfDocument("Blank_Pages_pdf", paths[0], numberOfPagesToInsert,
							frmPyxisPdfToolbox);

					String pathToBlanks = FULL_PATH_TO_WORKING_DIRECTORY + "Blank_Pages_pdf";

					int pageCount = gWorker.getPageCount(paths[0]);

					String splitStartNum = pageRangeTxt.getText();

					if (rdbtnAfter.isSelected())
						insertPos = Insert.AFTER;
					else if (rdbtnBefore.isSelected())
						insertPos = Insert.BEFORE;

					// Assembly by split point: 0 puts the blanks first; a point at or past the end
					// with After appends them; otherwise the source is split at that page and the
					// blanks go in after the first piece. With 10 pages and "3" After, the split
					// is at 3, so the blanks follow page 3.
					int breakAtPage = getPositionToInsertPages(pageCount, splitStartNum, insertPos);

					ArrayList<String> splitPaths = new ArrayList<>();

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
				// A chosen name without ".pdf" gets it added before the thread reads finalPath.
				if (!finalPath.endsWith(".pdf"))
					finalPath = finalPath.trim() + ".pdf".trim();
				
				Runnable r = () -> {
					
					PyxisSplitter splitter = new PyxisSplitter(frmPyxisPdfToolbox);
					splitter.explodeDocument(paths[0], finalPath, frmPyxisPdfToolbox);
					InfoDialogue.closeDialog();
					id.setVisible(false);
					// PyxisSplitter.exploded is a static flag read after the run; the success
					// message shows only when it is set.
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
				// Extract Single Page copies one page duplicateCount times into a new file; page 3
				// taken twice from "a.pdf" is saved as "a_P.3_EXTRACTED_2_TIMES.pdf".
				Runnable task2 = () -> {

					PageExtractorAndDuplicator extractor = new PageExtractorAndDuplicator();
					final String blankDoc = FULL_PATH_TO_WORKING_DIRECTORY + "Single_Page_Extracted" + ".pdf";
					int duplicateCount = (int) extractTimesSpin.getValue();
					extractor.createPdfDocument(blankDoc, paths[0], frmPyxisPdfToolbox, duplicateCount);

					int page = getPage();
					String savePath = getNewSavePath(paths[0], "_P." + page + "_EXTRACTED_" + duplicateCount + "_TIMES");

					extractor.extractAndDuplicate(paths[0], blankDoc, savePath, duplicateCount, page, parent);

				};
				(new Thread(task2)).start();

			}

		} catch (Exception e) {
			// Catches only failures on this thread before a job thread starts; errors inside the
			// job threads are not reported here.
			InfoDialogue.closeDialog();
			gWorker.showWarningMessage("There was an error while processing your request: " + NEWLINE + e.getMessage(),
					"Process Error", frmPyxisPdfToolbox);
			e.printStackTrace();
		}

	}

	private String getNewSavePath(String originalPath, String fileNameExtra) {
		File f = new File(originalPath);

		// A missing source closes the wait dialog, warns and returns null, which callers then have
		// to handle.
		if (!f.exists()) {
			InfoDialogue.closeDialog();
			gWorker.showWarningMessage("Failed to select the source PDF file.", "File Not Found", frmPyxisPdfToolbox);
			return null;
		}

		String fileName = f.getName();

		// Replaces every ".pdf" in the name, in any case: "a.pdf" becomes "a_MERGED.pdf" and
		// "A.PDF" becomes "A_MERGED.pdf".
		fileName = fileName.replaceAll("(?i)\\.pdf", fileNameExtra + ".pdf");

		String parentPath = f.getParent();

		String destination = parentPath + FILE_SEPARATOR + fileName;
		return destination;
	}

	/**
	 * Gives the first element of what Pages parses from the Range text, or 1 when the text is
	 * blank.
	 */
	private int getPage() {

		String selectedPages = pageRangeTxt.getText();
		if (selectedPages.trim().length() == 0)
			return 1;
		Pages pageParser = new Pages();
		int[] pages = pageParser.getPagesArray(selectedPages);

		return pages[0];
	}

	/**
	 * Drops the last four characters and appends a suffix: "a.pdf" becomes "a_Exploded"; null
	 * gives "Document Exploded".
	 */
	private String createExplodedName(String name) {

		if (name == null)
			return "Document Exploded";

		String newName = name.substring(0, name.length() - 4);
		return newName + "_Exploded";

	}

	/**
	 * Returns how many original pages come before the blanks. Blank text gives the page count;
	 * non-numeric text warns and gives 0; 0 stays 0; a number above the count becomes the count.
	 * Otherwise Before subtracts one and the result is held within 0 to pagesInOriginal. With 10
	 * pages: "3" After gives 3, "3" Before 2, "1" Before 0, "15" gives 10.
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

	/**
	 * Splits each listed PDF into per-page files with the prefix Split_Doc_<n>_ and asks
	 * createPagesArray for the interleaved order.
	 */
	private ArrayList<String> createMergePathsArray() {

		String splitPrefix = "Split_Doc_";
		ArrayList<String> mergedDocsAL = new ArrayList<>();
		String[] paths = new String[pdfPathsModel.size()];
		for (int i = 0; i < pdfPathsModel.size(); i++) {
			paths[i] = pdfPathsModel.getElementAt(i);
		}

		int i = 0;
		String[] splitDocBaseName = new String[paths.length];
		for (i = 0; i < paths.length; i++) {
			PyxisSplitter splitter = new PyxisSplitter();
			splitter.splitDocument(paths[i], splitPrefix + i + "_", frmPyxisPdfToolbox);

			splitDocBaseName[i] = splitPrefix + i + "_";

		}

		mergedDocsAL = createPagesArray(paths, splitDocBaseName);
		return mergedDocsAL;

	}

	/**
	 * Interleaves per-page files: for each block of repeating pages, every document contributes
	 * its pages in that block in list order. With 2 documents of 4 pages and repeating 2: A0, A1,
	 * B0, B1, A2, A3, B2, B3. Pages at or past getMaxPages are left out.
	 */
	private ArrayList<String> createPagesArray(String[] paths, String[] baseNames) {
		ArrayList<String> mergePathsAL = new ArrayList<>();

		int repeating = 1;
		String repeat = (pageRangeTxt.getText());
		if (repeat.trim().length() != 0)
			repeating = Integer.parseInt(repeat);

		int maxPages = getMaxPages(paths);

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
	 * Returns the smallest page count among the documents: counts 4, 6 and 5 give 4. An empty
	 * array gives 0.
	 */
	private int getMaxPages(String[] paths) {

		int storedPageCount = 10000000;
		int pageCount = 0;
		int tempMax = 0;
		ArrayList<Integer> pathsPerDocAL = new ArrayList<>();
		for (int i = 0; i < paths.length; i++) {
			pageCount = gWorker.getPageCount(paths[i]);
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

	/**
	 * Maps one-based page numbers to zero-based per-page file names: pages 2 and 4 give
	 * Split_Doc_1.pdf and Split_Doc_3.pdf in the working directory.
	 */
	private String[] createFileNameArray(int[] pages) {
		String splitPrefix = "Split_Doc_";
		String[] fileNamesArray = new String[pages.length];
		int i = 0;
		for (int page : pages) {
			/* Note base filename eg: Split_Doc_ has the _ required at the end. */
			fileNamesArray[i] = FULL_PATH_TO_WORKING_DIRECTORY + splitPrefix + (page - 1) + ".pdf";
			i++;
		}

		return fileNamesArray;
	}

	/**
	 * Suggests the save name from the selected job and the Range text; 1 page inserted with a
	 * blank Page field gives "Doc with 1 Page Inserted At End of Document" once the doubled space
	 * is collapsed, and 2 pages after page 5 give "Doc with 2 Pages Inserted After Page 5".
	 */
	private String createDefaultFileName() {
		String defName = "Extracted Pages";
		StringBuilder fileName = new StringBuilder("Doc with ");
		String pageHinge = "";
		String beforeOrAfterText = " Before Page ";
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
				beforeOrAfterText = " After Page ";

			int numberOfPagesToInsert = (int) blankQtySpin.getValue();

			if (numberOfPagesToInsert > 1)
				pageWord = " Pages ";

			fileName.append(numberOfPagesToInsert + pageWord + " Inserted ");
			if (pageHinge.trim().length() == 0) {

				fileName.append("At End of Document");
			} else {

				fileName.append(beforeOrAfterText + pageHinge);
			}
			defName = fileName.toString();
			defName = defName.replace("  ", " ");

		}

		return defName;
	}

	protected String chooseDestinationPath() {
		String fullPath = selectDestination("Choose Destination");

		return fullPath;
	}

	/**
	 * The one-argument form uses the given default name instead of createDefaultFileName.
	 */
	protected String chooseDestinationPath(String defaultVal) {
		String fullPath = selectDestination("Choose Destination", defaultVal);

		return fullPath;
	}

	/**
	 * Swaps the selected entry with the one above and keeps it selected; the top entry is the one
	 * most jobs read.
	 */
	protected void moveListItemUp() {

		if (pdfPathsModel.size() < 2)
			return;

		final int idx = pathsList.getSelectedIndex();

		if (idx == -1 || idx == 0)
			return;

		swap(idx, idx - 1);

	}

	/**
	 * Appends a copy of the selected path at the end of the list; the list listener then refreshes
	 * the preview.
	 */
	protected void duplicate() {

		final int idx = pathsList.getSelectedIndex();
		if (idx == -1)
			return;
		String pdfPathA = pdfPathsModel.getElementAt(idx);
		pdfPathsModel.addElement(pdfPathA);

	}

	/**
	 * Each set call fires contentsChanged, so the preview listener runs twice per swap.
	 */
	private void swap(int indexA, int indexB) {

		String pdfPathA = pdfPathsModel.getElementAt(indexA);
		String pdfPathB = pdfPathsModel.getElementAt(indexB);

		pdfPathsModel.set(indexA, pdfPathB);

		pdfPathsModel.set(indexB, pdfPathA);

		pathsList.setSelectedIndex(indexB);

	}

	protected void removePath() {

		if (pathsList.getSelectedIndex() != -1) {
			pdfPathsModel.remove(pathsList.getSelectedIndex());

		}
	}

	/**
	 * Keeps only entries that are non-empty, contain the separator and end in .pdf in any case;
	 * the null slots selectFiles leaves for non-PDF files are skipped by the first test.
	 */
	protected void loadFile() {

		String[] fullPaths = selectFiles("Select PDF file");
		for (String s : fullPaths) {
			if (s == null || s.length() == 0)
				continue;

			if (s.contains("null"))
				continue;

			if (!s.contains(FILE_SEPARATOR))
				continue;

			if (!s.toLowerCase().endsWith(".pdf"))
				continue;

			pdfPathsModel.addElement(s);

		}
	}

	/**
	 * Returns an array as long as all chosen files, PDF paths first and null slots after for
	 * non-PDF files; a cancelled dialog gives an empty array.
	 */
	protected String[] selectFiles(String chooserTitle) {
		String[] filePaths = null;

		FileDialog fileDialog = new FileDialog(frmPyxisPdfToolbox, chooserTitle);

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
	 * Returns directory + separator + name; on cancel FileDialog returns null for both, so the
	 * text "null" + separator + "null" becomes just the separator after "null" is removed, then
	 * e.g. "/.pdf". A name without .pdf gets it appended, so callers never get null.
	 */
	protected String selectDestination(String chooserTitle, String defaultFileName) {
		String fullPath = "";

		FileDialog fd = new FileDialog(frmPyxisPdfToolbox, chooserTitle, FileDialog.SAVE);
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
		fullPath = fd.getDirectory() + FILE_SEPARATOR + fd.getFile();
		if (fullPath != null && fullPath.contains("null"))
			fullPath = fullPath.replace("null", "");

		if (!fullPath.endsWith(".pdf"))
			fullPath += ".pdf";

		return fullPath;
	}

	/**
	 * Same as the two-argument form, with the default name taken from createDefaultFileName for
	 * the selected PDF-tab job.
	 */
	protected String selectDestination(String chooserTitle) {
		String fullPath="";
		FileDialog fd = new  FileDialog(frmPyxisPdfToolbox,chooserTitle,FileDialog.SAVE);
	
	        fd.setFilenameFilter(new FilenameFilter() {
			@Override
			public boolean accept(File dir, String name) {
				if (dir.getAbsolutePath()!=null) {
					return true;
				}
				return false;
			}
	        });
				        
	        fd.setFile(createDefaultFileName());
	        
	        
	  		fd.setLocationRelativeTo(frmPyxisPdfToolbox);
	   
	        fd.setVisible(true);
		
	        fullPath=fd.getDirectory()+FILE_SEPARATOR+fd.getFile();
	        
	        if (fullPath!=null && fullPath.contains("null")) {
	        	fullPath=fullPath.replace("null", "");
	        }
	        
	        if (!fullPath.endsWith(".pdf")) {
	        	fullPath+=".pdf";
	        }

		return fullPath;
	}
	
	public JTextField getPageRangeTxt() {
		return pageRangeTxt;
	}
	public JRadioButton getRdbtnExtract() {
		return rdbtnExtract;
	}
	public JRadioButton getRdbtnCombine() {
		return rdbtnCombine;
	}
	public JRadioButton getRdbtnMerge() {
		return rdbtnMerge;
	}
	public ButtonGroup getBtnGroup() {
		return btnGroup;
	}
	public void setBtnGroup(ButtonGroup btnGroup) {
		this.btnGroup = btnGroup;
	}
	public DefaultListModel<String> getPdfPathsModel() {
		return pdfPathsModel;
	}
	/**
	 * Only the static reference changes; pathsList and the listener set up in initialize stay on
	 * the model they were given.
	 */
	public void setPdfPathsModel(DefaultListModel<String> pdfPathsModel) {
		PyxisPDFToolbox.pdfPathsModel = pdfPathsModel;
	}
	public JList<String> getPathsList() {
		return pathsList;
	}
	public JLabel getLblcPyxisBlack() {
		return lblcPyxisBlack;
	}
	public JRadioButton getRdbtnBefore() {
		return rdbtnBefore;
	}
	public JRadioButton getRdbtnAfter() {
		return rdbtnAfter;
	}

	public JRadioButton getRdbtnInsertPages() {
		return rdbtnInsertPages;
	}
	public JSpinner getBlankQtySpin() {
		return blankQtySpin;
	}
	public JLabel getPageRangeLbl() {
		return pageRangeLbl;
	}

	public JList<String> getImageList() {
		return ImageList;
	}

	public JSpinner getTargetWidthSpin() {
		return targetWidthSpin;
	}
	public JSpinner getTargetHeightSpin() {
		return targetHeightSpin;
	}
	public JSpinner getLeftBorder() {
		return leftBorder;
	}

	public JSpinner getRightBorder() {
		return rightBorder;
	}

	public JSpinner getTopBorder() {
		return topBorder;
	}

	public JSpinner getBottomBorder() {
		return bottomBorder;
	}
	public JSlider getQualitySlider() {
		return qualitySlider;
	}

	public JCheckBox getChckbxCropToCentre() {
		return chckbxCropToCentre;
	}

	public JCheckBox getChckbxScaleToFit() {
		return chckbxScaleToFit;
	}

	public JProgressBar getPdfMakerProgressBar() {
		return pdfMakerProgressBar;
	}

	public JCheckBox getChckbxGroupIntoSingle() {
		return chckbxGroupIntoSingle;
	}
	public JCheckBox getChckbxAutoOpen() {
		return chckbxAutoOpen;
	}

	public JComboBox <PyxisPaperSizesEnum> getPdfPageSizeCombo() {
		return pdfPageSizeCombo;
	}
	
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
	public JComboBox<PyxisPaperSizesEnum> getScaleSizeCombo() {
		return scaleSizeCombo;
	}
	public JRadioButton getRdbtnRemoveCropsAnd() {
		return rdbtnRemoveCropsAnd;
	}
	public JRadioButton getRdbtnIncludeCrops() {
		return rdbtnIncludeCrops;
	}
	public JRadioButton getRdbtnExpandSizeTo() {
		return rdbtnExpandSizeTo;
	}
	public JTabbedPane getTabbedPane() {
		return tabbedPane;
	}
	public JLabel getRotationPreviewLbl() {
		return rotationPreviewLbl;
	}
	public JRadioButton getRdbtnRemoveCropsAndBleed() {
		return rdbtnRemCropsBleedOnly;
	}
	public JComboBox <String> getRotationDegreesCombo() {
		return rotationDegreesCombo;
	}
	public JCheckBox getChckbxOpenResultIn() {
		return chckbxOpenResultIn;
	}
	public JTextField getRotatePageRangeTxt() {
		return rotatePageRangeTxt;
	}
	public JLabel getImportPreviewLbl() {
		return importPreviewLbl;
	}

	public JScrollPane getImportScrollPane() {
		return importScrollPane;
	}
	/**
	 * Steps the import preview one page back or forward. Page images come from
	 * Thumbnailer.getInstance in the preview folder, named after the source, so for "a.pdf" page 3
	 * the label reads a_3.jpg. The counter stays within 1 to totalPagesInDoc and the buttons are
	 * disabled at the ends.
	 */
	protected void updatePageView(String string) {
		
		// A single-page document keeps both buttons off.
		if (totalPagesInDoc==1) {
			btnBack.setEnabled(false);
			btnForward.setEnabled(false);
		} else { 
			btnForward.setEnabled(true);
		}
			
		
		String pathToOriginalPDF=getPath();
		File f = new File(pathToOriginalPDF);
		
		if (!f.exists()) {return;}
		
		String fileName=f.getName();
		if (fileName.toLowerCase().endsWith(".pdf")) {
			fileName=fileName.replace(".pdf", "_");
			fileName=fileName.replace(".PDF", "_");
		}

		String preview=FULL_PATH_TO_PREVIEW_IMAGES_DIRECTORY+fileName;
			
		String ext=".jpg";
		
		if (string.equals("BACK")) {
			if (pageInView>1) {
				pageInView-=1;
				Thumbnailer.getInstance(pathToOriginalPDF,preview,pageInView);
				updateLabel(preview+pageInView+ext,importPreviewLbl);
				if (pageInView==1) {
					btnBack.setEnabled(false);
					btnForward.setEnabled(true);
				}
				
			}
		}
		if (string.equals("FWD")) {
			if (pageInView<totalPagesInDoc) {
				pageInView+=1;
				Thumbnailer.getInstance(pathToOriginalPDF,preview,pageInView);
				btnBack.setEnabled(true);
				updateLabel(preview+pageInView+ext,importPreviewLbl);
				if (pageInView==totalPagesInDoc) {
					btnForward.setEnabled(false);
				}
			}
		}
			imgPreviewPageLbl.setText(String.format("Viewing page %s of %s.",pageInView,totalPagesInDoc));
			
			
	}
	/**
	 * Reads the page image only to measure it, then scales it from the file with remoteZoom to fit
	 * the scroll pane less 5 pixels; a read failure leaves the label as it was.
	 */
	private void updateLabel(String path,JLabel label) {
		
		float w = importScrollPane.getWidth()-5;
		float h = importScrollPane.getHeight()-5;
		
		BufferedImage bi = null;
		try {
			bi=ImageIO.read(new File(path));
			float scale = getPreviewScaleValue(bi,w,h);
			bi = Thumbnailer.remoteZoom(path, scale);
			
		} catch (IOException e) {
			e.printStackTrace();
			// No preview image to show: the label keeps the one it has.
			return;
		}
		
		label.setText("");
		label.setIcon(new ImageIcon(bi));	
	}
	/**
	 * First listed path, or null before the window is built or while the list is empty.
	 */
	private static String getPath() {
		if (!PyxisPDFToolbox.fullyLoaded) {
			return null;
		}
		
		if (PyxisPDFToolbox.pdfPathsModel.size()==0) {
			return null;
		}
		String [] paths = new String[PyxisPDFToolbox.pdfPathsModel.size()];
		for (int i=0;i<PyxisPDFToolbox.pdfPathsModel.size();i++) {
			paths[i]=PyxisPDFToolbox.pdfPathsModel.getElementAt(i);
		}
		if (paths[0]!=null) {
			return paths[0];
		}
		
		return null;
	}
	public JLabel getImgPreviewPageLbl() {
		return imgPreviewPageLbl;
	}
	public JButton getBtnForward() {
		return btnForward;
	}
	public JButton getBtnBack() {
		return btnBack;
	}
	public JRadioButton getRdbtnExplode() {
		return rdbtnExplode;
	}
	public JSpinner getMarkLengthSpin() {
		return markLengthSpin;
	}
	public JSpinner getMarkOffsetSpin() {
		return markOffsetSpin;
	}
	public JRadioButton getRdbtnAddBorder() {
		return rdbtnAddBorder;
	}
	public JRadioButton getRdbtnAddCrops() {
		return rdbtnAddCrops;
	}
	public JLabel getMarksPreviewLbl() {
		return marksPreviewLbl;
	}
	public JCheckBox getChckbxWriteImageName() {
		return chckbxWriteImageName;
	}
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
	public JCheckBox getChckbxAutoRotateImages() {
		return chckbxAutoRotateImages;
	}
	public JSpinner getTbLeftSpin() {
		return tbLeftSpin;
	}
	public JSpinner getTbRightSpin() {
		return tbRightSpin;
	}
	public JSpinner getTbTopSpin() {
		return tbTopSpin;
	}
	public JSpinner getTbBottomSpin() {
		return tbBottomSpin;
	}
	public JLabel getTrimBoxLbl() {
		return trimBoxLbl;
	}
	public JScrollPane getTrimBoxScrollPane() {
		return trimBoxScrollPane;
	}
	public ArrayList<Float> getTrimBoxSettings() {
		return trimBoxSettings;
	}
	public void setTrimBoxSettings(ArrayList<Float> trimBoxSettings) {
		this.trimBoxSettings = trimBoxSettings;
	}

	public JCheckBox getChckbxOptionallyDrawMarks() {
		return chckbxOptionallyDrawMarks;
	}

	public JLabel getTrimBoxPageSizeLabel() {
		return trimBoxPageSizeLabel;
	}
	public JSpinner getMoveByDistanceSpin() {
		return moveByDistanceSpin;
	}
	public JComboBox getMoveToCombo() {
		return moveToCombo;
	}
	public JRadioButton getRdbtnMoveAllSheets() {
		return rdbtnMoveAllSheets;
	}
	public JRadioButton getRdbtnAlternateEverySecond() {
		return rdbtnAlternateEverySecond;
	}
	public JRadioButton getRdbtnReversePageOrder() {
		return rdbtnReversePageOrder;
	}
	public JSpinner getExtractTimesSpin() {
		return extractTimesSpin;
	}
	public JTextField getRepositionRangeTxt() {
		return repositionRangeTxt;
	}
	public JRadioButton getRdbtnMoveSelectedPage() {
		return rdbtnMoveSelectedPage;
	}

	/**
	 * Replaces the whole list with the given PDF and opens the Reposition tab (index 5); an
	 * unusable path leaves the list empty and the tab unchanged.
	 */
	private void setupRepositionJob(String s) {
		
		if  ((pdfPathsModel!=null)&&(pdfPathsModel.size()>0)) {
			pdfPathsModel.removeAllElements();
		}
		
		if (s==null) { return; }
		if (s.length()==0) {return;}
		if (s.contains("null")) { return; }
		if (!s.contains(FILE_SEPARATOR)) { return; }
		if (!s.toLowerCase().endsWith(".pdf")) {return;}
		
		pdfPathsModel.addElement(s);
		tabbedPane.setSelectedIndex(5);
	}
	public JButton getRepositionAgainBtn() {
		return repositionAgainBtn;
	}
	public JSpinner getSpinOverlayStartPage() {
		return spinOverlayStartPage;
	}
	public JSpinner getSpinOverlaySkipPages() {
		return spinOverlaySkipPages;
	}
	public JCheckBox getChckbxOverlayIncrement() {
		return chckbxOverlayIncrement;
	}
	public JCheckBox getChckbxAll() {
		return chckbxAll;
	}
	public JCheckBox getChckbxRotateAllDocs() {
		return chckbxRotateAllDocs;
	}
	public JCheckBox getChckbxAppendToFile() {
		return chckbxAppendToFile;
	}
	public JTextField getTxtFileExtension() {
		return txtFileExtension;
	}
	public JTextField getTxtAppendToFileName() {
		return txtAppendToFileName;
	}
	public JCheckBox getChckbxRemoveFileExtension() {
		return chckbxRemoveFileExtension;
	}
	public JTextArea getFileNameTextArea() {
		return textArea;
	}
	public JTextField getTxtReplaceWith() {
		return txtReplaceWith;
	}

}
