package ie.rennotec.pdftoolbox;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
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
import javax.swing.SpinnerNumberModel;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.common.PDRectangle;

public class PyxisPDFToolbox implements SharedVariableInterface {

	public static JFrame frmPyxisPdfToolbox;
	private static DefaultListModel<String> pdfPathsModel = new DefaultListModel<String>();
	private static DefaultListModel<String> imagesModel = new DefaultListModel<String>();
	SpinnerNumberModel targetHeightModel = new SpinnerNumberModel(new Float(297), min, max, step);
	GlobalWorker gWorker = new GlobalWorker();
	static JFrame parent;
	static String parentAppName;
	static boolean fullyLoaded = false;
	private float progressValue;
	private float progressIncrement;
	String[] paths = null;
	private JTabbedPane tabbedPane;
	private JButton processImageBtn;
	private JSpinner targetWidthSpin;
	private JSpinner targetHeightSpin;
	private JList<String> ImageList;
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
	private JScrollPane scrollPane_2;
	private JLabel scaleLbl;
	private JScrollPane scrollPane_3;
	private JLabel rotationPreviewLbl;
	static JRadioButton rdbtnRemCropsBleedOnly;
	private JScrollPane importScrollPane;
	private static JButton btnBack;
	private static JButton btnForward;
	private static JLabel imgPreviewPageLbl;
	static int totalPagesInDoc = 0;
	/**
	 * Pages are counted from 1 here, while rendering uses index 0 for the first page.
	 */
	static int pageInView = 1;
	private JScrollPane scrollPane_5;
	private JLabel marksPreviewLbl;
	private JTextField scalePageRangeTxt;
	public static JCheckBox chckbxColour;
	public static int[] cmykArray;
	public static JRadioButton rdbtnNoChange;
	
	// Trimming
	private JSpinner tbLeftSpin;

	private JSpinner tbRightSpin;

	private JSpinner tbTopSpin;

	private JSpinner tbBottomSpin;
	private JScrollPane trimBoxScrollPane;
	private JLabel trimBoxLbl;

	private JLabel trimBoxPageSizeLabel;

