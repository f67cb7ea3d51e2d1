/*
 * Tests the line visualizer end to end through its Swing controls. Each action runs on the event
 * thread, and the checks read SPanel's static lines, colors and intersections. Screen positions
 * are checked in images that the panel paints off screen. start launches the program once, and
 * clear presses Clear before every test so that lines from earlier tests are gone. Actions that
 * open a modal dialog are posted without waiting, and the test thread then polls for that dialog
 * by its title and closes it.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;

import javax.swing.JFileChooser;
import javax.swing.JDialog;
import javax.swing.SwingUtilities;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Drives the program as Settings.main builds it: one Settings for the suite, since SPanel's state
 * is static and every Settings opens a new Visual.
 */
public class SettingsTest {

	static Settings settings;

	@BeforeClass
	public static void start() throws Exception {
		// main runs on the event thread, and the Settings frame is then found among all open
		// frames.
		SwingUtilities.invokeAndWait(() -> Settings.main(new String[0]));
		for (Frame f : Frame.getFrames())
			if (f instanceof Settings)
				settings = (Settings) f;
	}

	@Before
	public void clear() throws Exception {
		// All tests share one Settings, so Clear resets the static lines and intersections before
		// each one.
		onEdt(() -> settings.clearButton.doClick());
	}

	static void onEdt(Runnable task) throws Exception {
		SwingUtilities.invokeAndWait(task);
	}

	/** Waits up to five seconds for a showing dialog with this title. */
	static JDialog dialog(String title) throws Exception {
		// Checking isShowing skips dialogs that were already disposed, which may still be listed
		// by getWindows.
		for (int i = 0; i < 500; i++) {
			for (Window w : Window.getWindows())
				if (w instanceof JDialog && w.isShowing() && title.equals(((JDialog) w).getTitle()))
					return (JDialog) w;
			Thread.sleep(10);
		}
		throw new AssertionError("No dialog titled " + title);
	}

	/** Clicks without waiting, as the click blocks in a modal dialog, then closes that dialog. */
	static void clickExpectingMessage(Runnable click, String title) throws Exception {
		// invokeAndWait would block here, because the modal dialog's own event loop keeps the
		// click from returning.
		SwingUtilities.invokeLater(click);
		JDialog d = dialog(title);
		// Disposing the dialog lets the modal call inside the click return.
		onEdt(d::dispose);
		onEdt(() -> {}); // the click's listener finishes before this runs
	}

	/**
	 * Returns the action instead of running it, so a caller can either wait on it or post it when
	 * an error dialog is expected.
	 */
	static Runnable add(String slope, String base) {
		return () -> {
			settings.slopeField.setText(slope);
			settings.baseField.setText(base);
			settings.addButton.doClick();
		};
	}

	static Runnable remove(String id) {
		return () -> {
			settings.removeField.setText(id);
			settings.removeButton.doClick();
		};
	}

	static void addLine(String slope, String base) throws Exception {
		onEdt(add(slope, base));
	}

	static void load(String csv, String message) throws Exception {
		File file = File.createTempFile("lines", ".csv");
		file.deleteOnExit();
		Files.writeString(file.toPath(), csv);
		chooseFile(file, message);
	}

	/** Clicks Load CSV, approves the file in the chooser, and closes the message that follows. */
	static void chooseFile(File file, String message) throws Exception {
		// The chooser is modal too, so the click is posted; the chooser's dialog is titled Open,
		// and its first content component is cast to the chooser.
		SwingUtilities.invokeLater(settings.loadButton::doClick);
		JFileChooser chooser = (JFileChooser) dialog("Open").getContentPane().getComponent(0);
		clickExpectingMessage(() -> {
			chooser.setSelectedFile(file);
			chooser.approveSelection();
		}, message);
	}

	static BufferedImage paint() throws Exception {
		// Painting into an image makes pixel checks independent of the window on screen.
		BufferedImage image = new BufferedImage(Visual.WIDTH, Visual.HEIGHT, BufferedImage.TYPE_INT_RGB);
		onEdt(() -> Visual.panel.paint(image.createGraphics()));
		return image;
	}

	/**
	 * Counts pure red pixels in the 7x7 square around (x, y); the square must lie inside the
	 * image, or getRGB throws.
	 */
	static int redAround(BufferedImage image, int x, int y) {
		int count = 0;
		for (int i = x - 3; i <= x + 3; i++)
			for (int j = y - 3; j <= y + 3; j++)
				if (image.getRGB(i, j) == Color.RED.getRGB())
					count++;
		return count;
	}

	@Test
	public void startOpensBothWindows() {
		assertTrue(settings.isShowing());
		assertTrue(settings.getTitle().startsWith("Line Visualizer - "));
		assertTrue(settings.visual.isShowing());
		assertEquals("Visualizer", settings.visual.getTitle());
		assertEquals(new Dimension(1024, 768), settings.visual.getSize());
	}

	@Test
	public void addLineStoresAndDrawsIt() throws Exception {
		addLine("0", "100");
		assertEquals(100, SPanel.lines[0].b, 0);
		// At 1024x768 the origin is at (512, 384), so y = 100 is drawn at row 384 - 100 = 284.
		assertEquals(SPanel.colors[0].getRGB(), paint().getRGB(700, 284));

		// An empty base fails to parse, and slot 1 stays empty.
		clickExpectingMessage(add("1", ""), "Line Visualizer - NumberFormatException");
		assertNull(SPanel.lines[1]);
	}

