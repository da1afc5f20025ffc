package ie.rennotec.pdftoolbox;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Hashtable;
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
import javax.swing.border.CompoundBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

import net.miginfocom.swing.MigLayout;

/**
 * Builds the PDF toolbox window: a tabbed frame whose tabs each collect settings for one PDF job
 * and pass them to a handler method when that tab's button is clicked. The two list models are
 * static, so every instance shares them and their contents outlive a hidden frame.
 */
public class PyxisPDFToolbox implements SharedVariableInterface {

	/**
	 * Static, so each call to initialize replaces the frame every other caller sees. Closing only
	 * hides the window (HIDE_ON_CLOSE), so lists and settings stay as they were when it is shown
	 * again.
	 */
	public static JFrame frmPyxisPdfToolbox;

	private JTextField pageRangeTxt;
	private JRadioButton rdbtnExtract;
	private JRadioButton rdbtnCombine;
	private JRadioButton rdbtnMerge;
	private ButtonGroup btnGroup;
	private ButtonGroup beforeAfterBtnGroup;
	/**
	 * Shared by every instance. The entry at index 0 is the document shown in the import preview,
	 * and the tooltips say several tabs process only that one. Moving an entry up changes which
	 * file those operations use.
	 */
	private static DefaultListModel<String> pdfPathsModel = new DefaultListModel<String>();
	/**
	 * Shared by every instance through the static model, so images chosen in one window appear in
	 * any other.
	 */
	private static DefaultListModel<String> imagesModel = new DefaultListModel<String>();

	//variables for Scale option
	ButtonGroup scaleGroup = new ButtonGroup();
	/**
	 * From 1 to 1000 blank pages in steps of 1, so at least one page is always inserted.
	 */
	SpinnerNumberModel blankQtyModel = new SpinnerNumberModel(1,1,1000, 1);
	SpinnerNumberModel targetWidthModel = new SpinnerNumberModel(current,min,max, step);
	/**
	 * All decimal models start with Float values. SpinnerNumberModel keeps the class of its
	 * current value when stepping, and the spinner's editor parses typed input to that same class.
	 * That is why the change listeners can cast getValue() to Float. Starting any of these with a
	 * Double or Integer makes those casts throw ClassCastException.
	 */
	SpinnerNumberModel targetHeightModel = new SpinnerNumberModel(new Float(297), min,max, step);
	/**
	 * Minimum image borders in steps of the shared step value, never below 0. All four sides
	 * default to 10.
	 */
	SpinnerNumberModel leftBorderModel = new SpinnerNumberModel(new Float(10), new Float(0),max, step);
	SpinnerNumberModel rightBorderModel = new SpinnerNumberModel(new Float(10), new Float(0),max, step);
	SpinnerNumberModel topBorderModel = new SpinnerNumberModel(new Float(10), new Float(0),max, step);
	SpinnerNumberModel bottomBorderModel = new SpinnerNumberModel(new Float(10), new Float(0),max, step);
	/**
	 * Scale width and height default to 210 × 297, the values the spinners keep until a paper size
	 * is chosen.
	 */
	SpinnerNumberModel scaleWidthModel = new SpinnerNumberModel(new Float(210), new Float(0),max, step);
	SpinnerNumberModel scaleHeightModel = new SpinnerNumberModel(new Float(297), new Float(0),max, step);
	/**
	 * Border mark length runs from 0.2 to 500 in steps of 0.5. The border tooltip says a very high
	 * value draws marks all round the artwork.
	 */
	SpinnerNumberModel markLengthModel = new SpinnerNumberModel(new Float(5), new Float(0.2),new Float(500), new Float(0.5));
	/**
	 * Crop mark length is capped at 10, a much smaller limit than the border mark model's 500.
	 */
	SpinnerNumberModel cropMarkLengthModel = new SpinnerNumberModel(new Float(5), new Float(0.2),new Float(10), new Float(0.5));
	/**
	 * Offset from the artwork edge, 0 to 20 in steps of 0.1, defaulting to 2. The tooltip
	 * describes this default as 2mm.
	 */
	SpinnerNumberModel MarkOffsetModel = new SpinnerNumberModel(new Float(2), new Float(0),new Float(20), new Float(0.1));
	/**
	 * Trim box insets per side run from 0 to 5000 in steps of 1 and default to 0, so an untouched
	 * trim box starts level with the page edges.
	 */
	SpinnerNumberModel tbLeftModel = new SpinnerNumberModel(new Float(0), new Float(0),new Float(5000), new Float(1));
	SpinnerNumberModel tbRightModel = new SpinnerNumberModel(new Float(0), new Float(0),new Float(5000), new Float(1));
	SpinnerNumberModel tbTopModel = new SpinnerNumberModel(new Float(0), new Float(0),new Float(5000), new Float(1));
	SpinnerNumberModel tbBottomModel = new SpinnerNumberModel(new Float(0), new Float(0),new Float(5000), new Float(1));
	/**
	 * Shift distance for the Reposition tab, 0 to 5000 in steps of 1. The label gives the unit as
	 * mm.
	 */
	SpinnerNumberModel marginDistanceModel = new SpinnerNumberModel(new Float(10), new Float(0),new Float(5000), new Float(1));
	/**
	 * From 1 to 999 copies of the single extracted page.
	 */
	SpinnerNumberModel extractTimesModel = new SpinnerNumberModel(new Integer(1), new Integer(1),new Integer(999), new Integer(1));
	/**
	 * Page numbers start at 1, so the first page of the base document is the lowest start allowed.
	 */
	SpinnerNumberModel overlayStartPageModel = new SpinnerNumberModel(new Integer(1), new Integer(1),new Integer(999), new Integer(1));
	/**
	 * 0 means no pages are skipped. The tooltip describes the pattern: with start 1 and skip 4,
	 * pages 1, 6, 11 and so on are overlaid.
	 */
	SpinnerNumberModel overlaySkipPageModel = new SpinnerNumberModel(new Integer(0), new Integer(0),new Integer(99999), new Integer(1));

