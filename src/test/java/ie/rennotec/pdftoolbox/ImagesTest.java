/*
 * Drives the Images tab as a user would: each test puts image paths in the tab's list model,
 * queues output paths in Harness.answers for the save dialog, presses the tab's buttons and then
 * inspects the written PDF by rendering it at 72 dpi, reading its text or reading the picture
 * stored on a page. The fixture is a 400 x 200 picture, red on the left and blue on the right,
 * written as PNG or as JPEG with an optional EXIF orientation spliced in. The window is one shared
 * instance, so each test starts by resetting the checkboxes and list it relies on.
 */
package ie.rennotec.pdftoolbox;

import static ie.rennotec.pdftoolbox.Harness.answers;
import static ie.rennotec.pdftoolbox.Harness.inked;
import static ie.rennotec.pdftoolbox.Harness.load;
import static ie.rennotec.pdftoolbox.Harness.messages;
import static ie.rennotec.pdftoolbox.Harness.pages;
import static ie.rennotec.pdftoolbox.Harness.press;
import static ie.rennotec.pdftoolbox.Harness.render;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.awt.image.RenderedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.List;

import javax.imageio.ImageIO;
import javax.swing.DefaultListModel;
import javax.swing.SwingUtilities;

import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDResources;
import org.apache.pdfbox.pdmodel.graphics.image.PDImageXObject;
import org.apache.pdfbox.text.PDFTextStripper;
import org.apache.pdfbox.text.TextPosition;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Job 21: the Images tab. */
class ImagesTest {

	@TempDir
	File dir;
	/**
	 * The same window for every test, since Harness builds it only once.
	 */
	Harness.ScriptedToolbox toolbox;

	@BeforeEach
	void start() throws Exception {
		toolbox = Harness.toolbox();
		// Swing state is changed on the event thread; a test that changed these boxes would
		// otherwise leak its setting into the next one.
		SwingUtilities.invokeAndWait(() -> {
			images().clear();
			toolbox.getChckbxAutoOpen().setSelected(false);
			toolbox.getChckbxScaleToFit().setSelected(true);
			toolbox.getChckbxCropToCentre().setSelected(false);
			toolbox.getChckbxAutoRotateImages().setSelected(false);
		});
	}

	@SuppressWarnings("unchecked")
	private DefaultListModel<String> images() {
		return (DefaultListModel<String>) toolbox.getImageList().getModel();
	}

	private void add(String... paths) throws Exception {
		// Added on the event thread like any other change to a Swing model.
		SwingUtilities.invokeAndWait(() -> {
			for (String p : paths) {
				images().addElement(p);
			}
		});
	}

	private String out(String name) {
		return new File(dir, name).getPath();
	}

	/** 400 x 200 pixels, the left half red and the right half blue. */
	static BufferedImage redBlue() {
		BufferedImage image = new BufferedImage(400, 200, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		g.setColor(Color.RED);
		g.fillRect(0, 0, 200, 200);
		g.setColor(Color.BLUE);
		g.fillRect(200, 0, 200, 200);
		g.dispose();
		return image;
	}

	/** A JPEG of the red and blue picture; with orientation above 0 it carries that EXIF orientation. */
	private String jpeg(String name, int orientation) throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ImageIO.write(redBlue(), "jpg", bytes);
		byte[] jpg = bytes.toByteArray();
		File f = new File(dir, name);
		// Orientation 0 writes the encoded picture unchanged, with no EXIF segment.
		if (orientation == 0) {
			Files.write(f.toPath(), jpg);
			return f.getPath();
		}
		// APP1 Exif segment: a little-endian TIFF header and one IFD0 entry, tag 0x0112 SHORT
		byte[] exif = { (byte) 0xFF, (byte) 0xE1, 0, 34, 'E', 'x', 'i', 'f', 0, 0, 'I', 'I', 42, 0, 8, 0, 0, 0, 1, 0,
				0x12, 0x01, 3, 0, 1, 0, 0, 0, (byte) orientation, 0, 0, 0, 0, 0, 0, 0 };
		// Two bytes of start marker and two of segment marker precede the first segment, whose
		// big-endian length at bytes 4 and 5 counts its own two length bytes; for a length of 16
		// the segment ends at byte 20, where the EXIF segment is inserted.
		int afterApp0 = 4 + ((jpg[4] & 0xFF) << 8 | (jpg[5] & 0xFF));
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(jpg, 0, afterApp0);
		out.write(exif);
		out.write(jpg, afterApp0, jpg.length - afterApp0);
		Files.write(f.toPath(), out.toByteArray());
		return f.getPath();
	}

