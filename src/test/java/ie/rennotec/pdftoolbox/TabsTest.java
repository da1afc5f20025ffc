/*
 * Exercises the Scale, Rotation, Marks, Trimbox, Reposition, Overlay and Dev tabs as a user would.
 * Swing values are set on the event thread, buttons are pressed by tab and label, and any
 * destination is queued in answers before the press. Outputs are checked by media and trim box
 * sizes in points, extracted text, rendered pixels and where the first glyph lands. Sizes typed in
 * millimetres are converted with MM, so expected values read as millimetres times MM. Modes and
 * check boxes a test changes are mostly set back before it ends, since later presses read them.
 */
package ie.rennotec.pdftoolbox;

import static ie.rennotec.pdftoolbox.Harness.answers;
import static ie.rennotec.pdftoolbox.Harness.click;
import static ie.rennotec.pdftoolbox.Harness.firstGlyph;
import static ie.rennotec.pdftoolbox.Harness.inked;
import static ie.rennotec.pdftoolbox.Harness.inkedOutside;
import static ie.rennotec.pdftoolbox.Harness.list;
import static ie.rennotec.pdftoolbox.Harness.load;
import static ie.rennotec.pdftoolbox.Harness.messages;
import static ie.rennotec.pdftoolbox.Harness.pages;
import static ie.rennotec.pdftoolbox.Harness.pdf;
import static ie.rennotec.pdftoolbox.Harness.press;
import static ie.rennotec.pdftoolbox.Harness.render;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Window;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import ie.rennotec.copymoorebarcoding.colour.PyxisCMYKColorChooser;

/** Jobs 14 to 20, 22 and 23: the Scale, Rotation, Marks, Trimbox, Reposition, Overlay and Dev tabs. */
class TabsTest {

	/**
	 * Points per millimetre, 72 to the inch over 25.4 mm: 148 mm comes to about 419.5 pt and 210
	 * mm to about 595.3 pt.
	 */
	static final float MM = 72 / 25.4f;

	@TempDir
	File dir;
	Harness.ScriptedToolbox toolbox;

	@BeforeEach
	void start() throws Exception {
		toolbox = Harness.toolbox();
		// Each test starts with the open-result box unticked.
		SwingUtilities.invokeAndWait(() -> toolbox.getChckbxOpenResultIn().setSelected(false));
	}

	private String out(String name) {
		return new File(dir, name).getPath();
	}

	private static void ui(Runnable r) throws Exception {
		SwingUtilities.invokeAndWait(r);
	}

	/** An A4 PDF with a trim box inset by the given points, content inside it. */
	private String trimmed(String name, float inset, String... texts) throws Exception {
		String path = pdf(dir, name, texts);
		try (PDDocument d = load(path)) {
			for (PDPage p : d.getPages()) {
				// A4 is 595.28 by 841.89 pt; an inset of 20 gives a trim box at 20,20 of 555.28 by
				// 801.89, the same inset on all four sides.
				p.setTrimBox(new PDRectangle(inset, inset, 595.28f - 2 * inset, 841.89f - 2 * inset));
			}
			d.save(path);
		}
		return path;
	}

	private static float[] size(String path, int page) throws Exception {
		try (PDDocument d = load(path)) {
			PDRectangle r = d.getPage(page).getMediaBox();
			return new float[] { r.getWidth(), r.getHeight() };
		}
	}