	protected void createImagePreview(JLabel label)
	{
		// The directory is emptied before the fullyLoaded check, so every call clears old previews
		// even when nothing new is drawn.
		GlobalWorker.emptyDirectory(FULL_PATH_TO_PREVIEW_IMAGES_DIRECTORY);
		if (fullyLoaded == false)
			return;
		// With no PDFs the label shows a logo chosen by the first substring of the application
		// name that matches. If none matches, the previous icon stays.
		if (pdfPathsModel.size() == 0)
		{
			label.setText("");
			if (parentAppName.toLowerCase().contains("pyxis"))
			{
			label.setIcon(new ImageIcon(PyxisPDFToolbox.class.getResource("/img/PyxisImposedtoolbox.png")));
			}
			else if (parentAppName.toLowerCase().contains("digital"))
				label.setIcon(new ImageIcon(PyxisPDFToolbox.class.getResource("/img/digitalprepressLogo200.png")));
			else if (parentAppName.toLowerCase().contains("preprint"))
				label.setIcon(new ImageIcon(PyxisPDFToolbox.class.getResource("/img/copymorepreprint200.png")));
			else if (parentAppName.toLowerCase().contains("ppdprepress"))
				label.setIcon(new ImageIcon(PyxisPDFToolbox.class.getResource("/img/ppd_prepress200.png")));
			else if (parentAppName.toLowerCase().contains("easy"))
				label.setIcon(new ImageIcon(PyxisPDFToolbox.class.getResource("/img/XPpress-Prepress300.png")));
			else if (parentAppName.toLowerCase().contains("intec"))
				label.setIcon(new ImageIcon(PyxisPDFToolbox.class.getResource("/img/intecDesignLink300.png")));
			return;
		}
		// A single null entry abandons the whole preview; only the first path is rendered.
		String[] paths = new String[pdfPathsModel.size()];
		for (int i = 0; i < pdfPathsModel.size(); i++)
		{
			if (pdfPathsModel.getElementAt(i) == null)
				return;
			paths[i] = pdfPathsModel.getElementAt(i);

		}
		if (paths[0] == null)
		{
			label.setText("");
			if (parentAppName.toLowerCase().contains("pyxis"))
			{
			label.setIcon(new ImageIcon(PyxisPDFToolbox.class.getResource("/img/PyxisImposedtoolbox.png")));
			}
			else if (parentAppName.toLowerCase().contains("digital"))
				label.setIcon(new ImageIcon(PyxisPDFToolbox.class.getResource("/img/digitalprepressLogo200.png")));
			else if (parentAppName.toLowerCase().contains("preprint"))
				label.setIcon(new ImageIcon(PyxisPDFToolbox.class.getResource("/img/copymorepreprint200.png")));
			else if (parentAppName.toLowerCase().contains("ppdprepress"))
				label.setIcon(new ImageIcon(PyxisPDFToolbox.class.getResource("/img/ppd_prepress200.png")));
			else if (parentAppName.toLowerCase().contains("ppdprepress"))
				label.setIcon(new ImageIcon(PyxisPDFToolbox.class.getResource("/img/XPpress-Prepress300.png")));
			else if (parentAppName.toLowerCase().contains("intec"))
				label.setIcon(new ImageIcon(PyxisPDFToolbox.class.getResource("/img/intecDesignLink300.png")));
			return;
		}
		if (paths.length == 0)
			return;
		String finalPath = FULL_PATH_TO_WORKING_DIRECTORY + "PathZeroPreview";
		File f = new File(paths[0]);
		if (!f.exists())
			return;
		// Every rebuilt preview starts again at page 1, and navigation is enabled only for
		// documents with more than one page.
		pageInView = 1;
		totalPagesInDoc = Thumbnailer.getNumPages(paths[0]);
		imgPreviewPageLbl.setText("Viewing page 1 of " + totalPagesInDoc);
		if (totalPagesInDoc > 1)
		{
			btnForward.setEnabled(true);
			btnBack.setEnabled(true);
		}
		else
		{
			btnForward.setEnabled(false);
			btnBack.setEnabled(false);
		}
		try
		{
			BufferedImage bi = Thumbnailer.convertPDFPageToImage(paths[0], finalPath, 0, 72);
			// The small margin keeps the scaled image just inside the scroll pane's visible area.
			float w = importScrollPane.getWidth() - 5;
			float h = importScrollPane.getHeight() - 5;
			float scale = getPreviewScaleValue(bi, w, h);
			bi = Thumbnailer.remoteZoom(bi, scale);
			label.setText("");
			label.setIcon(new ImageIcon(bi));
		} catch (IOException e)
		{

			e.printStackTrace();
		}
	}

	/**
	 * The lock is held only while the thread is started, so two previews can render at the same
	 * time.
	 */
	protected synchronized void previewImageToScale()
	{
		Runnable mainTask = () -> {
			createScalePreview();
		};
		new Thread(mainTask).start();
	}

