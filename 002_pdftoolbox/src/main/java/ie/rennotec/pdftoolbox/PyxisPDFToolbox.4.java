package ie.rennotec.pdftoolbox;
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
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.common.PDRectangle;

/**
 * Main toolbox window. Each long PDF job runs on its own thread over the shared list of imported
 * paths.
 */
public class PyxisPDFToolbox implements SharedVariableInterface {

	public static JFrame frmPyxisPdfToolbox;
	private static DefaultListModel<String> pdfPathsModel = new DefaultListModel<String>();
	GlobalWorker gWorker = new GlobalWorker();
	static String parentAppName;

	String destinationDirectoryAndName = null;
	String source1;
	
	String finalPath1;
	static boolean fullyLoaded = false;
	
	/**
	 * -1 until a rotation is chosen. Combo indexes 0 to 2 are then turned into 90-degree steps.
	 */
	int newRotation = -1;
	private String processFinalPath = null;
	
	String finalPath;
	
	String[] paths = null;
	private JTabbedPane tabbedPane;
	
	private JScrollPane scrollPane_2;
	private JLabel scaleLbl;
	
	private JScrollPane scrollPane_3;
	private JLabel rotationPreviewLbl;
	private JComboBox<String> rotationDegreesCombo;
	private JLabel rotationResultLbl;
	private JTextField rotatePageRangeTxt;
  
	private JScrollPane importScrollPane;
    
	private static JButton btnBack;
	private static JButton btnForward;
	private static JLabel imgPreviewPageLbl;
	/**
	 * Static, so paging state is shared by every instance. It is reset whenever the import preview
	 * is rebuilt.
	 */
	static int totalPagesInDoc = 0;
	static int pageInView = 1;
	private JRadioButton rdbtnAddCrops;
	private JRadioButton rdbtnAddBorder;
	private JScrollPane scrollPane_5;
	private JLabel marksPreviewLbl;
	private JScrollPane trimBoxScrollPane;
	private JLabel trimBoxLbl;
	
	private JCheckBox chckbxRotateAllDocs;
	
	protected void convertAllFilesToImage(boolean reWrap) {
		String[] paths = new String[pdfPathsModel.size()];
		// An empty list only closes the info dialog. No thread is started.
		if (paths.length == 0) {
			InfoDialogue.closeDialog();
			return;
		}
		// Reset before the worker starts. The worker then rewrites it for each document.
		destinationDirectoryAndName = null;
		Runnable r = () -> {
			for (int i = 0; i < pdfPathsModel.size(); i++) {
				paths[i] = pdfPathsModel.getElementAt(i);
				// A missing source file gives null here and that document is skipped.
				destinationDirectoryAndName = autoGetName(paths[i]);
				if (destinationDirectoryAndName != null) {
					source1 = paths[i];
					// A name under 7 characters returns from the whole task, so later documents
					// and the completion message are skipped.
					if (destinationDirectoryAndName == null || destinationDirectoryAndName.trim().length() < 7) {
						return;
					}
					destinationDirectoryAndName = destinationDirectoryAndName.trim();
					float[] wh = PyxisMediaBoxes.getWidthAndHeight(source1);
					PDRectangle trimBox = PyxisMediaBoxes.getTrimBox(source1);
					ArrayList<String> imagePaths = Thumbnailer.convertEachPDFPageToImageAll(source1,
							destinationDirectoryAndName, frmPyxisPdfToolbox);
					System.out.println("creating wrapped pdf " + imagePaths.get(0) + " finalPath1 " + finalPath1);
					// With reWrap, the page images are wrapped back into PDFs at the source's
					// width, height and trim box.
					if (reWrap) {
						destinationDirectoryAndName = destinationDirectoryAndName.replaceAll(".jpg", ".pdf");
						createReWrappedPDFs(imagePaths, wh[0], wh[1], trimBox, finalPath1);
					}
				}
			}
			gWorker.showMessage("Task Complete . . .", frmPyxisPdfToolbox);
		};
		new Thread(r).start();
	}