	@Test
	void scaleToAPaperSizeSwapAndColourTheBackgroundOfARange() throws Exception {
		list(pdf(dir, "a4.pdf", "S1", "S2"));
		ui(() -> toolbox.getScaleSizeCombo().setSelectedItem(PyxisPaperSizesEnum.A5));
		// Choosing A5 fills the width and height spinners in millimetres.
		assertEquals(148f, (Float) toolbox.getScaleWidthSpin().getValue());
		assertEquals(210f, (Float) toolbox.getScaleHeightSpin().getValue());
		answers.add(out("a5.pdf"));
		press("Scale", "Scale PDF");
		// Checks page index 1, so more than the first page is resized: about 419.5 by 595.3 pt.
		assertArrayEquals(new float[] { 148 * MM, 210 * MM }, size(out("a5.pdf"), 1), 0.5f);
		assertEquals(List.of("S1", "S2"), pages(out("a5.pdf")));
		assertEquals("Pyxis PDFToolbox 2.2.2.0", load(out("a5.pdf")).getDocumentInformation().getProducer());

		press("Scale", "Swap");
		ui(() -> {
			toolbox.getChckbxColour().setSelected(true);
			toolbox.getScalePageRangeTxt().setText("1");
			// Full cyan and nothing else; the check below needs only red low and blue high in the
			// rendered corner.
			PyxisPDFToolbox.cmykArray = new int[] { 255, 0, 0, 0 };
		});
		answers.add(out("landscape.pdf"));
		press("Scale", "Scale PDF");
		// Colour is unticked right after each press so no later Scale paints a background.
		ui(() -> toolbox.getChckbxColour().setSelected(false));
		assertArrayEquals(new float[] { 210 * MM, 148 * MM }, size(out("landscape.pdf"), 0), 0.5f);
		Color corner1 = new Color(render(out("landscape.pdf"), 0).getRGB(2, 2));
		// Range 1 limits the colour to page 1, so page 2's corner stays white.
		Color corner2 = new Color(render(out("landscape.pdf"), 1).getRGB(2, 2));
		assertTrue(corner1.getRed() < 100 && corner1.getBlue() > 200, corner1.toString());
		assertEquals(Color.WHITE, corner2);

		// With no range text every page gets the background colour.
		ui(() -> {
			toolbox.getChckbxColour().setSelected(true);
			toolbox.getScalePageRangeTxt().setText("");
		});
		answers.add(out("all.pdf"));
		press("Scale", "Scale PDF");
		ui(() -> toolbox.getChckbxColour().setSelected(false));
		assertEquals(corner1, new Color(render(out("all.pdf"), 1).getRGB(2, 2)));
	}

	@Test
	void scaleKeepsOrDropsTheBleedAroundTheTrimBox() throws Exception {
		list(trimmed("bleed.pdf", 20, "B1"));
		ui(() -> toolbox.getScaleSizeCombo().setSelectedItem(PyxisPaperSizesEnum.A5));
		// Trim height to A5 height: 595.28 / 801.89, about 0.742.
		float scale = 210 * MM / 801.89f;
		answers.add(out("expanded.pdf"));
		press("Scale", "Scale PDF");
		// The 20 pt bleed on each side, 40 in all, is scaled too and added: about 449.2 by 625.0
		// pt.
		assertArrayEquals(new float[] { 148 * MM + 40 * scale, 210 * MM + 40 * scale }, size(out("expanded.pdf"), 0), 0.5f);

		press("Scale", "Remove Crops And Bleed (if any)");
		answers.add(out("removed.pdf"));
		press("Scale", "Scale PDF");
		// Without crops and bleed the page is exactly A5.
		assertArrayEquals(new float[] { 148 * MM, 210 * MM }, size(out("removed.pdf"), 0), 0.5f);

		press("Scale", "Remove Crops and Bleed Only (if any - No Scaling)");
		answers.add(out("unscaled.pdf"));
		press("Scale", "Scale PDF");
		// The expand mode is chosen again before the checks, so later Scale presses start from it.
		press("Scale", "Expand Size to Include Crops and Bleed (if any)");
		// With no scaling the page is cut to the trim box alone, 555.28 by 801.89 pt, and its text
		// is kept.
		assertArrayEquals(new float[] { 555.28f, 801.89f }, size(out("unscaled.pdf"), 0), 0.5f);
		assertEquals(List.of("B1"), pages(out("unscaled.pdf")));
	}

