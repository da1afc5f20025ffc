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
import javax.swing.JTextArea;
import javax.swing.JTextField;

public class PyxisPDFToolbox implements SharedVariableInterface {
	
	public static JFrame frmPyxisPdfToolbox;
	private JTextField pageRangeTxt;
	private JRadioButton rdbtnExtract;
	private JRadioButton rdbtnCombine;
	private JRadioButton rdbtnMerge;
	private ButtonGroup btnGroup;
	/**
	 * Static, so all instances and the static preview methods share one list of paths, and
	 * setPdfPathsModel replaces it for all of them.
	 */
	private static DefaultListModel <String> pdfPathsModel = new DefaultListModel<>();
	static boolean fullyLoaded=false;
	private ArrayList <Float> trimBoxSettings =null;
	String[] paths=null;
	private JList <String> pathsList;
	private JLabel lblcPyxisBlack;
	private JRadioButton rdbtnBefore;
	private JRadioButton rdbtnAfter;
	private JRadioButton rdbtnInsertPages;
	private JSpinner blankQtySpin;
	private JLabel pageRangeLbl;
	private JTabbedPane tabbedPane;
	private JButton processImageBtn;
	private JSpinner targetWidthSpin;
	private JSpinner targetHeightSpin;
	private JList <String> ImageList;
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
	private JComboBox <PyxisPaperSizesEnum> pdfPageSizeCombo;
	private JSpinner scaleWidthSpin;
	private JSpinner scaleHeightSpin;
	private JComboBox <PyxisPaperSizesEnum> scaleSizeCombo;
	private JLabel scaleLbl;
	static JRadioButton rdbtnRemoveCropsAnd;
	static JRadioButton rdbtnIncludeCrops;
	static JRadioButton rdbtnExpandSizeTo;
	private JLabel rotationPreviewLbl;
	static JRadioButton rdbtnRemCropsBleedOnly;
	private JComboBox <String> rotationDegreesCombo;
	private JCheckBox chckbxOpenResultIn;
	private JTextField rotatePageRangeTxt;
	private JScrollPane importScrollPane;
	private static JLabel importPreviewLbl;
	private static JButton btnBack;
	private static JButton btnForward;
	private static JLabel imgPreviewPageLbl;
	/**
	 * Page count of the first listed document. The preview buttons and page text depend on it.
	 */
	static int totalPagesInDoc=0;
	static int pageInView=1;
	private JRadioButton rdbtnExplode;
	private JRadioButton rdbtnAddCrops;
	private JRadioButton rdbtnAddBorder;
	private JSpinner markLengthSpin;
	private JSpinner markOffsetSpin;
	private JLabel marksPreviewLbl;
	public static JCheckBox chckbxWriteImageName;
	private JTextField scalePageRangeTxt;
	public static JCheckBox chckbxColour;
	public static JLabel lblC;
	private JCheckBox chckbxLink;
	private JButton btnAutoSetBorders;
	public static JCheckBox chckbxAutoRotateImages;
	private JSpinner tbLeftSpin;
	private JSpinner tbRightSpin;
	private JSpinner tbTopSpin;
	private JSpinner tbBottomSpin;
	private JScrollPane trimBoxScrollPane;
	private JLabel trimBoxLbl;
	private JCheckBox chckbxOptionallyDrawMarks;
	private JLabel trimBoxPageSizeLabel;
			
	private JRadioButton rdbtnMoveAllSheets;
	private JRadioButton rdbtnAlternateEverySecond;
	private JComboBox <PyxisPaperSizesEnum> moveToCombo;
	private JSpinner moveByDistanceSpin;
	private JRadioButton rdbtnReversePageOrder;
	private JSpinner extractTimesSpin;
	private JTextField repositionRangeTxt;
	public static JRadioButton rdbtnMoveSelectedPage;
	private JButton repositionAgainBtn;
	private JSpinner spinOverlayStartPage;
	private JSpinner spinOverlaySkipPages;
	private JCheckBox chckbxOverlayIncrement;
	private JCheckBox chckbxAll;
	private JCheckBox chckbxRotateAllDocs;
	private JTextField txtFileExtension;
	private JCheckBox chckbxAppendToFile;
	private JTextField txtAppendToFileName;
	private JCheckBox chckbxRemoveFileExtension;
	private JTextArea textArea;
	private JTextField txtReplaceWith;
	
