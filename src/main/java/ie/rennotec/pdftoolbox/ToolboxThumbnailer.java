/*
 * Renders PDF pages to JPG files with PDFBox, draws substitute images with Java2D when a PDF
 * cannot be rendered or when only its size and page count are wanted, and scales images to fit a
 * given area. Shared state lives in static fields: getInstance stores the source and thumbnail
 * paths and renders page 1 at once, and the page-rendering methods read pathToThumbnail, so
 * getInstance must run before them. Rendering also updates totalPages and, for multi-page runs,
 * previewControlsNeeded. Failures are printed, shown in an error dialog or turned into a
 * placeholder image, depending on the method.
 */
package ie.rennotec.pdftoolbox;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.TrayIcon;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.rendering.ImageType;
import org.apache.pdfbox.rendering.PDFRenderer;
import org.apache.pdfbox.tools.imageio.ImageIOUtil;

/**
 * NEWLINE and FILE_SEPARATOR, used below but not declared here, come from SharedVariableInterface.
 */
public class ToolboxThumbnailer implements SharedVariableInterface  {
	
	/**
	 * DPI shared by several methods: processFilesWithPDFBox2 renders at it,
	 * processSinglePageWithPDFBox2 writes it as image metadata, and getJPGPreview overwrites it
	 * with its own argument.
	 */
	static float resolution = 200.0f;
	
	private ToolboxThumbnailer(String pathToFile) {

	}

	/**
	 * Set true only in processFilesWithPDFBox2 once a second page is rendered; nothing in this
	 * class sets it back to false.
	 */
	static boolean previewControlsNeeded = false;

	private static String pathToFile;
	private static String pathToThumbnail;
	private static int[] pagesToRasterize;

	private ToolboxThumbnailer(String pathToFile, String thumbnailPath) {
		this.setPathToFile(pathToFile);
		pathToThumbnail = thumbnailPath;
	}

	static ToolboxThumbnailer unique;

	/**
	 * Every call overwrites both static paths, even when the instance already exists, and then
	 * renders page 1; for thumbnailPath "/tmp/doc.pdf" the file written is "/tmp/doc_1.jpg". A
	 * rendering error is shown in a dialog and the instance is still returned.
	 */
	public static ToolboxThumbnailer getInstance(String pathToFile, String thumbnailPath) {
		if (unique == null) {
			unique = new ToolboxThumbnailer(pathToFile, thumbnailPath);
		}

		setPathToFile(pathToFile);
		pathToThumbnail = thumbnailPath; 
		
		try {
			ToolboxThumbnailer.processSinglePageWithPDFBox2(getPathToFile(), 1);
		} catch (IOException e) {
			showErrMessage("Error processing PDF " + e.getMessage(), "PDF Reading Error", null);
			e.printStackTrace();
		}
		return unique;
	}

	
	/**
	 * Instead of returning the BI, we could load and return the resultant image.
	 * 
	 * @param pathToPDF The path to the PDF from which you want to generate a jpg preview
	 * @param pathToJPG The resultant JPG is written here
	 * @param res The resolution to which the PDF will be rendered
	 * @return BufferedImage - either of the generated JPG or a placeholder JPG.
	 */
	public static BufferedImage getJPGPreview(String pathToPDF, String pathToJPG, float res) {
		
		BufferedImage bim  = null;
		
		// Stores the caller's DPI in the shared field, so later calls to processFilesWithPDFBox2
		// also render at this value.
		resolution = res;
		try {
			PDDocument document;
			document = PDDocument.load(new File(pathToPDF));
			PDFRenderer pdfRenderer = new PDFRenderer(document);
			bim = null;
			int pageInDoc = 0;
			// Page index 0 is the first page; the same DPI is passed to writeImage, which picks
			// the output format from the extension of pathToJPG.
			bim = pdfRenderer.renderImageWithDPI(pageInDoc, resolution, ImageType.RGB);
			ImageIOUtil.writeImage(bim, pathToJPG, (int)resolution);
			document.close();

		} catch (IOException e) {
			// The placeholder reloads the same PDF, so if loading is what failed it also fails and
			// null is returned.
			bim = createPlaceHOlderImage(pathToPDF, pathToJPG);
			e.printStackTrace();
		}
		
		return bim;
		
	}
	
