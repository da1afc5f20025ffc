package ie.rennotec.pdftoolbox;

import ie.rennotec.pyxiscolourpage.PyxisColourPage;

import java.awt.AlphaComposite;
import java.awt.Graphics2D;
import java.awt.TrayIcon;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import javax.imageio.ImageIO;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.rendering.ImageType;
import org.apache.pdfbox.rendering.PDFRenderer;
import org.apache.pdfbox.tools.imageio.ImageIOUtil;

/**
 * All state is static, so the object from getInstance holds nothing of its own, and every call
 * shares pathToThumbnail, totalPages and previewControlsNeeded.
 */
public class Thumbnailer implements SharedVariableInterface 
{
	/**
	 * Render DPI for processFilesWithPDFBox2; processSinglePageWithPDFBox2 only stores it as the
	 * DPI tag of the written file.
	 */
	static float 	resolution 		 = 100;	
	/**
	 * Set to true once a second page is rendered; nothing here sets it back to false.
	 */
	static boolean  previewControlsNeeded = false; // Show controls for images
	private static String 	pathToFile;    // Full path to PDF file
	private static String 	pathToThumbnail; // Where's the thumbnail to be written.
	private static int[] 	pagesToRasterize; 
	
	
	static Thumbnailer 	unique = null;
	
	private Thumbnailer(String pathToFile)
	{
		
	}
	
	private Thumbnailer(String pathToFile, String thumbnailPath)
	{
		setPathToFile(pathToFile);
		pathToThumbnail = thumbnailPath;
	}
	
	/**
	 * Create (only) one Thumbnailer object and write a thumbnail
	 * of the first page of the PDF.
	 *
	 * @return The first and only Thumbnailer
	 */
	public static Thumbnailer getInstance(String pathToFile, String thumbnailPath)
	{
		// The constructor runs only on the first call, but the paths are set again below, so each
		// call uses its own arguments.
		if (unique == null) 
		{
			unique = new Thumbnailer(pathToFile, thumbnailPath);
		}
		
		setPathToFile( pathToFile );
		pathToThumbnail = thumbnailPath;
		// Page 1 is rendered on every call, and an IOException is shown as a dialog, so the
		// instance is still returned after a failure.
		try {
			processSinglePageWithPDFBox2( getPathToFile(), 1);
		} catch (IOException e) {
			showErrMessage("Error processing PDF "+e.getMessage(),"PDF Reading Error", null);
			e.printStackTrace();
		}
		return unique;
	}
	
	/**
	 * Sets the path to the file and ensures that the 
	 * thumbnail path is set.
	 * @param pathToFile
	 * @param thumbnailPath
	 * @param pageInView
	 * @return
	 */
	public static Thumbnailer getInstance(String pathToFile, String thumbnailPath, int pageInView)
	{
		if (unique == null) 
		{
			unique = new Thumbnailer(pathToFile, thumbnailPath);
		}
		
		setPathToFile( pathToFile );
		pathToThumbnail = thumbnailPath;
		try {
			processSinglePageWithPDFBox2( getPathToFile(), pageInView);
		} catch (IOException e) {
			showErrMessage("Error processing PDF "+e.getMessage(),"PDF Reading Error", null);
			e.printStackTrace();
		}
		return unique;
	}
	
