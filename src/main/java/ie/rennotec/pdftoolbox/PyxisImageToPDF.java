package ie.rennotec.pdftoolbox;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.awt.image.ColorConvertOp;
import java.awt.image.RenderedImage;
import java.io.File;
import java.io.IOException;
import java.util.Iterator;

import javax.imageio.ImageIO;
import javax.imageio.ImageReadParam;
import javax.imageio.ImageReader;
import javax.imageio.stream.ImageInputStream;
import javax.media.jai.PlanarImage;
import javax.media.jai.RenderedOp;
import javax.media.jai.operator.SubsampleAverageDescriptor;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDDocumentInformation;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.font.PDFont;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.pdfbox.pdmodel.graphics.image.LosslessFactory;
import org.apache.pdfbox.pdmodel.graphics.image.PDImageXObject;

/**
 * Builds a one-page PDF around a single image. The error field is shared by the methods below, and
 * true means failure.
 */
public class PyxisImageToPDF implements SharedVariableInterface {

	private PDDocument pdfDocument;
	boolean error = false;

	/**
	 * Returns true on failure, not on success. On IOException the document is closed and a warning
	 * is shown, so nothing is saved.
	 */
	public boolean createPDF(ImageInfoObject io) {
		error = false;

		try {
			pdfDocument = createNewDoc(io.getPdfWidth(), io.getPdfHeight());
			PDPage pdfPage = pdfDocument.getPage(0);
			PDPageContentStream stream = createContentStream(pdfDocument, pdfPage);
			// This must come before addImageToPage, because that method builds the image XObject
			// from getPdfDocument().
			setPdfDocument(pdfDocument);
			addImageToPage(stream, io);
			/* Done with image so close the Document Stream */
			stream.close();

			// here set the doc information and metadata
			PDDocumentInformation docInfo = new PDDocumentInformation();
			docInfo.setProducer(PyxisPDFToolbox.FILE_CREATOR);
			pdfDocument.setDocumentInformation(docInfo);
			pdfDocument.save(io.getFinalPDFPath());
			pdfDocument.close();

		} catch (IOException e) {
			error = true;
			if (pdfDocument != null) {
				try {
					pdfDocument.close();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			}
			GlobalWorker gw = new GlobalWorker();
			gw.showWarningMessage("Error creating pdf file." + NEWLINE + e.getMessage(), "Error", null);
			e.printStackTrace();

		}
		return error;

	}

	private PDDocument addTrimBox(PDDocument doc, PDRectangle trimBox) {

		for (PDPage p : doc.getPages()) {
			p.setTrimBox(trimBox);

		}
		return doc;
	}

	/**
	 * Same as createPDF(ImageInfoObject), but the trim box is set on every page after the image is
	 * drawn and before the save.
	 */
	public boolean createPDF(ImageInfoObject io, PDRectangle trimBox) {

		error = false;

		try {
			pdfDocument = createNewDoc(io.getPdfWidth(), io.getPdfHeight());
			PDPage pdfPage = pdfDocument.getPage(0);
			PDPageContentStream stream = createContentStream(pdfDocument, pdfPage);
			setPdfDocument(pdfDocument);
			addImageToPage(stream, io);
			addTrimBox(pdfDocument, trimBox);
			/* Done with image so close the Document Stream */
			stream.close();

			// here set the doc information and metadata
			PDDocumentInformation docInfo = new PDDocumentInformation();
			docInfo.setProducer(PyxisPDFToolbox.FILE_CREATOR);
			pdfDocument.setDocumentInformation(docInfo);

			pdfDocument.save(io.getFinalPDFPath());
			pdfDocument.close();

		} catch (IOException e) {

			error = true;
			if (pdfDocument != null) {

				try {
					pdfDocument.close();
				} catch (IOException e1) {

					e1.printStackTrace();
				}
			}
			GlobalWorker gw = new GlobalWorker();
			gw.showWarningMessage("Error creating pdf file." + NEWLINE + e.getMessage(), "Error", null);

			e.printStackTrace();

		}

		return error;
	}

	/**
	 * Width and height are in PDF user units (1/72 inch). The document always holds exactly one
	 * page of that size.
	 */
	private PDDocument createNewDoc(float width, float height) {

		/*
		 * Create the new rectangle for this page
		 * 
		 * .Float values are for width and height respectively
		 */

		PDRectangle rect = new PDRectangle(width, height);

		/*
		 * 
		 * Now create the new page
		 */

		PDPage page = new PDPage(rect);

		/*
		 * 
		 * Create document
		 */

		PDDocument doc = new PDDocument();

		/*
		 * 
		 * Now add the page we created above to the PDFDocument
		 */

		doc.addPage(page);
		return doc;
	}

	private PDPageContentStream createContentStream(PDDocument document, PDPage page) {

		PDPageContentStream contentStream = null;

		try {
			/*
			 * CREATE THE CONTENT STREAM OR DOCUMENT STREAM IF YOU LIKE */

			contentStream = new PDPageContentStream(document, page, PDPageContentStream.AppendMode.APPEND, true, true);
			// The four-int overload sets a CMYK fill in the 0-255 range, with only K at its
			// maximum.
			contentStream.setNonStrokingColor(0, 0, 0, 255);
		} catch (IOException e) {
			e.printStackTrace();
		}

		return contentStream;
	}

	/**
	 * loadAndSizeImageV2 has already multiplied the info object's width and height by quality, so
	 * dividing by quality here returns them to page units. For example, width 200 at quality 2 is
	 * sized to 400 pixels and then drawn 200 wide. The info object is changed in place.
	 */
	private boolean addImageToPage(PDPageContentStream ctx, ImageInfoObject infoObj) {

		float yAdjustment = 0f;
		float xAdjustment = 0f;
		float quality = infoObj.getQuality();

		try {

			BufferedImage img = loadAndSizeImageV2(infoObj);
			// A missing or unreadable image is reported like any other image error.
			if (img == null) {
				throw new IOException("Image could not be loaded: " + infoObj.getPath());
			}

			PDImageXObject pdImageXObject = LosslessFactory.createFromImage(getPdfDocument(), img);

			if (infoObj.isFitAll()) {
				// Fit-all draws the image at its pixel size divided by quality and centres it in
				// the box. For example, box height 800 (page 400 × quality 2) and image 600 px
				// give newHeight 300 and yAdjustment (400 - 300) / 2 = 50.
				float iH = img.getHeight();
				float newHeight = iH / quality;
				yAdjustment = ((infoObj.getHeight() / quality) - newHeight) / 2f;
				infoObj.setHeight(newHeight);

				float iW = img.getWidth();
				float newWidth = iW / quality;
				xAdjustment = ((infoObj.getWidth() / quality) - newWidth) / 2f;
				infoObj.setWidth(newWidth);

			} else {

				infoObj.setHeight(infoObj.getHeight() / quality);
				infoObj.setWidth(infoObj.getWidth() / quality);
			}
			//draw the image in it's entirety
			ctx.drawImage(pdImageXObject, infoObj.getX() + xAdjustment, infoObj.getY() + yAdjustment, infoObj.getWidth(),
					infoObj.getHeight());

			// The label is drawn after the image, so it sits on top of it.
			if (PyxisPDFToolbox.chckbxWriteImageName.isSelected()) {
				addTextToPDF(ctx, infoObj);
			}

		} catch (IOException e) {
			error = true;
			GlobalWorker gW = new GlobalWorker();

			if (pdfDocument != null) {
				try {
					pdfDocument.close();
				} catch (IOException e1) {
					gW.showWarningMessage("Error while converting image to usable format " + NEWLINE + e1.getMessage(),
							"Image Error", null);
					e1.printStackTrace();
				}
			}
			e.printStackTrace();
			gW.showWarningMessage("Error while converting image to usable format " + NEWLINE + e.getMessage(),
					"Image Error (2)", null);
		}

		return error;
	}

	/**
	 * PDFBox reports glyph widths in thousandths of text-space units, so the width is divided by
	 * 1000 to give points.
	 */
	public static float getStringWidth(String text, float fSize, PDFont font) throws IOException {

		float stringWidth = font.getStringWidth(text) / 1000 * fSize;
		return stringWidth;
	}

	/**
	 * Steps the size down by one until the text fits or minFontSize is reached. Starting at 9 with
	 * a minimum of 6, it returns 6 at the lowest. On IOException it returns the size reached so
	 * far.
	 */
	private int reduceFontSize(float availableWidth, String text, int minFontSize, PDFont font, int localFontSize) {

		try {
			while ((getStringWidth(text, localFontSize, font) > availableWidth)) {

				localFontSize = localFontSize - 1;
				if (localFontSize <= minFontSize) {
					break;
				}
			}
		} catch (IOException e) {

			e.printStackTrace();
		}

		return localFontSize;
	}

	/**
	 * Writes the file name at (5, 5) from the page's lower-left corner. Every ".pdf" anywhere in
	 * the name is removed, and a blank result draws nothing.
	 */
	private void addTextToPDF(PDPageContentStream contentStream, ImageInfoObject infoObj) {

		PDType1Font font = PDType1Font.HELVETICA;
		int fontSize = 9;
		Color color = Color.black;

		String text = infoObj.getPath();
		File f = new File(text);
		String fileName = f.getName();

		if (fileName == null) {
			return;

		}

		fileName = fileName.replace(".pdf", "");

		try {
			// The width is truncated to int before it is compared with the image width.
			int width = (int) getStringWidth(fileName, fontSize, font);
			float availableWidth = infoObj.getWidth();
			if (width > availableWidth) {

				int minFontSize = 6;
				fontSize = reduceFontSize(availableWidth, fileName, minFontSize, font, fontSize);
			}

		} catch (IOException e) {

			e.printStackTrace();
		}

		if (fileName.trim().length() == 0) {

			return;
		}

		try {

			contentStream.setFont(font, fontSize);
			contentStream.setNonStrokingColor(color);// Setting the non stroking color
			contentStream.setStrokingColor(color);// Setting the Stroking color

			contentStream.beginText();
			contentStream.newLineAtOffset(5, 5);
			contentStream.showText(fileName);
			contentStream.endText();

		} catch (IOException e) {

			e.printStackTrace();
		}

	}

	/**
	 * A BufferedImage is returned as the same instance, not a copy. Anything else is drawn once
	 * onto a new ARGB image.
	 */
	public static BufferedImage toBufferedImage(Image img) {
		if (img instanceof BufferedImage) {
			return (BufferedImage) img;
		}

		// Create a buffered image with transparency
		BufferedImage bimage = new BufferedImage(img.getWidth(null), img.getHeight(null), BufferedImage.TYPE_INT_ARGB);

		// Draw the image on to the buffered image
		Graphics2D bGr = bimage.createGraphics();
		bGr.drawImage(img, 0, 0, null);
		bGr.dispose();

		// Return the buffered image
		return bimage;
	}

	public PDDocument getPdfDocument() {
		return pdfDocument;
	}

	public void setPdfDocument(PDDocument pdfDocument) {
		this.pdfDocument = pdfDocument;
	}

	/*
	 * This method determines if the image will be shrunk or
	 * expanded by the scaling option.
	 * 
	 * The images will be scaled according to the equation: Image Width = (Width *
	 * Scaling Factor); Image Height = (Height * Scaling Factor);
	 * 
	 */
	public BufferedImage loadAndSizeImageV2(ImageInfoObject iio) {

		// The info object's width and height are scaled by quality before the file check. They
		// stay changed even when null is returned for a missing file or a failed read.
		float destW = iio.getWidth() * iio.getQuality();
		float destH = iio.getHeight() * iio.getQuality();
		iio.setWidth(destW);
		iio.setHeight(destH);
		File f = new File(iio.getPath());
		if (!f.exists()) {

			return null;
		}
		String name = f.getName();
		name = getNameFromImageNameWithoutExtension(name);

		BufferedImage output = null;

		BufferedImage bi;
		try {
			bi = readImage(iio.getPath());
			// When auto-rotate is on, the image just read is replaced by the one Rotation builds
			// from the same info object.
			if (PyxisPDFToolbox.chckbxAutoRotateImages.isSelected()) {
				bi = Rotation.getRotatedBufferedImage(iio);
			}
			float scale = 1;
			if (iio.isFitAll()) {
				scale = getScaleFactor(bi, iio); // get the scaling factor for the image by fitting it into the page

			} else {
				// Uses the larger ratio, so the image covers the box and is then cropped. For
				// example, 1000×500 into 400×400 gives a scale of 0.8, then an 800×400 image, then
				// a crop.
				scale = getScaleFactor(bi, destW, destH); // get the scaling factor for the image by fitting it into the
															// dimensions

			}

			bi = resizeImageWithHint(bi, scale, BufferedImage.TYPE_INT_ARGB);

			if (!iio.isFitAll()) {
				output = cropImage(bi, 0, 0, Math.round(destW), Math.round(destH), iio);

			} else {

				output = bi;

				}
			// In fit-all mode output is this same object.
			bi.flush();

		} catch (IOException e) {

			try {

				pdfDocument.close();
			} catch (IOException e1) {
				e1.printStackTrace();
			}
			GlobalWorker gW = new GlobalWorker();
			gW.showWarningMessage(
					"Error loading image for image at: " + NEWLINE + iio.getPath() + NEWLINE + "INFO: " + e.getMessage(),
					"Image Load Error", null);
			e.printStackTrace();

		}

		return output;
	}

	/**
	 * JAI SubsampleAverage only reduces size, so scaleFactor is expected in (0, 1].
	 */
	public static RenderedImage scale(BufferedImage image, float scaleFactor) {

		RenderingHints hints = new RenderingHints(RenderingHints.KEY_INTERPOLATION,
				RenderingHints.VALUE_INTERPOLATION_BILINEAR);
		RenderedOp resizeOp = SubsampleAverageDescriptor.create(image, (double) scaleFactor, (double) scaleFactor,
				hints);

		BufferedImage bufferedResizedImage = resizeOp.getAsBufferedImage();

		return bufferedResizedImage;

	}

	private static BufferedImage resizeImageWithHint(BufferedImage originalImage, float scale, int type) {

		// Sizes are rounded: 1000 × 0.4 gives 400. If a side rounds to 0, the BufferedImage
		// constructor throws IllegalArgumentException.
		float w = originalImage.getWidth() * scale;
		float h = originalImage.getHeight() * scale;

		int width = Math.round(w);
		int height = Math.round(h);

		BufferedImage resizedImage = new BufferedImage(width, height, type);
		Graphics2D g = resizedImage.createGraphics();
		g.drawImage(originalImage, 0, 0, width, height, null);
		g.setComposite(AlphaComposite.Src);

		g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
		g.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g.dispose();

		return resizedImage;
	}

	/**
	 * Only the last extension is removed: "a.tar.gz" becomes "a.tar". A name without a dot is
	 * returned unchanged, and ".x" becomes "".
	 */
	private static String getNameFromImageNameWithoutExtension(String imgName) {

		int idx = imgName.lastIndexOf("."); // get the position of the extension

		return idx < 0 ? imgName : imgName.substring(0, idx); // get the name without the extension

	}

	/**
	 * The sub-image is one pixel smaller than requested on each axis. A 400×400 request into
	 * 800×400 with centring gives x = (800 - 399) / 2 = 200. Negative offsets are clamped to 0. A
	 * region that overflows takes the full side minus one and an offset of 0.
	 */
	private BufferedImage cropImage(RenderedImage img, int x, int y, int w, int h, ImageInfoObject iio) {

		w = w - 1;
		h = h - 1;

		PlanarImage originalImage = PlanarImage.wrapRenderedImage(img);

		BufferedImage bi = originalImage.getAsBufferedImage();
		float imgW = bi.getWidth();
		float imgH = bi.getHeight();
		float xAdj = ((imgW - w) / 2);
		float yAdj = ((imgH - h) / 2);

		if (iio.isCropToCentre()) {
			x = (int) xAdj;
			y = (int) yAdj;
		}
		if (x < 0) {

			x = 0;
		}

		if (y < 0) {

			y = 0;

		}

		if ((w + x) > bi.getWidth()) {
			w = bi.getWidth() - 1;
			x = 0;

		}

		if ((h + y) > bi.getHeight()) {

			h = bi.getHeight() - 1;
			y = 0;

		}

		// getSubimage shares pixel data with bi, so the drawing below writes into bi too.
		BufferedImage subImage = bi.getSubimage(x, y, w, h);
		Graphics2D g2 = subImage.createGraphics();
		g2.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
		int m1 = img.getWidth() / w;
		int m2 = img.getHeight() / h;
		int m = (m1 < m2) ? m1 : m2;
		g2.drawImage(subImage, 0, 0, w * m, h * m, null);
		g2.dispose();
		subImage = convertColorspace(subImage);
		return subImage;
	}

	/**
	 * The result has the same size as in, but its pixels are not copied from it.
	 */
	private RenderedImage getRenderedImageFromBufferedImage(BufferedImage in) {

		int w = in.getWidth();
		int h = in.getHeight();
		int type = BufferedImage.TYPE_INT_RGB;
		// Some image type.
		// Any of the BufferedImage.TYPE_* types should work.
		RenderedImage out = new BufferedImage(w, h, type);
		return out;
	}

	/**
	 * On any exception, the method returns the new blank image if it was already created,
	 * otherwise the original. The warning dialog is shown either way.
	 */
	public final BufferedImage convertColorspace(BufferedImage image) {
		
		try { 
			BufferedImage raw_image = image; 
			image = new BufferedImage(raw_image.getWidth(), 
			raw_image.getHeight(), 
			BufferedImage.TYPE_INT_ARGB); 
			ColorConvertOp xformOp = new ColorConvertOp( 
			new RenderingHints(
			RenderingHints.KEY_COLOR_RENDERING,
			RenderingHints.VALUE_INTERPOLATION_BILINEAR)); 
			xformOp.filter(raw_image, image); 
		} catch (Exception e) { 
			GlobalWorker gW = new GlobalWorker();
			gW.showWarningMessage(
					"Error setting image type." + NEWLINE + "INFO: " + e.getMessage(),
					"Image Load Error", null);
			e.printStackTrace(); 
		} 
		return image; 
	}

	/**
	 * Returns the larger of the two ratios in both cases, so the image covers destW × destH.
	 */
	private float getScaleFactor(RenderedImage img, float destW, float destH) {

		float w = img.getWidth(); // get the image's width
		float h = img.getHeight(); // get the image's height

		float wScale = destW / w; // get the scaling factor for width
		float hScale = destH / h; // get the scaling factor for height
		if (w > destW || h > destH) {

			return wScale > hScale ? wScale : hScale;
		}

		wScale = destW / w;
		hScale = destH / h;

		return wScale > hScale ? wScale : hScale;
	}

	/**
	 * Fit-all scaling takes the smaller ratio and stores it in the info object, along with flags
	 * for the limiting axis. With equal ratios, the large-image branch flags height and the
	 * small-image branch flags width. scaleAll is only ever set to true here.
	 */
	private float getScaleFactor(RenderedImage img, ImageInfoObject iio) {

		float imageWidth = img.getWidth(); // get the image's width
		float imageHeight = img.getHeight(); // get the image's height

		float wScale = iio.getWidth() / imageWidth; // get the scaling factor for width
		float hScale = iio.getHeight() / imageHeight;// get the scaling factor for height
		if (imageWidth >= iio.getWidth() || imageHeight >= iio.getHeight()) {

			if (wScale > hScale) { // if the scaling factor for width is larger than height...

				iio.setScaleWidth(true);
				iio.setScaleHeight(false);
			} else {
				iio.setScaleHeight(true);
				iio.setScaleWidth(false);
			}
			iio.setScale(wScale < hScale ? wScale : hScale);
			return iio.getScale();

		}

		if (wScale <= hScale) { // if the scaling factor for width is not larger than height...

			iio.setScaleHeight(false);
			iio.setScaleWidth(true);

		} else {
			iio.setScaleWidth(false);
			iio.setScaleHeight(true);

		}

		iio.setScale(wScale < hScale ? wScale : hScale);
		iio.setScaleAll(true);

		return iio.getScale();

	}

	/*
	 * This method is to read the image from the filesystem by passing in it's path
	 * So we can deal with the image in memory
	 */
	private BufferedImage readImage(String imagePath) throws IOException {

		File file = new File(imagePath);
		BufferedImage image = null;
		ImageInputStream input = ImageIO.createImageInputStream(file);
		try {
			Iterator<ImageReader> readers = ImageIO.getImageReaders(input);
			if (!readers.hasNext()) {
				GlobalWorker gW = new GlobalWorker();
				gW.showWarningMessage(
						"Error reading the following file:" + NEWLINE + imagePath,
						"Image Load Error", null);
				throw new IOException("No reader for: " + file);
				
			}
			ImageReader reader = readers.next();
			try {
				reader.setInput(input);
				ImageReadParam param = reader.getDefaultReadParam();
				image = reader.read(0, param);
			} finally {
				reader.dispose();
			}
		} finally {
			input.close();
		}
		return image;
	}

	/**
	 * Same steps as loadAndSizeImageV2, except that rotation follows autoRotate instead of the
	 * checkbox.
	 */
	public BufferedImage loadAndSizeImageForVarDataModule(ImageInfoObject iio, boolean autoRotate) {
		float destW = iio.getWidth() * iio.getQuality();
		float destH = iio.getHeight() * iio.getQuality();
		iio.setWidth(destW);
		iio.setHeight(destH);
		File f = new File(iio.getPath());
		if (!f.exists()) {

			return null;
		}
		String name = f.getName();
		name = getNameFromImageNameWithoutExtension(name);

		BufferedImage output = null;

		BufferedImage bi;
		try {
			bi = readImage(iio.getPath());
			if (autoRotate) {
				bi = Rotation.getRotatedBufferedImage(iio);
			}
			float scale = 1;
			if (iio.isFitAll()) {
				scale = getScaleFactor(bi, iio); // get the scaling factor for the image by fitting it into the page

			} else {
				scale = getScaleFactor(bi, destW, destH); // get the scaling factor for the image by fitting it into the
															// dimensions

			}

			bi = resizeImageWithHint(bi, scale, BufferedImage.TYPE_INT_ARGB);

			if (!iio.isFitAll()) {
				output = cropImage(bi, 0, 0, Math.round(destW), Math.round(destH), iio);

			} else {

				output = bi;

				}
			bi.flush();

		} catch (IOException e) {

			try {

				pdfDocument.close();
			} catch (IOException e1) {
				e1.printStackTrace();
			}
			GlobalWorker gW = new GlobalWorker();
			gW.showWarningMessage(
					"Error loading image for image at: " + NEWLINE + iio.getPath() + NEWLINE + "INFO: " + e.getMessage(),
					"Image Load Error", null);
			e.printStackTrace();

		}

		return output;
	}

}
