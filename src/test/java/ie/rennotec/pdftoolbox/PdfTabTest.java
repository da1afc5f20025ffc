/*
 * Drives the PDF tab end to end. Each test lists source PDFs and presses an operation's button. It
 * queues in answers any destination the run should be given, presses Process, and reads the
 * written files back as per-page text. Swing values are set only inside invokeAndWait, so they are
 * in place before the next press. Messages the tool shows are gathered in messages, which lets
 * tests check exact texts and counts.
 */
package ie.rennotec.pdftoolbox;

import static ie.rennotec.pdftoolbox.Harness.answers;
import static ie.rennotec.pdftoolbox.Harness.click;
import static ie.rennotec.pdftoolbox.Harness.list;
import static ie.rennotec.pdftoolbox.Harness.load;
import static ie.rennotec.pdftoolbox.Harness.messages;
import static ie.rennotec.pdftoolbox.Harness.pages;
import static ie.rennotec.pdftoolbox.Harness.pdf;
import static ie.rennotec.pdftoolbox.Harness.press;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.List;

import javax.swing.SwingUtilities;

import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.PDResources;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationWidget;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAppearanceDictionary;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAppearanceEntry;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAppearanceStream;
import org.apache.pdfbox.pdmodel.interactive.form.PDAcroForm;
import org.apache.pdfbox.pdmodel.interactive.form.PDCheckBox;
import org.apache.pdfbox.pdmodel.interactive.form.PDTextField;
import org.apache.pdfbox.cos.COSDictionary;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Jobs 2 to 13: the PDF tab. */
class PdfTabTest {

	@TempDir
	File dir;
	Harness.ScriptedToolbox toolbox;

	/**
	 * Empties the range and unticks All on the event thread, waiting for both, so each test starts
	 * with no range and All off.
	 */
	@BeforeEach
	void start() throws Exception {
		toolbox = Harness.toolbox();
		SwingUtilities.invokeAndWait(() -> {
			toolbox.getPageRangeTxt().setText("");
			toolbox.getChckbxAll().setSelected(false);
		});
	}

	/**
	 * Waits for the text to be set, so the Process pressed next reads the new range.
	 */
	private void range(String text) throws Exception {
		SwingUtilities.invokeAndWait(() -> toolbox.getPageRangeTxt().setText(text));
	}

	private String out(String name) {
		return new File(dir, name).getPath();
	}

	@Test
	void fileListLoadsMovesDuplicatesRemovesAndPagesThroughThePreview() throws Exception {
		// Starts from an empty list; the single queued answer carries both files, so one Select
		// File(s) adds a then b in that order.
		list();
		String a = pdf(dir, "a.pdf", "A1", "A2", "A3");
		String b = pdf(dir, "b.pdf", "B1");
		answers.add(new String[] { a, b, null });
		press("PDF", "Select File(s)");
		assertEquals(List.of(a, b), List.of(toolbox.getPdfPathsModel().toArray()));
		// The first label has no full stop while those after Next and Previous do; the asserts pin
		// each form exactly.
		assertEquals("Viewing page 1 of 3", toolbox.getImgPreviewPageLbl().getText());
		assertNotNull(toolbox.getImportPreviewLbl().getIcon());

		press("PDF", "Next");
		assertEquals("Viewing page 2 of 3.", toolbox.getImgPreviewPageLbl().getText());
		press("PDF", "Previous");
		assertEquals("Viewing page 1 of 3.", toolbox.getImgPreviewPageLbl().getText());

		// After the move, b is first and stays selected; Duplicate appends a copy of b at the end,
		// and Remove drops the first b, leaving a, b.
		SwingUtilities.invokeAndWait(() -> toolbox.getPathsList().setSelectedIndex(1));
		click(toolbox::moveListItemUp);
		assertEquals(List.of(b, a), List.of(toolbox.getPdfPathsModel().toArray()));
		press("PDF", "Duplicate");
		assertEquals(List.of(b, a, b), List.of(toolbox.getPdfPathsModel().toArray()));
		press("PDF", "Remove");
		assertEquals(List.of(a, b), List.of(toolbox.getPdfPathsModel().toArray()));
	}

	@Test
	void extractWritesTheRangeIntoANewPdf() throws Exception {
		list(pdf(dir, "a.pdf", "A1", "A2", "A3", "A4"));
		press("PDF", "Extract");
		range("2-3");
		answers.add(out("extract.pdf"));
		press("PDF", "Process");
		assertEquals(List.of("A2", "A3"), pages(out("extract.pdf")));

		// No range: nothing to extract, and the progress dialog closes.
		range("");
		answers.add(out("none.pdf"));
		press("PDF", "Process");
		assertFalse(InfoDialogue.unique.isVisible());

		// A listed file that is no PDF is reported.
		list(Harness.notAPdf(dir));
		range("1");
		answers.add(out("bad_extract.pdf"));
		press("PDF", "Process");
		assertEquals(1, messages.size());
		assertTrue(messages.get(0).startsWith("Error splitting the document."), messages.get(0));
	}

