/*
 * Exercises classes used outside the main tabs: the embedded custom paper database, the colour
 * table renderer and converter, the thumbnailer and the page scaler. Tests that need the program's
 * shared static state call Harness.toolbox() first, which builds the one window and clears queued
 * answers and messages. PDF fixtures come from Harness.pdf and are written to a fresh temporary
 * folder.
 */
package ie.rennotec.pdftoolbox;

import static ie.rennotec.pdftoolbox.Harness.load;
import static ie.rennotec.pdftoolbox.Harness.pdf;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Stream;

import javax.imageio.ImageIO;
import javax.swing.JTable;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import ie.rennotec.copymoorebarcoding.colour.ColourConverter;
import ie.rennotec.copymoorebarcoding.colour.ColourTableCellRenderer;
import ie.rennotec.copymoorebarcoding.colour.ColourTableModel;

/** Jobs 24 to 26: the classes for other callers. */
class CallersTest {

	/**
	 * JUnit gives each test its own empty folder here, so output names such as thumb.pdf never
	 * collide between tests.
	 */
	@TempDir
	File dir;

	/**
	 * Builds a paper record in memory only; nothing is stored until it is passed to
	 * insertNewCustomPaperObject.
	 */
	private static CustomPaperObject paper(String name, float w, float h, float position) {
		CustomPaperObject p = new CustomPaperObject();
		p.setPaperName(name);
		p.setPaperWidth(w);
		p.setPaperHeight(h);
		p.setPaperPosition(position);
		return p;
	}

	/**
	 * Keeps the list's order, so the assertions also check the order the database returns rows in.
	 */
	private static List<String> names(List<CustomPaperObject> papers) {
		return papers.stream().map(CustomPaperObject::getPaperName).toList();
	}

	@Test
	void customPapersAreKeptInTheEmbeddedDatabase() throws Exception {
		// Called before the folder constant is used so the program's static setup has run as it
		// does at start-up.
		Harness.toolbox();
		File folder = new File(SharedVariableInterface.FULL_PATH_AND_DATABASE_FOLDER);
		if (folder.exists()) {
			try (Stream<Path> old = Files.walk(folder.toPath())) {
				// Files.walk lists a folder before its contents, so the reversed order deletes
				// files before the folders holding them; otherwise delete fails on non-empty
				// folders.
				old.sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
			}
		}
		CustomPaperObject db = new CustomPaperObject(true);
		// The constructor with true is expected to create the database folder just deleted above.
		assertTrue(new File(SharedVariableInterface.FULL_PATH_AND_DATABASE_FOLDER).isDirectory());
		assertTrue(db.insertNewCustomPaperObject(paper("Poster", 500, 700, 2)) > 0);
		// The returned key is kept to check later lookups, the update and the delete by ID.
		int card = db.insertNewCustomPaperObject(paper("Card", 85, 55, 1));
		assertEquals(List.of("Card", "Poster"), names(db.selectAllCustomPaperObjectObjectsFromDatabase()));

		CustomPaperObject found = db.selectCustomPaperObjectByPaperName("Card");
		assertEquals(card, found.getId());
		// "post" finding "Poster" means the search is expected to match part of a name regardless
		// of case.
		assertEquals(List.of("Poster"), names(db.seearchCustomPaperObjectObjectsInDatabase("post")));
		found.setPaperWidth(90);
		assertEquals(1, db.updateCustomPaperObjectByID(found));
		assertEquals(90f, db.selectCustomPaperObjectByPaperName("Card").getPaperWidth());

		assertEquals(1, db.deleteCustomPaperObjectByID(card));
		assertEquals(List.of("Poster"), names(db.selectAllCustomPaperObjectObjectsFromDatabase()));
		// A second construction must not wipe rows already stored, as the next assertion checks.
		new CustomPaperObject(true);
		assertEquals(List.of("Poster"), names(db.selectAllCustomPaperObjectObjectsFromDatabase()));
	}