	/**
	 * Process the PDF adding each page converted to jpg into
	 * a folder in the same location.
	 * @param path
	 * @throws IOException 
	 */
	public static void processFilesWithPDFBox2( String path) throws IOException
	{    
		String ext = ".jpg";
		// Only a lowercase ".pdf" or ".PDF" is replaced; mixed case such as "scan.Pdf" passes the
		// check and stays unchanged, giving "scan.Pdf1.jpg". replace also hits every match in the
		// path, so "a.pdf/b.pdf" becomes "a_/b_". After the first call the field no longer ends in
		// ".pdf", so the rewrite does not repeat.
		if ( pathToThumbnail.toLowerCase().endsWith(".pdf") )
		{
			pathToThumbnail = pathToThumbnail.replace(".pdf", "_");
			pathToThumbnail = pathToThumbnail.replace(".PDF", "_");
		}
		
        PDDocument document = PDDocument.load( new File( path ));
        PDFRenderer pdfRenderer = new PDFRenderer(document);
        int i = 1;
        for (PDPage page : document.getPages())
        {
	        // The renderer takes a zero-based index, while i stays one-based for the file name, so
	        // index 0 is written as "scan_1.jpg".
	        int pageInDoc = i-1; // Need to have counter from 0 to (m-1)
	        BufferedImage image = pdfRenderer.renderImageWithDPI(pageInDoc, resolution, ImageType.RGB);
	        // suffix in filename will be used as the file format    
	        ImageIOUtil.writeImage(image, (pathToThumbnail + i + ext), 300);
	        if ( i > 1 )  
	        {
	        	previewControlsNeeded = true;
	        }
	        // i is assigned before it is incremented, so after the loop totalPages equals the page
	        // count. A document with no pages leaves it unchanged.
	        totalPages = i++;
        }
        document.close();
	}
	
	/**
	 * Return the number of pages for a PDF specified by full 
	 * pathToFile
	 * @param pathToFile
	 * @return
	 */
	public static int getNumPages( String pathToFile )
	{
		// Load & retrieve information from PDF
		PDDocument  document = null;
		// Returned as is when loading fails, so an unreadable file reports one page.
		int numPages = 1;			
		try { document = PDDocument.load( new File( pathToFile ) ); 
			  numPages = document.getNumberOfPages();
			  document.close();
		     }
		catch (IOException e) {
			e.printStackTrace();
	    }	
		return numPages;
	}
	
	/**
	 * Process Single page only
	 * @param path
	 * @param pageNumber
	 * @throws IOException 
	 */
	public static void processSinglePageWithPDFBox2( String path, int pageNumber) throws IOException
	{    
		float scaleValue = 1;
		String ext = ".jpg";
		if ( pathToThumbnail.toLowerCase().endsWith(".pdf") )
		{
			pathToThumbnail = pathToThumbnail.replace(".pdf", "_");
			pathToThumbnail = pathToThumbnail.replace(".PDF", "_");
		}
		
        PDDocument  document = PDDocument.load( new File( path ));
        PDFRenderer pdfRenderer = new PDFRenderer(document);
        // Updated before rendering, so it holds the new count even if rendering then throws.
        totalPages = document.getNumberOfPages();
        
        // Need to have counter from 0 to (m-1):
        int pageInDoc = pageNumber-1; 
        // Scale 1 renders at 72 DPI, so a 612-point-wide page gives 612 pixels whatever resolution
        // holds.
        BufferedImage image = pdfRenderer.renderImage(pageInDoc, scaleValue);
        
        // The image does not depend on the document, so closing it before the write is fine.
        document.close();
        // suffix in filename will be used as the file format
        
        ImageIOUtil.writeImage(image, (pathToThumbnail+pageNumber+ext), (int)resolution); 
	}
	
	/**
	 * Process Single page only
	 * @param path
	 * @param pageNumb
	 * @throws IOException 
	 */
	public static BufferedImage processSinglePageIMAGEWithPDFBox(String path, int pageNumb ) throws IOException
	{    
		File f = new File(path);
		// A missing file gives null; a file that exists but cannot be read throws IOException
		// instead.
		if (!f.exists()) 
		{     	
			return null;
		}
		
		PDDocument  document = PDDocument.load( new File( path ));
        //build a new PDFRenderer.
        PDFRenderer pdfRenderer = new PDFRenderer(document);
        // Scale 3 renders at 216 DPI.
        float scaleValue = 3;
        
        // Need to have counter from 0 to (m-1):
        int pageInDoc = pageNumb-1; 
        BufferedImage image = pdfRenderer.renderImage(pageInDoc, scaleValue);
        
        document.close();
        
        return image;
	}
	


