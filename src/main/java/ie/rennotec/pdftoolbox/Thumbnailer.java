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
 * All state is static and shared by every caller. Each getInstance call overwrites the source and
 * thumbnail paths, so the most recent call decides what the other methods read and write.
 */
public class Thumbnailer implements SharedVariableInterface
{
	/**
	 * Rendering DPI for processFilesWithPDFBox2. processSinglePageWithPDFBox2 uses it only as the
	 * DPI stored in the written JPG.
	 */
	static float resolution = 100f;
    static boolean previewControlsNeeded = false;
	
    

    /**
     * Private constructor. The class is a singleton so constructor calls are made
     * in some instances methods instead
     */
	private Thumbnailer(String pathToFile)
	  {
	  }
	/**
     * Private constructor. The class is a singleton so constructor calls are made
     * in some instances methods instead
     */
	private  Thumbnailer(String pathToFile, String thumbnailPath)
	  {
		setPathToFile(pathToFile);
		Thumbnailer.pathToThumbnail=thumbnailPath;
	  } 
	/*Single static instance variable. Single point of access 
	 * to the unique instance of the Thumbnailer class*/
    static Thumbnailer unique;
    /**
     * Returns the single instance of the Thumbnailer after rendering the thumbnail of page one.
     * @return Returns the single instance of Thumbnailer
     */
    public static Thumbnailer getInstance(String pathToFile, String thumbnailPath)
	  {
		// The instance is built only once, but the paths are reset on every call. The latest
		// caller's paths therefore always apply.
		if (unique == null)
		  {
			unique = new Thumbnailer(pathToFile, thumbnailPath);
		  }
		
		setPathToFile(pathToFile);
		Thumbnailer.pathToThumbnail=thumbnailPath;
		
		// Failures are reported in a dialog and printed. The instance is still returned, even
		// though no thumbnail was written.
		try {
			processSinglePageWithPDFBox2(getPathToFile(),1);
		} catch (IOException e) {
			showErrMessage("Error processing PDF " +e.getMessage(), "PDF Reading Error", null);
			e.printStackTrace();
		}
		return unique;
	  }
    /**
     * Returns the single instance of the Thumbnailer after rendering the thumbnail of the page in view.
     * @return Returns the single instance of Thumbnailer
     */
    public static Thumbnailer getInstance(String pathToFile, String thumbnailPath, int pageInView)
	  {
		if (unique == null)
		  {
			unique = new Thumbnailer(pathToFile, thumbnailPath);
		  }
		
		setPathToFile(pathToFile);
		Thumbnailer.pathToThumbnail=thumbnailPath;
		
		try {
			processSinglePageWithPDFBox2(getPathToFile(),pageInView);
		} catch (IOException e) {
			showErrMessage("Error processing PDF " +e.getMessage(), "PDF Reading Error", null);
			e.printStackTrace();
		}
		return unique;
	  }
	/**
	 * Called when a PDF is selected by the user and generates image previews, one image per page.
	 * @param path
	 * @throws IOException
	 */
	public static void processFilesWithPDFBox2(String path) throws IOException {
		String ext = ".jpg";
		// A thumbnail path ending in ".pdf" becomes a name prefix: "scan.pdf" becomes "scan_", and
		// page 3 is then written as "scan_3.jpg". The field is rewritten in place, so later calls
		// no longer see the ".pdf" ending and skip this step.
		if (pathToThumbnail.toLowerCase().endsWith(".pdf"))
		{
			pathToThumbnail=pathToThumbnail.replace(".pdf", "_");
			pathToThumbnail=pathToThumbnail.replace(".PDF", "_");
		}
		PDDocument document = PDDocument.load(new File(path));
		PDFRenderer pdfRenderer = new PDFRenderer(document);
		int i=1;
		for (PDPage page : document.getPages())
		{
			// The renderer takes zero-based page indexes, while the file names use the one-based
			// counter i.
			int pageInDoc = i-1;
			// Renders at the resolution DPI but marks the file as 300 DPI.
			BufferedImage bim = pdfRenderer.renderImageWithDPI(pageInDoc, resolution, ImageType.RGB);
			ImageIOUtil.writeImage(bim, pathToThumbnail + (i) + ext, 300);
			// Only ever set to true here, so it stays true after any multi-page PDF has been
			// processed.
			if (i>1) previewControlsNeeded=true;
			// Ends as the page count. A PDF with no pages leaves the previous value in place.
			totalPages=i;
			i++;
		}
		document.close();
	}
	
