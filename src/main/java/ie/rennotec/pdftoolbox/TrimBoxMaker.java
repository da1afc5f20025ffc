package ie.rennotec.pdftoolbox;

import java.awt.Color;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.PDPageContentStream.AppendMode;
import org.apache.pdfbox.pdmodel.common.PDRectangle;

/**
 * Reads and sets the trim box for the Trimbox tab, and writes preview copies with the box outlined
 * on the page. The lists returned hold, in points: 0 trim box lower-left x, 1 lower-left y, 2
 * upper-right x, 3 upper-right y, 4 media box width, 5 media box height, 6 trim box width, 7 trim
 * box height.
 */
public class TrimBoxMaker implements SharedVariableInterface {

	/**
	 * Outlines the trim box of the first page (the crop box where none is set) in a copy of the
	 * source at previewPath. Returns null when the source cannot be read.
	 */
	public ArrayList<Float> drawTrimBoxToView(String source, String previewPath) {
		try (PDDocument document = PDDocument.load(new File(source))) {
			drawOutlines(document);
			document.save(previewPath);
			return getSettings(document.getPage(0));
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	public PDRectangle drawTrimBoxToViewReturnTB(String source, String previewPath) {
		ArrayList<Float> settings = drawTrimBoxToView(source, previewPath);
		if (settings == null) {
			return null;
		}
		return new PDRectangle(settings.get(0), settings.get(1), settings.get(6), settings.get(7));
	}

	/**
	 * Sets every page's trim box to its media box inset by the margins in millimetres (left,
	 * bottom, right, top) and writes a copy with the box outlined to previewPath.
	 */
	public ArrayList<Float> drawTrimBoxBasedOnUserSettings(String source, String previewPath, ArrayList<Float> margins)
			throws IOException {
		try (PDDocument document = PDDocument.load(new File(source))) {
			setTrimBoxes(document, margins);
			drawOutlines(document);
			document.save(previewPath);
			return getSettings(document.getPage(0));
		}
	}

	/**
	 * Sets the trim boxes as above and saves the result to destination without any outline; the
	 * outlined copy goes to previewPath.
	 */
	public ArrayList<Float> drawTrimBoxBasedOnUserSettings(String source, String destination, String previewPath,
			ArrayList<Float> margins) throws IOException {
		try (PDDocument document = PDDocument.load(new File(source))) {
			setTrimBoxes(document, margins);
			document.getDocumentInformation().setProducer(PyxisPDFToolbox.FILE_CREATOR);
			document.save(destination);
			drawOutlines(document);
			document.save(previewPath);
			return getSettings(document.getPage(0));
		}
	}

	private void setTrimBoxes(PDDocument document, ArrayList<Float> margins) {
		for (PDPage page : document.getPages()) {
			PDRectangle media = page.getMediaBox();
			PDRectangle trimBox = new PDRectangle();
			trimBox.setLowerLeftX(media.getLowerLeftX() + getPts(margins.get(0)));
			trimBox.setLowerLeftY(media.getLowerLeftY() + getPts(margins.get(1)));
			trimBox.setUpperRightX(media.getUpperRightX() - getPts(margins.get(2)));
			trimBox.setUpperRightY(media.getUpperRightY() - getPts(margins.get(3)));
			page.setTrimBox(trimBox);
		}
	}

	private void drawOutlines(PDDocument document) throws IOException {
		for (PDPage page : document.getPages()) {
			PDRectangle trimBox = page.getTrimBox();
			try (PDPageContentStream cs = new PDPageContentStream(document, page, AppendMode.APPEND, true, true)) {
				cs.setStrokingColor(Color.RED);
				cs.setLineWidth(3f);
				cs.addRect(trimBox.getLowerLeftX(), trimBox.getLowerLeftY(), trimBox.getWidth(), trimBox.getHeight());
				cs.stroke();
			}
		}
	}

	private ArrayList<Float> getSettings(PDPage page) {
		PDRectangle trimBox = page.getTrimBox();
		PDRectangle media = page.getMediaBox();
		ArrayList<Float> settings = new ArrayList<Float>();
		settings.add(trimBox.getLowerLeftX());
		settings.add(trimBox.getLowerLeftY());
		settings.add(trimBox.getUpperRightX());
		settings.add(trimBox.getUpperRightY());
		settings.add(media.getWidth());
		settings.add(media.getHeight());
		settings.add(trimBox.getWidth());
		settings.add(trimBox.getHeight());
		return settings;
	}
}