	@Test
	public void removeLineDropsItAndFreesItsId() throws Exception {
		addLine("1", "0");
		addLine("2", "0");
		addLine("3", "0");
		onEdt(remove("1"));
		assertNull(SPanel.lines[1]);
		assertNotNull(SPanel.lines[0]);
		// All three lines cross at the origin, which gives three pairs; removing id 1 should leave
		// only the pair of ids 0 and 2.
		assertEquals(1, SPanel.intersections.size());
		assertFalse(SPanel.intersections.get(0).hasId(1));

		addLine("4", "0");
		// The new line reuses freed slot 1.
		assertEquals(4, SPanel.lines[1].m, 0);

		clickExpectingMessage(remove("one"), "Line Visualizer - NumberFormatException");
		assertNotNull(SPanel.lines[1]);
	}

	@Test
	public void loadCsvAddsRowsUpToTheFirstBadOne() throws Exception {
		// The blank row is skipped and the spaces around " 3 , 4 " are trimmed. The trailing comma
		// in "1,2," stops the load, so "5,6" is never added.
		load("2,1\n\n 3 , 4 \n1,2,\n5,6\n", "Line Visualizer - Invalid line");
		assertEquals(1, SPanel.lines[0].b, 0);
		assertEquals(3, SPanel.lines[1].m, 0);
		assertEquals(4, SPanel.lines[1].b, 0);
		assertNull(SPanel.lines[2]);

		// The second file fills from slot 2 and stops at "x".
		load("7,8\nx,2\n", "Line Visualizer - NumberFormatException");
		assertEquals(7, SPanel.lines[2].m, 0);
		assertNull(SPanel.lines[3]);

		chooseFile(new File("missing.csv").getAbsoluteFile(), "Line Visualizer - FileNotFoundException");
		assertNull(SPanel.lines[3]);
	}

	@Test
	public void clearAllRemovesLinesAndIntersections() throws Exception {
		addLine("1", "0");
		addLine("-1", "0");
		onEdt(() -> settings.clearButton.doClick());
		assertNull(SPanel.lines[0]);
		assertNull(SPanel.lines[1]);
		assertTrue(SPanel.intersections.isEmpty());
	}

	@Test
	public void showOriginDrawsAxesOnlyWhileChecked() throws Exception {
		int gray = Color.GRAY.getRGB();
		onEdt(() -> settings.originCheckbox.doClick());
		BufferedImage image = paint();
		// The vertical axis is at x = 512 and the horizontal axis at y = 384.
		assertEquals(gray, image.getRGB(512, 700));
		assertEquals(gray, image.getRGB(900, 384));

		onEdt(() -> settings.originCheckbox.doClick());
		assertEquals(Color.BLACK.getRGB(), paint().getRGB(512, 700));
	}

	@Test
	public void showIntersectionsMarksCrossingOnlyWhileChecked() throws Exception {
		addLine("2", "1");
		addLine("-1", "7");
		// 2x + 1 = -x + 7 gives x = 2 and y = 5, which the panel draws at (512 + 2, 384 - 5) =
		// (514, 379).
		assertEquals(new Point(2, 5), SPanel.intersections.get(0).point);
		assertEquals(0, redAround(paint(), 514, 379));

		onEdt(() -> settings.interCheckbox.doClick());
		try {
			assertTrue(redAround(paint(), 514, 379) > 0);
		} finally {
			// The checkbox state is shared, so it is unchecked even if the assertion fails.
			onEdt(() -> settings.interCheckbox.doClick());
		}
	}

	@Test
	public void resolutionResizesWindowAndMovesOrigin() throws Exception {
		addLine("0", "100");
		onEdt(() -> settings.resolutionBox.setSelectedItem("800x600"));
		try {
			assertEquals(new Dimension(800, 600), settings.visual.getSize());
			// At 800x600 the origin moves to (400, 300), so y = 100 is drawn at row 200.
			assertEquals(SPanel.colors[0].getRGB(), paint().getRGB(700, 200));
		} finally {
			onEdt(() -> settings.resolutionBox.setSelectedItem("1024x768"));
		}
		assertEquals(new Dimension(1024, 768), settings.visual.getSize());
		assertEquals(SPanel.colors[0].getRGB(), paint().getRGB(700, 284));
	}

	@Test
	public void mouseMoveShowsPositionFromOrigin() throws Exception {
		SPanel panel = Visual.panel;
		// (600, 300) is 600 - 512 = 88 right of the origin and 384 - 300 = 84 above it.
		onEdt(() -> panel.dispatchEvent(new MouseEvent(panel, MouseEvent.MOUSE_MOVED, 0, 0, 600, 300, 0, false)));
		// The expected label is drawn in white with the panel's font, then compared pixel by pixel
		// with the painted top-left corner.
		BufferedImage expected = new BufferedImage(100, 14, BufferedImage.TYPE_INT_RGB);
		Graphics g = expected.createGraphics();
		g.setFont(panel.getFont());
		g.setColor(Color.WHITE);
		g.drawString("88, 84", 0, 10);
		BufferedImage painted = paint();
		for (int x = 0; x < 100; x++)
			for (int y = 0; y < 14; y++)
				assertEquals(expected.getRGB(x, y), painted.getRGB(x, y));
	}
}
