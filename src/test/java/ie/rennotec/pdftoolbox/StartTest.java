/*
 * Starts the program through main, waits for its window, and checks the frame, its nine tab titles
 * in order, the working directory and the creator string. It then calls getInstance with a PDF. It
 * expects the same instance back, with Reposition selected and the path as the only list entry.
 */
package ie.rennotec.pdftoolbox;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Job 1: the start. */
class StartTest {

	@TempDir
	File dir;

	@Test
	void mainOpensTheNineTabWindowUnderTheProgramsNameAndGetInstanceOpensReposition() throws Exception {
		PyxisPDFToolbox.main(new String[0]);
		// The window may appear after main returns, so the frame is polled every 100 ms for up to
		// 30 seconds before the checks.
		long end = System.currentTimeMillis() + 30_000;
		while ((PyxisPDFToolbox.frmPyxisPdfToolbox == null || !PyxisPDFToolbox.frmPyxisPdfToolbox.isShowing())
				&& System.currentTimeMillis() < end) {
			Thread.sleep(100);
		}
		Harness.settle();
		JFrame frame = PyxisPDFToolbox.frmPyxisPdfToolbox;
		assertTrue(frame.isShowing());
		assertEquals("PDF Toolbox", frame.getTitle());
		assertEquals(JFrame.EXIT_ON_CLOSE, frame.getDefaultCloseOperation());
		assertNotNull(PyxisPDFToolbox.unique);
		assertEquals("Pyxis PDFToolbox 2.2.2.0", PyxisPDFToolbox.FILE_CREATOR);
		JTabbedPane tabs = PyxisPDFToolbox.unique.getTabbedPane();
		List<String> titles = new ArrayList<>();
		for (int i = 0; i < tabs.getTabCount(); i++) {
			titles.add(tabs.getTitleAt(i));
		}
		assertEquals(List.of("PDF", "Scale", "Rotation", "Marks", "Trimbox", "Reposition", "Overlay", "Images", "Dev"), titles);
		assertTrue(new File(SharedVariableInterface.FULL_PATH_TO_WORKING_DIRECTORY).isDirectory());

		String path = Harness.pdf(dir, "art.pdf", "Art");
		PyxisPDFToolbox[] again = new PyxisPDFToolbox[1];
		// getInstance runs on the event thread; a one-slot array carries its result out of the
		// lambda.
		SwingUtilities.invokeAndWait(() -> again[0] = PyxisPDFToolbox.getInstance(frame, path, "Other"));
		Harness.settle();
		assertTrue(again[0] == PyxisPDFToolbox.unique);
		assertEquals("Reposition", tabs.getTitleAt(tabs.getSelectedIndex()));
		assertEquals(List.of(path), List.of(PyxisPDFToolbox.unique.getPdfPathsModel().toArray()));
	}
}