	/**
	 * Convert PDF Files to JPG 
	 * 
	 * @param path
	 */
	public static BufferedImage processSinglePageIMAGEWithPDFBox( final String path, final String path_to_jpg, final JFrame parent) throws IOException
	{   
		String ext 	   = ".jpg";	
		float scaleStatic = 4;			
		// Every ".jpg" is removed, so "out.jpg" becomes "out" and the pages are written as
		// "out_P_1.jpg", "out_P_2.jpg"; an uppercase ".JPG" is kept.
		String pathToImg = path_to_jpg.replace(ext, "");
		
		File f = new File(path);
		if (!f.exists()) 
		{     	
			return null;
		}
		
		// Count pages:
		PDDocument  document = PDDocument.load( new File( path ));
        int pageCount = document.getNumberOfPages();
        // Each page adds an equal share of 100, so with 4 pages the bar shows 25, 50, 75, 100.
        // With 0 pages the share is Infinity, but the loop never runs.
        float incrementValue = 100/Float.valueOf(pageCount);
        float combinedIncr 	= 0;
       
        // Set up dialog:
        InfoDialogue.getInstance(parent, "Please wait . . .	");   
        
        //build a new PDFRenderer.
        PDFRenderer pdfRenderer = new PDFRenderer(document);
        
        BufferedImage image = null;
        
        for (int p = 0; p < pageCount; p++)
        {        	
        	combinedIncr += incrementValue;
    		InfoDialogue.updateProgressValue((int)combinedIncr, "Processing image "+(p+1)+" . . . ");
           // suffix in filename will be used as the file format
           String save_path = pathToImg+"_P_"+(p+1)+ext;
           
           image = pdfRenderer.renderImage(p, scaleStatic);
           ImageIOUtil.writeImage(image, save_path, 300);
           // The image is cleared after each page, so this method always returns null once the
           // file exists.
           image = null;
        }  
        
        InfoDialogue.closeDialog();
        
        String words = "Each page of the PDF has been saved as a JPG image.";
        if ( pageCount < 2 )
        {
        	words = "The selected PDF has been saved as a JPG image.";
        }
        // Tell the user:
        GlobalWorker gWorker = new GlobalWorker();
		gWorker.showMessage( words , parent);
      
        document.close();
        return image;
	}
	
	/**
	 * Convert each PDF page into a single JPG image
	 * 
	 * @param path
	 */
	public static ArrayList<String> convertEachPDFPageToImage( final String path, final String path_to_jpg, final JFrame parent)
	{   
		String ext 	   = ".jpg";			
		String pathToImg = path_to_jpg.replace(ext, "");
		
		File f = new File(path);
		if (!f.exists()) 
		{     	
			return null;
		}
		
		// Count pages:
		PDDocument  document = null;
		try {
			// If loading fails, document stays null and getNumberOfPages below throws
			// NullPointerException.
			document = PDDocument.load( new File( path ));
		} catch (IOException e) {			
			e.printStackTrace();
		}
		
		// Collect together paths to each saved jpg
		ArrayList<String> paths = new ArrayList<String>();
		
        int pageCount = document.getNumberOfPages();
        float incrementValue = 100/Float.valueOf(pageCount);
        float combinedIncr 	= 0;
       
        // Set up dialog:
        InfoDialogue.getInstance(parent, "Please wait . . .	");   
        
        //build a new PDFRenderer.
        PDFRenderer pdfRenderer = new PDFRenderer(document);
       
        BufferedImage image = null;
        float scaleValue = 4; 
      
        for (int p = 0; p < pageCount; p++)
        {        	
        	combinedIncr += incrementValue;
    		InfoDialogue.updateProgressValue((int)combinedIncr, "Processing image "+(p+1)+" . . . ");
           // suffix in filename will be used as the file format
           String save_path = pathToImg+"_P_"+(p+1)+ext;
           // The path is added before the page is written, so it stays in the list even when that
           // page fails to render or save.
           paths.add( save_path );
           // A failure on one page is printed and the loop moves on to the next page.
           try {
			image = pdfRenderer.renderImage(p, (float)(scaleValue));
	           ImageIOUtil.writeImage(image, save_path, 300);
	           image = null;
			
			} catch (IOException e) {
				e.printStackTrace();
			}
        }  
        
        InfoDialogue.closeDialog();
        try {
			document.close();
		} catch (IOException e) {
			
			e.printStackTrace();
		}
        
        return paths;
	}
	
