package ie.rennotec.pdftoolbox;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Scanner;

/**
 * Builds a list of file names, one per line, either from the directory of a
 * selected file or from an existing list. The extension can optionally be
 * replaced and extra text appended to each name.
 *
 */


public class NameListMaker implements SharedVariableInterface {

	/**
	 * Lists the files in the directory that contains path, skipping names that start with ".", and
	 * saves the list over the file at path. The listing order comes from File.listFiles, which
	 * guarantees none.
	 */
	public void makeFileNameFile( String path, String ext, String extra, boolean strip, String replaceWith ) {
		System.out.println( "Reading file names: " + path );
		StringBuilder sb = new StringBuilder();
		String name = "unknown";
		if( path != null && path.trim().length() >= 3 ) {
			File pathToFile = new File( path );
			if( pathToFile!= null ) {
				File directoryPath = new File( pathToFile.getParent() );
				
				File[] listOfFiles = directoryPath.listFiles();

				for (File fileTemp : listOfFiles) {
	 				name = "";
					if( !fileTemp.getName().startsWith( "." )   ) {
						if( ext != null && fileTemp.getName().endsWith( ext ) ) {
							name = fileTemp.getName();
						} else {
							name = fileTemp.getName();
						}
						if( name.trim().length() == 0 ) {
							continue;
						}
						if( strip ) {
							if( ext != null ) {
								// Every occurrence of ext is replaced. For "a.pdf" with ext
								// ".pdf", replaceWith ".txt" and extra ",x", the line is "a.txt,x".
								name = name.replace( ext, replaceWith );
							}
						}
						System.out.println( name);
							sb.append( name );
							if( extra != null) { sb.append( extra ); }
							sb.append( NEWLINE );
					}
				}
				
				// -------------------------------------
				// Save the file here, load into editor
				// -------------------------------------
				path = path.replace( FILE_SEPARATOR + "" + FILE_SEPARATOR,  FILE_SEPARATOR );
				PyxisPDFToolbox.unique.getFileNameTextArea().setText( sb.toString() );
				PyxisPDFToolbox.unique.addToFileNameProcessingList( sb.toString() );
				saveFileSilently( sb.toString(), path );
			}
		}
	}
	
	
	/**
	 * Applies the same per-line rules to text that is already loaded, skipping blank lines, and
	 * only updates the editor without writing a file.
	 */
	public void makeFileNameFileFromExistingList( String content, String ext, String extra, boolean strip, String replaceWith ) {
		

		StringBuilder sb = new StringBuilder();
		String name = "unknown";
		if( content != null && content.trim().length() >= 1 ) {
			Scanner scan = new Scanner(content);
			String line = "";
			while(scan.hasNextLine()){
			    line =scan.nextLine();
			    if( ext != null && line.endsWith( ext)) {
			    		name=  line; 
			    } else {
			    		name = line;
			    } 
			    if( name.trim().length() == 0 ) {
			    	continue;
			    }
			    if( strip ) {
			    	if( ext != null ) {
					name = name.replace( ext, replaceWith );
				}
			    } 
			    System.out.println( name);
			    sb.append( name );
			    if( extra != null) { sb.append( extra ); }
					sb.append( NEWLINE );
			}
			scan.close();
		    PyxisPDFToolbox.unique.getFileNameTextArea().setText( sb.toString() );	
		    PyxisPDFToolbox.unique.addToFileNameProcessingList( sb.toString() );
		}
	}
	
	// -------------------------------------
	// Write the text to the given file
	// -------------------------------------
	public static void saveFileSilently( String content, String destinationFile ) {
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(destinationFile);
			out.write( content.getBytes() );
			out.flush();
			out.close();
		} catch ( Exception e ) {
			e.printStackTrace();
		} finally {
			if( out != null ) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
