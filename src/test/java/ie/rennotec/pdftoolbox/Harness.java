package ie.rennotec.pdftoolbox;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.pdfbox.rendering.PDFRenderer;
import org.apache.pdfbox.text.PDFTextStripper;
import org.apache.pdfbox.text.TextPosition;

/**
 * The toolbox as main starts it, except that its file dialogs answer from a queue; message boxes
 * are closed as they open and their texts kept; PDF fixtures and readers.
 */
class Harness {

	/** Answers for the file dialogs, in the order the handlers ask. */
	static final Deque<Object> answers = new ArrayDeque<>();
	/** Texts of the message boxes closed so far. */
	static final List<String> messages = new ArrayList<>();

	static class ScriptedToolbox extends PyxisPDFToolbox {
		@Override
		protected String selectDestination(String chooserTitle, String defaultFileName) {
			return (String) answers.poll();
		}

		@Override
		protected String selectDestination(String chooserTitle) {
			return (String) answers.poll();
		}

		@Override
		protected String selectImageDestination(String chooserTitle, String defaultFileName) {
			return (String) answers.poll();
		}

		@Override
		protected String[] selectFiles(String chooserTitle) {
			return (String[]) answers.poll();
		}
	}

	private static Thread dismisser;

	/**
	 * Builds the window once, under the program's own name, as getInstance does; each call starts
	 * with no answers or messages left over.
	 */
	static synchronized ScriptedToolbox toolbox() throws Exception {
		answers.clear();
		messages.clear();
		if (PyxisPDFToolbox.unique == null) {
			startDismisser();
			SwingUtilities.invokeAndWait(() -> {
				PyxisPDFToolbox.parentAppName = SharedVariableInterface.APP_SUPPLIER + " " + SharedVariableInterface.APP_NAME;
				PyxisPDFToolbox.FILE_CREATOR = PyxisPDFToolbox.parentAppName + " 2.2.2.0";
				PyxisPDFToolbox.unique = new ScriptedToolbox();
				PyxisPDFToolbox.frmPyxisPdfToolbox.setVisible(true);
			});
		}
		return (ScriptedToolbox) PyxisPDFToolbox.unique;
	}

	static synchronized void startDismisser() {
		if (dismisser != null) {
			return;
		}
		dismisser = new Thread(() -> {
			// A box is closed once it has been seen showing on two rounds running, so that its
			// modal loop has started; closed earlier, the box would leave its caller waiting.
			Set<Window> seen = new HashSet<>();
			Set<Window> closed = new HashSet<>();
			while (true) {
				Set<Window> showing = new HashSet<>();
				for (Window w : Window.getWindows()) {
					if (w instanceof JDialog && w.isShowing() && !closed.contains(w) && ((JDialog) w).getContentPane().getComponentCount() > 0
							&& ((JDialog) w).getContentPane().getComponent(0) instanceof JOptionPane) {
						showing.add(w);
						if (seen.contains(w)) {
							synchronized (messages) {
								messages.add(String.valueOf(((JOptionPane) ((JDialog) w).getContentPane().getComponent(0)).getMessage()));
							}
							SwingUtilities.invokeLater(w::dispose);
							closed.add(w);
						}
					}
				}
				seen = showing;
				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {
					return;
				}
			}
		}, "dismisser");
		dismisser.setDaemon(true);
		dismisser.start();
	}

	/** Waits until no other thread runs the program's code, then until the event queue is empty. */
	static void settle() throws Exception {
		long end = System.currentTimeMillis() + 120_000;
		while (System.currentTimeMillis() < end) {
			Thread.sleep(150);
			boolean busy = false;
			for (Map.Entry<Thread, StackTraceElement[]> e : Thread.getAllStackTraces().entrySet()) {
				if (e.getKey() == Thread.currentThread() || e.getKey() == dismisser) {
					continue;
				}
				for (StackTraceElement f : e.getValue()) {
					if (f.getClassName().startsWith("ie.rennotec")) {
						busy = true;
					}
				}
			}
			if (!busy) {
				SwingUtilities.invokeAndWait(() -> { });
				SwingUtilities.invokeAndWait(() -> { });
				return;
			}
		}
		throw new AssertionError("the program's threads did not finish");
	}

	/** Runs a handler on the event thread, as a click does, and waits for what it starts. */
	static void click(Runnable handler) throws Exception {
		SwingUtilities.invokeAndWait(handler);
		settle();
	}

	/** The component of that kind showing text on the named tab. */
	static <T extends JComponent> T find(String tab, Class<T> kind, String text) {
		JTabbedPane tabs = PyxisPDFToolbox.unique.getTabbedPane();
		T found = find((Container) tabs.getComponentAt(tabs.indexOfTab(tab)), kind, text);
		if (found == null) {
			throw new AssertionError("no " + text + " on " + tab);
		}
		return found;
	}