	/**
	 * Only the first PDF is previewed. Tab 1 is scale, 2 rotation, 3 marks and 4 trim box; any
	 * other tab draws nothing.
	 */
	protected void createScalePreview()
	{
		if (fullyLoaded == false)
			return;
		// The array is sized from the model before filling, so an empty list returns here before
		// paths[0] is read.
		String[] paths = new String[pdfPathsModel.size()];
		if (paths.length == 0)
	
			return;
		for (int i = 0; i < pdfPathsModel.size(); i++)
			paths[i] = pdfPathsModel.getElementAt(i);
		String finalPath = FULL_PATH_TO_WORKING_DIRECTORY + "Blank_Pages_pdf";
		File f = new File(paths[0]);
		if (!f.exists())
			return;
		String originalPath = paths[0];
		try
		{
			BufferedImage bi = null;
			if (tabbedPane.getSelectedIndex() == 1)
			{
				bi = Thumbnailer.convertPDFPageToImage(paths[0], finalPath, 0, 72);
				float w = scrollPane_2.getWidth() - 5;
				float h = scrollPane_2.getHeight() - 5;
				float scale = getPreviewScaleValue(bi, w, h);
				bi = Thumbnailer.remoteZoom(bi, scale);
				scaleLbl.setText("");
				scaleLbl.setIcon(new ImageIcon(bi));
				return;
			} else if (tabbedPane.getSelectedIndex() == 2)
			{
				bi = Thumbnailer.convertPDFPageToImage(paths[0], finalPath, 0, 72);
				float w = scrollPane_3.getWidth() - 5;
				float h = scrollPane_3.getHeight() - 5;
				float scale = getPreviewScaleValue(bi, w, h);
				bi = Thumbnailer.remoteZoom(bi, scale);
				rotationPreviewLbl.setText("");
				rotationPreviewLbl.setIcon(new ImageIcon(bi));
				return;
			} else if (tabbedPane.getSelectedIndex() == 3)
			{
				bi = Thumbnailer.convertPDFPageToImage(paths[0], finalPath, 0, 72);
				float w = scrollPane_5.getWidth() - 5;
				float h = scrollPane_5.getHeight() - 5;
				float scale = getPreviewScaleValue(bi, w, h);
				bi = Thumbnailer.remoteZoom(bi, scale);
				marksPreviewLbl.setText("");
				marksPreviewLbl.setIcon(new ImageIcon(bi));
				return;
			}
			else if (tabbedPane.getSelectedIndex() == 4)
			{
				// Trimbox section
				String tempTrimBoxPath = FULL_PATH_TO_WORKING_DIRECTORY + "Trim_Box_File.pdf";
				TrimBoxMaker tbMaker = new TrimBoxMaker();
				// Either trim box result being null aborts before any spinner or label is changed.
				ArrayList<Float> lrtb = tbMaker.drawTrimBoxToView(originalPath, tempTrimBoxPath);
				if (lrtb == null)
					return;
				PDRectangle rect = tbMaker.drawTrimBoxToViewReturnTB(originalPath, tempTrimBoxPath);
				if (rect == null)
					return;
				setTrimBoxSettings(lrtb);
				// change all spinners
				setInitialTrimBoxValues(rect);
				float w = trimBoxScrollPane.getWidth() - 20;
				float h = trimBoxScrollPane.getHeight() - 20;
				bi = Thumbnailer.convertPDFPageToImage(tempTrimBoxPath, tempTrimBoxPath, 0, 72);
				if (bi != null)
				{
					float scale = getPreviewScaleValue(bi, w, h);
					bi = Thumbnailer.remoteZoom(bi, scale);
					trimBoxLbl.setText("");
					trimBoxLbl.setIcon(new ImageIcon(bi));
					return;
				}
			} else
				return;
		} catch (IOException e)
		{
			InfoDialogue.closeDialog();
			e.printStackTrace();
		}

	}

	private void setInitialTrimBoxValues(PDRectangle trimbox)
	{
		tbTopSpin.setValue(getMM(trimbox.getUpperRightY() - (trimbox.getHeight())));
		tbBottomSpin.setValue(getMM(trimbox.getLowerLeftY()));
		tbLeftSpin.setValue(getMM(trimbox.getLowerLeftX()));
		tbRightSpin.setValue(getMM(trimbox.getUpperRightX() - (trimbox.getWidth())));
		trimBoxPageSizeLabel.setText("Trimmed page dimensions: Width => " + StaticBigDecimal.getBigDecimalString2(getMM(trimbox.getWidth()))
				+ "   " + "Height => " + StaticBigDecimal.getBigDecimalString2(getMM(trimbox.getHeight())));
	}