	@Test
	void createBlankPdfOfTheScaleTabsSize() throws Exception {
		ui(() -> {
			toolbox.getScaleWidthSpin().setValue(100f);
			toolbox.getScaleHeightSpin().setValue(50f);
		});
		answers.add(out("blank.pdf"));
		press("Scale", "Create Blank PDF");
		// 100 by 50 mm is about 283.5 by 141.7 pt.
		assertArrayEquals(new float[] { 100 * MM, 50 * MM }, size(out("blank.pdf"), 0), 0.5f);

		answers.add(File.separator + ".pdf");
		press("Scale", "Create Blank PDF");
		// A file name of only .pdf writes nothing, so blank.pdf stays the only file.
		assertEquals(1, dir.list().length);
	}

	@Test
	void backgroundColourChooserSetsTheSwatchAndTheColourUsed() throws Exception {
		// invokeLater leaves this thread free to find the chooser window and drive it; the search
		// polls every 50 ms for up to 20 seconds.
		SwingUtilities.invokeLater(() -> {
			toolbox.getChckbxColour().setSelected(true);
			toolbox.openCMYKMixer();
		});
		PyxisCMYKColorChooser chooser = null;
		long end = System.currentTimeMillis() + 20_000;
		while (chooser == null && System.currentTimeMillis() < end) {
			Thread.sleep(50);
			for (Window w : Window.getWindows()) {
				if (w instanceof PyxisCMYKColorChooser && w.isShowing()) {
					chooser = (PyxisCMYKColorChooser) w;
				}
			}
		}
		PyxisCMYKColorChooser shown = chooser;
		// The range field is enabled while Colour is ticked.
		assertTrue(toolbox.getScalePageRangeTxt().isEnabled());
		ui(() -> {
			shown.getCSlider().setValue(0);
			shown.getMSlider().setValue(100);
			shown.getYSlider().setValue(0);
			shown.getKSlider().setValue(0);
		});
		// Closing through the default button keeps the mixed colour.
		ui(() -> shown.getRootPane().getDefaultButton().doClick());
		Harness.settle();
		assertFalse(shown.isShowing());
		// Slider percentages map to 0..255, so 100% magenta gives 255, and the swatch shows it as
		// RGB magenta.
		assertArrayEquals(new int[] { 0, 255, 0, 0 }, PyxisPDFToolbox.cmykArray);
		assertEquals(new Color(255, 0, 255), toolbox.getLblC().getBackground());

		// Cancel puts back the colour in use when the chooser opened.
		SwingUtilities.invokeLater(toolbox::openCMYKMixer);
		while (!shown.isShowing()) {
			Thread.sleep(50);
		}
		ui(() -> shown.getCSlider().setValue(100));
		// Moving a slider changes cmykArray at once, before any button is pressed.
		assertArrayEquals(new int[] { 255, 255, 0, 0 }, PyxisPDFToolbox.cmykArray);
		ui(() -> Harness.find(shown.getContentPane(), JButton.class, "Cancel").doClick());
		Harness.settle();
		assertArrayEquals(new int[] { 0, 255, 0, 0 }, PyxisPDFToolbox.cmykArray);
		assertEquals(new Color(255, 0, 255), toolbox.getLblC().getBackground());
		ui(() -> toolbox.getChckbxColour().setSelected(false));
	}