	/**
	 * Static and shared by every instance. It decides only which logo the import preview shows
	 * when nothing is loaded.
	 */
	static String parentAppName;

	/**
	 * Static guard read by several handlers so that events fired during construction are ignored.
	 * It becomes true near the end of initialize and is never reset here.
	 */
	static boolean fullyLoaded = false;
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

	/**
	 * Initialize the contents of the frame.
	 */
	private void initialize() {
		frmPyxisPdfToolbox = new JFrame();
		// The minimum size keeps every tab's layout readable. The starting bounds below are
		// slightly larger than this minimum.
		frmPyxisPdfToolbox.setMinimumSize(new Dimension(830, 650));
		frmPyxisPdfToolbox.setIconImage(Toolkit.getDefaultToolkit().getImage(PyxisPDFToolbox.class.getResource("/img/TOOLBOX-ICON.png")));
		frmPyxisPdfToolbox.setTitle("PDF Toolbox");
		frmPyxisPdfToolbox.setBounds(100, 100, 879, 660);
		frmPyxisPdfToolbox.setDefaultCloseOperation(JFrame.HIDE_ON_CLOSE);

		btnGroup = new ButtonGroup();
		beforeAfterBtnGroup = new ButtonGroup();

		frmPyxisPdfToolbox.getContentPane().setLayout(new MigLayout("", "[grow]", "[1000,grow][grow][][grow][]"));

		tabbedPane = new JTabbedPane(JTabbedPane.TOP);
		// Runs on every tab switch. Adding the first tab selects it and fires this listener at
		// once, while most Scale tab components are still null. previewImageToScale must therefore
		// cope with being called that early.
		tabbedPane.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				previewImageToScale();
			}
		});
		// The large preferred height, together with the "[1000,grow]" first row, lets the tabbed
		// pane take most of the window's height. growx sets the width, so the preferred width of
		// 21 has no effect.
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
		// The listener reads the importPreviewLbl field when an event arrives, not when it is
		// registered, so it uses whatever label exists at that moment. The model is static and a
		// listener is added on every call to initialize, so each earlier window still registered
		// also reacts to list changes.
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

		btnImage = new JButton("Convert To Image");
		btnImage.setToolTipText("Convert each page in the pdf to an image.");
		btnImage.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// false converts each page to an image only; the Re-Wrap button passes true to put
				// the images back into a PDF.
				boolean reWrapInPDF = false;
				convertFileToImage(reWrapInPDF);
			}
		});

		btnTestColour = new JButton("Test Colour");
		// Built and wired but hidden, so testIfGrayscale cannot be reached from the window as it
		// stands.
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


		rdbtnExtract = new JRadioButton("Extract");
		rdbtnExtract.setFont(new Font("Lucida Grande", Font.PLAIN, 11));
		rdbtnExtract.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				enableDisableControls(e);
			}
		});
		rdbtnExtract.setToolTipText("<html>Enter the pages to extract in the Range <br>\nfield below. A page range and single page <br>\nnumbers can be entered: <br>\ne.g.  1-7, 11,12,13, 20-25\n</html>");
		panel.add(rdbtnExtract, "cell 0 0");
		// Extract is the default operation. It is selected before being added to the group, and
		// joining the group keeps that selection.
		rdbtnExtract.setSelected(true);
		btnGroup.add(rdbtnExtract);

		rdbtnCombine = new JRadioButton("Combine");
		rdbtnCombine.setFont(new Font("Lucida Grande", Font.PLAIN, 11));
		rdbtnCombine.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				enableDisableControls(e);
			}
		});

		// Unlike Extract, Combine and Merge, this option has no action listener, so choosing it
		// does not call enableDisableControls.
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

		rdbtnInsertPages = new JRadioButton("Insert Blank Page(s)");
		rdbtnInsertPages.setFont(new Font("Lucida Grande", Font.PLAIN, 11));
		rdbtnInsertPages.setToolTipText("<html>\nInsert pages into a document. It is possible<br>\nto insert any number of pages at any position.<br>\nNote that if you leave the Page field blank, the<br>\nthe pages will always be inserted at the end of <br>\nthe document. If thre are multiple documents<br>\nimported into the list above, this operation will<br>\nalways be carried out on the PDF at the top <br>\nposition in the list.\n</html>");
		// Only Insert calls enableDisableBeforeAfterBtns. Before, After and the blank count start
		// disabled and change state only through that handler.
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

		rdbtnBefore = new JRadioButton("Before");
		rdbtnBefore.setToolTipText("Insert the page(s) BEFORE the page number entered below.");
		rdbtnBefore.setEnabled(false);
		rdbtnBefore.setFont(new Font("Lucida Grande", Font.PLAIN, 11));
		panel.add(rdbtnBefore, "flowx,cell 0 7,alignx right");
		beforeAfterBtnGroup.add(rdbtnBefore);


		rdbtnAfter = new JRadioButton("After");
		rdbtnAfter.setToolTipText("Insert the page(s) AFTER the page number entered below.");
		rdbtnAfter.setEnabled(false);
		// After is the default placement, so inserted pages follow the page given in the Range
		// field unless Before is chosen.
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

		importPreviewLbl = new JLabel("");
		importPreviewLbl.setToolTipText("Preview is for document at position 1 in files list.");
		importScrollPane.setViewportView(importPreviewLbl);
		importPreviewLbl.setHorizontalTextPosition(SwingConstants.CENTER);
		importPreviewLbl.setOpaque(true);

		// The name is static and may be set before the window is built. It falls back to a default
		// only when null, so the default logo is shown.
		if(parentAppName==null) parentAppName = "PyxisImposed";

		// The checks ignore case and the first matching substring wins. A name containing several
		// keys gets the logo of the earliest check. If nothing matches, the label has no icon and
		// empty text. getResource returns null for an image not on the classpath, and ImageIcon
		// then throws NullPointerException, so every path here must exist.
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

		JButton btnNewButton_2 = new JButton("Process");
		btnNewButton_2.setToolTipText("Click to Process the job.");
		panel_1.add(btnNewButton_2, "cell 4 9 2 1,growx");
		btnNewButton_2.setMinimumSize(new Dimension(92, 33));

		btnNewButton_2.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				processCommand();
			}
		});


		// Keys are slider values: 1 Web, 2 Good, 3 High, 4 Max. They must stay inside the slider's
		// 1 to 4 range or the labels are not painted. Hashtable is used because
		// JSlider.setLabelTable takes a Dictionary.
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

		scaleSizeCombo = new JComboBox<>();
		// The model is installed before the action listener is added, so setting it does not call
		// setPaperSizesIntoWidthHeightFields. The width and height spinners keep their 210 × 297
		// defaults until a size is picked. After this, any selection change, including one made in
		// code, overwrites both spinners.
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
		// Expand Size is the default scale option. It is selected before the scale group exists,
		// which is allowed because the group is formed later in this method.
		rdbtnExpandSizeTo.setSelected(true);
		panel_6.add(rdbtnExpandSizeTo, "cell 3 6 3 1");

		separator_2 = new JSeparator();
		panel_6.add(separator_2, "cell 3 7 3 1,growx");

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

		rdbtnNoChange = new JRadioButton("No Change (Background Colour Only)");
		rdbtnNoChange.setToolTipText("The original PDF dimensions are not changed.");
		rdbtnNoChange.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {

				// Ignored until construction finishes. Once active, choosing No Change ticks
				// Background Colour, sets the colour range to page 1 and opens the colour mixer.
				if(!fullyLoaded) return;

				if(rdbtnNoChange.isSelected()) {
					chckbxColour.setSelected(true);
					// setText works on a disabled field, so the range becomes "1" even though the
					// user cannot edit it here.
					scalePageRangeTxt.setText("1");
					openCYMKMixer();
				}
			}
		});
		rdbtnNoChange.setFont(new Font("Lucida Grande", Font.PLAIN, 12));
		panel_6.add(rdbtnNoChange, "cell 3 9 3 1");

		panel_10 = new JPanel();
		panel_10.setBorder(new TitledBorder(new CompoundBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null), null), "Page Background Colour", TitledBorder.LEADING, TitledBorder.TOP, null, new Color(0, 0, 0)));
		panel_6.add(panel_10, "cell 3 11 3 1,grow");
		panel_10.setLayout(new MigLayout("", "[][][][][grow]", "[]"));

		chckbxColour = new JCheckBox("Background Colour");
		chckbxColour.setToolTipText("<html>\nTick to add a background colour</br>\nto the selected page or pages.\n</html>");
		panel_10.add(chckbxColour, "cell 0 0 2 1");
		// This is a mouse listener, not an action listener. Toggling the box from the keyboard
		// does not open the mixer, and releasing the mouse over the box opens it even if the press
		// did not change the tick.
		chckbxColour.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseReleased(MouseEvent e) {
				openCYMKMixer();
			}
		});
		chckbxColour.setFont(new Font("Lucida Grande", Font.PLAIN, 9));

		lblC = new JLabel("");
		panel_10.add(lblC, "cell 2 0");
		lblC.setOpaque(true);
		lblC.setHorizontalAlignment(SwingConstants.CENTER);
		lblC.setMinimumSize(new Dimension(25,25));

		lblRange = new JLabel("Range");
		panel_10.add(lblRange, "cell 3 0,alignx right");
		lblRange.setFont(new Font("Lucida Grande", Font.PLAIN, 10));

		scalePageRangeTxt = new JTextField();
		scalePageRangeTxt.setToolTipText("<html>\nEnter the page or range of pages</br>\nto apply the background colour.\n</html>");
		scalePageRangeTxt.setFont(new Font("Lucida Grande", Font.PLAIN, 11));
		// Starts disabled. Only the No Change option writes to it in the code shown here.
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

		rotationDegreesCombo = new JComboBox<>();
		rotationDegreesCombo.setToolTipText("Choose rotation.");
		rotationDegreesCombo.setMaximumSize(new Dimension(200, 32767));
		rotationDegreesCombo.setModel(new DefaultComboBoxModel(new String[] {"Clockwise 90 deg", "Counter Clockwise 90 deg", "180 Degrees"}));
		panel_7.add(rotationDegreesCombo, "cell 0 7,growx");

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

		chckbxOpenResultIn = new JCheckBox("Open Result in Default PDF Application");
		// Rotation results open automatically unless this is unticked.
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
				markOffsetSpin.setModel(cropMarkLengthModel);
				markOffsetSpin.setEnabled(true);
			}
		});
		rdbtnAddCrops.setSelected(true);
		buttonGroup.add(rdbtnAddCrops);

		lblNewLabel_2 = new JLabel("Marks Length");
		panel_9.add(lblNewLabel_2, "cell 2 0");

		markLengthSpin = new JSpinner(cropMarkLengthModel);
		panel_9.add(markLengthSpin, "cell 3 0");
		markLengthSpin.setToolTipText("Length applies to crop and / or border marks.");

		lblOffset = new JLabel("Offset");
		panel_9.add(lblOffset, "cell 5 0");

		markOffsetSpin = new JSpinner(MarkOffsetModel);
		panel_9.add(markOffsetSpin, "cell 6 0");
		markOffsetSpin.setToolTipText("Offset applies to crop marks only (mm).");

		rdbtnAddBorder = new JRadioButton("Add Border Marks");
		panel_9.add(rdbtnAddBorder, "cell 0 1");
		rdbtnAddBorder.setToolTipText("<html>\nIt is possible to draw border marks onto an original<br>\npdf file: note that these marks are placed on the trim box.<br>\nWhat this means is that you can draw border marks onto<br>\na pdf file that contains standard marks! The length of the<br>\nborder marks is governed by the length entered here but<br>\nwill be automaticall shortened if necessary. To draw border<br>\nmarks around the artwork simply enter a very high value.\n</html>");
		rdbtnAddBorder.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				markOffsetSpin.setModel(markLengthModel);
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

		chckbxLinkTrimBox = new JCheckBox("Link");
		panel_12.add(chckbxLinkTrimBox, "cell 1 0");
		chckbxLinkTrimBox.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Toggling Link passes the left trim box value, so left is the seed whichever side
				// was edited last.
				updateTrimBoxLink((Float) tbLeftSpin.getValue());
			}
		});
		chckbxLinkTrimBox.setFont(new Font("Lucida Grande", Font.PLAIN, 10));

		lblNewLabel_3 = new JLabel("Left");
		panel_12.add(lblNewLabel_3, "cell 0 1");
		lblNewLabel_3.setFont(new Font("Lucida Grande", Font.PLAIN, 12));

		tbLeftSpin = new JSpinner(tbLeftModel);

		panel_12.add(tbLeftSpin, "cell 1 1");
		// Each side passes its own new value, so with Link ticked the most recently changed side
		// is the value sent to updateTrimBoxLink. A repeated equal value does not fire again,
		// which ends any chain of updates between the four spinners.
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
		// Move Each Page is the default, which is why the range field above starts disabled. Every
		// option in this group calls enableDisableRePositionRangeField to change that.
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

		repositionAgainBtn = new JButton("");
		repositionAgainBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				repositionAgain();
			}
		});
		// Starts disabled. Nothing shown here enables it; it is meant to shift a previous result
		// again.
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
		
		// The overlay uses list position 1 as the base and position 2 as the overlay, so the order
		// of entries in the PDF tab list matters here.
		lblImportTheBase = new JLabel("<html>\nImport the base page into the top position under the PDF tab. <br>\nImport the pdf you wish to place onto the base pdf, at position two. <br>\n</html>");
		lblImportTheBase.setForeground(Color.GRAY);
		lblImportTheBase.setIcon(new ImageIcon(PyxisPDFToolbox.class.getResource("/img/information-icon-35.png")));
		panel_15.add(lblImportTheBase, "cell 2 3 3 1");
		
		lblOverlayFromPage = new JLabel("Overlay from Page:");
		panel_15.add(lblOverlayFromPage, "cell 2 5,alignx right");
		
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
		
		// When ticked, the tooltip says overlay pages are used in turn and restart from the first
		// page when the overlay runs out before the base.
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

		// Shows the shared static image model, so Remove and Select Images change the list for
		// every instance.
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
		// Runs on every value change of any of the four border spinners, and none of them checks
		// fullyLoaded. If updateLink writes the value into the other spinners, their listeners
		// fire in turn. This stops because SpinnerNumberModel only fires when the new value
		// differs from the old one.
		leftBorder.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				updateLink((Float) leftBorder.getValue());
			}
		});
		leftBorder.setToolTipText("Choose minimum borders for each side of PDF");
		leftBorder.setFont(new Font("Lucida Grande", Font.PLAIN, 10));
		panel_3.add(leftBorder, "cell 1 0");

		chckbxLink = new JCheckBox("Link");
		chckbxLink.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {

				// When Link is ticked, the left border value is the one passed on to updateLink.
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

		// Despite its field name, this box is the "Scale to Fit Output Sheet" option. It starts
		// ticked. setCheckBoxSelections is its only handler.
		chckbxCropFromTop = new JCheckBox("Scale to Fit Output Sheet");
		chckbxCropFromTop.setToolTipText("<html>\nChoose this option to fit all of the <br>\noriginal file into the centre of the PDF. <br>\nIt will be scaled in proportion an no<br>\npart of the original file will be cropped <br>\noff.\n</html>");
		chckbxCropFromTop.addActionListener(new ActionListener() {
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
		chckbxCropFromTop.setSelected(true);
		chckbxCropFromTop.setFont(new Font("Lucida Grande", Font.PLAIN, 10));
		panel_2.add(chckbxCropFromTop, "cell 3 3");

		// Despite its field name, this box is the "Enlarge to Fill Space" option. It uses
		// setCheckBoxSelections2, not the handler of the Scale to Fit box.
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

		pdfPageSizeCombo = new JComboBox<>();
		panel_4.add(pdfPageSizeCombo, "cell 2 0 3 1,growx");
		// This combo starts empty. Adding the first item to a combo model selects it and fires
		// this listener, so filling the combo later also writes that size into the output sheet
		// spinners.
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

		chckbxWriteImageName = new JCheckBox("Write Image Name");
		chckbxWriteImageName.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {

				// Auto Set Borders is usable only while Write Image Name is ticked. It starts
				// disabled to match the box's unticked default.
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

		// The order matters. The value is set to 2 while the default range of 0 to 100 still
		// applies, and only then is the range narrowed to 1 to 4, so the value stays at 2
		// ("Good"). Narrowing the range first would leave the value at whatever the model held
		// then, clamped into 1 to 4.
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

		pdfMakerProgressBar = new JProgressBar();
		// Hidden until an image job makes it visible.
		pdfMakerProgressBar.setVisible(false);
		panel_2.add(pdfMakerProgressBar, "cell 0 12 2 1,grow");

		chckbxAutoOpen = new JCheckBox("Auto Open");
		chckbxAutoOpen.setToolTipText("Auto ope the PDFs when created.");
		chckbxAutoOpen.setSelected(true);
		chckbxAutoOpen.setFont(new Font("Lucida Grande", Font.PLAIN, 9));
		panel_2.add(chckbxAutoOpen, "flowx,cell 3 12,alignx right");
		panel_2.add(processImageBtn, "cell 3 12,alignx right");

		btnAutoSetBorders = new JButton("Auto Set Borders");
		// Starts disabled to match Write Image Name being unticked. Only that checkbox's handler
		// enables it.
		btnAutoSetBorders.setEnabled(false);
		btnAutoSetBorders.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				autoSetBOrderValues();

			}
		});
		btnAutoSetBorders.setToolTipText("Auto set image borders.");
		btnAutoSetBorders.setFont(new Font("Lucida Grande", Font.PLAIN, 9));
		panel_2.add(btnAutoSetBorders, "cell 3 6");

		// This runs while fullyLoaded is still false. Handlers guarded by that flag ignore
		// anything it triggers, so work that must happen at start-up has to be done here directly,
		// not through those handlers.
		dofinalLoadWork();

		// The flag turns true here, before the Create Blank PDF button, the Dev tab and the scale
		// radio group are built. Code that checks fullyLoaded therefore cannot assume those exist
		// yet. Because the flag is static, a second call to initialize starts with it already
		// true.
		fullyLoaded = true;

		// Selects the KCMS colour management module for Java 2D. The JVM reads this setting when
		// colour management is first needed, so any colour conversion that runs before this line
		// uses the default module.
		System.setProperty("sun.java2d.cmm", "sun.java2d.cmm.kcms.KcmsServiceProvider");


		// Until this point the five scale radio buttons are not grouped, so selecting one does not
		// deselect the others. Anything that selects a scale option before this line can leave
		// more than one selected. The default choice, Expand Size, was set on its own button
		// earlier.
		scaleGroup.add(rdbtnRemoveCropsAnd);
		scaleGroup.add(rdbtnIncludeCrops);
		scaleGroup.add(rdbtnExpandSizeTo);
		scaleGroup.add(rdbtnRemCropsBleedOnly);
		scaleGroup.add(rdbtnNoChange);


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
		// This tab is added after fullyLoaded is set. Its handlers do not check that flag.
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

}
