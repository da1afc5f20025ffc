package ie.rennotec.pdftoolbox;

import ie.rennotec.copymoorebarcoding.colour.PyxisCMYKColorChooser;
import java.awt.FileDialog;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.common.PDRectangle;

public class PyxisPDFToolbox implements SharedVariableInterface {
	public static JFrame frmPyxisPdfToolbox;
	private static DefaultListModel <String> pdfPathsModel = new DefaultListModel<>();
	GlobalWorker gWorker = new GlobalWorker();
	private String repositionAgainPath = null;
	String source1;
	String finalPath1;
	static boolean fullyLoaded = false;
	private String processFinalPath = null;
	String[] paths = null;
	private JSpinner leftBorder;
	private JSpinner topBorder;
	private JSpinner rightBorder;
	private JSpinner bottomBorder;
	private JSpinner scaleWidthSpin;
	private JSpinner scaleHeightSpin;
	private JLabel rotationResultLbl;
	private JTextField rotatePageRangeTxt;
	private JRadioButton rdbtnAddCrops;
	private JRadioButton rdbtnAddBorder;
	private JSpinner markLengthSpin;
	private JSpinner markOffsetSpin;
	private JTextField scalePageRangeTxt;
	public  static JCheckBox chckbxColour;
	private JCheckBox chckbxLink;
	private JSpinner tbLeftSpin;
	private JSpinner tbRightSpin;
	private JSpinner tbTopSpin;
	private JSpinner tbBottomSpin;
	private JScrollPane trimBoxScrollPane;
	private JLabel trimBoxLbl;
	private JCheckBox chckbxLinkTrimBox;
	private JCheckBox chckbxOptionallyDrawMarks;
	private JRadioButton rdbtnAlternateEverySecond;
	private JComboBox<PyxisPaperSizesEnum> moveToCombo;
	private JSpinner moveByDistanceSpin;
	private JTextField repositionRangeTxt;
	public static JRadioButton rdbtnMoveSelectedPage;

	private JButton repositionAgainBtn;



	protected void flattenPdfForm() { 
		if (!fullyLoaded) return;
		
		final String[] paths = new String[pdfPathsModel.size()];

		if (paths.length==0)
		{
		     InfoDialogue.closeDialog();

			return;
		}
		
		// Flattening runs off the event thread, and the info dialog is closed on both success and
		// failure.
		Thread t = new Thread(new Runnable() {
			public void run() {
				try {
					   InfoDialogue.getInstance(frmPyxisPdfToolbox, "Flattening Acro Form. Please wait . . .");
				    	// Only the first listed file is flattened.
				    	String source = pdfPathsModel.getElementAt(0);
				    	String savePath = getNewSavePath(source,"_Flat_Form");
						File f = new File(savePath);
						try {
							// Any earlier output at this path is removed first. A failure to
							// delete is ignored.
							if (f.exists()) f.delete();
						} catch (Exception e) {}
						FormFlattener flattener = new FormFlattener();
						
						
						
						
						flattener.flattenAcroForm(source, savePath);
						gWorker.displayPDFFile(savePath);

					    InfoDialogue.closeDialog();

				} catch (Exception e) {
				    InfoDialogue.closeDialog();
					e.printStackTrace();
				}

				
			}
		});
		t.start();
	
		
	}
	
	protected void repositionAgain() {
		// With no previous result there is nothing to repeat, so the button is turned off.
		if (repositionAgainPath==null) { 
			repositionAgainBtn.setEnabled(false);
			return;
		}
		
		 final String[] paths = new String[pdfPathsModel.size()];

			if (paths.length==0)
			{
			     InfoDialogue.closeDialog();

				return;
			}
			
// The previous output is put at the head of the list because shiftArt always works on element 0,
// so each press moves the last result again.
pdfPathsModel.insertElementAt(repositionAgainPath, 0);
		shiftArt();
	}

	protected void enableDisableRePositionRangeField() { 
		if (rdbtnMoveSelectedPage.isSelected()) {
			repositionRangeTxt.setEnabled(true);
			
		} else { 
			repositionRangeTxt.setEnabled(false);
			// The text is cleared when disabled so an old range is not left behind.
			repositionRangeTxt.setText("");
		}
	}
	