	@Test
	void extractSinglePageRepeatsThePageBesideTheSource() throws Exception {
		list(pdf(dir, "a.pdf", "A1", "A2", "A3"));
		// No destination is queued: the output is named from the source, the page and the count,
		// here a, page 2 and 3 times.
		press("PDF", "Extract Single Page X Times");
		range("2");
		SwingUtilities.invokeAndWait(() -> toolbox.getExtractTimesSpin().setValue(3));
		press("PDF", "Process");
		assertEquals(List.of("A2", "A2", "A2"), pages(out("a_P.2_EXTRACTED_3_TIMES.pdf")));
	}

	@Test
	void combineJoinsEveryListedPdf() throws Exception {
		list(pdf(dir, "a.pdf", "A1", "A2"), pdf(dir, "b.pdf", "B1"));
		press("PDF", "Combine");
		answers.add(out("combined.pdf"));
		press("PDF", "Process");
		assertEquals(List.of("A1", "A2", "B1"), pages(out("combined.pdf")));
	}

	@Test
	void processIgnoresAnEmptyListAndACancelledDestination() throws Exception {
		list();
		press("PDF", "Combine");
		answers.add(out("never.pdf"));
		// With nothing listed, Process stops before asking for a destination, so the queued answer
		// is still unread.
		press("PDF", "Process");
		assertEquals(1, answers.size());

		list(pdf(dir, "a.pdf", "A1"), pdf(dir, "b.pdf", "B1"));
		answers.clear();
		// A path whose file name is only .pdf counts as a cancelled destination: the folder keeps
		// just the two sources and no message appears.
		answers.add(File.separator + ".pdf");
		press("PDF", "Process");
		assertEquals(List.of("a.pdf", "b.pdf"), List.of(dir.list()).stream().sorted().toList());
		assertTrue(messages.isEmpty());
	}

	@Test
	void mergeConsecutiveInterleavesThePagesOfEachPdf() throws Exception {
		list(pdf(dir, "a.pdf", "A1", "A2", "A3"), pdf(dir, "c.pdf", "C1", "C2", "C3"));
		press("PDF", "Merge Consecutive");
		press("PDF", "Process");
		// With no range, one page is taken from each file in turn: A1, C1, A2, C2 and so on.
		assertEquals(List.of("A1", "C1", "A2", "C2", "A3", "C3"), pages(out("a_MERGED.pdf")));

		range("2");
		// Range 2 takes pages two at a time from each file; the output reuses the name
		// a_MERGED.pdf, replacing the earlier one.
		press("PDF", "Process");
		assertEquals(List.of("A1", "A2", "C1", "C2", "A3", ""), pages(out("a_MERGED.pdf")));

		// An upper-case extension is not taken for the output's name.
		list(pdf(dir, "UP.PDF", "U1"), pdf(dir, "c.pdf", "C1"));
		range("");
		press("PDF", "Process");
		// The source still holds only U1, so the merge did not write over it.
		assertEquals(List.of("U1"), pages(out("UP.PDF")));
		assertEquals(List.of("U1", "C1"), pages(out("UP_MERGED.pdf")));
	}

	@Test
	void reversePageOrderWritesTheReversedCopyBesideTheSource() throws Exception {
		list(pdf(dir, "a.pdf", "A1", "A2", "A3"));
		press("PDF", "Reverse Page Order");
		press("PDF", "Process");
		assertEquals(List.of("A3", "A2", "A1"), pages(out("a_REVERSED.pdf")));
	}

	@Test
	void explodeWritesOnePdfPerPage() throws Exception {
		list(pdf(dir, "a.pdf", "A1", "A2"));
		press("PDF", "Explode");
		// The answer is a base path, not a file: each page goes to that base plus a space,
		// Exploded_ and its 1-based page number.
		answers.add(out("parts"));
		press("PDF", "Process");
		assertEquals(List.of("A1"), pages(out("parts Exploded_1.pdf")));
		assertEquals(List.of("A2"), pages(out("parts Exploded_2.pdf")));
		assertEquals(List.of("Document successfully exploded!"), messages);
	}