	/**
	 * Returns the source path with a ".pdf" or ".PDF" suffix changed to ".jpg", e.g. "/in/a.pdf"
	 * becomes "/in/a.jpg". It returns null when the file does not exist.
	 */
	private String autoGetName(String string) {
		File f = new File(string);
		if (f.exists() == false) {
			return null;
		}
		String parent = f.getParent();
		if (parent.endsWith(FILE_SEPARATOR) == false) {
			parent = new String(parent + FILE_SEPARATOR);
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
		
		// All-documents mode returns here, so no result preview is scheduled for it.
		if (chckbxRotateAllDocs.isSelected()) {
			rotateAllDocs();
			return;
		}
		
		Thread rotateThread = new Thread(rotateRunnable);
		rotateThread.start();
		if (processFinalPath != null) {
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
		String name = "Doc with Marks";

		// Crop marks take precedence over border marks. With neither selected the name is "Doc
		// with Marks".
		if (rdbtnAddCrops.isSelected()) {
			name = "Doc with Crop Marks";
		} else if (rdbtnAddBorder.isSelected()) {
			name = "Doc with Border Marks";
		} 
		return name;
	}

	/**
	 * Returns the source path with the pdf suffix dropped and "_R.pdf" added, e.g. "/in/a.pdf"
	 * becomes "/in/a_R.pdf" and "/in/a.txt" becomes "/in/a.txt_R.pdf". It returns null when the
	 * file does not exist.
	 */
	private String autoGetRotatedName(String string) {
		File f = new File(string);
		if (f.exists() == false) {
			return null;
		}
		String parent = f.getParent();
		if (parent.endsWith(FILE_SEPARATOR) == false) {
			parent = new String(parent + FILE_SEPARATOR);
		}
		String fileName = f.getName();
		if (fileName.endsWith(".pdf") 
				|| fileName.endsWith(".PDF")) {
			fileName = fileName.replace(".pdf", "");
			fileName = fileName.replace(".PDF", "");
		}
		return parent + fileName + "_R" + ".pdf";
	}
	
		private void rotateAllDocs() {
		String[] paths = new String[pdfPathsModel.size()];
	    if (paths.length == 0) {
	    	InfoDialogue.closeDialog();
	    	return;
	    }
		
	    Runnable r = () -> {
			Rotator rotator = new Rotator();
			
			for (int i = 0; i < pdfPathsModel.size(); i++) {
				// Re-read on every pass because each branch below overwrites newRotation with 90,
				// which matches no branch on the next document.
				newRotation = rotationDegreesCombo.getSelectedIndex();
				paths[i] = pdfPathsModel.getElementAt(i);
				String source = paths[i];
				
				int existingRotation = getRotation(paths[i]);
				String finalPath = autoGetRotatedName(source);
				
				System.out.println("Processing: " + finalPath);
				
				// The intermediate files are shared by all documents and overwritten each pass.
				// Two or three 90-degree steps chain through them, so index 0 ends at 270 degrees.
				String path90 = new String(FULL_PATH_TO_WORKING_DIRECTORY + "Rotate90.pdf");
				String path180 = new String(FULL_PATH_TO_WORKING_DIRECTORY + "Rotate180.pdf");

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
						// After the loop the list is in ascending page order.
						Collections.sort(pageRangeAL);
					}
	    		}

	    		// Left holding the output path of the last document processed.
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
	
	private int getRotation(String path) {
    	PDDocument doc = null;
		try {
			doc = PDDocument.load(new File(path));
		} catch (IOException e1) {
			e1.printStackTrace();
		}
	
	    	// Only when the range holds both a comma and a dash is the number before the first of
	    	// them used. For "3-5,8" that is page 3, read as index 2. Any other range reads page
	    	// 1.
	    	String pageRange = rotatePageRangeTxt.getText();
			int indexComma = 0;
			int indexDash = 0;
			int selectedIndex = 0;
			int pageNumber = 1;
			boolean indexCommaBool = false;
			boolean indexDashBool = false;
			if (pageRange.trim().length() != 0) {
				if (pageRange.contains(",")) {
					indexComma = pageRange.indexOf(",");
					indexCommaBool = true;
				}
				if (pageRange.contains("-")) {
					indexDash = pageRange.indexOf("-");
					indexDashBool = true;
				}
				if (indexCommaBool == true && indexDashBool == true) {
					selectedIndex = indexComma < indexDash ? indexComma : indexDash;	
				} else if (indexCommaBool) {
					selectedIndex = indexComma;
				} else if (indexDashBool) {
					selectedIndex = indexDash;
				} else {
					selectedIndex = 0;
				}
				if (indexCommaBool == true && indexDashBool == true) {
					String page = pageRange.substring(0, selectedIndex);
					pageNumber = Integer.valueOf(page);
				}
			}
			
			// Page numbers in the range text are 1-based; getPage is 0-based.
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
	
	protected void createFinalPreview(String destination) {
		// Previews are skipped until the UI reports fully loaded.
		if (fullyLoaded == false) {
			return;
		}
		String[] paths = new String[pdfPathsModel.size()];
		if (paths.length == 0) {
			return;
		}
		paths[0] = destination;
		String finalPath = new String(FULL_PATH_TO_WORKING_DIRECTORY + "Rotate_Preview");
		File f = new File(paths[0]);
    	if (f.exists() == false) {
    		return;
    	}
    	try {
	    	// Renders the first page of the rotated output at 72 dpi and fits it to the result
	    	// label less 5 pixels.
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

	protected void createImagePreview(JLabel label) {
		// Runs before the fullyLoaded check, so preview images are cleared even when nothing is
		// drawn.
		GlobalWorker.emptyDirectory(FULL_PATH_TO_PREVIEW_IMAGES_DIRECTORY);
		
		if (fullyLoaded == false) {
			return;
		}
		if (pdfPathsModel.size() == 0) {
			label.setText("");
			// The first matching substring wins, so the order of these tests decides the logo when
			// a name contains more than one.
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
			// Any null entry stops the preview and leaves the label unchanged.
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
		String finalPath = new String(FULL_PATH_TO_WORKING_DIRECTORY + "PathZeroPreview");
		File f = new File(paths[0]);
    	if (f.exists() == false) {
    		return;
    	}
    	// The page counter restarts at page 1 of the first document. Back and forward are enabled
    	// only for multi-page documents.
    	pageInView = 1;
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
	    	// Page 0 at 72 dpi, scaled to the scroll pane less a 5-pixel margin.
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
	 * The lock covers only creating and starting the thread. createScalePreview itself runs
	 * outside it.
	 */
	protected synchronized void previewImageToScale() {
		Runnable mainTask =  () -> {
			createScalePreview();
		};
		Thread mainThread = new Thread(mainTask);
		mainThread.start();
	}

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

		String finalPath = new String(FULL_PATH_TO_WORKING_DIRECTORY + 
				"Blank_Pages_pdf");
		File f = new File(paths[0]);
    	if (f.exists() == false) {
    		return;
    	}
		String originalPath = paths[0];
		try {
			BufferedImage bi = null;
			// Tab indexes 1 to 4 select which preview is drawn, so reordering the tabs changes
			// this mapping. Any other tab draws nothing.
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
				String tempTrimBoxPath = new String(FULL_PATH_TO_WORKING_DIRECTORY + 
						"Trim_Box_File.pdf");
				TrimBoxMaker tbMaker = new TrimBoxMaker();
				// The trim box is drawn into a temporary PDF, which is then rendered. A null from
				// either call leaves the labels unchanged.
				ArrayList<Float> lrtb = tbMaker.drawTrimBoxToView(originalPath, tempTrimBoxPath);
				if (lrtb == null) {
					return;
				}
				PDRectangle rect = tbMaker.drawTrimBoxToViewReturnTB(originalPath, tempTrimBoxPath);
				if (rect == null) {
					return;
				}
				setTrimBoxSettings(lrtb);
				setInitialTrimBoxValues(rect);

				// The trim box view keeps a 20-pixel margin, not 5.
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
	
	
	protected String selectImageDestination(String chooserTitle, String defaultFileName) {
	        String fullPath = "";

	                FileDialog fd = new FileDialog(frmPyxisPdfToolbox, chooserTitle, FileDialog.SAVE);
	                // Accepts every file whose directory has an absolute path.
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
	                // When the dialog is cancelled both parts are null and concatenate to the text
	                // "null". The replace strips it, so a cancel yields the separator plus ".jpg".
	                fullPath = fd.getDirectory() + FILE_SEPARATOR + fd.getFile();
	                if (fullPath != null && fullPath.contains("null")) {
	                    fullPath = fullPath.replace("null", "");
	                }
	                // Ensures ".jpg" is on the end unless the name already has it.
	                if (fullPath.endsWith(".jpg") == false) {
	                	fullPath = new String(fullPath + ".jpg");
	                }

	        return fullPath;
	    } 
	
	
	
	protected void createPathsListPreview(JLabel importPreviewLbl) {
		// A label narrower or shorter than 5 pixels, such as one not yet laid out, gets no
		// preview.
		if (importPreviewLbl == null 
				|| importPreviewLbl.getWidth() < 5 || importPreviewLbl.getHeight() < 5) 
			return;
		Runnable mainTask = () -> {
			createImagePreview(importPreviewLbl);
		};
		Thread thread = new Thread(mainTask);
		thread.start();
	}

}
