package ie.rennotec.pdftoolbox;

import java.awt.FileDialog;
import java.awt.event.ActionEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.ArrayList;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JProgressBar;
import javax.swing.JRadioButton;
import javax.swing.JSlider;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.common.PDRectangle;

/**
 * Unqualified constants such as FULL_PATH_TO_WORKING_DIRECTORY, FILE_SEPARATOR, NEWLINE, min, max
 * and step come from SharedVariableInterface.
 */
public class PyxisPDFToolbox implements SharedVariableInterface {

    public static JFrame frmPyxisPdfToolbox;
    
    private JTextField pageRangeTxt;
    private JRadioButton rdbtnExtract;
    private JRadioButton rdbtnCombine;
    private JRadioButton rdbtnMerge;
    /**
     * Both list models are static, so every instance shares them.
     */
    private static DefaultListModel<String> pdfPathsModel = new DefaultListModel<String>();
    private static DefaultListModel<String> imagesModel = new DefaultListModel<String>();
    /**
     * Spinner values are read back with (float) casts, so every spinner model must hold Float
     * values, or those casts throw.
     */
    SpinnerNumberModel targetHeightModel = new SpinnerNumberModel(new Float(297.0f), min, max, step);
    GlobalWorker gWorker = new GlobalWorker();
    
    static JFrame parent;
    
    private float progressValue;
    private float progressIncrement;
    String[] filePaths = null;
    String[] paths = null;
    private JRadioButton rdbtnInsertPages;
    private JLabel pageRangeLbl;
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
    static JRadioButton rdbtnRemCropsBleedOnly;
    private JTextField scalePageRangeTxt;
    
	public static JCheckBox chckbxColour;

	/**
	 * Used when scaling CMYK PDF documents
	 */
	public static int[] cmykArray;
	public static JRadioButton rdbtnNoChange;
	