	@Test
	void insertBlankPagesBeforeAfterAtTheEndAndAtTheFront() throws Exception {
		list(pdf(dir, "a.pdf", "A1", "A2", "A3"));
		press("PDF", "Insert Blank Page(s)");
		// Two blank pages per insertion; this spinner value holds for every Process in the test.
		SwingUtilities.invokeAndWait(() -> toolbox.getBlankQtySpin().setValue(2));

		press("PDF", "Before");
		range("2");
		answers.add(out("before.pdf"));
		press("PDF", "Process");
		assertEquals(List.of("A1", "", "", "A2", "A3"), pages(out("before.pdf")));

		// The range 2 set for Before still applies, so the blanks go after page 2.
		press("PDF", "After");
		answers.add(out("after.pdf"));
		press("PDF", "Process");
		assertEquals(List.of("A1", "A2", "", "", "A3"), pages(out("after.pdf")));

		// With no range and After chosen, the blanks go after the last page.
		range("");
		answers.add(out("end.pdf"));
		press("PDF", "Process");
		assertEquals(List.of("A1", "A2", "A3", "", ""), pages(out("end.pdf")));

		press("PDF", "Before");
		range("1");
		answers.add(out("front.pdf"));
		press("PDF", "Process");
		assertEquals(List.of("", "", "A1", "A2", "A3"), pages(out("front.pdf")));

		// A page that is not a number gives one warning, yet a file is still written, laid out as
		// for page 1.
		range("two");
		answers.add(out("invalid.pdf"));
		press("PDF", "Process");
		assertEquals(List.of("Please enter a valid number in the Page field"), messages);
		assertEquals(List.of("", "", "A1", "A2", "A3"), pages(out("invalid.pdf")));
	}

	@Test
	void convertToImageWritesOneJpgPerPageAndLeavesThePdfAsItWas() throws Exception {
		String three = pdf(dir, "three.pdf", "T1", "T2", "T3");
		byte[] before = Files.readAllBytes(new File(three).toPath());
		list(three);
		// Images are named from the answered .jpg base, _P_ and the page number, here
		// three_P_1.jpg to three_P_3.jpg.
		answers.add(out("three.jpg"));
		press("PDF", "Convert To Image");
		for (int i = 1; i <= 3; i++) {
			assertTrue(new File(dir, "three_P_" + i + ".jpg").isFile());
		}
		// The source's bytes are unchanged, so conversion did not write back to the PDF.
		assertArrayEquals(before, Files.readAllBytes(new File(three).toPath()));

		answers.add(File.separator + ".jpg");
		press("PDF", "Convert To Image");
		// An answer with only .jpg as its file name adds nothing: three images plus the PDF make
		// four entries.
		assertEquals(4, dir.list().length);

		String bad = Harness.notAPdf(dir);
		list(bad);
		answers.add(out("bad.jpg"));
		press("PDF", "Convert To Image");
		// The message puts the unreadable path on its own line after the colon.
		assertEquals(List.of("Unable to read the PDF file:" + System.lineSeparator() + bad), messages);
	}

	@Test
	void convertToImageWithAllWritesTheJpgsOfEveryListedPdf() throws Exception {
		String bad = Harness.notAPdf(dir);
		// The unreadable file sits between two good ones, to show that one failed entry does not
		// stop the rest.
		list(pdf(dir, "a.pdf", "A1", "A2"), bad, pdf(dir, "b.pdf", "B1"));
		SwingUtilities.invokeAndWait(() -> toolbox.getChckbxAll().setSelected(true));
		press("PDF", "Convert To Image");
		// With All ticked no destination is asked for; each PDF's first image takes its plain name
		// and later pages add _P_ and the number.
		for (String name : new String[] { "a.jpg", "a_P_2.jpg", "b.jpg" }) {
			assertTrue(new File(dir, name).isFile(), name);
		}
		assertEquals(List.of("A1", "A2"), pages(out("a.pdf")));
		assertEquals(List.of("Unable to read the PDF file:" + System.lineSeparator() + bad, "Task Complete . . ."), messages);
	}

	@Test
	void reWrapPutsThePageImagesBackIntoAPdfKeepingSizeAndTrimBox() throws Exception {
		String three = pdf(dir, "three.pdf", "T1", "T2", "T3");
		try (PDDocument d = load(three)) {
			// A trim box on page 0 only, inset 20 points, which the rewrapped page must carry
			// over.
			d.getPage(0).setTrimBox(new PDRectangle(20, 20, 555, 802));
			d.save(three);
		}
		list(three);
		// The answer names a .jpg; the rewrapped PDF is read from the same base ending .pdf.
		answers.add(out("three_re_wrapped.jpg"));
		press("PDF", "Re-Wrap");
		try (PDDocument d = load(out("three_re_wrapped.pdf"))) {
			assertEquals(3, d.getNumberOfPages());
			PDPage p = d.getPage(0);
			assertEquals(PDRectangle.A4.getWidth(), p.getMediaBox().getWidth(), 0.5);
			assertEquals(PDRectangle.A4.getHeight(), p.getMediaBox().getHeight(), 0.5);
			assertEquals(555, p.getTrimBox().getWidth(), 0.5);
		}
		assertEquals(List.of("", "", ""), pages(out("three_re_wrapped.pdf")));
	}

