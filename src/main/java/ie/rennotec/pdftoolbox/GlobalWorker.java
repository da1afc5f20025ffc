/*
 * Shared helper methods for the toolbox: creating the working folders, deleting files, counting
 * PDF pages, converting between millimetres and points, opening a PDF in the system viewer, and
 * showing Swing confirm and message dialogs. It holds no state of its own; the folder paths come
 * from SharedVariableInterface.
 */
package ie.rennotec.pdftoolbox;

import java.awt.Desktop;
import java.io.File;
import java.io.IOException;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

import org.apache.pdfbox.pdmodel.PDDocument;

public class GlobalWorker implements SharedVariableInterface {
	
	public void createDirectories() {
		createDirectory(FULL_PATH_AND_PREFERENCES_FOLDER);
		createDirectory(FULL_PATH_TO_PREVIEW_IMAGES_DIRECTORY);
		createDirectory(FULL_PATH_TO_WORKING_DIRECTORY);
	}
	
	/**
	 * Cleans out a folder
	 * @param dir
	 */
	public static void emptyDirectory(String dir){
		// Returns quietly if the path is missing or is a plain file.
		File folder = new File(dir);
		  if (!folder.exists())return; 
		  if (!folder.isDirectory())return;
		  File[] listOfFiles = folder.listFiles(); 
		  for (File file : listOfFiles) {
		      // Each entry is deleted by name through deleteFile, which looks it up again in the
		      // same folder; only the folder's direct entries are handled.
		      deleteFile(dir, file.getName());
		  }
	}
	
	/**
	 * Delete common files
	 * @param directoryPath
	 * @param fileName
	 * @return whether a file was deleted
	 */
	public static boolean deleteFile(String directoryPath, String fileName){
		boolean deleted = false;
		File f = new File(directoryPath);
		if(f.exists()){
			File[] listOfFiles = f.listFiles(); 

			// Stops at the first entry whose name matches exactly. True means a match was found
			// and delete was attempted; the result of File.delete is not checked.
			for (File fileTemp : listOfFiles) {
			    if (fileTemp.getName().equals(fileName)) {
			    	fileTemp.delete();
			    	deleted = true;
			    	return deleted;
			    }
			}
		}
		return deleted;
	}
	
	/**
	 * Delete a specific file
	 * @param pathAndName
	 */
	public void deleteSpecificFile(String pathAndName){
		File f = new File(pathAndName);
		if(f.exists()){
			f.delete();
		}			
	}
	
	/**
	 * Get page count for a pdf file
	 * @param docPath
	 * @return the number of pages, or 0 if the file could not be read
	 */
	protected int getPageCount(String docPath){
		int pageCount = 0;
		try {
	      // Returns 0 when the file cannot be loaded, so 0 also stands for an unreadable file.
	      PDDocument doc = PDDocument.load(new File(docPath));
	      pageCount = doc.getNumberOfPages();
	      doc.close();
		} catch(IOException e){
			e.printStackTrace();
		}
		
		return pageCount;
	}
		
	
	/**
	 * Gives back the same File whether the folder already existed, was just created with any
	 * missing parents, or could not be made, so callers must check exists() themselves.
	 */
	public File createDirectory(String path){
		File dir = new File(path);
		if (dir.exists()){
			return dir;
		}

		if(dir.mkdirs()){
			return dir;
		}
		
		return dir;
	}

	public float getPointsFromMM(float mm){
		// 72 points per inch over 25.4 mm per inch, e.g. 210 mm gives 72 * 210 / 25.4 = 595.28 pt.
		return 72 * mm / 25.4f;
	}
	
	public float getMMfromPOINTS(float pt){
		// Inverse of getPointsFromMM, e.g. 595.28 pt gives 210 mm.
		return pt * 25.4f / 72.0f;
	}
	
	public void p(String text){
	}
	
	public boolean areYouSure(String question, String title, JFrame callingWin){

		boolean isThisOk = false;
		
		Object[] options = {"YES", "CANCEL"};
		int n = JOptionPane.showOptionDialog(callingWin,
					question,
					title,
				    JOptionPane.YES_NO_OPTION,
				    JOptionPane.QUESTION_MESSAGE,
				    null,     //do not use a custom Icon
				    options,  //the titles of buttons
				    options[0]); //default button title	
		
		// The index follows the options array: 0 is YES and 1 is CANCEL, and closing the window
		// gives CLOSED_OPTION. Only index 0 returns true.
		if(n == 1 || n == JOptionPane.CLOSED_OPTION){
			isThisOk = false;
		}else {
			isThisOk = true;
		}
		return isThisOk;	
	}
	
	public void displayPDFFile(String source){
		try {
		    File pdfFile = new File(source);
		    if (pdfFile.exists()) {
		 
		        // Opens the file in the platform's default viewer; does nothing if the file is
		        // missing or Desktop is not supported.
		        if (Desktop.isDesktopSupported()) {
		            Desktop.getDesktop().open(pdfFile);
		        } 
		    }
		
		    } catch (Exception ex) {
		        ex.printStackTrace();
		}
	}
	
	public void showMessage(String message, String title, JFrame parent){
		JOptionPane.showMessageDialog(parent,
			    message,
			    title,
			    JOptionPane.INFORMATION_MESSAGE);
	}
	
	public void showMessage(String message, JFrame parent){
		String title = "";
		JOptionPane.showMessageDialog(parent,
			    message,
			    title,
			    JOptionPane.INFORMATION_MESSAGE);
	}
	
	public void showWarningMessage(String message, String title, JFrame parent){
		JOptionPane.showMessageDialog(parent,
			    message,
			    title,
			    JOptionPane.WARNING_MESSAGE);
	}
	
	public void showErrorMessage(String message, String title, JFrame parent){
		JOptionPane.showMessageDialog(parent,
			    message,
			    title,
			    JOptionPane.ERROR_MESSAGE);
	}

	public void printStack(String text) {
	}

	public void p2(String text) {
	}

}