	@Test
	void rotateTurnsThePagesAndPreviewsTheResult() throws Exception {
		list(pdf(dir, "a.pdf", "Red 1", "Red 2"));
		JLabel result = Harness.find("Rotation", JLabel.class, "Result");
		// By the output names, index 0 of the degrees combo turns clockwise, 1 anticlockwise and 2
		// by half a turn.
		ui(() -> toolbox.getRotationDegreesCombo().setSelectedIndex(0));
		answers.add(out("cw.pdf"));
		press("Rotation", "Rotate PDF");
		// Every page is turned, so page index 1 is now landscape, 841.89 by 595.28 pt.
		assertArrayEquals(new float[] { 841.89f, 595.28f }, size(out("cw.pdf"), 1), 0.5f);
		// the red box, left of the top on the page, is right of the top once turned clockwise
		assertTrue(inked(render(out("cw.pdf"), 0), 722, 120));
		assertEquals("Pyxis PDFToolbox 2.2.2.0", load(out("cw.pdf")).getDocumentInformation().getProducer());
		assertNotNull(result.getIcon());
		// The result label previews the turned page, wider than tall.
		assertTrue(result.getIcon().getIconWidth() > result.getIcon().getIconHeight());

		ui(() -> {
			toolbox.getRotationDegreesCombo().setSelectedIndex(1);
			toolbox.getRotatePageRangeTxt().setText("2");
		});
		answers.add(out("ccw.pdf"));
		press("Rotation", "Rotate PDF");
		// Range 2 leaves page 1 upright and turns only page 2.
		assertArrayEquals(new float[] { 595.28f, 841.89f }, size(out("ccw.pdf"), 0), 0.5f);
		assertTrue(inked(render(out("ccw.pdf"), 1), 120, 475));

		ui(() -> {
			toolbox.getRotationDegreesCombo().setSelectedIndex(2);
			toolbox.getRotatePageRangeTxt().setText("");
		});
		answers.add(out("half.pdf"));
		press("Rotation", "Rotate PDF");
		assertTrue(inked(render(out("half.pdf"), 0), 475, 722));
		// After a half turn the page is portrait again, so the preview is taller than wide.
		assertTrue(result.getIcon().getIconWidth() < result.getIcon().getIconHeight());

		list(Harness.notAPdf(dir));
		answers.add(out("bad_turned.pdf"));
		press("Rotation", "Rotate PDF");
		// The reported path is the unreadable file's own, bad.pdf in the test folder.
		assertEquals(List.of("Unable to read the PDF file:" + System.lineSeparator() + out("bad.pdf")), messages);
	}

	@Test
	void rotateAllDocsTurnsEveryListedPdfBesideItself() throws Exception {
		list(pdf(dir, "a.pdf", "A1"), pdf(dir, "b.pdf", "B1"));
		ui(() -> {
			toolbox.getRotationDegreesCombo().setSelectedIndex(0);
			toolbox.getChckbxRotateAllDocs().setSelected(true);
		});
		// With all documents ticked no destination is asked for; each output sits beside its
		// source with _R added.
		press("Rotation", "Rotate PDF");
		ui(() -> toolbox.getChckbxRotateAllDocs().setSelected(false));
		assertArrayEquals(new float[] { 841.89f, 595.28f }, size(out("a_R.pdf"), 0), 0.5f);
		assertArrayEquals(new float[] { 841.89f, 595.28f }, size(out("b_R.pdf"), 0), 0.5f);
	}