	/** The component of that kind showing text inside c, or null. */
	static <T extends JComponent> T find(Container c, Class<T> kind, String text) {
		for (Component k : c.getComponents()) {
			String shown = k instanceof AbstractButton ? ((AbstractButton) k).getText()
					: k instanceof JLabel ? ((JLabel) k).getText() : null;
			if (kind.isInstance(k) && text.equals(shown)) {
				return kind.cast(k);
			}
			if (k instanceof Container) {
				T found = find((Container) k, kind, text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** Clicks the button labelled text on the named tab and waits for what it starts. */
	static void press(String tab, String text) throws Exception {
		click(() -> find(tab, AbstractButton.class, text).doClick());
	}

	/** Replaces the PDF tab's list. */
	static void list(String... paths) throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			PyxisPDFToolbox.unique.getPdfPathsModel().clear();
			for (String p : paths) {
				PyxisPDFToolbox.unique.getPdfPathsModel().addElement(p);
			}
		});
		settle();
	}

	/** A file named bad.pdf that is no PDF. */
	static String notAPdf(File dir) throws IOException {
		File f = new File(dir, "bad.pdf");
		Files.writeString(f.toPath(), "not a PDF");
		return f.getPath();
	}

	/** An A4 PDF whose pages show the given texts; a page whose text starts with "Red" also has a red box. */
	static String pdf(File dir, String name, String... pageTexts) throws IOException {
		return pdf(dir, name, PDRectangle.A4, pageTexts);
	}

	static String pdf(File dir, String name, PDRectangle size, String... pageTexts) throws IOException {
		return pdf(dir, name, size, size.getHeight() / 2, pageTexts);
	}

	static String pdf(File dir, String name, PDRectangle size, float textY, String... pageTexts) throws IOException {
		File f = new File(dir, name);
		try (PDDocument d = new PDDocument()) {
			for (String t : pageTexts) {
				PDPage p = new PDPage(new PDRectangle(size.getWidth(), size.getHeight()));
				d.addPage(p);
				try (PDPageContentStream cs = new PDPageContentStream(d, p)) {
					if (t.startsWith("Red")) {
						cs.setNonStrokingColor(Color.RED);
						cs.addRect(60, size.getHeight() - 160, 120, 80);
						cs.fill();
					}
					cs.setNonStrokingColor(Color.BLACK);
					cs.beginText();
					cs.setFont(PDType1Font.HELVETICA, 24);
					cs.newLineAtOffset(60, textY);
					cs.showText(t);
					cs.endText();
				}
			}
			d.save(f);
		}
		return f.getPath();
	}

	/** A page drawn at 72 dpi, so one pixel is one point. */
	static BufferedImage render(String path, int pageIndex) throws IOException {
		return render(path, pageIndex, 1);
	}

	static BufferedImage render(String path, int pageIndex, float scale) throws IOException {
		try (PDDocument d = load(path)) {
			return new PDFRenderer(d).renderImage(pageIndex, scale);
		}
	}

	/** How many pixels are inked outside the given box, in points from the page's left and top edges. */
	static int inkedOutside(BufferedImage image, float scale, float left, float top, float right, float bottom) {
		int n = 0;
		for (int y = 0; y < image.getHeight(); y++) {
			for (int x = 0; x < image.getWidth(); x++) {
				boolean inside = x >= left * scale && x <= right * scale && y >= top * scale && y <= bottom * scale;
				if (!inside && inked(image, x, y)) {
					n++;
				}
			}
		}
		return n;
	}

	/** Whether the pixel is darker than light grey or coloured, that is, something was drawn there. */
	static boolean inked(BufferedImage image, int x, int y) {
		Color c = new Color(image.getRGB(x, y));
		return c.getRed() < 200 || c.getGreen() < 200 || c.getBlue() < 200;
	}

	/** Where the first glyph of a page starts, in points from the page's left and top edges. */
	static float[] firstGlyph(String path, int pageIndex) throws IOException {
		float[] at = new float[2];
		try (PDDocument d = load(path)) {
			PDFTextStripper s = new PDFTextStripper() {
				boolean seen;

				@Override
				protected void writeString(String text, List<TextPosition> positions) throws IOException {
					if (!seen && !positions.isEmpty()) {
						seen = true;
						at[0] = positions.get(0).getXDirAdj();
						at[1] = positions.get(0).getYDirAdj();
					}
				}
			};
			s.setStartPage(pageIndex + 1);
			s.setEndPage(pageIndex + 1);
			s.getText(d);
		}
		return at;
	}

	static PDDocument load(String path) throws IOException {
		return PDDocument.load(new File(path));
	}

	/** The text of each page, trimmed. */
	static List<String> pages(String path) throws IOException {
		List<String> out = new ArrayList<>();
		try (PDDocument d = load(path)) {
			PDFTextStripper s = new PDFTextStripper();
			for (int i = 1; i <= d.getNumberOfPages(); i++) {
				s.setStartPage(i);
				s.setEndPage(i);
				out.add(s.getText(d).trim());
			}
		}
		return out;
	}
}