	@Test
	void colourCellsArePaintedFromColumnOne() {
		// The model is a shared instance, so these rows stay in it for any later test using it.
		ColourTableModel model = ColourTableModel.getInstance();
		model.addRow(new Object[] { "Mark", "MAGENTA", "" });
		model.addRow(new Object[] { "Mix", "[0, 255, 255, 0]", "" });
		JTable table = new JTable(model);
		ColourTableCellRenderer renderer = ColourTableCellRenderer.getInstance();
		assertEquals(Color.MAGENTA, renderer.getTableCellRendererComponent(table, "", false, false, 0, 2).getBackground());
		// The CMYK string [0, 255, 255, 0] has no cyan and full magenta and yellow, which is
		// expected to paint red.
		assertEquals(Color.RED, renderer.getTableCellRendererComponent(table, "", false, false, 1, 2).getBackground());
		// A cell that already holds text is expected to stay white instead of taking the colour
		// from column one.
		assertEquals(Color.WHITE, renderer.getTableCellRendererComponent(table, "text", false, false, 0, 2).getBackground());
	}

	@Test
	void thumbnailsTheEarlierScalerAndCmykStrings() throws Exception {
		Harness.toolbox();
		String a4 = pdf(dir, "a4.pdf", "Red page");
		ToolboxThumbnailer.getInstance(a4, new File(dir, "thumb.pdf").getPath());
		// The thumbnail takes the output name plus _1 for the first page; 1191 pixels is the
		// page's 595.28 points doubled, so it is drawn at twice 72 dpi.
		BufferedImage thumb = ImageIO.read(new File(dir, "thumb_1.jpg"));
		assertEquals(1191, thumb.getWidth(), 1);
		BufferedImage preview = ToolboxThumbnailer.getJPGPreview(a4, new File(dir, "p.jpg").getPath(), 72);
		assertEquals(595, preview.getWidth(), 1);
		assertTrue(new File(dir, "p.jpg").isFile());

		String a5 = new File(dir, "a5.pdf").getPath();
		// Destination comes first and the source second; the size is in millimetres, so 148 mm
		// becomes 148 × 72 / 25.4 ≈ 419.5 points.
		new PyxisScaler().scaleDocument(a5, a4, 148, 210);
		try (PDDocument d = load(a5)) {
			assertEquals(148 * 72 / 25.4f, d.getPage(0).getMediaBox().getWidth(), 0.5f);
			assertEquals(210 * 72 / 25.4f, d.getPage(0).getMediaBox().getHeight(), 0.5f);
		}
		assertEquals(List.of("Red page"), Harness.pages(a5));
		// Enlarged, the page is fitted by its height, the axis with the smaller ratio, and centred.
		String big = new File(dir, "big.pdf").getPath();
		new PyxisScaler().scaleDocument(big, a4, 420, 520);
		float scale = 520 / 297f;
		// Worked: width ratio 420/210 = 2 and height ratio 520/297 ≈ 1.751, so 1.751 is used; the
		// page becomes 1042.2 points wide on a 1190.6 point sheet, leaving 74.2 on each side, and
		// the glyph at 60 points lands at 74.2 + 105.1 ≈ 179.3.
		assertEquals((420 * 72 / 25.4f - 595.28f * scale) / 2 + 60 * scale, Harness.firstGlyph(big, 0)[0], 0.5f);

		assertArrayEquals(new int[] { 0, 255, 255, 0 }, ColourConverter.convertValueToCMYKArray("RED"));
		assertArrayEquals(new int[] { 10, 20, 30, 40 }, ColourConverter.convertValueToCMYKArray("[10, 20, 30, 40]"));
		// An unknown colour name is expected to give all zeros, not an error.
		assertArrayEquals(new int[] { 0, 0, 0, 0 }, ColourConverter.convertValueToCMYKArray("PURPLE"));
		assertArrayEquals(new int[] { 255, 255, 255, 255 }, ColourConverter.convertValueToCMYKArray("REGISTRATION"));
		// The expected values fit reading the input as percentages: 50 × 2.55 = 127.5 kept as 127,
		// and 120 × 2.55 = 306 capped at 255.
		assertArrayEquals(new int[] { 127, 0, 0, 255 }, ColourConverter.convertValueToCMYKArrayForPrint("[50, 0, 0, 120]"));
		assertEquals(Color.RED, ColourConverter.getColourFromStringValue("[0, 255, 255, 0]"));
		assertEquals(Color.MAGENTA, ColourConverter.getColourFromStringValue("MAGENTA"));
	}
}