	protected String selectDestination(String chooserTitle) {
		String fullPath="";
		FileDialog fd = new  FileDialog(frmPyxisPdfToolbox,chooserTitle,FileDialog.SAVE);
	
	        // Every entry is accepted, because getAbsolutePath() of a listed file is never null,
	        // so the dialog shows all files, not only PDFs.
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
		
	        // When the dialog is cancelled, getDirectory() and getFile() both return null, and
	        // concatenation turns each into the text "null".
	        fullPath=fd.getDirectory()+FILE_SEPARATOR+fd.getFile();
	        
	        // Strips those "null" pieces. After a cancel only the separator is left, and the step
	        // below turns it into the separator followed by ".pdf", so a cancel still returns a
	        // non-empty string.
	        if (fullPath!=null && fullPath.contains("null")) {
	        	fullPath=fullPath.replace("null", "");
	        }
	        
	        // The check is case-sensitive: "Report.PDF" becomes "Report.PDF.pdf", while
	        // "report.pdf" is unchanged.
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

	public JCheckBox getChckbxCropFromTop() {
		return chckbxCropFromTop;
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
	protected void updatePageView(String string) {
		
		// A one-page document disables both buttons. Otherwise only forward is enabled here, and
		// the back button keeps its state until a move below changes it.
		if (totalPagesInDoc==1) {
			btnBack.setEnabled(false);
			btnForward.setEnabled(false);
		} else { 
			btnForward.setEnabled(true);
		}
			
		
		// getPath() returns null until fullyLoaded is set and the list holds a path, and new
		// File(null) throws NullPointerException. Call this only after a PDF is listed.
		String pathToOriginalPDF=getPath();
		File f = new File(pathToOriginalPDF);
		
		if (!f.exists()) {return;}
		
		String fileName=f.getName();
		// The test ignores case but the replacements only match ".pdf" and ".PDF", so "a.Pdf"
		// keeps its extension. Every match is replaced, e.g. "report.pdf" becomes "report_", and
		// page 3 is then read from the preview directory as "report_3.jpg".
		if (fileName.toLowerCase().endsWith(".pdf")) {
			fileName=fileName.replace(".pdf", "_");
			fileName=fileName.replace(".PDF", "_");
		}

		String preview=FULL_PATH_TO_PREVIEW_IMAGES_DIRECTORY+fileName;
			
		String ext=".jpg";
		
		// Only "BACK" and "FWD" move the page. Any other value just refreshes the page text at the
		// end.
		if (string.equals("BACK")) {
			if (pageInView>1) {
				pageInView-=1;
				// Called before updateLabel, which reads preview + page + ".jpg" from disk. Keep
				// this order.
				Thumbnailer.getInstance(pathToOriginalPDF,preview,pageInView);
				updateLabel(preview+pageInView+ext,importPreviewLbl);
				if (pageInView==1) {
					btnBack.setEnabled(false);
					btnForward.setEnabled(true);
				}
				
			}
		}
		if (string.equals("FWD")) {
			// pageInView is 1-based and stays within 1..totalPagesInDoc, so forward stops on the
			// last page.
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
			// Always rewritten, even when no move took place, e.g. "Viewing page 2 of 5."
			imgPreviewPageLbl.setText(String.format("Viewing page %s of %s.",pageInView,totalPagesInDoc));
			
			
	}
	private void updateLabel(String path,JLabel label) {
		
		// Fits the preview into the scroll pane with a 5-pixel margin on each axis.
		float w = (float) importScrollPane.getWidth()-5;
		float h = (float) importScrollPane.getHeight()-5;
		
		BufferedImage bi = null;
		try {
			bi=ImageIO.read(new File(path));
			// The scale is taken from the full-size image, then the image is read again from the
			// same path at that scale.
			float scale = getPreviewScaleValue(bi,w,h);
			bi = Thumbnailer.remoteZoom(path, scale);
			
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		label.setText("");
		label.setIcon(new ImageIcon(bi));	
	}
	/**
	 * Returns only the first listed path, or null when the window is not fully loaded or the list
	 * is empty.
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
	 * The list is cleared first, so a rejected path still leaves it empty.
	 */
	private void setupRepositionJob(String s) {
		
		if  ((pdfPathsModel!=null)&&(pdfPathsModel.size()>0)) {
			pdfPathsModel.removeAllElements();
		}
		
		if (s==null) { return; }
		if (s.length()==0) {return;}
		// Rejects paths containing "null", such as a dialog result built from a null directory or
		// file.
		if (s.contains("null")) { return; }
		// A bare file name without a directory separator is refused, as is any name not ending in
		// ".pdf" in any case.
		if (!s.contains(FILE_SEPARATOR)) { return; }
		if (!s.toLowerCase().endsWith(".pdf")) {return;}
		
		// An accepted path becomes the only entry, and the window switches to tab index 5.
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
