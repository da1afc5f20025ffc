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

public class PyxisPDFToolbox implements SharedVariableInterface{

	/**
	 * Static and reassigned on every initialize() call, so it always refers to the most recently
	 * built window.
	 */
	public static JFrame frmPyxisPdfToolbox;
	private JTextField pageRangeTxt;
	private JRadioButton rdbtnExtract;
	private JRadioButton rdbtnCombine;
	private JRadioButton rdbtnMerge;
	private ButtonGroup btnGroup;
	private ButtonGroup beforeAfterBtnGroup;
	/**
	 * Static, so the PDF and image lists outlive any single window and are shared by every
	 * instance. Listeners attached in initialize() register on this one model.
	 */
	private static DefaultListModel<String> pdfPathsModel = new DefaultListModel<>();
	private static DefaultListModel<String> imagesModel = new DefaultListModel<>();
	ButtonGroup scaleGroup = new ButtonGroup();
	/**
	 * Blank pages to insert, from 1 to 1000 in steps of 1. The value is an Integer.
	 */
	SpinnerNumberModel blankQtyModel = new SpinnerNumberModel(1, 1, 1000, 1);
	SpinnerNumberModel targetWidthModel =new SpinnerNumberModel(current, min, max, step);
	SpinnerNumberModel targetHeightModel =new SpinnerNumberModel(new Float(297), min, max, step);
	SpinnerNumberModel leftBorderModel = new SpinnerNumberModel(new Float(10), new Float(0), max, step);
	SpinnerNumberModel  rightBorderModel = new SpinnerNumberModel(new Float(10), new Float(0), max, step);
	SpinnerNumberModel  topBorderModel = new SpinnerNumberModel(new Float(10), new Float(0), max, step);
	SpinnerNumberModel  bottomBorderModel = new SpinnerNumberModel(new Float(10), new Float(0), max, step);
	SpinnerNumberModel  scaleWidthModel = new SpinnerNumberModel(new Float(210), new Float(0), max, step);
	SpinnerNumberModel  scaleHeightModel = new SpinnerNumberModel(new Float(297), new Float(0), max, step);
	/**
	 * Border-mark length allows up to 500 so that a very large value can run marks right around
	 * the artwork. The crop-mark model below stops at 10.
	 */
	SpinnerNumberModel  markLengthModel = new SpinnerNumberModel(new Float(5), new Float(0.2),new Float(500), new Float(0.5));
	SpinnerNumberModel  cropMarkLengthModel = new SpinnerNumberModel(new Float(5), new Float(0.2),new Float(10), new Float(0.5));
	/**
	 * Crop-mark offset in mm, from 0 to 20 in steps of 0.1, with a default of 2. The Add Crops
	 * tooltip quotes that default.
	 */
	SpinnerNumberModel  MarkOffsetModel = new SpinnerNumberModel(new Float(2), new Float(0),new Float(20), new Float(0.1));
	/**
	 * Trim-box insets from 0 to 5000 in whole steps. All four sides share the same bounds so a
	 * linked value always fits each of them.
	 */
	SpinnerNumberModel  tbLeftModel =new SpinnerNumberModel(new Float(0), new Float(0), new Float(5000), new Float(1));
	SpinnerNumberModel  tbRightModel =new SpinnerNumberModel(new Float(0), new Float(0), new Float(5000), new Float(1));
	SpinnerNumberModel  tbTopModel =new SpinnerNumberModel(new Float(0), new Float(0), new Float(5000), new Float(1));
	SpinnerNumberModel  tbBottomModel =new SpinnerNumberModel(new Float(0), new Float(0), new Float(5000), new Float(1));
	/**
	 * Also used as the Reposition move distance, with a default of 10 and a range of 0..5000.
	 */
	SpinnerNumberModel  marginDistanceModel =new SpinnerNumberModel(new Float(10), new Float(0), new Float(5000), new Float(1));
	/**
	 * Copies of the extracted page, from 1 to 999. The spinner yields Integer values, unlike the
	 * Float models above.
	 */
	SpinnerNumberModel extractTimesModel = new SpinnerNumberModel(new Integer(1), new Integer(1), new Integer(999), new Integer(1));
    static String parentAppName ;
	/**
	 * Guard flag for listeners that must ignore events fired while the frame is being built. It
	 * becomes true only after dofinalLoadWork(), so events raised there are skipped as well. It is
	 * static, so a second initialize() starts with it already true.
	 */
	static boolean fullyLoaded = false;
	private JList<String> pathsList;
	private JLabel lblcPyxisBlack;
	private JRadioButton rdbtnAfter;
	private JRadioButton rdbtnBefore;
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
	private JButton btnApply;