	/**
	 * In lrtb, index 0 is read as left, 1 as bottom, and 6 and 7 as trimmed width and height, all
	 * converted with getMM.
	 */
	private void setTrimboxInitialValues(ArrayList<Float> lrtb)
	{
		tbTopSpin.setValue(getMM(lrtb.get(5) - lrtb.get(7) - lrtb.get(1)));
		tbBottomSpin.setValue(getMM(lrtb.get(1)));
		tbLeftSpin.setValue(getMM(lrtb.get(0)));
		tbRightSpin.setValue(getMM(lrtb.get(4) - lrtb.get(6) - lrtb.get(1)));
		trimBoxPageSizeLabel.setText("Trimmed page dimensions: Width => " + StaticBigDecimal.getBigDecimalString2(getMM(lrtb.get(6)))
				+ "   " + "Height => " + StaticBigDecimal.getBigDecimalString2(getMM(lrtb.get(7))));
	}
	
	private void updateTrimboxDisplayValues(ArrayList<Float> lrtb)
	{
		trimBoxPageSizeLabel.setText("Trimmed page dimensions: Width => " + StaticBigDecimal.getBigDecimalString2(getMM(lrtb.get(6)))
				+ "   " + "Height => " + StaticBigDecimal.getBigDecimalString2(getMM(lrtb.get(7))));
	}

	/**
	 * Chooses the axis by which the image overflows the box more and scales by that axis, so both
	 * sides end up inside. For a 600x800 image in a 300x300 box, wDiff 300 < hDiff 500 gives
	 * 300/800 = 0.375, or 225x300. A smaller image is enlarged: 100x200 in 400x400 gives 2, or
	 * 200x400.
	 */
	private float getPreviewScaleValue(BufferedImage bi, float w, float h)
	{
		float biW = (float) bi.getWidth();
		float biH = (float) bi.getHeight();
		float wDiff = biW - w;
		float hDiff = biH - h;
		float scale = (wDiff > hDiff) ? w / biW : h / biH;
		return scale;
	}

	/**
	 * toValue must be a "width,height" string. A value without a comma throws
	 * ArrayIndexOutOfBoundsException, and a non-numeric part throws NumberFormatException.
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
		// Both values are read before either is written. The casts need the spinner models to hold
		// Float, which setValue keeps by autoboxing the floats.
		float newWidth = (Float) scaleWidthSpin.getValue();
		float newHeight = (Float) scaleHeightSpin.getValue();
		scaleWidthSpin.setValue(newHeight);
		scaleHeightSpin.setValue(newWidth);
	}

	/**
	 * Directories are prepared on the calling thread before the job starts, so the job never sees
	 * files left from an earlier run.
	 */
	protected void scale()
	{
		gWorker.createDirectories();
		GlobalWorker.emptyDirectory(FULL_PATH_TO_WORKING_DIRECTORY);
		Runnable mainTask = () -> {
			processScaleJob();
		};

		new Thread(mainTask).start();
	}