	/**
	 * Builds an image listing the size and page count of the PDF.
	 * 
	 * @param pathToPDF The path to the PDF whose information is shown
	 * @param pathToJPG Passed on to the placeholder image creation; nothing is written to it
	 * @return BufferedImage - Document Info image, or null if the PDF could not be read.
	 */
	public static BufferedImage getPDFInfoString(String pathToPDF, String pathToJPG) {
		BufferedImage bim  = null;
		
		// Five slots exactly fit the header, width, height, page count and footer lines filled
		// below.
		String[] docInfo = new String[5];
		int i = 0;
		docInfo[i++] = "- - - - - - - - -";
		
		try {
			PDDocument document;
			document = PDDocument.load(new File(pathToPDF));
			// Sizes come from the first page's art box and are truncated to whole points before
			// conversion, e.g. an A4 box of 595.28 × 841.89 pt becomes 595 × 841 and then 209 ×
			// 296 mm.
			int width = (int)document.getPage(0).getArtBox().getWidth();
			int height = (int)document.getPage(0).getArtBox().getHeight();
			int pages = document.getNumberOfPages();
			document.close();
			width = (int)getMMfromPOINTS(width); // Convert from Points to millimeters
			height = (int)getMMfromPOINTS(height);
			docInfo[i++] = "Width: " + width + NEWLINE;
			docInfo[i++] = "Height: " + height + NEWLINE;
			docInfo[i++] = "Pages: " + pages + NEWLINE;
			docInfo[i++] = "- - - - - - - - -";
			bim = createPlaceHOlderImageWithString(pathToPDF, pathToJPG, docInfo);
			
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		return bim;
	}
	/**
	 * Converts points (1/72 inch) to millimeters.
	 * @param pt float: the artBox width or height to be converted
	 * @return the value in millimeters
	 */
	public static float getMMfromPOINTS(float pt) {
	    // For example, 72 pt (one inch) gives 25.4 mm.
	    return (pt * 25.4f / 72);
	}

	/**
	 * The image is one pixel per point of the first page's art box, with a transparent ARGB
	 * background. Each line is drawn 55 pixels below the previous one, so baselines fall at 85,
	 * 140 and 195, and the five info lines at 250 to 470; text below the image height is cut off.
	 */
	private static BufferedImage createPlaceHOlderImageWithString(String pathToPDF, String pathToJPG, String[]  text) {
		Graphics2D g2d;
		BufferedImage bim = null;
		PDDocument document;
		try {
			document = PDDocument.load(new File(pathToPDF));
			int width = (int)document.getPage(0).getArtBox().getWidth();
			int height = (int)document.getPage(0).getArtBox().getHeight();
			document.close();
			bim = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
			g2d = bim.createGraphics();
			int yStart = 30;
			int lineLeading = 55;
			g2d.setColor(Color.red);
			g2d.setFont(new Font("ARIAL", Font.BOLD, 40));
			g2d.drawString("Document Information", 10, yStart += lineLeading);
			g2d.setColor(Color.white);
			g2d.drawString("for", 10, yStart += lineLeading);
			g2d.setFont(new Font("ARIAL", Font.BOLD, 50));
			
			// With no separator in the path, lastIndexOf gives -1 and substring(0) keeps the whole
			// path.
			int sep = pathToPDF.lastIndexOf(FILE_SEPARATOR);
			String shortPath = pathToPDF.substring(sep+1);
			
			g2d.drawString(shortPath, 10, yStart += lineLeading);
			g2d.setColor(Color.yellow);
			for (String s : text) {
				g2d.drawString(s, 10, yStart += lineLeading);
			}


		} catch (IOException e) {
			e.printStackTrace();
		}
		return bim;
	}
	
	/**
	 * Same one-pixel-per-point transparent canvas as above, but with fixed baselines from 60 to
	 * 180, 30 pixels apart.
	 */
	private static BufferedImage createPlaceHOlderImage(String pathToPDF, String pathToJPG) {
		Graphics2D g2d;
		BufferedImage bim = null;
		PDDocument document;
		try {
			document = PDDocument.load(new File(pathToPDF));
			int width = (int)document.getPage(0).getArtBox().getWidth();
			int height = (int)document.getPage(0).getArtBox().getHeight();
			document.close();
			bim = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
			g2d = bim.createGraphics();
			g2d.setColor(Color.red);
			g2d.setFont(new Font("ARIAL", Font.BOLD, 25));
			g2d.drawString("PREVIEW", 10, 60);
			g2d.drawString("CREATION", 10, 90);
			g2d.drawString("FAILED", 10, 120);
			g2d.setColor(Color.white);
			g2d.drawString("for", 10, 150);
			
			int sep = pathToPDF.lastIndexOf(FILE_SEPARATOR);
			String shortPath = pathToPDF.substring(sep+1);
			
			g2d.drawString(shortPath, 10, 180);

		} catch (IOException e) {
			e.printStackTrace();
		}		
		return bim;
	}
		
	/**
	 * Renders every page to pathToThumbnail plus a 1-based page number and ".jpg", while the
	 * metadata DPI is fixed at 300 whatever the render resolution.
	 */
	public static void processFilesWithPDFBox2(String path) throws IOException {
		String ext = ".jpg";

		// The rewrite changes the shared field, so later calls see no ".pdf" ending. replace acts
		// on every occurrence, e.g. "/a.pdf/b.pdf" becomes "/a_/b_", and a mixed-case ending such
		// as ".Pdf" passes the check but is left as it is.
		if (pathToThumbnail.toLowerCase().endsWith(".pdf")) {
			pathToThumbnail = pathToThumbnail.replace(".pdf", "_");
			pathToThumbnail = pathToThumbnail.replace(".PDF", "_");
		}

		PDDocument document;
		document = PDDocument.load(new File(path));
		PDFRenderer pdfRenderer = new PDFRenderer(document);
		int i = 1;
		for (PDPage page : document.getPages()) {

			// The page index comes from the counter, not from the loop variable.
			int pageInDoc = i - 1;
			BufferedImage bim = pdfRenderer.renderImageWithDPI(pageInDoc, resolution, ImageType.RGB);

			ImageIOUtil.writeImage(bim, pathToThumbnail + i + ext, 300);

			if (i > 1) {
				previewControlsNeeded = true;
			}
			// Ends equal to the page count; a document with no pages leaves the earlier value in
			// place.
			totalPages = i;
			i++;
		}

		document.close();

	}
	

	public static int totalPages = 0;

	public static void setPathToFile(String path) {
		pathToFile = path;
	}

	public static String getPathToFile() {
		return pathToFile;
	}
	
	/**
	 * pageNumber counts from 1. Scale 2 renders at twice PDFBox's 72-DPI base, about 144 DPI,
	 * while the shared resolution is written only as metadata.
	 */
	public static void processSinglePageWithPDFBox2(String path, int pageNumber) throws IOException {
		String ext = ".jpg";

		if (pathToThumbnail.toLowerCase().endsWith(".pdf")) {
			pathToThumbnail = pathToThumbnail.replace(".pdf", "_");
			pathToThumbnail = pathToThumbnail.replace(".PDF", "_");
		}

		PDDocument document;
		document = PDDocument.load(new File(path));
		PDFRenderer pdfRenderer = new PDFRenderer(document);
		PDPage pdfPage = document.getPage(0);
		pdfPage.getBBox().getWidth();
		pdfPage.getBBox().getHeight();
		// Stored before rendering, so it is updated even if rendering the requested page then
		// fails.
		totalPages = document.getNumberOfPages();

		// page number is counting from 1 - adjust for the fact that we index arrays
		// from zero.
		int i = pageNumber;
		float scaleValue = 2f;
		int pageInDoc = i - 1;
		BufferedImage bim2 = pdfRenderer.renderImage(pageInDoc, scaleValue);

		// The image is already rendered in memory, so the document can be closed before the file
		// is written.
		document.close();
		ImageIOUtil.writeImage(bim2, pathToThumbnail + i + ext, (int)resolution);
		
	}
	
	/**
	 * Renders the first page at scale 2, writes it to pathToJPG with 100-DPI metadata, updates
	 * totalPages and returns the rendered image.
	 */
	public static BufferedImage processSinglePageWithPDFBoxTwo(String pathToPDF, String pathToJPG) throws IOException {

		PDDocument document = PDDocument.load(new File(pathToPDF));
		PDFRenderer pdfRenderer = new PDFRenderer(document);
		document.getPage(0);
		totalPages = document.getNumberOfPages();

		float scaleValue = 2f;
		BufferedImage bim2 = pdfRenderer.renderImage(0, scaleValue);

		document.close();
		ImageIOUtil.writeImage(bim2, pathToJPG, 100);
		return bim2;
	}

	/**
	 * Scales an image by the given factor.
	 * 
	 * @param originalImage the image to scale
	 * @param scaleValue the factor applied to width and height
	 * @return the scaled image
	 * @throws IOException
	 */
	public static BufferedImage remoteZoom(BufferedImage originalImage, float scaleValue) throws IOException {

		// Now do the zoom if necessary.
		float scaledWidth = originalImage.getWidth();
		float scaledHeight = originalImage.getHeight();

		// do scaling here
		scaledWidth = scaledWidth * scaleValue;
		scaledHeight = scaledHeight * scaleValue;
		boolean preserveAlpha = true;

		// With preserveAlpha true this picks TYPE_INT_RGB, so the result has no alpha channel; the
		// Src composite copies source pixels without blending.
		int imageType = preserveAlpha ? BufferedImage.TYPE_INT_RGB : BufferedImage.TYPE_INT_ARGB;
		// Sizes are truncated, e.g. 800×600 at 0.5 gives 400×300; a product below 1 gives a zero
		// size, which BufferedImage rejects with an IllegalArgumentException.
		BufferedImage scaledBI = new BufferedImage((int) scaledWidth, (int) scaledHeight, imageType);
		Graphics2D g = scaledBI.createGraphics();

		if (preserveAlpha) {
			g.setComposite(AlphaComposite.Src);
		}

		g.drawImage(originalImage, 0, 0, (int) scaledWidth, (int) scaledHeight, null);
		g.dispose();

		return scaledBI;

	}

	/**
	 * Each axis ratio divides the smaller size by the larger, so the result is never above 1. For
	 * a 1000×500 image in a 400×400 area the ratios are 0.4 and 0.8, giving 0.4; for a 200×100
	 * image the ratios are 0.5 and 0.25, so the image is shrunk to 0.25.
	 */
	private static float getScaleValue(float imgW, float imgH, float lblW, float lblH) {
		float hScale = 0f;
		float vScale = 0f;

		if (lblW > imgW) {
			hScale = imgW / lblW;
		} else {
			hScale = lblW / imgW;
		}

		if (lblH > imgH) {
			vScale = imgH / lblH;
		} else {
			vScale = lblH / imgH;
		}

		return (hScale < vScale) ? hScale : vScale;
	}

	public static BufferedImage remoteZoom(String pathToImage, float widthAvailable, float heightAvailable) throws IOException {
		float scaleValue = 1.0f;
		BufferedImage originalImage = ImageIO.read(new File(pathToImage));
		// ImageIO.read returns null when no installed reader can decode the file.
		if (originalImage == null) {
			return null;
		}
		scaleValue = getScaleValue(originalImage.getWidth(), originalImage.getHeight(), widthAvailable, heightAvailable);
		// Now do the zoom if necessary.
		float scaledWidth = originalImage.getWidth();
		float scaledHeight = originalImage.getHeight();

		// do scaling here
		scaledWidth = scaledWidth * scaleValue;
		scaledHeight = scaledHeight * scaleValue;
		boolean preserveAlpha = true;

		int imageType = preserveAlpha ? BufferedImage.TYPE_INT_RGB : BufferedImage.TYPE_INT_ARGB;
		BufferedImage scaledBI = new BufferedImage((int) scaledWidth, (int) scaledHeight, imageType);
		Graphics2D g = scaledBI.createGraphics();

		if (preserveAlpha) {
			g.setComposite(AlphaComposite.Src);
		}

		g.drawImage(originalImage, 0, 0, (int) scaledWidth, (int) scaledHeight, null);
		g.dispose();

		return scaledBI;

	}

	/**
	 * Scales the image read from path by a fixed factor, the same way as the BufferedImage
	 * overload.
	 */
	public static BufferedImage remoteZoom(String path, float scaleValue) throws IOException {

		BufferedImage originalImage = ImageIO.read(new File(path));

		// Now do the zoom if necessary.
		float scaledWidth = originalImage.getWidth();
		float scaledHeight = originalImage.getHeight();

		// do scaling here
		scaledWidth = scaledWidth * scaleValue;
		scaledHeight = scaledHeight * scaleValue;
		boolean preserveAlpha = true;

		int imageType = preserveAlpha ? BufferedImage.TYPE_INT_RGB : BufferedImage.TYPE_INT_ARGB;
		BufferedImage scaledBI = new BufferedImage((int) scaledWidth, (int) scaledHeight, imageType);
		Graphics2D g = scaledBI.createGraphics();

		if (preserveAlpha) {
			g.setComposite(AlphaComposite.Src);
		}

		g.drawImage(originalImage, 0, 0, (int) scaledWidth, (int) scaledHeight, null);
		g.dispose();

		return scaledBI;

	}

	public static void setPagesToRasterize(int[] pages) {
		pagesToRasterize = pages;
	}

	public static int[] getPagesToRasterize() {
		return pagesToRasterize;
	}
	/**
	 * The dialog from createDialog is modal, so this call blocks until the user closes it.
	 */
	public static void showErrMessage(String message, String title, JFrame callingWindow) {

		JOptionPane pane = new JOptionPane(message, JOptionPane.ERROR_MESSAGE, JOptionPane.YES_NO_OPTION, null, null,
				TrayIcon.MessageType.ERROR);
		// a bare option pane is never displayed, so wrap it in a dialog
		pane.createDialog(callingWindow, title).setVisible(true);
	}
}