	@Test
	void marksDrawCropMarksOutsideTheTrimBoxAndBorderMarksOnIt() throws Exception {
		String art = trimmed("art.pdf", 40, "Art");
		list(art);
		float scale = 3;
		// Rendered at 3 pixels per point; with the trim box corners 40,40 and 555.28,801.89 given,
		// an unmarked page has no ink outside it.
		int before = inkedOutside(render(art, 0, scale), scale, 40, 40, 555.28f, 801.89f);
		assertEquals(0, before);

		press("Marks", "Add Crop Marks");
		answers.add(out("crops.pdf"));
		press("Marks", "Add Marks");
		// More than 50 inked pixels outside the trim box means marks were drawn.
		assertTrue(inkedOutside(render(out("crops.pdf"), 0, scale), scale, 40, 40, 555.28f, 801.89f) > 50);
		assertEquals(2f, (Float) toolbox.getMarkOffsetSpin().getValue());

		// Less room than offset plus length, or a trim box at the page's left edge: the page grows
		// by that margin on each side and the trim box moves with the artwork.
		float margin = (2 + 5) * MM;
		String near = trimmed("near.pdf", 10, "Near");
		String edge = pdf(dir, "edge.pdf", "Edge");
		try (PDDocument d = load(edge)) {
			d.getPage(0).setTrimBox(new PDRectangle(0, 40, 595.28f, 761.89f));
			d.save(edge);
		}
		for (String source : new String[] { near, edge }) {
			list(source);
			answers.add(out("grown.pdf"));
			press("Marks", "Add Marks");
			try (PDDocument original = load(source); PDDocument after = load(out("grown.pdf"))) {
				PDRectangle t = original.getPage(0).getTrimBox();
				PDRectangle grown = after.getPage(0).getTrimBox();
				assertArrayEquals(new float[] { t.getLowerLeftX() + margin, t.getLowerLeftY() + margin, t.getWidth(), t.getHeight() },
						new float[] { grown.getLowerLeftX(), grown.getLowerLeftY(), grown.getWidth(), grown.getHeight() }, 0.01f);
				// For the near file: trim upper-right x 585.28 plus 2 times 19.84 gives a page
				// about 624.97 pt wide.
				assertEquals(t.getUpperRightX() + 2 * margin, after.getPage(0).getMediaBox().getWidth(), 0.01f);
			}
			assertTrue(inkedOutside(render(out("grown.pdf"), 0), 1, 0, 0, 10, 1000) > 0);
		}
		list(art);

		// A cancelled destination draws nothing.
		answers.add(File.separator + ".pdf");
		press("Marks", "Add Marks");
		assertFalse(new File(File.separator + ".pdf").exists());

		press("Marks", "Add Border Marks");
		answers.add(out("border.pdf"));
		press("Marks", "Add Marks");
		BufferedImage border = render(out("border.pdf"), 0, scale);
		// Border marks stay within 1 pt of the trim box, and one is found on the trim line near x
		// 45.
		assertEquals(0, inkedOutside(border, scale, 39, 39, 556.28f, 802.89f));
		assertTrue(inked(border, (int) (45 * scale), (int) (801.89f * scale)));

		press("Marks", "Add Crop Marks");
		// Going back to crop marks leaves the offset at 2 mm and its spinner enabled.
		assertEquals(2f, (Float) toolbox.getMarkOffsetSpin().getValue());
		assertTrue(toolbox.getMarkOffsetSpin().isEnabled());
	}