	private void processScaleJob()
	{
		String[] paths = new String[pdfPathsModel.size()];
		if (paths.length == 0)
		{
			InfoDialogue.closeDialog();
			return;
		}
		int totalPages = 0;
		// A cancelled or unusable destination returns before the dialog opens at 351, so these
		// early exits need no closeDialog.
		String finalPath = chooseDestinationPath("Scaled PDF");
		if (finalPath == null)
			return;
		if (finalPath.trim().length() < 5)
		{
			return;
		}
		if (!finalPath.contains(FILE_SEPARATOR))
			return;
		if (finalPath.equals("/.pdf"))
			return;
		InfoDialogue.getInstance(frmPyxisPdfToolbox, "Preparing . . . .");
		if (paths.length == 0)
		{
			InfoDialogue.closeDialog();
			return;
		}
		for (int i = 0; i < pdfPathsModel.size(); i++)
		{
			paths[i] = pdfPathsModel.getElementAt(i);
		}
		
		// For these two options the spinners are overwritten with the first page's trim box, or
		// its crop box when there is none, so the output keeps the source page size.
		if (rdbtnRemCropsBleedOnly.isSelected() || rdbtnNoChange.isSelected())
		{
			PDDocument doc = null;
			try
			{
				doc = PDDocument.load(new File(paths[0]));
			} catch (IOException e)
			{

				e.printStackTrace();
			}
			totalPages = doc.getNumberOfPages();
			PDPage page = doc.getPage(0);
			PDRectangle rect = (page.getTrimBox() != null) ? page.getTrimBox() : page.getCropBox();
			float w = rect.getWidth();
			float h = rect.getHeight();
			scaleWidthSpin.setValue(getMMFromPts(w));
			scaleHeightSpin.setValue(getMMFromPts(h));
			try
			{
				doc.close();
			} catch (IOException e)
			{

				e.printStackTrace();
			}
		}
		PyxisScaler2 scaler = new PyxisScaler2();
		float newWidth = (Float) scaleWidthSpin.getValue();
		float newHeight = (Float) scaleHeightSpin.getValue();
		// The page range applies only when chckbxColour is ticked. Blank text means every page
		// from 1 to totalPages.
		boolean range = chckbxColour.isSelected();
		int[] pages = null;
		if (range)
		{
			String selectedPages = scalePageRangeTxt.getText();
			if (selectedPages.trim().length() == 0)
			{
				pages = new int[totalPages];
				for (int i = 0; i < totalPages; i++)
					pages[i] = i + 1;
			} else
			{
				Pages pa = new Pages();
				pages = pa.getPagesArray(selectedPages);
			}
			scaler.scaleDocument(finalPath, paths[0], newWidth, newHeight, pages, cmykArray);
		}
		else
			scaler.scaleDocument(finalPath, paths[0], newWidth, newHeight);
		InfoDialogue.closeDialog();
		gWorker.displayPDFFile(finalPath);
	}

	protected void swapWH()
	{
		float w = (Float) targetWidthSpin.getValue();
		float h = (Float) targetHeightSpin.getValue();
		targetWidthSpin.setValue(h);
		targetHeightModel.setValue(w);
	}

	protected void addPaperSizeToJSpinners()
	{
		PyxisPaperSizesEnum selectedPaperSizeEnum = (PyxisPaperSizesEnum) pdfPageSizeCombo.getSelectedItem();
		String[] val = selectedPaperSizeEnum.toValue().split(",");
		float w = Float.valueOf(val[0]);
		float h = Float.valueOf(val[1]);
		targetWidthSpin.setValue(w);
		targetHeightModel.setValue(h);
	}

	/**
	 * The combo lists paper sizes in enum declaration order.
	 */
	private void dofinalLoadWork()
	{
		// Paper sizes for pdf page scale tab
		PyxisPaperSizesEnum[] ppses = PyxisPaperSizesEnum.values();
		for (PyxisPaperSizesEnum v : ppses)
			pdfPageSizeCombo.addItem(v);
	}

	/**
	 * These two handlers keep the crop options mutually exclusive: the box just ticked clears the
	 * other one.
	 */
	protected void setCheckBoxSelections()
	{
		if (chckbxCropFromTop.isSelected())
		{
			chckbxCropToCentre.setSelected(false);
		}
	}

	protected void setCheckBoxSelections2()
	{
		if (chckbxCropToCentre.isSelected())
		{
			chckbxCropFromTop.setSelected(false);
		}
	}

	protected void removeImagePath()
	{
		if (imagesModel.size() == -1)
			return;
		if (ImageList.isSelectionEmpty())
			return;
		for (int i = 0; i < imagesModel.size(); i++)
		{
			int idx = ImageList.getSelectedIndex();
			if (idx == -1)
				return;
			imagesModel.remove(idx);

		}
	}

	public float getProgressValue()
	{
		return progressValue;
	}

	public void setProgressValue(float progressValue)
	{
		this.progressValue = progressValue;
	}

	public float getProgressIncrement()
	{
		return progressIncrement;
	}

	public void setProgressIncrement(float progressIncrement)
	{
		this.progressIncrement = progressIncrement;
	}

	private void updateProgress(int count)
	{
		float current = count * progressIncrement;
		pdfMakerProgressBar.setValue((int) current);

	}

