package ie.rennotec.pdftoolbox;
import java.awt.EventQueue;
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
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;

public class PyxisPDFToolbox implements SharedVariableInterface{

	public static JFrame frmPyxisPdfToolbox;

	private JTextField pageRangeTxt;

	private JRadioButton rdbtnExtract;
	private JRadioButton rdbtnCombine;
	private JRadioButton rdbtnMerge;
	private ButtonGroup btnGroup;
	private ButtonGroup beforeAfterBtnGroup;

	/**
	 * These models are static, so their entries are shared by every instance and are kept when the
	 * window is shown again.
	 */
	private static DefaultListModel<String> pdfPathsModel = new DefaultListModel<String>();
	private static DefaultListModel<String> imagesModel = new DefaultListModel<String>();	
	ButtonGroup scaleGroup = new ButtonGroup();	
	String osName = System.getProperty("os.name");
	/**
	 * The count ranges from 1 to 1000 in steps of 1.
	 */
	SpinnerNumberModel blankQtyModel = new SpinnerNumberModel(1, 1, 1000, 1);	
	Float current = new Float(210);
	Float min = new Float(20);
	Float max = new Float(5000);
	Float step = new Float(1);	
	/**
	 * The min of 20 and max of 5000 are shared by the target width and height models.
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
	 * Steps of 90 between 90 and 270 allow only 90, 180 or 270.
	 */
	SpinnerNumberModel rotationModel = new SpinnerNumberModel(new Integer(90), new Integer(90), new Integer(270), new Integer(90));
	/**
	 * Stepping down from 5 by 0.5 goes 4.5, 4.0 and on to 0.5. A further step would give 0.0,
	 * which is below the 0.2 floor, so the value stays at 0.5.
	 */
	SpinnerNumberModel markLengthModel = new SpinnerNumberModel(new Float(5), new Float(0.2d), new Float(500), new Float(0.5d));
	SpinnerNumberModel cropMarkLengthModel = new SpinnerNumberModel(new Float(5), new Float(0.2d), new Float(10), new Float(0.5d));
	SpinnerNumberModel MarkOffsetModel = new SpinnerNumberModel(new Float(2), new Float(0), new Float(20), new Float(0.1d));	
	SpinnerNumberModel tbLeftModel = new SpinnerNumberModel(new Float(0), new Float(0), new Float(5000), new Float(1));
	SpinnerNumberModel tbRightModel = new SpinnerNumberModel(new Float(0), new Float(0), new Float(5000), new Float(1));
	SpinnerNumberModel tbTopModel = new SpinnerNumberModel(new Float(0), new Float(0), new Float(5000), new Float(1));
	SpinnerNumberModel tbBottomModel = new SpinnerNumberModel(new Float(0), new Float(0), new Float(5000), new Float(1));
	SpinnerNumberModel marginDistanceModel = new SpinnerNumberModel(new Float(10), new Float(0), new Float(5000), new Float(1));
	/**
	 * The count ranges from 1 to 999.
	 */
	SpinnerNumberModel extractTimesModel = new SpinnerNumberModel(new Integer(1), new Integer(1), new Integer(999), new Integer(1));
	
	/**
	 * This is the instance built by getInstance. An instance created through main is never stored
	 * here, so a later getInstance call would build a second one.
	 */
	static PyxisPDFToolbox unique;
	GlobalWorker gWorker = new GlobalWorker();
	static JFrame parent;

	static String parentAppName;
	public static String FILE_CREATOR = parentAppName + " " + "2.2.1.6";

	private String repositionAgainPath = null;
	String source1;
	String finalPath1;
	
	static boolean fullyLoaded = false;
	

	/**
	 * Add Marks Runnable
	 * 
	 * 
	 */	
	