	@Test
	void trimboxPreviewUpdateAndApplyWithMarks() throws Exception {
		String a4 = pdf(dir, "a4.pdf", "T1", "T2");
		list(a4);
		// Index 4 is the Trimbox tab; selecting it fills the size label and preview for the listed
		// PDF.
		ui(() -> toolbox.getTabbedPane().setSelectedIndex(4));
		Harness.settle();
		assertEquals("Trimmed page dimensions: Width => 210.00   Height => 297.00",
				toolbox.getTrimBoxPageSizeLabel().getText());
		assertNotNull(toolbox.getTrimBoxLbl().getIcon());

		ui(() -> {
			toolbox.getTbLeftSpin().setValue(10f);
			toolbox.getTbBottomSpin().setValue(20f);
			toolbox.getTbRightSpin().setValue(5f);
			toolbox.getTbTopSpin().setValue(15f);
		});
		press("Trimbox", "Update Preview");
		// Margins of 10 left, 5 right, 20 bottom and 15 top: 210 − 15 = 195 wide and 297 − 35 =
		// 262 high.
		assertEquals("Trimmed page dimensions: Width => 195.00   Height => 262.00",
				toolbox.getTrimBoxPageSizeLabel().getText());

		ui(() -> toolbox.getTbRightSpin().setValue(0f));
		// Applied once with right 0, then with right 5; the file checked carries the second, right
		// 5, values.
		press("Trimbox", "Apply TrimBox to PDF");
		ui(() -> toolbox.getTbRightSpin().setValue(5f));
		press("Trimbox", "Apply TrimBox to PDF");
		String reset = out("a4_Trim_Box_Reset.pdf");
		try (PDDocument d = load(reset)) {
			for (PDPage p : d.getPages()) {
				PDRectangle t = p.getTrimBox();
				// In points: 10 mm = 28.35, 20 mm = 56.69, 595.28 − 14.17 = 581.10 and 841.89 −
				// 42.52 = 799.37.
				assertArrayEquals(new float[] { 28.35f, 56.69f, 581.10f, 799.37f },
						new float[] { t.getLowerLeftX(), t.getLowerLeftY(), t.getUpperRightX(), t.getUpperRightY() }, 0.01f);
			}
		}
		// All ink on the applied page lies within 50..200 by 380..440 pt until marks are asked for
		// below.
		assertEquals(0, inkedOutside(render(reset, 0, 3), 3, 50, 380, 200, 440));
		// The spinners keep the values that were applied.
		assertEquals(10f, (Float) toolbox.getTbLeftSpin().getValue(), 0.01f);
		assertEquals(20f, (Float) toolbox.getTbBottomSpin().getValue(), 0.01f);
		assertEquals(5f, (Float) toolbox.getTbRightSpin().getValue(), 0.01f);
		assertEquals(15f, (Float) toolbox.getTbTopSpin().getValue(), 0.01f);

		press("Marks", "Add Crop Marks");
		ui(() -> toolbox.getChckbxOptionallyDrawMarks().setSelected(true));
		press("Trimbox", "Apply TrimBox to PDF");
		ui(() -> toolbox.getChckbxOptionallyDrawMarks().setSelected(false));
		assertTrue(inkedOutside(render(reset, 0, 3), 3, 50, 380, 200, 440) > 50);

		// A PDF that already has an asymmetric trim box opens the tab with its own margins.
		ui(() -> {
			// Zeroing the spinners first means the 10, 20, 5, 15 read back can only come from the
			// file.
			toolbox.getTbLeftSpin().setValue(0f);
			toolbox.getTbBottomSpin().setValue(0f);
			toolbox.getTbRightSpin().setValue(0f);
			toolbox.getTbTopSpin().setValue(0f);
			toolbox.getTabbedPane().setSelectedIndex(0);
		});
		list(reset);
		ui(() -> toolbox.getTabbedPane().setSelectedIndex(4));
		Harness.settle();
		assertArrayEquals(new float[] { 10, 20, 5, 15 }, new float[] { (Float) toolbox.getTbLeftSpin().getValue(),
				(Float) toolbox.getTbBottomSpin().getValue(), (Float) toolbox.getTbRightSpin().getValue(),
				(Float) toolbox.getTbTopSpin().getValue() }, 0.01f);
		press("Trimbox", "Update Preview");
		assertEquals("Trimmed page dimensions: Width => 195.00   Height => 262.00",
				toolbox.getTrimBoxPageSizeLabel().getText());
	}