	/**
	 * Each finished image adds 100/total percent, so the bar reaches 100 on the last one. With 8
	 * images that is 12.5 per image, and after 3 images the bar shows 37 because of the int cast.
	 */
	private void calcAndSetIncrement(int totalRecords)
	{
		setProgressIncrement((100f / Float.valueOf(totalRecords)));
		pdfMakerProgressBar.setVisible(true);
	}

	private void endProgress()
	{
		pdfMakerProgressBar.setVisible(false);
		pdfMakerProgressBar.setValue(0);
		setProgressValue(0);
		processImageBtn.setEnabled(true);
	}

	protected void createPDFFromImages()
	{
		processImageBtn.setEnabled(false);
		endProgress();
		Runnable pdfTask = () -> {
			createPDFs();
		};

		new Thread(pdfTask).start();
	}

	protected void createPDFs()
	{
		// Clears numbered image files left by a previous run before new ones are written.
		GlobalWorker.emptyDirectory(FULL_PATH_TO_WORKING_DIRECTORY);
		GlobalWorker gw = new GlobalWorker();
		if (imagesModel.size() == 0)
		{
			gw.showWarningMessage("You must first select some images to process!", "No Images", frmPyxisPdfToolbox);
			processImageBtn.setEnabled(true);
			return;
		}
		gw.createDirectories();
		ArrayList<String> paths = new ArrayList<String>();
		// Sizes are converted from mm to points once per image.
		float width = (Float) targetWidthSpin.getValue(); // value is in mm
		float height = (Float) targetHeightSpin.getValue(); // value is in mm
		ImageInfoObject io = null;
		String finalPath = selectDestination("Choose PDF Destination", "Converted Images");
		String singleFinalPath = finalPath.substring(0, finalPath.lastIndexOf(".") - 1);
		calcAndSetIncrement(imagesModel.size());
		boolean error = false;
		try
		{
			for (int i = 0; i < imagesModel.size(); i++)
			{
				io = new ImageInfoObject();
				io.setPdfWidth(gw.getPointsFromMM(width));
				io.setPdfHeight(gw.getPointsFromMM(height));
				io.setQuality(qualitySlider.getValue());
				io = selectBorders(io, gw);
				io.setCropToCentre(chckbxCropToCentre.isSelected());
				io.setFitAll(chckbxCropFromTop.isSelected());
				io.setPath(imagesModel.get(i));
				if (chckbxGroupIntoSingle.isSelected())
					io.setFinalPDFPath(FULL_PATH_TO_WORKING_DIRECTORY + "image_" + (i + 1) + ".pdf");
				else
					io.setFinalPDFPath(singleFinalPath + "_" + (i + 1) + ".pdf");
				paths.add(io.getFinalPDFPath());
				PyxisImageToPDF pdf = new PyxisImageToPDF();
				error = pdf.createPDF(io);
				// The first failing image stops the whole job, and PDFs already written are left
				// in place.
				if (error == true)
				{
					gw.showErrorMessage(
							"An error was encountered while processing this job." + NEWLINE
									+ "This may relate to unknown image encoding with image " + io.getPath(),
							"Unknown Error", parent);
					endProgress();
					return;
				}
				updateProgress(i + 1);
				// Auto-open applies only to separate files, because grouped files are temporary
				// until merged.
				if (!chckbxGroupIntoSingle.isSelected() && chckbxAutoOpen.isSelected())
				{
					gw.displayPDFFile(io.getFinalPDFPath());
				}

			}
		} catch (Exception e)
		{
			processImageBtn.setEnabled(true);
			e.printStackTrace();
		}

		// Grouped images were written as numbered temporary files in the working directory and are
		// merged in list order into the chosen file. Otherwise each image already went beside the
		// destination with a _N suffix.
		if (chckbxGroupIntoSingle.isSelected())
		{
			PyxisMerger merger = new PyxisMerger();
			merger.mergeDocs(paths, finalPath, frmPyxisPdfToolbox);

		}
		endProgress();
	}


}