	protected void shiftArt() {
		if (!fullyLoaded) return;
		
		 final String[] paths = new String[pdfPathsModel.size()];

			if (paths.length==0)
			{
			     InfoDialogue.closeDialog();

				return;
			}
			
			
		String source = pdfPathsModel.getElementAt(0);
		
		float distanceMM = (Float) moveByDistanceSpin.getValue();

		String direction = (String) moveToCombo.getSelectedItem();

		boolean alternate = rdbtnAlternateEverySecond.isSelected(); 
		
		MarginShifter  shifter = new MarginShifter();

        
		
		
        String pageRange = repositionRangeTxt.getText();
              ArrayList<Integer> pageRangeAL = null;
              boolean rangeOk = false;
              
              // An empty range leaves the page list null. Otherwise the list ends up sorted
              // ascending.
              if (pageRange.trim().length()!=0) { 
                   rangeOk = true;
                  Pages pages = new Pages();
                  
                  
                  int[] pagesSelected = pages.getPagesArray(pageRange);
                  pageRangeAL = new ArrayList<>();
                  
                  for (int p : pagesSelected) {
                      pageRangeAL.add(p);
                      Collections.sort(pageRangeAL);
                  }
              } else {
                  System.out.println("RANGE IS OK . . . ");
                  rangeOk = false;
              }
              
		String destination = null; 

		// Moving selected pages needs a non-empty range. Otherwise all pages are shifted and no
		// list is passed.
		if (rdbtnMoveSelectedPage.isSelected()) {
			
			if (pageRangeAL==null || pageRangeAL.size()==0 || !rangeOk) { 
             gWorker.showWarningMessage("Please enter a valid page range.", "Page Range Required", frmPyxisPdfToolbox);
                    return;
                 }
			
			 destination = shifter.shift(alternate, distanceMM, direction, source, frmPyxisPdfToolbox, true, pageRangeAL);

		} else { 
			 destination = shifter.shift(alternate, distanceMM, direction, source, frmPyxisPdfToolbox, false, null);
		}
		
	
		
		// The result is kept only when shifting produced a file; a null result disables repeating
		// the move.
		if (destination!=null) {
			repositionAgainBtn.setEnabled(true);
			repositionAgainPath = destination;
			
		} else { 
			repositionAgainBtn.setEnabled(false);
			repositionAgainPath = null;
		}

		
	}
	
	
	
	
	/**
	 * With the link on, one value is copied to all four trim box sides.
	 */
	protected void updateTrimBoxLink(float val) {
		if (!chckbxLinkTrimBox.isSelected()) return;

		tbLeftSpin.setValue(val); 
		tbRightSpin.setValue(val);
		tbTopSpin.setValue(val); 
		tbBottomSpin.setValue(val);
	}
	