	@Test
	void repositionMovesEveryPageSelectedPagesOrAlternatePagesAndAgain() throws Exception {
		String a = pdf(dir, "a.pdf", "A1", "A2");
		// x of the first glyph on page 0 of the source, the reference for every later shift.
		float x0 = firstGlyph(a, 0)[0];
		list(a);
		ui(() -> {
			toolbox.getMoveToCombo().setSelectedItem("LEFT");
			toolbox.getMoveByDistanceSpin().setValue(10f);
		});
		press("Reposition", "Process");
		// The output name carries the direction and the distance.
		String left = out("a_Shifted_to_LEFT-10.0MM_.pdf");
		// 10 mm is about 28.35 pt, applied to both pages.
		assertEquals(x0 - 10 * MM, firstGlyph(left, 0)[0], 0.1);
		assertEquals(x0 - 10 * MM, firstGlyph(left, 1)[0], 0.1);
		assertTrue(toolbox.getRepositionAgainBtn().isEnabled());

		// Again lists the first result in place of the source and shifts it once more, so the
		// glyph ends 20 mm left; that output's name uses shiftCount.
		ui(() -> toolbox.getRepositionAgainBtn().doClick());
		Harness.settle();
		assertEquals(left, toolbox.getPdfPathsModel().get(0));
		String again = out("a_Shifted_" + MarginShifter.shiftCount + ".pdf");
		assertEquals(x0 - 20 * MM, firstGlyph(again, 0)[0], 0.1);

		list(a);
		press("Reposition", "Move Selected Page(s)");
		ui(() -> {
			toolbox.getMoveToCombo().setSelectedItem("TOP");
			toolbox.getRepositionRangeTxt().setText("2");
		});
		press("Reposition", "Process");
		String top = out("a_Shifted_to_TOP-10.0MM_.pdf");
		assertEquals(firstGlyph(a, 0)[1], firstGlyph(top, 0)[1], 0.1);
		// Only page 2, the range, moves 10 mm; page 1 keeps its y.
		assertEquals(firstGlyph(a, 1)[1] - 10 * MM, firstGlyph(top, 1)[1], 0.1);

		// Selected pages move whole: the red box, 60..180 pt from the left and 80..160 from the top, is not cut.
		list(pdf(dir, "red.pdf", "Red1", "Red2"));
		ui(() -> {
			toolbox.getMoveToCombo().setSelectedItem("RIGHT");
			toolbox.getMoveByDistanceSpin().setValue(50f);
			toolbox.getRepositionRangeTxt().setText("1");
		});
		press("Reposition", "Process");
		String right = out("red_Shifted_to_RIGHT-50.0MM_.pdf");
		// 50 mm is about 141.7 pt; 3 pt inside the box's moved left edge on page 1 is red, while
		// page 2 is still red at its old edge.
		assertEquals(Color.RED, new Color(render(right, 0).getRGB(Math.round(60 + 50 * MM) + 3, 120)));
		assertEquals(Color.RED, new Color(render(right, 1).getRGB(63, 120)));
		ui(() -> {
			toolbox.getMoveToCombo().setSelectedItem("BOTTOM");
			toolbox.getRepositionRangeTxt().setText("2");
		});
		press("Reposition", "Process");
		String bottom = out("red_Shifted_to_BOTTOM-50.0MM_.pdf");
		// The same for BOTTOM on page 2, sampled 3 pt below the box's moved top edge.
		assertEquals(Color.RED, new Color(render(bottom, 1).getRGB(120, Math.round(80 + 50 * MM) + 3)));
		assertEquals(Color.RED, new Color(render(bottom, 0).getRGB(120, 83)));
		ui(() -> toolbox.getMoveByDistanceSpin().setValue(10f));
		list(a);

		ui(() -> toolbox.getRepositionRangeTxt().setText(""));
		press("Reposition", "Process");
		// Move Selected Page(s) is still chosen, so an empty range gives this single warning.
		assertEquals(List.of("Please enter a valid page range."), messages);

		press("Reposition", "Alternate Every Second Page Artwork");
		ui(() -> toolbox.getMoveToCombo().setSelectedItem("RIGHT"));
		Files.delete(new File(out("a_Shifted_to_TOP-10.0MM_.pdf")).toPath());
		press("Reposition", "Process");
		String alternate = out("a_Shifted_to_RIGHT-10.0MM_.pdf");
		// Alternate moves page 1 right by 10 mm and page 2 the opposite way.
		assertEquals(x0 + 10 * MM, firstGlyph(alternate, 0)[0], 0.1);
		assertEquals(x0 - 10 * MM, firstGlyph(alternate, 1)[0], 0.1);
		// Puts back the move-every-page mode for the upper-case check.
		press("Reposition", "Move Each Page Artwork by Value");

		// An upper-case extension still gets a name of its own; the source stays as it was.
		list(pdf(dir, "UP.PDF", "U1"));
		ui(() -> toolbox.getMoveToCombo().setSelectedItem("LEFT"));
		press("Reposition", "Process");
		assertEquals(List.of("U1"), pages(out("UP.PDF")));
		assertEquals(x0 - 10 * MM, firstGlyph(out("UP_Shifted_to_LEFT-10.0MM_.pdf"), 0)[0], 0.1);
	}