	/**
	 * Initialize the contents of the frame.
	 */
	private void initialize() {
		frmPyxisPdfToolbox = new JFrame();
		frmPyxisPdfToolbox.setMinimumSize(new Dimension(830, 650));
		frmPyxisPdfToolbox.setIconImage(Toolkit.getDefaultToolkit().getImage(PyxisPDFToolbox.class.getResource("/img/TOOLBOX-ICON.png")));
		frmPyxisPdfToolbox.setTitle("PDF Toolbox");
		// The starting size, 879 x 660, is above the 830 x 650 minimum set earlier. setBounds does
		// not enforce that minimum.
		frmPyxisPdfToolbox.setBounds(100, 100, 879, 660);
		// Closing hides the frame rather than disposing it or exiting the JVM. The static frame,
		// its lists and its settings are kept for the next time it is shown.
		frmPyxisPdfToolbox.setDefaultCloseOperation(JFrame.HIDE_ON_CLOSE);
		btnGroup = new ButtonGroup();
		beforeAfterBtnGroup = new ButtonGroup();


		frmPyxisPdfToolbox.getContentPane().setLayout(new MigLayout("", "[grow]", "[1000,grow][grow][][grow][]"));
		
		tabbedPane = new JTabbedPane(JTabbedPane.TOP);
		// JTabbedPane fires stateChanged when the first tab is added below, while the Scale tab's
		// labels and spinners are still unbuilt. previewImageToScale() must cope with that early
		// call.
		tabbedPane.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				previewImageToScale();
			}
		});
		// The large preferred height and the "[1000,grow]" first row let the tabs claim nearly all
		// vertical space. The version label at the bottom keeps only its own height.
		tabbedPane.setPreferredSize(new Dimension(21, 2000));
		frmPyxisPdfToolbox.getContentPane().add(tabbedPane, "cell 0 0 1 3,growx");
		
		panel_1 = new JPanel();
		panel_1.setAutoscrolls(true);
		tabbedPane.addTab("PDF", null, panel_1, null);
		panel_1.setLayout(new MigLayout("", "[][grow][][150px:n,grow][][]", "[][][1000px,grow][][30px:n][15px:n][grow][][grow][]"));
		
		JScrollPane scrollPane = new JScrollPane();
		scrollPane.setAutoscrolls(true);
		panel_1.add(scrollPane, "cell 1 0 4 4,grow");
		
		pathsList = new JList<>(pdfPathsModel);
		// Any add, remove or reorder in the shared PDF list rebuilds the preview of the first
		// entry. importPreviewLbl is read when the event fires and is only assigned further down,
		// so the model must not change before then.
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
		
		// HTML text lets the button label wrap onto two lines while staying inside the 55 x 40
		// maximum size.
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
				// false produces image files only. The Re-Wrap button below passes true to put
				// those images back into a PDF.
				boolean reWrapInPDF = false;
				convertFileToImage(reWrapInPDF);
			}
		});
		

		btnTestColour = new JButton("Test Colour");
		// Built and laid out but kept hidden, so testIfGrayscale() is only reachable by making
		// this button visible.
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
		btnImage.setFont(new Font("Lucida Grande", Font.PLAIN, 9));
		panel_1.add(btnImage, "cell 3 4,alignx right");
		
		btnFlatten = new JButton("Flatten");
		btnFlatten.setToolTipText("<html>\nThis option is used to flatten a PDF Form    <br>\nwhere the user has filled in data.  These   <br>\ntypes of forms are commonly reffered to    <br>\nas AcroForms.  The flat form is saved back   <br>\nto the same folder as the original with the   <br>\nwords _Flat_Form appended to the name.     <br>\nThe succes of this flattening operation is   <br>\ndependent on the availability of fonts used. <br>\n<hr>\nAcroForms (Acrobat Forms) are the original    <br>\nPDF forms software, first introduced in 1998.    <br>\nAcroForms accept input in both Forms Data    <br>\nFormat (FDF) and XML Forms Data Format    <br>\n(XFDF).   <br>\n</html>");
		btnFlatten.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				flattenPdfForm();
			} });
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
            @Override
            public void actionPerformed(ActionEvent e) {
                enableDisableControls(e);
            }
        });
		rdbtnExtract.setToolTipText("<html>Enter the pages to extract in the Range <br>\nfield below. A page range and single page <br>\nnumbers can be entered: <br>\ne.g.  1-7, 11,12,13, 20-25\n</html>");
		panel.add(rdbtnExtract, "cell 0 0");
		// Extract is the initial operation. btnGroup keeps exactly one PDF operation selected once
		// it has been picked.
		rdbtnExtract.setSelected(true);
		btnGroup.add(rdbtnExtract);
		
		rdbtnCombine = new JRadioButton("Combine");
		rdbtnCombine.setFont(new Font("Lucida Grande", Font.PLAIN, 11));
		rdbtnCombine.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                enableDisableControls(e);
                
            }
        });
		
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
            @Override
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
		
		// Only Insert Blank Page(s) drives enableDisableBeforeAfterBtns(). Before, After and the
		// blank-page count start disabled until this radio is chosen.
		rdbtnInsertPages.addActionListener(new ActionListener() {
			
			public void actionPerformed(ActionEvent e) {
				enableDisableBeforeAfterBtns(e);
				
			}});
		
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
		// flowx puts Before and After in the same cell 0 7, both right-aligned.
		panel.add(rdbtnBefore, "flowx,cell 0 7,alignx right");
		beforeAfterBtnGroup.add(rdbtnBefore);
		
		rdbtnAfter = new JRadioButton("After");
		rdbtnAfter.setToolTipText("Insert the page(s) AFTER the page number entered below.");
		rdbtnAfter.setEnabled(false);
		// After is the default insert position. Together with a blank Range field, the tooltip
		// says pages then go at the end of the document.
		rdbtnAfter.setSelected(true);
		rdbtnAfter.setFont(new Font("Lucida Grande", Font.PLAIN, 11));
		panel.add(rdbtnAfter, "cell 0 7,alignx right");
		beforeAfterBtnGroup.add(rdbtnAfter);
		
		 // Shares cell 0 6 with the Insert radio, which uses flowx, so the count sits on the same
		 // row to its right.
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
		// parentAppName must be set before initialize() runs, because it is dereferenced without a
		// null check. The first matching substring, in this order, picks the branding icon. No
		// match leaves the preview label without an icon.
		if(parentAppName.toLowerCase().contains("pyxis")){
			importPreviewLbl.setIcon(new ImageIcon(PyxisPDFToolbox.class.getResource("/img/PyxisImposedtoolbox.png")));
		}else if (parentAppName.toLowerCase().contains("digital")) {
			importPreviewLbl.setIcon(new ImageIcon(PyxisPDFToolbox.class.getResource("/img/digitalprepressLogo200.png")));
		}else if (parentAppName.toLowerCase().contains("preprint")) {
			importPreviewLbl.setIcon(new ImageIcon(PyxisPDFToolbox.class.getResource("/img/copymorepreprint200.png")));
		}else if (parentAppName.toLowerCase().contains("ppdprepress")) {
			importPreviewLbl.setIcon(new ImageIcon(PyxisPDFToolbox.class.getResource("/img/ppd_prepress200.png")));
		}else if (parentAppName.toLowerCase().contains("easy")) {
			importPreviewLbl.setIcon(new ImageIcon(PyxisPDFToolbox.class.getResource("/img/XPpress-Prepress300.png")));
		}else if (parentAppName.toLowerCase().contains("intec")) {
			importPreviewLbl.setIcon(new ImageIcon(PyxisPDFToolbox.class.getResource("/img/intecDesignLink300.png")));
		}
		
		importPreviewLbl.setHorizontalAlignment(SwingConstants.CENTER);
		
		pageRangeLbl = new JLabel("Range");
		pageRangeLbl.setFont(new Font("Lucida Grande", Font.PLAIN, 11));
		// flowx keeps the Range label and its 200-pixel field on one row in cell 1 7.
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
				// The direction is passed as a string token. "BACK" here and "FWD" on Next are the
				// values updatePageView receives.
				updatePageView("BACK");
			}
		});
		// Disabled at start. The tooltip says these page buttons come on only for multipage
		// documents.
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


		// Keys 1..4 map to Web, Good, High and Max. They must stay equal to the quality slider's
		// range, which is set to 1..4 when the slider is built.
		Hashtable<Integer, JLabel> labelTable = new Hashtable<Integer, JLabel>();
		JLabel webLbl = new JLabel("Web");
		JLabel goodLbl = new JLabel("Good");
		JLabel highLbl = new JLabel("High");
		JLabel maxLbl = new JLabel("Max");
		webLbl.setFont(new Font("Lucida Grande", Font.PLAIN, 10));
		goodLbl.setFont(new Font("Lucida Grande", Font.PLAIN, 10));
		highLbl.setFont(new Font("Lucida Grande", Font.PLAIN, 10));
		maxLbl.setFont(new Font("Lucida Grande", Font.PLAIN, 10));
		labelTable.put(new Integer( 1 ), webLbl);
		labelTable.put(new Integer( 2 ), goodLbl );
		labelTable.put(new Integer( 3 ), highLbl );
		labelTable.put(new Integer( 4 ), maxLbl );
		

		
		panel_6 = new JPanel();
		tabbedPane.addTab("Scale", null, panel_6, null);
		panel_6.setLayout(new MigLayout("", "[grow][10px:n][][][][]", "[][][][][][][][15px:n][][][20px:n][][grow][]"));
		
		 lblNewLabel_1 = new JLabel("Original PDF Preview");
		panel_6.add(lblNewLabel_1, "cell 0 0");
		
		 lblNewSize = new JLabel("New Size");
		lblNewSize.setFont(new Font("Lucida Grande", Font.PLAIN, 12));
		panel_6.add(lblNewSize, "cell 2 1,alignx trailing");
		
		 scaleSizeCombo = new JComboBox<>();
		scaleSizeCombo.setModel(new DefaultComboBoxModel<PyxisPaperSizesEnum>(PyxisPaperSizesEnum.values()));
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
		rdbtnExpandSizeTo.setSelected(true);
		panel_6.add(rdbtnExpandSizeTo, "cell 3 6 3 1");
		
		 separator_2 = new JSeparator();
		panel_6.add(separator_2, "cell 3 7 3 1,growx");
		
		 rdbtnRemCropsBleedOnly = new JRadioButton("Remove Crops and Bleed Only (if any - No Scaling)");
		rdbtnRemCropsBleedOnly.setFont(new Font("Lucida Grande", Font.PLAIN, 12));
		rdbtnRemCropsBleedOnly.setToolTipText("<html>\nThe document will not be scaled with this option.<br>\nThe crop marks and bleed will be removed, if any.\n</html>");
		panel_6.add(rdbtnRemCropsBleedOnly, "cell 3 8 3 1");
		
		 lblcPyxisBlack = new JLabel("PDF Toolbox 2.2.1.6 (c)2017 X.Y.Z.");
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
				 // Returns early during construction so that preselecting this radio cannot open
				 // the colour mixer. When selected, it ticks Background Colour and limits the
				 // colour range to page 1 before opening the mixer.
				 if (!fullyLoaded) return;
				 if(rdbtnNoChange.isSelected()){
					 chckbxColour.setSelected(true);
					 // setText works on the field even though it is disabled, so the range is
					 // forced to "1" without the user being able to edit it here.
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
		// Opens the mixer on mouse release, not on action. So it runs on every click, whether
		// ticking or unticking, but not for keyboard toggling or setSelected(). That is why the No
		// Change handler calls openCYMKMixer() itself.
		chckbxColour.addMouseListener(new MouseAdapter() {
			public void mouseReleased(MouseEvent e) {
				openCYMKMixer();
			}
		});
		chckbxColour.setFont(new Font("Lucida Grande", Font.PLAIN, 9));
		
		 lblC = new JLabel("");
		panel_10.add(lblC, "cell 2 0");
		lblC.setOpaque(true);
		lblC.setHorizontalAlignment(SwingConstants.CENTER);
		lblC.setMinimumSize(new Dimension(25, 25));
		
		 lblRange = new JLabel("Range");
		panel_10.add(lblRange, "cell 3 0,alignx right");
		lblRange.setFont(new Font("Lucida Grande", Font.PLAIN, 10));
		
		 scalePageRangeTxt = new JTextField();
		scalePageRangeTxt.setToolTipText("<html>\nEnter the page or range of pages</br>\nto apply the background colour.\n</html>");
		scalePageRangeTxt.setFont(new Font("Lucida Grande", Font.PLAIN, 11));
		// Starts disabled. It is still written by the No Change handler, which sets it to page 1.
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
		// The combo yields these exact display strings in this order. Anything reading the
		// selection by text or by index depends on them.
		rotationDegreesCombo.setModel(new DefaultComboBoxModel<>(new String[] {"Clockwise 90 deg", "Counter Clockwise 90 deg", "180 Degrees"}));
		panel_7.add(rotationDegreesCombo, "cell 0 7,growx");
		
		 lblRotatePageRange = new JLabel("Rotate Page Range");
		lblRotatePageRange.setFont(new Font("Lucida Grande", Font.PLAIN, 11));
		panel_7.add(lblRotatePageRange, "cell 4 7,alignx trailing");
		
		 rotatePageRangeTxt = new JTextField();
		rotatePageRangeTxt.setToolTipText("Enter a page range to process.");
		rotatePageRangeTxt.setFont(new Font("Lucida Grande", Font.PLAIN, 11));
		panel_7.add(rotatePageRangeTxt, "cell 5 7,growx");
		rotatePageRangeTxt.setColumns(10);
		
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
				// Passes the left value as the seed when the Link box is toggled. Each trim-box
				// spinner feeds its own value. If updateTrimBoxLink copies it into the other
				// spinners, their listeners re-enter. The loop settles because SpinnerNumberModel
				// only fires when the value actually changes.
				updateTrimBoxLink((Float) tbLeftSpin.getValue());
			}
		});
		chckbxLinkTrimBox.setFont(new Font("Lucida Grande", Font.PLAIN, 10));
		
		 lblNewLabel_3 = new JLabel("Left");
		panel_12.add(lblNewLabel_3, "cell 0 1");
		lblNewLabel_3.setFont(new Font("Lucida Grande", Font.PLAIN, 12));
		
		 tbLeftSpin = new JSpinner(tbLeftModel);
		panel_12.add(tbLeftSpin, "cell 1 1");
		tbLeftSpin.addChangeListener(new ChangeListener() {
			
			public void stateChanged(ChangeEvent e) {
				// The cast to Float holds only because tbLeftModel was built with Float values,
				// and the spinner editor keeps the model's number class. Building the model with
				// double literals would make this throw ClassCastException.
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
		moveToCombo.setModel(new DefaultComboBoxModel<>( new String[] {"LEFT", "RIGHT", "TOP", "BOTTOM"}));
		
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
		// Disabled while Move Each Page is the default. The reposition radios call
		// enableDisableRePositionRangeField() to follow the current choice.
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
		
		 repositionAgainBtn = new JButton("");
		repositionAgainBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				repositionAgain();
			}
		});
		// Starts disabled because there is no previous shift result to move again yet.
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
		
		 panel_2 = new JPanel();
		tabbedPane.addTab("IMAGES", null, panel_2, null);
		panel_2.setLayout(new MigLayout("", "[][grow][12px:n][]", "[25px:n:25px][][grow][][][][20px:n][15px:n][][][][10px:n][]"));
		
		 lblNewLabel = new JLabel("Convert selected images to PDFs.  Image types supported are JPG, TIF, PNG and PSD.");
		lblNewLabel.setFont(new Font("Lucida Grande", Font.PLAIN, 12));
		lblNewLabel.setForeground(new Color(119, 136, 153));
		panel_2.add(lblNewLabel, "cell 0 0 4 1,alignx center");
		
		 scrollPane_1 = new JScrollPane();
		panel_2.add(scrollPane_1, "cell 0 1 2 2,grow");
		
		 ImageList = new JList<>(imagesModel);
		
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
				// Relies on leftBorderModel holding Float values, as for the other border
				// spinners. Unlike the Link box, these listeners have no fullyLoaded guard, so
				// they also run during dofinalLoadWork().
				updateLink((Float) leftBorder.getValue());
			}
		});
		leftBorder.setToolTipText("Choose minimum borders for each side of PDF");
		leftBorder.setFont(new Font("Lucida Grande", Font.PLAIN, 10));
		panel_3.add(leftBorder, "cell 1 0");
		
		 chckbxLink = new JCheckBox("Link");
		chckbxLink.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				 if (!fullyLoaded) return;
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
		
		// Labelled "Scale to Fit Output Sheet" and selected by default. It and Enlarge to Fill
		// Space each call their own selection handler when clicked.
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
		
		 pdfPageSizeCombo = new JComboBox<PyxisPaperSizesEnum>();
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
		
		chckbxWriteImageName = new JCheckBox("Write Image Name");
		chckbxWriteImageName.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// The guard also protects against btnAutoSetBorders being null. That button is
				// only assigned further down, so an action fired before loading finishes would
				// otherwise fail. Auto Set Borders is enabled exactly while Write Image Name is
				// ticked.
				if (!fullyLoaded) return;
				if(chckbxWriteImageName.isSelected()){
					btnAutoSetBorders.setEnabled(true);
				}else {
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
		
		 // The value is set to 2 before the range is narrowed to 1..4. A JSlider starts at 0..100
		 // with value 50. Either order leaves 2, which maps to the "Good" label.
		 qualitySlider = new JSlider();
		panel_5.add(qualitySlider, "cell 0 0");
		qualitySlider.setPaintLabels(true);
		qualitySlider.setPaintTicks(true);
		qualitySlider.setMajorTickSpacing(1);
		qualitySlider.setValue(2);
		qualitySlider.setMinimum(1);
		qualitySlider.setMaximum(4);
		// With tick spacing 1 and snapping on, the slider only yields the whole values 1, 2, 3 or
		// 4.
		qualitySlider.setSnapToTicks(true);
		qualitySlider.setToolTipText("<html>\nChoose High quality for Digital printing or<br>\nMax for Litho printing when 300 lpi screens,<br>\nor higher, are being used. Choosing Max for<br>\nfor most digital printing devices will enlarge<br>\nthe file size without any increase in print<br> \nquality. Note that these are general guidelines<br>\nonly. It is best to do your own testing to confirm<br>\nthat the above applies in your situation. <br>\n<hr>\nNote also, that where original image quality / size<br>\nis low, the Good option is likely to be the best <br>\nchoice. Again, it is recommended to output<br>\nsome jobs at each of the four settings, to see how<br>\n they impact on the images in the final PDF.\n</html>");
		qualitySlider.setLabelTable(labelTable);
		
		 separator_1 = new JSeparator();
		panel_2.add(separator_1, "cell 3 11,growx");
		
		 pdfMakerProgressBar = new JProgressBar();
		// Hidden until image-to-PDF work shows it.
		pdfMakerProgressBar.setVisible(false);
		panel_2.add(pdfMakerProgressBar, "cell 0 12 2 1,grow");
		
		 chckbxAutoOpen = new JCheckBox("Auto Open");
		chckbxAutoOpen.setToolTipText("Auto ope the PDFs when created.");
		chckbxAutoOpen.setSelected(true);
		chckbxAutoOpen.setFont(new Font("Lucida Grande", Font.PLAIN, 9));
			// Auto Open and Process share cell 3 12 through flowx, so they sit side by side at the
			// right.
			panel_2.add(chckbxAutoOpen, "flowx,cell 3 12,alignx right");
		panel_2.add(processImageBtn, "cell 3 12,alignx right");
		
		 btnAutoSetBorders = new JButton("Auto Set Borders");
		// Starts disabled to match Write Image Name starting unticked. The Write Image Name
		// handler is the only place here that changes it.
		btnAutoSetBorders.setEnabled(false);
		btnAutoSetBorders.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				autoSetBOrderValues();
			}
		});
		btnAutoSetBorders.setToolTipText("Auto set image borders.");
		btnAutoSetBorders.setFont(new Font("Lucida Grande", Font.PLAIN, 9));
		panel_2.add(btnAutoSetBorders, "cell 3 6");
		
		// Runs while fullyLoaded is still false, so changes it makes to the No Change radio, the
		// image Link box or Write Image Name do not trigger their handlers. Keep it before the
		// flag is set.
		dofinalLoadWork();
		fullyLoaded = true;
		 // Selects the KCMS colour-management module in place of the JDK default. The module is
		 // picked once per JVM, so this only affects colour-profile conversions that run after
		 // this line. JDKs that no longer ship KCMS do not honour it.
		 System.setProperty("sun.java2d.cmm", "sun.java2d.cmm.kcms.KcmsServiceProvider");
		 // The scale radios are grouped only here, after they were built and rdbtnExpandSizeTo was
		 // preselected. ButtonGroup keeps an already-selected button as the group's selection, so
		 // Expand Size remains the default.
		 scaleGroup.add(rdbtnRemoveCropsAnd);
		 scaleGroup.add(rdbtnIncludeCrops);
		 scaleGroup.add(rdbtnExpandSizeTo);
		 scaleGroup.add(rdbtnRemCropsBleedOnly);
		 scaleGroup.add(rdbtnNoChange);
		 
		 // Created after dofinalLoadWork() and after fullyLoaded is set. Nothing that runs earlier
		 // in this method can refer to this button yet.
		 btnCreateBlankPdf = new JButton("Create Blank PDF");
		 btnCreateBlankPdf.addActionListener(new ActionListener() {
		 	public void actionPerformed(ActionEvent e) {
		 		createBlankPDF();
		 	}
		 });
		 btnCreateBlankPdf.setToolTipText("<html>\nThis option simply creates a blank PDF <br>\nbased on the chosen dimensions.\n</html>");
		 btnCreateBlankPdf.setFont(new Font("Lucida Grande", Font.PLAIN, 9));
		 // Joins the Height spinner and Swap in cell 5 2. The flowx on the Height spinner packs
		 // all three horizontally.
		 panel_6.add(btnCreateBlankPdf, "cell 5 2");
	}
}