	/**
	 * Save each PDF page as a JPEG and check the colour
	 * of each saved page
	 * @param  path to PDF
	 * @param  path_to_jpg - path to where we'll save the PDF pages as JPEGs
	 * @param  parent
	 * @param  test
	 */
	public static BufferedImage processSinglePageIMAGEWithPDFBox(String path, String path_to_jpg, JFrame parent, boolean test ) throws IOException
	{   
		String ext 	     = ".jpg";	
		int scaleStatic = 4;			
		String pathToImg = path_to_jpg.replace(ext, "");
		
		File f = new File(path);
		if (!f.exists()) 
		{     	
			return null;
		}
		
		// Count pages:
		PDDocument  document = PDDocument.load( new File( path ));
        int pageCount = document.getNumberOfPages();
        float incrementValue = 100/Float.valueOf(pageCount);
        float combinedIncr 	= 0;
       
        // Set up dialog:
        InfoDialogue.getInstance(parent, "Please wait . . .	");   
        
        //build a new PDFRenderer.
        PDFRenderer pdfRenderer = new PDFRenderer(document);
        BufferedImage image = null;
        
        for (int p = 0; p < pageCount; p++)
        {        	
        	combinedIncr += incrementValue;
    		InfoDialogue.updateProgressValue((int)combinedIncr, "Processing image "+(p+1)+" . . . ");
           // suffix in filename will be used as the file format
           String save_path = pathToImg+"_P_"+(p+1)+ext;
           
           image = pdfRenderer.renderImage(p, (float)(scaleStatic));
           ImageIOUtil.writeImage(image, save_path, 300);
           image = null;
           // The colour check reads the JPEG just written, so it must come after writeImage.
           PyxisColourPage.isPageColour(save_path);
        }  
        
        InfoDialogue.closeDialog();
        
        String words = "Each page of the PDF has been saved as a JPG image.";
        if ( pageCount < 2 )
        {
        	words = "The selected PDF has been saved as a JPG image.";
        }
        // Tell the user:
        GlobalWorker gWorker = new GlobalWorker();
		gWorker.showMessage( words , parent);
      
        document.close();
        // image is cleared on every page, so the return value is always null.
        return image;
	}
	