	@Test
	void overlayPlacesTheOverlayOnEverySkippedPageFromTheStart() throws Exception {
		String base = pdf(dir, "base.pdf", "B1", "B2", "B3", "B4", "B5");
		String overlay = pdf(dir, "overlay.pdf", PDRectangle.A4, 100, "O1", "O2");
		list(base);
		// With only one file listed there is nothing to lay over, so one message is shown.
		click(toolbox::processOverlay);
		assertEquals(1, messages.size());

		list(base, overlay);
		ui(() -> {
			toolbox.getSpinOverlayStartPage().setValue(2);
			toolbox.getSpinOverlaySkipPages().setValue(1);
		});
		press("Overlay", "Process");
		List<String> plain = pages(out("base_Overlayed.pdf"));
		// Start 2, skip 1: overlay page O1 goes on pages 2 and 4, one page skipped after each.
		assertEquals(List.of("B1", "B2\nO1", "B3", "B4\nO1", "B5"), plain);

		list(out("base_Overlayed.pdf"), overlay);
		ui(() -> toolbox.getSpinOverlaySkipPages().setValue(0));
		ui(() -> toolbox.getChckbxOverlayIncrement().setSelected(true));
		// With increment on and no skip, overlay pages follow on from page 2 in turn: O1, O2, then
		// O1 again.
		press("Overlay", "Process");
		ui(() -> toolbox.getChckbxOverlayIncrement().setSelected(false));
		// The base already ends in _Overlayed, so this output is numbered with overlayCount.
		String second = new File(dir, "base_Overlayed_" + PyxisOverlay.overlayCount + ".pdf").getPath();
		assertEquals(List.of("B1", "B2\nO1", "B3\nO2", "B4\nO1", "B5\nO2"), pages(second));

		// An upper-case base keeps its content; an overlay that is no PDF is reported.
		list(pdf(dir, "UP.PDF", "U1"), overlay);
		ui(() -> toolbox.getSpinOverlayStartPage().setValue(1));
		press("Overlay", "Process");
		assertEquals(List.of("U1"), pages(out("UP.PDF")));
		assertEquals(List.of("U1\nO1"), pages(out("UP_Overlayed.pdf")));
		list(base, Harness.notAPdf(dir));
		messages.clear();
		press("Overlay", "Process");
		assertEquals(1, messages.size());
		assertTrue(messages.get(0).startsWith("The overlay could not be created."), messages.get(0));
	}

	@Test
	void devWritesTheFolderNamesReprocessesAndReverses() throws Exception {
		pdf(dir, "a.pdf", "A");
		pdf(dir, "b.pdf", "B");
		ui(() -> {
			// Names ending .pdf lose it and take .txt in its place.
			toolbox.getTxtFileExtension().setText(".pdf");
			toolbox.getChckbxRemoveFileExtension().setSelected(true);
			toolbox.getTxtReplaceWith().setText(".txt");
		});
		// The answer ends .txt.pdf, but the list itself is written as FileNames_List.txt in that
		// folder, one name per line.
		answers.add(out("FileNames_List.txt.pdf"));
		press("Dev", "Select Target Folder");
		List<String> names = Files.readAllLines(new File(dir, "FileNames_List.txt").toPath()).stream().sorted().toList();
		assertEquals(List.of("a.txt", "b.txt"), names);
		String listed = toolbox.getFileNameTextArea().getText();
		// The text area shows the same names as the written file.
		assertEquals(names, listed.lines().sorted().toList());

		ui(() -> {
			toolbox.getChckbxRemoveFileExtension().setSelected(false);
			toolbox.getChckbxAppendToFile().setSelected(true);
			toolbox.getTxtAppendToFileName().setText(",x");
		});
		press("Dev", "Re-Process List with above Values");
		// Re-processing works on the shown list: with extension removal off, ,x is appended to
		// each name.
		assertEquals(List.of("a.txt,x", "b.txt,x"), toolbox.getFileNameTextArea().getText().lines().sorted().toList());

		press("Dev", "Reverse Last Re-Process");
		// Reverse undoes one re-process, giving back the text from just before it.
		assertEquals(listed, toolbox.getFileNameTextArea().getText());

		// After two more re-processes, reversing gives the list as the first of them left it.
		press("Dev", "Re-Process List with above Values");
		String once = toolbox.getFileNameTextArea().getText();
		press("Dev", "Re-Process List with above Values");
		press("Dev", "Reverse Last Re-Process");
		assertEquals(once, toolbox.getFileNameTextArea().getText());
	}
}