	private JSpinner tbLeftSpin;
	private JSpinner tbRightSpin;
	private JSpinner tbTopSpin;
	private JSpinner tbBottomSpin;
	private JLabel trimBoxPageSizeLabel;
	

	
	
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
	 * lrtb needs at least 8 entries. Index 0 is used as left, 1 as bottom, and 6 and 7 as the
	 * trimmed width and height.
	 */
	private void setTrimboxInitialValues(ArrayList<Float> lrtb)
	{
		// Top and right margins are derived from entries 5 and 4 less the trimmed size and entry
		// 1.
		tbTopSpin.setValue(getMM(lrtb.get(5) - lrtb.get(7) - lrtb.get(1)));
		tbBottomSpin.setValue(getMM(lrtb.get(1)));
		tbLeftSpin.setValue(getMM(lrtb.get(0)));
		tbRightSpin.setValue(getMM(lrtb.get(4) - lrtb.get(6) - lrtb.get(1)));
	    trimBoxPageSizeLabel.setText("Trimmed page dimensions: Width => " + 
	    								StaticBigDecimal.getBigDecimalString2(getMM(lrtb.get(6))) + 
	    								"   Height => " + StaticBigDecimal.getBigDecimalString2(getMM(lrtb.get(7))));
	}

	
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
		float scale = 1.0f;
		try {
			float biW = bi.getWidth();
			float biH = bi.getHeight();
			float wDiff = biW - w;
			float hDiff = biH - h;
			// The side that overflows more drives the scale. Image 800x600 into 400x400: wDiff
			// 400, hDiff 200, so scale 400/800 = 0.5 gives 400x300. A smaller image is enlarged:
			// 200x100 gives scale 2.0. If anything throws, 1.0 is returned.
			scale = wDiff > hDiff ? w / biW : h / biH;
			return scale;
		}
		catch(Exception e){
			e.printStackTrace();
		}
		return scale;
	}
	
	
	
	protected void setPaperSizesIntoWidthHeightFields()
	{
		PyxisPaperSizesEnum selectedPaperSize = (PyxisPaperSizesEnum) scaleSizeCombo.getSelectedItem();
		// toValue must yield at least two comma-separated numbers, width then height in mm.
		String[] val = selectedPaperSize.toValue().split(",");
		float w = Float.valueOf(val[0]);
		float h = Float.valueOf(val[1]);
		scaleWidthSpin.setValue(w);
		scaleHeightSpin.setValue(h);
	}
	
	
	
	protected void swapScaleWH()
	{
		// Both values are read before either is written, so the swap does not lose one.
		float newWidth = (float) scaleWidthSpin.getValue();
		float newHeight = (float) scaleHeightSpin.getValue();
		scaleWidthSpin.setValue(newHeight);
		scaleHeightSpin.setValue(newWidth);
	}

	
	
	protected void scale() 
	{
		// Ensure no files left at working area
		gWorker.createDirectories();
		// Clearing happens before the worker starts, so the job never sees stale files.
		GlobalWorker.emptyDirectory(FULL_PATH_TO_WORKING_DIRECTORY);
		
		// process and dispatch a new Thread to fire the worker code
		Runnable mainTask = () -> { processScaleJob(); };
		// The job runs off the event thread so the dialog and window stay responsive.
		new Thread(mainTask).start();
	}
	
	
	
	private void processScaleJob()
	{
		String[] paths = new String[pdfPathsModel.size()];
	    if(paths.length == 0){InfoDialogue.closeDialog(); return;}
	    
		int totalPages = 0;

		String finalPath = chooseDestinationPath("Scaled PDF");
		// null means the chooser was cancelled. Names shorter than 5 characters, names without a
		// separator, and "/.pdf" are all rejected silently.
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
		
		// Only the first listed document is scaled. In these two modes the target size is taken
		// from its first page's trim box, or crop box if absent, and written over the user's
		// spinner values.
		if (rdbtnRemCropsBleedOnly.isSelected() || rdbtnNoChange.isSelected())
		{
			PDDocument doc = null;
			try {
				doc = PDDocument.load(new File(paths[0]));
			} catch (IOException e) {
				e.printStackTrace();
			}
			// A load failure closes the dialog and returns without telling the user.
			if (doc == null) { InfoDialogue.closeDialog(); return; }
			// totalPages is set only in this branch; otherwise it stays 0, and an empty range text
			// below gives an empty page array.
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
		
		// chckbxColour selects the page-range form of scaleDocument, which also receives
		// cmykArray.
		boolean range = chckbxColour.isSelected();
		int[] pages = null;
		if(range)
		{
			String selectedPages = scalePageRangeTxt.getText();
			if (selectedPages.trim().length() == 0)
			{
				// With no range text, every page from 1 to totalPages is scaled.
				pages = new int[totalPages];
				for(int i = 0; i < totalPages; i++)
					pages[i] = i + 1; // one-based page numbers
			}
			else {
				Pages pa = new Pages();
				pages = pa.getPagesArray(selectedPages);
			}
			scaler.scaleDocument(finalPath, paths[0], newWidth, newHeight, pages, cmykArray);
		}
		else {
			scaler.scaleDocument(finalPath, paths[0], newWidth, newHeight);
		}
		InfoDialogue.closeDialog();
		gWorker.displayPDFFile(finalPath);
	}
	
	

	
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
	private void dofinalLoadWork()
	{
		// Items are added in enum declaration order. Calling this again would add duplicates.
		for (PyxisPaperSizesEnum v : PyxisPaperSizesEnum.values())
		{
			pdfPageSizeCombo.addItem(v);
		}
	}
	
	
	protected void setCheckBoxSelections() {
		// Keeps the two crop options mutually exclusive, together with setCheckBoxSelections2.
		if (chckbxCropFromTop.isSelected())
		{
			chckbxCropToCentre.setSelected(false);
		}
	}
	
	
	protected void setCheckBoxSelections2() {
		if (chckbxCropToCentre.isSelected())
		{
			chckbxCropFromTop.setSelected(false);
		}
	}
	
	
	protected void removeImagePath()
	{
		if (imagesModel.size() == -1) return;
		if (ImageList.isSelectionEmpty()) return;
		
		for(int i = 0; i < imagesModel.size(); i++)
		{
			// getSelectedIndex gives the lowest selected row, or -1 once none is selected. Each
			// pass removes one row, and the loop bound shrinks as rows go.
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
	
	
	private void updateProgress(int count)
	{
		// With 8 images the increment is 12.5, so after 3 items the bar shows 37, the value
		// truncated from 37.5.
		float current = count * progressIncrement;
		pdfMakerProgressBar.setValue((int)current);
	}
	
	
	private void calcAndSetIncrement(int totalRecords)
	{
		 // A total of 0 gives an infinite increment. createPDFs and createReWrappedPDFs return on
		 // an empty list before calling this.
		 setProgressIncrement(100f / Float.valueOf(totalRecords));
		 pdfMakerProgressBar.setVisible(true);
	}
	
	
	private void endProgress() {
		pdfMakerProgressBar.setVisible(false);
		pdfMakerProgressBar.setValue(0);
		setProgressValue(0);
		processImageBtn.setEnabled(true);
	}
	
	
	
	protected void createPDFFromImages() {
		
		processImageBtn.setEnabled(false);
		// Resets the bar and stored progress before a new run.
		endProgress();
		
		// New worker Thread to fire PDF creation
		Runnable pdfTask = () -> { createPDFs(); };
		new Thread(pdfTask).start();
	}
		
	
	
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
		String finalPath = selectDestination("Choose PDF Destination",
												"Converted Images");
		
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
				io = selectBorders(io, gw);
				io.setCropToCentre(chckbxCropToCentre.isSelected());
				// The crop-from-top box drives the fit-all setting.
				io.setFitAll(chckbxCropFromTop.isSelected());
				io.setPath(imagesModel.get(i));
				
				if(chckbxGroupIntoSingle.isSelected())
				{
					// Grouped output goes to numbered intermediates in the working directory,
					// which was emptied first, so names cannot collide. They are merged into
					// finalPath below.
					io.setFinalPDFPath(FULL_PATH_TO_WORKING_DIRECTORY + "image_" + (i + 1) + ".pdf");
				}
				else {
					io.setFinalPDFPath(singleFinalPath + "_" + (i + 1) + ".pdf");
				}
				// Store a reference to the intermediate PDF files
				paths.add(io.getFinalPDFPath());
				
				PyxisImageToPDF pdf = new PyxisImageToPDF();
				// createPDF returns true on failure. The job stops at the first failing image, and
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
					gw.displayPDFFile(io.getFinalPDFPath());
				}
			}
		} catch (Exception e) {
			processImageBtn.setEnabled(true); // keeps the button from locking in a disabled state
			e.printStackTrace();
		}
		
		// At this point, should we merge ???
		if(chckbxGroupIntoSingle.isSelected())
		{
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
				// The dialog shows progress before each page is processed. With 4 pages it reads
				// 25, 50, 75, then 100.
				combined += increment;
				InfoDialogue.updateProgressValue((int) combined, "Processing pdf " + (i + 1) + " . . . ");
				io = new ImageInfoObject();
				io.setPdfWidth(wPts);
				io.setPdfHeight(hPts);
				// Quality is fixed at 4 for rewrapped pages, whatever the slider says.
				io.setQuality(4);
				
				float[] all =  {0,0,0,0}; // zero borders
				// Every field selectBorders sets is overwritten just below, so the border spinners
				// never affect rewrapped pages: content always starts at 0,0 and fills wPts by
				// hPts.
				io = selectBorders(io, gw);
				
				io.setX(0f);
				io.setY(0f);
				io.setBorders(all);
				io.setWidth(wPts);
				io.setHeight(hPts);
				io.setCropToCentre(false);
				// Fit-all is the only valid fit setting when rewrapping an existing document into
				// a new format.
				io.setFitAll(true); // only valid fit setting when rewrapping an existing BUT new formatted Doc
				io.setPath(images.get(i));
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
		}
		
		// At this point merging is required
		PyxisMerger merger = new PyxisMerger();
		merger.mergeDocs(paths, finalPath, frmPyxisPdfToolbox);
		
		InfoDialogue.closeDialog();
		endProgress();
		return;
	}

	
	private ImageInfoObject selectBorders(ImageInfoObject io, GlobalWorker gw) {
		float l = gw.getPointsFromMM(((float) leftBorder.getValue()));
		float r = gw.getPointsFromMM((float) rightBorder.getValue());
		float t = gw.getPointsFromMM((float) topBorder.getValue());
		float b = gw.getPointsFromMM((float) bottomBorder.getValue());
		// Order is left, right, top, bottom. The pdf width and height must already be set. With
		// pdfWidth 600, l 20 and r 30, the content width is 550 at x 20. y is the bottom border,
		// since the origin is bottom-left.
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
	 	final String[] types = {".png", ".jpg", ".psd",	".tif", ".tiff", ".bmp"};
    	FileDialog fileDialog = new FileDialog(frmPyxisPdfToolbox, title);
    	fileDialog.setMultipleMode(true);
    	int i = 0;
    	
    	// filter extension types ..
    	fileDialog.setFilenameFilter(new FilenameFilter() {
							    		@Override
							    		public boolean accept(File dir, String name) {
							    			// Extensions are matched without regard to case.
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
    	// The dialog is modal, so this runs after it closes. A cancel yields no files and adds
    	// nothing.
    	File[] files = fileDialog.getFiles();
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

	protected void enableDisableControls(ActionEvent e)
	{
		// The first matching action command wins, so the order of these checks matters. Each
		// branch acts only when its radio button is selected.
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
}
