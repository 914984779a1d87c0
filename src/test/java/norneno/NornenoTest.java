/*
 * Checks the small helpers of the norneno package one at a time: token splitting, the image file
 * filter, PNG and JPEG encoding, text drawing in a box, the console window and the browser
 * launcher.
 */
package norneno;

import static org.junit.jupiter.api.Assertions.*;

import encoders.EncoderUtil;
import encoders.ImageFormat;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.Vector;

import javax.imageio.ImageIO;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

public class NornenoTest {
	@TempDir
	File dir;

	@Test
	void getStringsSplitsAtTheDelimiterOnly()
	{
		// StringTokenizer drops the empty token after the trailing tab and keeps the spaces, so
		// '1.25  3' is one token.
		Vector v = StringUtil.getStrings("0.5\t1.25  3\t", "\t");
		assertEquals(2, v.size());
		assertEquals("1.25  3", v.elementAt(1));
		// With no tab in the line the result is null, not a one-token vector.
		assertNull(StringUtil.getStrings("0.5 1.25", "\t"));
	}

	@Test
	void imageFileFilterTakesFoldersAndItsExtensions()
	{
		ImageFileFilter f = new ImageFileFilter(new String[] { "png", "PNG" }, "PNG files");
		assertTrue(f.accept(new File("a.png")));
		assertFalse(f.accept(new File("a.jpeg")));
		// A folder passes too, so a chooser that uses the filter can still open folders.
		assertTrue(f.accept(dir));
	}

	@Test
	void encoderWritesPngAndJpegThatReadBack() throws Exception
	{
		BufferedImage image = new BufferedImage(20, 10, BufferedImage.TYPE_INT_RGB);
		image.setRGB(3, 3, Color.RED.getRGB());
		for (String format : new String[] { ImageFormat.PNG, ImageFormat.JPEG })
		{
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			EncoderUtil.writeBufferedImage(image, format, out);
			// Only the size is compared after reading back, because JPEG is lossy.
			BufferedImage back = ImageIO.read(new ByteArrayInputStream(out.toByteArray()));
			assertEquals(20, back.getWidth(), format);
			assertEquals(10, back.getHeight(), format);
		}
	}

	@Test
	void stringsInBoxShowTheFirstLine()
	{
		BufferedImage image = new BufferedImage(200, 40, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		g.setColor(Color.WHITE);
		Font f = new Font("Dialog", Font.PLAIN, 14);
		DrawingUtil.drawStringsInBox(g, 200, 40, new String[] { "MVNHMM" }, f);
		assertEquals(f, g.getFont()); // it fits: drawn in the given font
		boolean drawn = false;
		// A new TYPE_INT_RGB image is all black, so any other pixel comes from the drawn text.
		for (int x = 0; x < 200; x++)
			for (int y = 0; y < 40; y++)
				drawn |= image.getRGB(x, y) != Color.BLACK.getRGB();
		assertTrue(drawn);
	}

	@Test
	void consoleWindowAddsTheLinesItReadsOnTheEventThread() throws Exception
	{
		ConsoleWindow c = ConsoleWindow.getInstance(new ByteArrayInputStream("one\ntwo\n".getBytes()));
		Vector<Boolean> onEventThread = new Vector<>();
		c.list.addListSelectionListener(e -> onEventThread.add(SwingUtilities.isEventDispatchThread()));
		c.run(); // on this thread, as on the console's own
		// The empty invokeAndWait lets the list updates queued by the read finish before the
		// asserts run.
		SwingUtilities.invokeAndWait(() -> {
		});
		assertEquals("[one, two]", c.list.getModel().toString());
		assertFalse(onEventThread.contains(false));
		SwingUtilities.getWindowAncestor(c.list).dispose();
	}

	@Test
	void browserControlReachesTheStandInBrowser() throws Exception
	{
		File log = new File(System.getenv().getOrDefault("TMPDIR", "/tmp"), "mozilla-stand-in.log");
		// Deleted first so that a log left by an earlier run cannot pass the test; then up to 50
		// polls of 100 ms wait for the new one.
		log.delete();
		BrowserControl.displayURL("http://localhost/mvnhmm.html");
		for (int i = 0; i < 50 && !log.exists(); i++)
			Thread.sleep(100);
		assertTrue(Files.readString(log.toPath()).contains("http://localhost/mvnhmm.html"));
	}
}