	/** Width and height of the picture placed on the page. */
	private static int[] placed(String pdf, int page) throws Exception {
		// Reports the stored picture's own pixel size, not its size on the page, so a picture
		// turned before embedding shows its width and height swapped.
		try (PDDocument d = load(pdf)) {
			PDResources r = d.getPage(page).getResources();
			for (COSName n : r.getXObjectNames()) {
				if (r.getXObject(n) instanceof PDImageXObject) {
					PDImageXObject i = (PDImageXObject) r.getXObject(n);
					return new int[] { i.getWidth(), i.getHeight() };
				}
			}
		}
		// Reached when no image object is on the page, which fails the test.
		throw new AssertionError("no picture on page " + page);
	}

	private static boolean isRed(BufferedImage page, int x, int y) {
		// Loose limits let JPEG noise near the edges still count as red.
		Color c = new Color(page.getRGB(x, y));
		return c.getRed() > 200 && c.getBlue() < 60 && c.getGreen() < 60;
	}

	private static boolean isBlue(BufferedImage page, int x, int y) {
		Color c = new Color(page.getRGB(x, y));
		return c.getBlue() > 200 && c.getRed() < 60 && c.getGreen() < 60;
	}

	@Test
	void enlargeToFillSpaceFillsTheBordersCroppedAboutTheCentre() throws Exception {
		add(jpeg("redblue.jpg", 0));
		press("Images", "Enlarge to Fill Space");
		// Pressing this button is expected to clear Scale to Fit, since the two modes exclude each
		// other.
		assertFalse(toolbox.getChckbxScaleToFit().isSelected());
		answers.add(out("filled.pdf"));
		press("Images", "Process");
		BufferedImage page = render(out("filled.pdf"), 0);
		assertEquals(595, page.getWidth());
		// Red at the top and bottom shows the picture fills the full height; red at 290 and blue
		// at 305 put the red and blue split at the page's middle, so the crop keeps the centre.
		assertTrue(isRed(page, 40, 421) && isRed(page, 290, 421) && isRed(page, 100, 40) && isRed(page, 100, 800));
		assertTrue(isBlue(page, 305, 421) && isBlue(page, 555, 421));
		// Points 14 in from the edges stay blank, so the borders are kept around the filled area.
		assertFalse(inked(page, 14, 421) || inked(page, 297, 14) || inked(page, 580, 828));
	}

	@Test
	void scaleToFitGroupsOrSplitsTheOutputAndWritesTheName() throws Exception {
		String jpg = jpeg("redblue.jpg", 0);
		add(jpg, jpg);
		// doClick, unlike setSelected, fires the box's listeners, which the name writing and the
		// next check depend on.
		SwingUtilities.invokeAndWait(() -> toolbox.getChckbxWriteImageName().doClick());
		assertTrue(toolbox.getBtnAutoSetBorders().isEnabled());
		answers.add(out("grouped.pdf"));
		press("Images", "Process");
		SwingUtilities.invokeAndWait(() -> toolbox.getChckbxWriteImageName().doClick());
		BufferedImage page = render(out("grouped.pdf"), 1);
		assertTrue(isRed(page, 100, 421) && isBlue(page, 500, 421));
		// A wide picture fitted to the page width leaves the space above it blank.
		assertFalse(inked(page, 100, 250));
		assertEquals(List.of("redblue.jpg", "redblue.jpg"), pages(out("grouped.pdf")));
		// The name fits the picture's width, so it keeps the full 9 point size.
		float[] size = new float[1];
		PDFTextStripper sizes = new PDFTextStripper() {
			@Override
			protected void writeString(String text, List<TextPosition> positions) {
				size[0] = positions.get(0).getFontSizeInPt();
			}
		};
		try (PDDocument d = load(out("grouped.pdf"))) {
			sizes.getText(d);
		}
		assertEquals(9f, size[0]);

		SwingUtilities.invokeAndWait(() -> toolbox.getChckbxGroupIntoSingle().setSelected(false));
		answers.add(out("single.pdf"));
		press("Images", "Process");
		SwingUtilities.invokeAndWait(() -> toolbox.getChckbxGroupIntoSingle().setSelected(true));
		// With grouping off each picture gets its own file, suffixed _1 and _2, and no name is
		// written since the box was cleared again above.
		assertEquals(List.of(""), pages(out("single_1.pdf")));
		assertEquals(List.of(""), pages(out("single_2.pdf")));

		SwingUtilities.invokeAndWait(images()::clear);
		press("Images", "Process");
		// Harness.toolbox() cleared the messages before this test, so this must be the only box
		// shown.
		assertEquals(List.of("You must first select some images to process!"), messages);

		// A missing picture, or a file that is no picture, ends the job with an error and no
		// output.
		File notAPicture = new File(dir, "notes.jpg");
		Files.writeString(notAPicture.toPath(), "not a picture");
		for (String wrong : new String[] { out("missing.jpg"), notAPicture.getPath() }) {
			SwingUtilities.invokeAndWait(images()::clear);
			add(jpg, wrong);
			// Cleared each round so the last message checked comes from this run.
			messages.clear();
			answers.add(out("partial.pdf"));
			press("Images", "Process");
			assertFalse(new File(out("partial.pdf")).exists());
			assertTrue(messages.get(messages.size() - 1).startsWith("An error was encountered"), messages.toString());
			// The button is expected to be enabled again after the failed job.
			assertTrue(toolbox.getProcessImageBtn().isEnabled());
		}
	}