	public static int getNumPages(String path)
	{
		PDDocument document = null;
		// Returns 1 when the file cannot be loaded.
		int pages = 1;
		try {
			document = PDDocument.load(new File(path));
			pages= document.getNumberOfPages();
			document.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		return pages;
	}
	
	public static void processSinglePageWithPDFBox2(String path, int pageNumber) throws IOException {
		String ext = ".jpg";
		if (pathToThumbnail.toLowerCase().endsWith(".pdf"))
		{
			pathToThumbnail=pathToThumbnail.replace(".pdf", "_");
			pathToThumbnail=pathToThumbnail.replace(".PDF", "_");
		}
		PDDocument document = PDDocument.load(new File(path));
		PDFRenderer pdfRenderer = new PDFRenderer(document);
		totalPages=document.getNumberOfPages();
		float scaleValue = 1f;
	    // pageNumber is one-based here: page 1 renders index 0 and is saved as "<prefix>1.jpg".
	    int pageInDoc = pageNumber-1;
	    BufferedImage image = pdfRenderer.renderImage(pageInDoc , scaleValue);
	    // The rendered image does not depend on the open document, so the document is closed
	    // before the file is written.
	    document.close();
	    
		
		ImageIOUtil.writeImage(image, pathToThumbnail + (pageNumber) + ext, (int)resolution);
	}
	
	public static BufferedImage processSinglePageIMAGEWithPDFBox(String path, int pageNumber) throws IOException
	  {
		File f = new File(path);
		if (!f.exists())
		  {
			return null;
		  }
		PDDocument document = PDDocument.load(new File(path));
		PDFRenderer pdfRenderer = new PDFRenderer(document);
		/* Render the page at three times its default size. */
		float scaleValue = 3f;
	    int pageInDoc = pageNumber-1;
	    BufferedImage image = pdfRenderer.renderImage(pageInDoc , scaleValue);
	    document.close();
		return image;
	   }
	
	public static BufferedImage processSinglePageIMAGEWithPDFBox(String path,
	    String destination, JFrame parent) throws IOException 
	{
		String ext = ".jpg";
		// Removes every ".jpg" in the destination, matching case exactly, so "out.jpg" gives files
		// "out_P_1.jpg", "out_P_2.jpg" and so on.
		destination = destination.replace(ext, "");
		File f = new File(path);
		 if (!f.exists())
		  {
			return null;
		  }
		PDDocument document = PDDocument.load(new File(path));
		int pageCount=document.getNumberOfPages();
		// Progress step per page. For 3 pages the step is 33.33, and after truncation the bar
		// shows 33, 66 and then 99, not 100.
		float increment = 100f/pageCount;
		float combined = 0f;
		InfoDialogue.getInstance(parent, "Please wait . . .\t");
		PDFRenderer pdfRenderer = new PDFRenderer(document);
		
		/* Render each page at four times its default size. */
		float scaleValue = 4f;
	    
	    BufferedImage image = null;
	    for (int p = 0; p<pageCount; p++)
	      {
	    	combined+=increment;
	    	InfoDialogue.updateProgressValue((int)combined, "Processing image "+(p+1)+" . . . ");
	    	String savePath = destination+"_P_"+(p + 1) + ext;
	    	int pageInDoc = p;
	    	image = pdfRenderer.renderImage(pageInDoc , scaleValue);
			ImageIOUtil.writeImage(image, savePath, 300);
			// image is cleared after every write, so this method returns null whenever at least
			// one page exists.
			image = null;
	      }
	    InfoDialogue.closeDialog();
	    String words = "Each page of the PDF has been saved as a JPG image.";
	    if (pageCount < 2) {
			words = "The selected PDF has been saved as a JPG image.";
		}
	    GlobalWorker gWorker = new GlobalWorker();
	    gWorker.showMessage(words, parent);
	    document.close();
	    
		return image;
	 }
	
	/**
	 * This converts each page of the given PDF to a jpeg image. The images are saved at the destination 
	 * path, with additional text in the file name as: _P_1, _P_2 etc.
	 * @param path
	 * @param destination
	 * @param parent
	 * @return A list containing the full paths of the created images for each page in the given pdf
	 */
	public static ArrayList<String> convertEachPDFPageToImage(String path, String destination, JFrame parent) 
		{
			String ext = ".jpg";
			destination = destination.replace(ext, "");
			File f = new File(path);
			if (!f.exists())
			  {
				return null;
			  }
			PDDocument document=null;
			try {
				document = PDDocument.load(new File(path));
			} catch (IOException e) {
				e.printStackTrace();
				// An unreadable file is reported and, like a missing one, gives null.
				showErrMessage("Unable to read the PDF file:" + NEWLINE + path, "PDF Error", parent);
				return null;
			}
			ArrayList<String> paths = new ArrayList<String>();
			  int pageCount=document.getNumberOfPages();
			  float increment = 100f/pageCount;
			  float combined = 0f;
			  InfoDialogue.getInstance(parent, "Please wait . . .\t");
			  PDFRenderer pdfRenderer = new PDFRenderer(document);
			  
			  /* Render each page at four times its default size. */
			  float scaleValue = 4f;
			    
			  BufferedImage image = null;
			  for (int p = 0; p<pageCount; p++)
			      {
			      	combined+=increment;
			      	InfoDialogue.updateProgressValue((int)combined, "Processing image "+(p+1)+" . . . ");
			      	String savePath = destination+"_P_"+(p + 1) + ext;
			      	// The path is added before rendering, so the list holds one entry per page
			      	// even if rendering or writing that page failed.
			      	paths.add(savePath);
			      	int pageInDoc = p;
			      		try {
							image = pdfRenderer.renderImage(pageInDoc , scaleValue);
							ImageIOUtil.writeImage(image, savePath, 300);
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
	 * As for convertEachPDFPageToImage but page one is saved without the "_P_1" postfix 
	 * (filename as the destination). Subsequent pages keep the "_P_" postfix.
	 * @param path
	 * @param destination
	 * @param parent
	 * @return
	 */
	public static ArrayList<String> convertEachPDFPageToImageAll(String path, String destination, JFrame parent)
	{
		String ext = ".jpg";
		destination = destination.replace(ext, "");
		File f = new File(path);
		if (!f.exists())
		  {
			return null;
		  }
		PDDocument document=null;
		try {
			document = PDDocument.load(new File(path));
		} catch (IOException e) {
			e.printStackTrace();
			// An unreadable file is reported and, like a missing one, gives null.
			showErrMessage("Unable to read the PDF file:" + NEWLINE + path, "PDF Error", parent);
			return null;
		}
		ArrayList<String> paths = new ArrayList<String>();
		int pageCount=document.getNumberOfPages();
		PDFRenderer pdfRenderer = new PDFRenderer(document);
		float scaleValue = 4f;
		
		BufferedImage image = null;
		String savePath = null;
		for (int p = 0; p<pageCount; p++)
		{
			// Page one keeps the plain destination name, for example "out.jpg". Later pages get
			// "_P_n", for example "out_P_2.jpg".
			if (p>0)
			  {
			 	 savePath = destination+"_P_"+(p + 1) + ext;
			  }
			else 
			  {
			  	savePath = destination+ ext;
			  }
			
		  paths.add(savePath);
		  int pageInDoc = p;
		  try {
			  image = pdfRenderer.renderImage(pageInDoc , scaleValue);
				ImageIOUtil.writeImage(image, savePath, 300);
				image = null;
			} catch (IOException e) {
				e.printStackTrace();
			}
		} //end for loop
		
		InfoDialogue.closeDialog();
		  
		try {
			document.close();
		} catch (IOException e) {
		
		e.printStackTrace();
		}
		
		return paths;
	}
	
	public static BufferedImage processSinglePageIMAGEWithPDFBox(String path,
		    String destination, JFrame parent, boolean test) throws IOException 
		{
			String ext = ".jpg";
			destination = destination.replace(ext, "");
			File f = new File(path);
			 if (!f.exists())
			  {
				return null;
			  }
			PDDocument document = PDDocument.load(new File(path));
			int pageCount=document.getNumberOfPages();
			float increment = 100f/pageCount;
			float combined = 0f;
			InfoDialogue.getInstance(parent, "Please wait . . .\t");
			PDFRenderer pdfRenderer = new PDFRenderer(document);
			
			/* Render each page at four times its default size. */
			float scaleValue = 4f;
		    
		    BufferedImage image = null;
		    for (int p = 0; p<pageCount; p++)
		      {
		    	combined+=increment;
		    	InfoDialogue.updateProgressValue((int)combined, "Processing image "+(p+1)+" . . . ");
		    	String savePath = destination+"_P_"+(p + 1) + ext;
		    	int pageInDoc = p;
		    	image = pdfRenderer.renderImage(pageInDoc , scaleValue);
				ImageIOUtil.writeImage(image, savePath, 300);
				image = null;
				// Runs after the write because it is given the saved file's path. Its result is
				// not kept.
				PyxisColourPage.isPageColour(savePath);
		      }
		    InfoDialogue.closeDialog();
		    
		    String words = "Each page of the PDF has been saved as a JPG image.";
		    if (pageCount < 2) {
				words = "The selected PDF has been saved as a JPG image.";
			}
		    GlobalWorker gWorker = new GlobalWorker();
		    gWorker.showMessage(words, parent);
		    document.close();
		    
			return image;
		 }
	
	
	/**
	 * Takes a pdf where the source and destination paths are supplied 
	 * The page number (zero-based) loads the respective page from the source pdf.
	 * @param sourcePath
	 * @param destinationPath
	 * @param pageNumber
	 * @param resolution
	 * @return
	 * @throws IOException
	 */
	public static BufferedImage convertPDFPageToImage(String sourcePath, String destinationPath,
	    int pageNumber, int resolution) throws IOException
	  {
	    BufferedImage image = null; 
	    
	    try
	      {        
	        PDDocument document = PDDocument.load(new File(sourcePath));
	        PDFRenderer pdfRenderer = new PDFRenderer(document);
	        float scaleValue = 1f;
	        // Unlike the other methods, pageNumber is used directly as the zero-based index. Any
	        // exception is printed and null is returned.
	        int pageInDoc = pageNumber;
	         image = pdfRenderer.renderImage(pageInDoc , scaleValue);
	        document.close();
	      }

	    catch (Exception e)
	      {
	        e.printStackTrace();
	      }
	    
	    return image;
	  }

	private static String pathToFile;
	private static String pathToThumbnail;
	private static int[] pagesToRasterize;
	
	/**
	 * Shared static source path, read by getInstance when rendering.
	 */
	public static void setPathToFile(String newPath){
		pathToFile=newPath;
	}
	public static String getPathToFile(){
		return pathToFile;
	}
	public static void setPagesToRasterize(int[] pages){
		pagesToRasterize=pages;
	}
	public static int[] getPagesToRasterize(){
		return pagesToRasterize;
	}
	public static int totalPages = 0;
 
	/**
	 * Reads the image at the given path and returns a copy scaled by the given factor.
	 * @param path
	 * @param scaleValue
	 * @return
	 * @throws IOException
	 */
	public static BufferedImage remoteZoom(String path, float scaleValue) throws IOException{
		
	    BufferedImage originalImage = ImageIO.read(new File(path));
	    float scaledWidth = originalImage.getWidth();    
	    float scaledHeight = originalImage.getHeight();    
	    
	    scaledWidth*=scaleValue;
	    scaledHeight*=scaleValue;
	    boolean preserveAlpha = true;
	    
	    // With preserveAlpha true the target is TYPE_INT_RGB, so the scaled copy has no alpha
	    // channel. The Src composite copies the source pixels as they are, with no blending.
	    int imageType = preserveAlpha ? BufferedImage.TYPE_INT_RGB : BufferedImage.TYPE_INT_ARGB;
	    // Scaled sizes are truncated: a 1000x800 image at 0.333 becomes 333x266. A factor that
	    // reduces either side below 1 makes the BufferedImage constructor throw
	    // IllegalArgumentException.
	    BufferedImage scaledBI = new BufferedImage((int)scaledWidth, (int)scaledHeight, imageType);
	    Graphics2D g = scaledBI.createGraphics();
	    if (preserveAlpha) {
	      g.setComposite(AlphaComposite.Src);
	    }
	    g.drawImage(originalImage, 0, 0, (int)scaledWidth, (int)scaledHeight, null);
	    g.dispose();
	    return scaledBI;
	  }
	
	public static BufferedImage remoteZoom(BufferedImage originalImage, float scaleValue) throws IOException{
		
	    // A null image gives null rather than an exception.
	    if (originalImage==null)
	    {
	    	return null;
	    }
	    float scaledWidth = originalImage.getWidth();    
	    float scaledHeight = originalImage.getHeight();    
	    
	    scaledWidth*=scaleValue;
	    scaledHeight*=scaleValue;
	    boolean preserveAlpha = true;
	    
	    int imageType = preserveAlpha ? BufferedImage.TYPE_INT_RGB : BufferedImage.TYPE_INT_ARGB;
	    BufferedImage scaledBI = new BufferedImage((int)scaledWidth, (int)scaledHeight, imageType);
	    Graphics2D g = scaledBI.createGraphics();
	    if (preserveAlpha) {
	      g.setComposite(AlphaComposite.Src);
	    }
	    g.drawImage(originalImage, 0, 0, (int)scaledWidth, (int)scaledHeight, null);
	    g.dispose();
	    return scaledBI;
	}
	
	
	
	public static void showErrMessage(String message, String title, JFrame callingWindow)
	{
		JOptionPane pane = new JOptionPane(message, JOptionPane.ERROR_MESSAGE, JOptionPane.YES_NO_OPTION, null, null, TrayIcon.MessageType.ERROR);
		pane.createDialog(callingWindow, title).setVisible(true);
	}
	
	}