	/**
	 * Render a PDF page and return a BufferedImage version
	 * 
	 * @param path_to_pdf
	 * @param path_to_jpg
	 * @param whichPage zero-based page index
	 * @param dpi
	 * @return
	 * @throws IOException
	 */
	public static BufferedImage convertPDFPageToImage( String path_to_pdf, String path_to_jpg, int whichPage, int dpi ) throws IOException
	{   
		// whichPage goes straight to the renderer, so 0 is the first page, unlike pageNumber in
		// the methods above.
		PDDocument  document = PDDocument.load( new File( path_to_pdf ));
      
        //build a new PDFRenderer.
        PDFRenderer pdfRenderer = new PDFRenderer(document);
        float scale 	= (float)1;		// to scale. 1 = no scaling.
        BufferedImage image = null;
        
        int pageToConvert = whichPage;
        image = pdfRenderer.renderImage( pageToConvert, scale);
        
        document.close();
        return image;
	}
	
	
	/**
	 * Reads the image at the given path and returns a scaled
	 * BufferedImage.
	 * 
	 * @param path_to_image
	 * @param scaleValue
	 * @return
	 * @throws IOException
	 * Purposes to zoom in OR shrink based on "scaleValue" the value will
	 * act as a multiplier for size of the image. IE > 1 will make image bigger.
	 */
	public static BufferedImage remoteZoom (String path_to_image, float scaleValue) throws IOException
	{	  
	    BufferedImage originalImage = ImageIO.read( new File(path_to_image) );
		float scaledWidth 	= originalImage.getWidth(); 
		float scaledHeight 	= originalImage.getHeight(); 
	     
		scaledWidth 	*= scaleValue; 
		scaledHeight 	*= scaleValue;   
	          
		boolean preserveAlpha = true;
		// preserveAlpha is always true here, so the copy is always TYPE_INT_RGB, and Src makes
		// drawn pixels replace the target instead of blending with it.
		int imageType = preserveAlpha ? BufferedImage.TYPE_INT_RGB : BufferedImage.TYPE_INT_ARGB;
		// The cast drops the fraction, so a width of 1000 at scale 0.3333 gives 333. A scale that
		// gives a width or height of 0 makes the BufferedImage constructor throw
		// IllegalArgumentException.
		BufferedImage scaledBI = new BufferedImage((int)scaledWidth, (int)scaledHeight, imageType);
		Graphics2D g = scaledBI.createGraphics();
		if (preserveAlpha) 
		{
			g.setComposite(AlphaComposite.Src);
		}
		g.drawImage(originalImage, 0, 0, (int)scaledWidth, (int)scaledHeight, null); 
		g.dispose(); 
		
		return scaledBI;      			
	}
	
	
	/**
	 * Scales the image and returns a BufferedImage
	 * 
	 * @param originalImage
	 * @param scaleValue
	 * @return
	 * @throws IOException
	 * Purposes to zoom in OR shrink based on "scaleValue" the value will
	 * act as a multiplier for size of the image. IE > 1 will make image bigger.
	 */
	public static BufferedImage remoteZoom (BufferedImage originalImage, float scaleValue) throws IOException
	{	  
		float scaledWidth 	= originalImage.getWidth(); 
		float scaledHeight 	= originalImage.getHeight(); 
	     
		scaledWidth 	*= scaleValue; 
		scaledHeight 	*= scaleValue;   
	          
		boolean preserveAlpha = true;
		// Same rule as the file-reading version: the result is always TYPE_INT_RGB.
		int imageType = preserveAlpha ? BufferedImage.TYPE_INT_RGB : BufferedImage.TYPE_INT_ARGB;
		// A width of 1000 at scale 0.3333 gives 333, and a size of 0 makes this constructor throw
		// IllegalArgumentException.
		BufferedImage scaledBI = new BufferedImage((int)scaledWidth, (int)scaledHeight, imageType);
		Graphics2D g = scaledBI.createGraphics();
		if (preserveAlpha) 
		{
			g.setComposite(AlphaComposite.Src);
		}
		g.drawImage(originalImage, 0, 0, (int)scaledWidth, (int)scaledHeight, null); 
		g.dispose(); 
		
		return scaledBI;      			
	}
	
	/**
	 * Written by processFilesWithPDFBox2 and processSinglePageWithPDFBox2, so it holds the page
	 * count of the last PDF either one handled.
	 */
	public static int totalPages = 0;

	// Getters & setters:
	public static void 	   setPathToFile( String pathToPDF) 	{ pathToFile = pathToPDF; 	}			
	public static String   getPathToFile()  					{ return pathToFile; 		}
	
	public static void 	   setPagesToRasterize( int[] theseRipped) 	 { pagesToRasterize = theseRipped; 	}			
	public static int[] getPagesToRasterize()  				 { return pagesToRasterize; 		}
		
	/**
	 * Build an error option pane for the given message
	 * @param infoMessage
	 * @param titleText
	 * @param callingWindow
	 */
	public static void showErrMessage( String infoMessage, String titleText, JFrame callingWindow )
	{		
		JOptionPane jop = new JOptionPane( infoMessage, JOptionPane.ERROR_MESSAGE, JOptionPane.YES_NO_OPTION,
				null, null, TrayIcon.MessageType.ERROR);
		jop.setVisible(true);
	}		
}