	Runnable marksRunnable = new Runnable(){
		@Override
		public void run(){			
			String[] paths = new String[pdfPathsModel.size()];
			// With an empty list the dialogue is closed here too, so it does not stay open when
			// there is nothing to process.
			if(paths.length==0){
				InfoDialogue.closeDialog();
				return;
			}
			for(int i=0; i<pdfPathsModel.size(); i++) {
				paths[i]= (String)pdfPathsModel.getElementAt(i);
			}
			// Only the first listed PDF is processed; any other paths are read but not used.
			String path = paths[0];
			
			String finalPath = chooseDestinationPath(getName()+".pdf");
			// The cast unboxes, so the spinner must hold a Float; any other Number type throws
			// ClassCastException.
			float offset = (float)markOffsetSpin.getValue();
			float length = (float)markLengthSpin.getValue();

			Marks marks = new Marks(frmPyxisPdfToolbox);
			// If neither option is selected nothing is drawn, yet the dialogue still closes and
			// finalPath is still passed to displayPDFFile.
			if(rdbtnAddCrops.isSelected()){
				try{
					marks.drawCropMarksBasedOnTrimBox(path, finalPath, offset, length);
				} catch (IOException e) {
					e.printStackTrace();
				}
			}else if(rdbtnAddBorder.isSelected()){
				try {
					marks.drawBorderMarksBasedOnTrimBox(path, finalPath, length);
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			InfoDialogue.closeDialog();
			gWorker.displayPDFFile(finalPath);
		}
	};	
	
	
	/**
	 * rotateRunnable
	 * 
	 * 
	 */	
	
	Runnable rotateRunnable = new Runnable(){
		@Override
		public void run(){			
			// Any index other than 0, 1 or 2, such as -1 when nothing is selected, matches no
			// branch below, so no rotation is written.
			int newRotation = rotationDegreesCombo.getSelectedIndex();

			//gather up all paths in paths list
			String[] paths = new String[pdfPathsModel.size()];
			if(paths.length==0){
				InfoDialogue.closeDialog();
				return;
			}
			for(int i=0; i<pdfPathsModel.size(); i++) {
				paths[i]= (String)pdfPathsModel.getElementAt(i);
			}
			
			//read rotation of first path
			int existingRotation = getRotation(paths[0]);
			Rotator rotator = new Rotator();
			String finalPath = chooseDestinationPath("Rotated PDF.pdf");
			// Intermediate files only; the result always goes to finalPath.
			String path90 = FULL_PATH_TO_WORKING_DIRECTORY + "Rotate90.pdf";
			String path180 = FULL_PATH_TO_WORKING_DIRECTORY + "Rotate180.pdf";
			String pageRange = rotatePageRangeTxt.getText();
			boolean range = false;
			ArrayList<Integer> pageRangeAL = null;
			// A blank or whitespace-only range means the whole document, rotated using
			// existingRotation instead of a page list.
			if(pageRange.trim().length() !=0){
				range = true;
				Pages pages = new Pages();
				int[] pagesSelected = pages.getPagesArray(pageRange);
				pageRangeAL = new ArrayList<Integer>();				
				for(int p : pagesSelected){
					pageRangeAL.add(p);
					// The list ends in ascending order after the last add. Duplicate page numbers
					// from getPagesArray are kept.
					Collections.sort(pageRangeAL);
				}
			}
			
			// Cleared before the destination checks so that any early return below leaves it null;
			// it is set only once every check has passed.
			processFinalPath = null;

			if(finalPath == null){
				return;
			}
			
			// ".pdf" alone is 4 characters, so a bare extension is rejected; the shortest accepted
			// name, such as "a.pdf", is 5.
			if(finalPath.trim().length()<5){
				return;
			}
			// A destination without a directory separator is rejected, so only paths with a folder
			// part go on.
			if(!finalPath.contains(FILE_SEPARATOR)){
				return;
			}
			
			// This is the path produced when the chosen name is empty in the root of a "/" file
			// system.
			if(finalPath.equals("/.pdf")){
				return;
			}
			
			processFinalPath = finalPath;
			
			// combo index 1 = 90, 2 = 180, 0 = 270, applied as successive 90 degree turns
			if(newRotation==1){
				newRotation=90;
				if(range){
					rotator.rotateDocument(pageRangeAL, paths[0], finalPath, newRotation);
				}else{
					rotator.rotateDocument(existingRotation, paths[0], finalPath, newRotation);
				}
				
			}else if(newRotation==2){
				// 180 degrees is done as two 90 degree passes, with Rotate90.pdf holding the
				// intermediate result.
				newRotation=90;

				if(range){
					rotator.rotateDocument(pageRangeAL, paths[0], path90, newRotation);
					rotator.rotateDocument(pageRangeAL, path90, finalPath, newRotation);
				}else{
					rotator.rotateDocument(existingRotation, paths[0], path90, newRotation);
					rotator.rotateDocument(existingRotation, path90, finalPath, newRotation);
				}
			}else if(newRotation==0){
				// 270 degrees is done as three 90 degree passes through Rotate90.pdf and
				// Rotate180.pdf. These fixed working files are overwritten on every run.
				newRotation=90;
				if(range){
					rotator.rotateDocument(pageRangeAL, paths[0], path90, newRotation);
					rotator.rotateDocument(pageRangeAL, path90, path180, newRotation);
					rotator.rotateDocument(pageRangeAL, path180, finalPath, newRotation);
				}else{
					rotator.rotateDocument(existingRotation, paths[0], path90, newRotation);
					rotator.rotateDocument(existingRotation, path90, path180, newRotation);
					rotator.rotateDocument(existingRotation, path180, finalPath, newRotation);
				}
			}

			
			if(chckbxOpenResultIn.isSelected()){
				gWorker.displayPDFFile(finalPath);				
			}
		}
	};		

	private String processFinalPath = null;	
	private ArrayList<Float> trimBoxSettings = null;
	private float progressValue, progressIncrement;
	FileDialog dirLoadFileDialog = null;
	String[] filePaths = null;
	String finalPath;
	String[] paths = null;

	ArrayList<String> pdfPaths = new ArrayList<String>();
	private JList<String> pathsList;
	
	private JLabel lblcPyxisBlack;

	private JRadioButton rdbtnBefore;
	private JRadioButton rdbtnAfter;
	private JRadioButton rdbtnInsertPages;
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
	static int pageInView = 1;	
	private JLabel lblOriginalPagePreview;
	private JRadioButton rdbtnExplode;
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
	public static int[] cmykArray = new int[] {0, 0, 0, 255};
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
	/**
	 * Launch the application.
	 */
	public static void main(String[] args) {
		// The window is built and shown on the event dispatch thread. Construction must assign
		// frmPyxisPdfToolbox before setVisible is called on it.
		EventQueue.invokeLater(new Runnable() {
			public void run() {
				try {
					new PyxisPDFToolbox();
					frmPyxisPdfToolbox.setVisible(true);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	/**
	 * The toolbox is built only on the first call; parentAppName1 is ignored on later calls. Each
	 * call still updates the parent, recentres the frame on it and shows it.
	 */
	public static PyxisPDFToolbox getInstance(JFrame callingFrame, String parentAppName1){
		
		if (unique == null){
			parentAppName = parentAppName1;
			FILE_CREATOR = parentAppName + " " + "2.2.1.6";
			unique = new PyxisPDFToolbox();
		}
		
		parent = callingFrame;	
		frmPyxisPdfToolbox.setLocationRelativeTo(callingFrame);
		frmPyxisPdfToolbox.setVisible(true);	
		return unique;		
	}
	
	/**
	 * Like the two-argument form, but every call, including one reusing the existing instance,
	 * also sets up a reposition job for path.
	 */
	public static PyxisPDFToolbox getInstance(JFrame callingFrame, String path, String parentAppName1){
		
		if (unique == null){
			parentAppName = parentAppName1;
			FILE_CREATOR = parentAppName + " " + "2.2.1.6";
			unique = new PyxisPDFToolbox();	
		}
		
		parent = callingFrame;	
		frmPyxisPdfToolbox.setLocationRelativeTo(callingFrame);
		frmPyxisPdfToolbox.setVisible(true);	
		unique.setupRepositionJob(path);
		return unique;	
	}	

	
	/**
	 * Create the application.
	 */
	public PyxisPDFToolbox() {
		
		// initialize must assign the static frame, because getInstance and main use it straight
		// after construction.
		initialize();

	}	
}