	@Test
	void reWrapWithAllWritesEachPdfUnderTheNameItSet() throws Exception {
		String a = pdf(dir, "a.pdf", "A1", "A2");
		String b = pdf(dir, "b.pdf", "B1");
		list(a, b);
		// With All ticked each source is replaced in place: its pages keep their count but no
		// longer hold text.
		SwingUtilities.invokeAndWait(() -> toolbox.getChckbxAll().setSelected(true));
		press("PDF", "Re-Wrap");
		assertEquals(List.of("", ""), pages(a));
		assertEquals(List.of(""), pages(b));
	}

	@Test
	void flattenWritesAFlatCopyOfAFilledFormBesideIt() throws Exception {
		String form = new File(dir, "form.pdf").getPath();
		try (PDDocument d = new PDDocument()) {
			PDPage page = new PDPage(PDRectangle.A4);
			d.addPage(page);
			PDAcroForm acroForm = new PDAcroForm(d);
			d.getDocumentCatalog().setAcroForm(acroForm);
			PDResources resources = new PDResources();
			// The default appearance names /Helv, so the font is registered under that name,
			// letting the field's appearance be built when its value is set.
			resources.put(COSName.getPDFName("Helv"), PDType1Font.HELVETICA);
			acroForm.setDefaultResources(resources);
			acroForm.setDefaultAppearance("/Helv 12 Tf 0 g");

			PDTextField name = new PDTextField(acroForm);
			name.setPartialName("Name");
			PDAnnotationWidget w = name.getWidgets().get(0);
			w.setRectangle(new PDRectangle(50, 700, 300, 30));
			w.setPage(page);
			page.getAnnotations().add(w);
			acroForm.getFields().add(name);
			name.setValue("Ada Byron");

			PDCheckBox box = new PDCheckBox(acroForm);
			box.setPartialName("Agree");
			PDAnnotationWidget bw = box.getWidgets().get(0);
			bw.setRectangle(new PDRectangle(50, 650, 20, 20));
			bw.setPage(page);
			// PDFBox's check() takes its on value from the normal appearance's state names other
			// than Off, so both states are given.
			COSDictionary states = new COSDictionary();
			states.setItem(COSName.getPDFName("Yes"), new PDAppearanceStream(d).getCOSObject());
			states.setItem(COSName.Off, new PDAppearanceStream(d).getCOSObject());
			PDAppearanceDictionary ap = new PDAppearanceDictionary();
			ap.setNormalAppearance(new PDAppearanceEntry(states));
			bw.setAppearance(ap);
			page.getAnnotations().add(bw);
			acroForm.getFields().add(box);
			box.check();
			d.save(form);
		}
		String plain = pdf(dir, "plain.pdf", "P1", "P2");
		list(form);
		press("PDF", "Flatten");
		String flat = out("form_Flat_Form.pdf");
		try (PDDocument d = load(flat)) {
			PDAcroForm acroForm = d.getDocumentCatalog().getAcroForm();
			// The flat copy has no fillable fields, yet its first page's text shows the typed
			// value, while the source keeps both fields.
			assertTrue(acroForm == null || acroForm.getFields().isEmpty());
		}
		assertTrue(pages(flat).get(0).contains("Ada Byron"));
		try (PDDocument d = load(form)) {
			assertEquals(2, d.getDocumentCatalog().getAcroForm().getFields().size());
		}

		list(plain);
		press("PDF", "Flatten");
		assertEquals(List.of("P1", "P2"), pages(out("plain_Flat_Form.pdf")));
	}

	@Test
	void testColourTellsAColourPageFromAGreyOne() throws Exception {
		list(pdf(dir, "mixed.pdf", "Red page", "Grey page"));
		PrintStream stdout = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		// Standard output is swapped for a buffer and restored in finally, so a failure does not
		// leave later tests printing into it.
		System.setOut(new PrintStream(printed, true));
		try {
			click(toolbox::testIfGrayscale);
		} finally {
			System.setOut(stdout);
		}
		// Pages are rendered into the working directory as image_P_ plus the page number and .jpg;
		// the printed verdict names each path.
		String page1 = SharedVariableInterface.FULL_PATH_TO_WORKING_DIRECTORY + "image_P_1.jpg";
		String page2 = SharedVariableInterface.FULL_PATH_TO_WORKING_DIRECTORY + "image_P_2.jpg";
		assertTrue(printed.toString().contains(page1 + " is colour"), printed.toString());
		assertTrue(printed.toString().contains(page2 + " is grey"), printed.toString());
	}
}