	protected void setFinalTrimBox() { 
		if (!fullyLoaded) return;
		
		 final String[] paths = new String[pdfPathsModel.size()];

		 if (paths.length==0)
			{
			     InfoDialogue.closeDialog();

				return;
			}
			
		for (int i=0; i<pdfPathsModel.size(); i++) { 
			paths[i] = pdfPathsModel.getElementAt(i);
		}
		
		String path = getNewSavePath(paths[0], "_Trim_Box_Reset");
			
		// A short path or any path containing the text "null" is taken as a cancelled choice, and
		// nothing is written.
		if (path==null || path.contains("null") || path.trim().length()<10) { 
			return;
		}
		
		
		for (int i=0; i<pdfPathsModel.size(); i++) { 
			paths[i] = pdfPathsModel.getElementAt(i);
		}
		
		String tempTrimBoxPath = FULL_PATH_TO_WORKING_DIRECTORY+"TRIM_BOX_TEST.pdf";
		
		TrimBoxMaker tbMaker = new TrimBoxMaker();
		
		ArrayList <Float> tbSettings = new ArrayList<>();
		// Values are added in the order left, bottom, right, top, which differs from the order on
		// screen.
		tbSettings.add(0, (Float) tbLeftSpin.getValue());
		tbSettings.add(1, (Float) tbBottomSpin.getValue());
		tbSettings.add(2, (Float) tbRightSpin.getValue());
		tbSettings.add(3, (Float) tbTopSpin.getValue());
		
		try {
			ArrayList <Float> tbSettings1 = tbMaker.drawTrimBoxBasedOnUserSettings(paths[0],path, tempTrimBoxPath, tbSettings);
			// The values returned by the maker are written back into the trim box controls.
			setTrimboxInitialValues(tbSettings1);
		
			if (chckbxOptionallyDrawMarks.isSelected()) { 
				// Marks are drawn onto the saved file in place, before it is displayed.
				drawOptionalMarksOnTrimBox(path);
			} 
			
			gWorker.displayPDFFile(path);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return;
	}

	/**
	 * Reads and writes the same file. If neither crops nor border is selected, nothing is drawn,
	 * but the info dialog is still closed.
	 */
	private String drawOptionalMarksOnTrimBox(String finalPath) {
		float offset = (Float) markOffsetSpin.getValue();
		float length = (Float) markLengthSpin.getValue();
		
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
	 * Preview only: the trim box is drawn into a fixed working file, whose first page is rendered
	 * at 72 dpi and scaled to fit the pane with a 20 pixel margin.
	 */
	protected void setTrimBox() {  
		if (!fullyLoaded) return;
			
			 final String[] paths = new String[pdfPathsModel.size()];

				if (paths.length==0)
				{
				     InfoDialogue.closeDialog();

					return;
				}
				
				for (int i=0; i<pdfPathsModel.size(); i++) { 
					paths[i] = pdfPathsModel.getElementAt(i);
				}
				
			BufferedImage bi;
			bi = null;
					/// Draw the trim box into a temporary file and show it as a preview
					String tempTrimBoxPath = FULL_PATH_TO_WORKING_DIRECTORY+"TRIM_BOX_TEST.pdf";
					
					TrimBoxMaker tbMaker = new TrimBoxMaker();
					
					ArrayList <Float> tbSettings = new ArrayList<>();
					tbSettings.add(0, (Float) tbLeftSpin.getValue());
					tbSettings.add(1, (Float) tbBottomSpin.getValue());
					tbSettings.add(2, (Float) tbRightSpin.getValue());
					tbSettings.add(3, (Float) tbTopSpin.getValue());
					
					try {
						tbSettings =tbMaker.drawTrimBoxBasedOnUserSettings(paths[0],tempTrimBoxPath, tbSettings);
	   
						float w = trimBoxScrollPane.getWidth()-20;
						float h = trimBoxScrollPane.getHeight()-20;
				
							bi = Thumbnailer.convertPDFPageToImage (tempTrimBoxPath, tempTrimBoxPath,0,72);

							float scale = getPreviewScaleValue(bi, w,h);
							
							bi = Thumbnailer.remoteZoom(bi, scale);

							trimBoxLbl.setText("");
							trimBoxLbl.setIcon(new ImageIcon(bi));

						updateTrimboxDisplayValues(tbSettings);
					
					} catch (IOException e) {
						e.printStackTrace();
					}
				
		}

	protected void createBlankPDF() { 
		if (!fullyLoaded) return;
		
		// The name shows rounded millimetres, so 210.4 by 297.6 gives "210W x 298H (mm)". The page
		// itself uses the unrounded values converted to points.
		String size = (Math.round((Float) scaleWidthSpin.getValue())+"W"+ 
				             " x "+Math.round((Float) scaleHeightSpin.getValue())+"H"+" (mm)");

		
		String path = selectDestination("Select Destination","Blank_PDF "+size+".pdf");
		
		if (path==null || path.contains("null") || path.trim().length()<10) { 
			return;
		}
		PyixsBlankInserter pbi = new PyixsBlankInserter();
		float width = (Float) scaleWidthSpin.getValue();
		float heith = (Float) scaleHeightSpin.getValue();
		PDRectangle r = new PDRectangle(gWorker.getPointsFromMM(width), gWorker.getPointsFromMM(heith));
		// The document has one page, and the same rectangle is passed for both boxes.
		pbi.createPdfDocument(path, 1, frmPyxisPdfToolbox, 0, r, r);
		

		InfoDialogue.closeDialog();

		gWorker.displayPDFFile(path);

	}
	
	protected void updateLink(float val) {
			if (!chckbxLink.isSelected()) return;

		topBorder.setValue(val); 
		leftBorder.setValue(val);
		rightBorder.setValue(val); 
		bottomBorder.setValue(val);
	}
	
	protected void autoSetBOrderValues() { 
		float val = 0;
		// The link is cleared first, because with it on updateLink forces one value onto all four
		// sides. Here the bottom is 5 and the other three are 0.
		chckbxLink.setSelected(false);
		topBorder.setValue(val); 
		leftBorder.setValue(val);
		rightBorder.setValue(val); 
		bottomBorder.setValue(5.0F);
	}
	
	protected void openCYMKMixer() {
		
		// The page range field follows the colour checkbox, and the chooser opens only when it is
		// ticked.
		if (!chckbxColour.isSelected()) {
			scalePageRangeTxt.setEnabled(false);
			return;
		} else { 
			scalePageRangeTxt.setEnabled(true);
		}

		PyxisCMYKColorChooser.getInstance(frmPyxisPdfToolbox);
	}
	
	
	protected void testIfGrayscale() { 
	
		 final String[] paths = new String[pdfPathsModel.size()];

			if (paths.length==0)
			{
			     InfoDialogue.closeDialog();

				return;
			}
		
		for (int i=0; i<pdfPathsModel.size(); i++) { 
			paths[i] = pdfPathsModel.getElementAt(i);
		}
		
		
		String path = paths[0];
		
		// Every ".pdf" in the path is removed, not only a trailing one.
		path = path.replace(".pdf","");

		if (path==null || path.trim().length()==0) {
			gWorker.showWarningMessage("There is no file to process.", "Impossible", frmPyxisPdfToolbox);
			return;
		}
		
		
		source1 = paths[0];
		
		int idx1 = path.lastIndexOf(FILE_SEPARATOR);
		path = path.substring(idx1+1);
		
		// A fixed file in the working directory, overwritten on each run.
		finalPath1 = FULL_PATH_TO_WORKING_DIRECTORY+"image.jpg";

		Thread t = new Thread(new Runnable() { 
			public void run() { 
				try {
					Thumbnailer.processSinglePageIMAGEWithPDFBox(source1, finalPath1, frmPyxisPdfToolbox, true);
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		});
		t.start();

	}

	
	protected void convertFileToImage(boolean reWrap) { 
		 final String[] paths = new String[pdfPathsModel.size()];

			if (paths.length==0)
			{
			     InfoDialogue.closeDialog();

				return;
			}
			
			for (int i=0; i<pdfPathsModel.size(); i++) { 
				paths[i] = pdfPathsModel.getElementAt(i);
			}
			
			
				String path = paths[0];
				
				path = path.replace(".pdf","");

				if (path==null || path.trim().length()==0) {
					gWorker.showWarningMessage("There is no file to process.", "Impossible", frmPyxisPdfToolbox);
					return;
				}
				
				
				source1 = paths[0];
				
				int idx1 = path.lastIndexOf(FILE_SEPARATOR);
				path = path.substring(idx1+1);
				
				if (!reWrap) { 
			    	finalPath1 = selectImageDestination("Save Image", path);
				} else { 
					path = path+"_re_wrapped";
					finalPath1 = selectImageDestination("Save Re-Wrapped PDF", path);
				}
				
				// A cancelled dialog comes back as the separator plus ".jpg", which is five
				// characters, so the under-7 check treats it as no choice.
				if (finalPath1==null || finalPath1.trim().length()<7) return;
				
				finalPath1 = finalPath1.trim();
				
				// Page size and trim box come from the first file and are read before the thread
				// starts, so the runnable can capture them as finals.
				final float[] wh = PyxisMediaBoxes.getWidthAndHeight(paths[0]);
				final PDRectangle trimBox = PyxisMediaBoxes.getTrimBox(paths[0]);

				Thread t = new Thread(new Runnable() { 
					public void run() { 
						ArrayList <String> imagePaths = Thumbnailer.convertEachPDFPageToImage (source1, finalPath1, frmPyxisPdfToolbox);
						
						System.out.println("creating wrapped pdf "+imagePaths.get(0)+" finalPath1 "+finalPath1);
						
						// replaceAll takes a regular expression, so the dot matches any character
						// and every match in the path is replaced, not only the extension.
						finalPath1 = finalPath1.replaceAll(".jpg",".pdf");
						
						// Every page image is wrapped using the first file's width, height and
						// trim box.
						createReWrappedPDFs(imagePaths, wh[0], wh[1], trimBox, finalPath1);
						
						InfoDialogue.closeDialog();
		        		
						gWorker.displayPDFFile(finalPath1);
					}
				});
				t.start();

	}

	
	protected String selectImageDestination(String chooserTitle, String defaultFileName) { 
	      String fullPath = ""; 
		
			FileDialog fd = new FileDialog(frmPyxisPdfToolbox, chooserTitle, FileDialog.SAVE);
				fd.setFilenameFilter(new FilenameFilter() {
								
				    public boolean accept(File dir, String name) {
				        if (dir.getAbsolutePath() != null) { 
				           return true; 
				        }
				        return false;
				    }
				});
	
				fd.setFile(defaultFileName);
				fd.setLocationRelativeTo(frmPyxisPdfToolbox);
				fd.setVisible(true);
			
			// When the dialog is cancelled, both parts are null and the text becomes "null",
			// separator, "null". The "null" text is then stripped, leaving just the separator.
			fullPath = fd.getDirectory()+FILE_SEPARATOR+fd.getFile();

			if (fullPath!=null && fullPath.contains("null")) {
				fullPath = fullPath.replace("null","");
			}
			if (!fullPath.endsWith(".jpg")) fullPath = fullPath +".jpg";
			return fullPath;

	}
	
	protected void createPathsListPreview(JLabel importPreviewLbl) {
	      // A label under 5 pixels in either direction is treated as not laid out yet, so no
	      // preview is made.
	      if (importPreviewLbl==null || importPreviewLbl.getWidth()<5 || importPreviewLbl.getHeight()<5) return;
			
			Runnable mainTask = () -> {
				createImagePreview(importPreviewLbl);
				return;
			};

			Thread t = new Thread(mainTask);
			t.start();
		}

	protected void applyRotation() {
		Thread rotateThread = new Thread(rotateRunnable);
		rotateThread.start();

		// processFinalPath is read as soon as the thread is started, not when it finishes, so the
		// preview uses whatever path it holds at that moment.
		if (processFinalPath!=null) { 

			SwingUtilities.invokeLater(new Runnable() { 
				public void run() { 
					
					createFinalPreview(processFinalPath);
					
				}
			});
		}
		
	}

	protected void addMarks() {
		Thread marksThread = new Thread(marksRunnable);
		marksThread.start();
		
	}

	private String getName() {
		// Used when neither crops nor border is selected.
		String name = "Doc with Marks";
			if (rdbtnAddCrops.isSelected()) name = "Doc with Crop Marks";
			
			else if (rdbtnAddBorder.isSelected()) name = "Doc with Border Marks";
		
		return name;
	}
	
	/**
	 * A page number is taken from the range only when it has both a comma and a dash. For "3,5-7"
	 * the first separator is at index 1, so page 3 is read. For "2-4" or "3,5", page 1 is used.
	 */
	private int getRotation (String path) {
		PDDocument doc = null;
		try {
			doc = PDDocument.load(new File(path));
		} catch (IOException e) {
			e.printStackTrace();

		}
		
		String pageRange = rotatePageRangeTxt.getText();
		int indexComma, indexDash;
		indexComma = 0;
		indexDash = 0;
		int selectedIndex = 0;
		int pageNumber = 1;
		boolean indexCommaBool = false;
		boolean indexDashBool = false;

		if (pageRange.trim().length()!=0) {
			
			
			if (pageRange.contains(",")) {
			
			indexComma = pageRange.indexOf(",");
			indexCommaBool = true;
			
		}
		
		if (pageRange.contains("-")) {
			indexDash = pageRange.indexOf("-");
			indexDashBool = true;
		}

		if (indexCommaBool && indexDashBool) { 
			selectedIndex = (indexComma < indexDash) ? indexComma:indexDash;
		} else if (indexCommaBool) { 
			selectedIndex = indexComma;
		} else if (indexDashBool) { 
			selectedIndex = indexDash;
		} else { 
			selectedIndex  = 0;
		}

		// the first page number is the text before the first separator
		if (indexCommaBool && indexDashBool) {
			String page = pageRange.substring(0, selectedIndex);
			pageNumber = Integer.valueOf(page);
		}
		
		}
			
		PDPage page = doc.getPage(pageNumber-1);
		int rotate = page.getRotation();
		if (doc!=null) {
			try {
				doc.close();
			} catch (IOException e) {
				e.printStackTrace();
				
			}		
         }
		return rotate;
			
		}

	/**
	 * Previews the first page of the given file. The list only has to be non-empty, and nothing
	 * happens if the file does not exist.
	 */
	protected void createFinalPreview(String destination) { 
		if (!fullyLoaded) return;
	
		 final String[] paths = new String[pdfPathsModel.size()];

		 if (paths.length==0) return;
			
		paths[0] = destination;
		
	String finalPath = FULL_PATH_TO_WORKING_DIRECTORY+"Rotate_Preview";
		
			
			File f = new File(paths[0]);
			
			if (!f.exists()) return;
			
			try {
				BufferedImage bi = Thumbnailer.convertPDFPageToImage (paths[0], finalPath,  0, 72);
				
				// A 5 pixel margin keeps the scaled image inside the label.
				float w = rotationResultLbl.getWidth()-5;
				float h = rotationResultLbl.getHeight()-5;
				
				float scale = getPreviewScaleValue(bi, w,h);
				
				bi = Thumbnailer.remoteZoom(bi, scale);
				
				
				rotationResultLbl.setText("");
				rotationResultLbl.setIcon(new ImageIcon(bi));

			} catch (IOException e) {
				e.printStackTrace();
			}
				

					
		}
	
}