	@Test
	void tryAutoRotateTurnsAPictureStoredOnItsSideUpright() throws Exception {
		String side = jpeg("side.jpg", 6);
		File png = new File(dir, "plain.png");
		ImageIO.write(redBlue(), "png", png);
		add(side, png.getPath());

		answers.add(out("as-stored.pdf"));
		press("Images", "Process");
		int[] stored = placed(out("as-stored.pdf"), 0);
		// Without auto-rotate the sideways JPEG is embedded as stored, still wider than tall.
		assertTrue(stored[0] > stored[1]);
		assertTrue(placed(out("as-stored.pdf"), 1)[0] > placed(out("as-stored.pdf"), 1)[1]);

		SwingUtilities.invokeAndWait(() -> toolbox.getChckbxAutoRotateImages().setSelected(true));
		answers.add(out("upright.pdf"));
		press("Images", "Process");
		int[] upright = placed(out("upright.pdf"), 0);
		// With auto-rotate the orientation 6 picture is turned, becoming taller than wide, while
		// the PNG with no EXIF stays wide.
		assertTrue(upright[0] < upright[1]);
		assertTrue(placed(out("upright.pdf"), 1)[0] > placed(out("upright.pdf"), 1)[1]);
		ImageInformation info = ImageInformation.readImageInformation(png);
		assertEquals(1, info.orientation);
		assertEquals(6, ImageInformation.readImageInformation(new File(side)).orientation);
		// The width read is the stored 400, not the width after turning.
		assertEquals(400, ImageInformation.readImageInformation(new File(side)).width);
	}

	@Test
	void bordersAutoSetSwapAndRemove() throws Exception {
		String jpg = jpeg("redblue.jpg", 0);
		add(jpg, jpg);
		SwingUtilities.invokeAndWait(() -> {
			toolbox.getChckbxLink().setSelected(true);
			toolbox.getLeftBorder().setValue(7f);
		});
		// With Link on, setting one border is expected to copy the value to the others.
		assertEquals(7f, (Float) toolbox.getBottomBorder().getValue());
		SwingUtilities.invokeAndWait(() -> toolbox.autoSetBorderValues());
		// Order in the list is left, right, top, bottom; auto-set is expected to leave only the
		// bottom at 5.
		assertEquals(List.of(0f, 0f, 0f, 5f), List.of(toolbox.getLeftBorder().getValue(), toolbox.getRightBorder().getValue(),
				toolbox.getTopBorder().getValue(), toolbox.getBottomBorder().getValue()));

		SwingUtilities.invokeAndWait(() -> toolbox.getPdfPageSizeCombo().setSelectedItem(PyxisPaperSizesEnum.A5));
		press("Images", "Swap");
		assertEquals(210f, (Float) toolbox.getTargetWidthSpin().getValue());
		// A5 is 148 x 210 mm; Swap exchanges the spinner values.
		assertEquals(148f, (Float) toolbox.getTargetHeightSpin().getValue());

		SwingUtilities.invokeAndWait(() -> toolbox.getImageList().setSelectedIndex(1));
		press("Images", "Remove");
		assertEquals(1, images().size());
		add(jpg, jpg, jpg);
		// Four entries, of which indices 1 to 3 are removed together, leaving the first.
		SwingUtilities.invokeAndWait(() -> toolbox.getImageList().setSelectionInterval(1, 3));
		press("Images", "Remove");
		assertEquals(List.of(jpg), List.of(images().toArray()));
		SwingUtilities.invokeAndWait(() -> {
			// Restores the shared window's borders and page size for later tests.
			toolbox.getLeftBorder().setValue(10f);
			toolbox.getRightBorder().setValue(10f);
			toolbox.getTopBorder().setValue(10f);
			toolbox.getBottomBorder().setValue(10f);
			toolbox.getPdfPageSizeCombo().setSelectedItem(PyxisPaperSizesEnum.A4);
		});
	}

	@Test
	void subsampleScaleHalvesThePicture() {
		// Works on the picture in memory, so no compression noise and the colours can be compared
		// exactly.
		RenderedImage half = PyxisImageToPDF.scale(redBlue(), 0.5f);
		BufferedImage b = (BufferedImage) half;
		assertEquals(200, b.getWidth());
		assertEquals(100, b.getHeight());
		assertEquals(Color.RED, new Color(b.getRGB(10, 50)));
		// In the halved picture red covers x 0 to 99 and blue 100 to 199, so x 10 and x 190 sit
		// well inside each half.
		assertEquals(Color.BLUE, new Color(b.getRGB(190, 50)));
	}
}
