/*
 * Reads station, outline and Viterbi files and paints plot panels into offscreen images, checking
 * values and pixels; paint sizes the panel first so that its drawing uses the image's width and
 * height.
 */
import static org.junit.jupiter.api.Assertions.*;

import norneno.Data2D;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Vector;

import javax.swing.JPanel;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The stations, outline and Viterbi files, and what the plots draw of them.
 */
public class PlotsTest {
	@TempDir
	File dir;

	String write(String name, String text) throws IOException
	{
		File f = new File(dir, name);
		Files.writeString(f.toPath(), text);
		return f.getPath();
	}

	static BufferedImage paint(JPanel p, int w, int h)
	{
		BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
		p.setSize(w, h);
		p.paint(image.createGraphics());
		return image;
	}

	@Test
	void stationsAreCountedFromOneAndUnknownPositionsLeftOut() throws IOException
	{
		// Latitude comes first, and stations are numbered from 1; the NaN line, station 2, reads
		// as -9999 and is left out of the extremes.
		StationInfo in = new StationInfo(write("st.txt", "-5 30\nNaN NaN\n-2.5 33.5\n"));
		assertEquals(-2.5, in.getStationLat(3));
		assertEquals(-9999, in.getStationLon(2));
		assertEquals(-5, in.getMinLatitude());
		assertEquals(-2.5, in.getMaxLatitude());
		assertEquals(30, in.getMinLongitude());
		assertEquals(33.5, in.getMaxLongitude());
	}

	@Test
	void outlineBreaksAtBlankAndNaNLines() throws IOException
	{
		// x takes the second column and y the first; the blank line and the NaN line each give a
		// -9999 break, and an empty file name gives an empty outline.
		Data2D d = (Data2D) GraphicsMenuListener.readOutline(write("map.txt", "-5 30\n-4 31\n\n-3 32\nNaN NaN\n")).elementAt(0);
		assertArrayEquals(new float[] { 30, 31, -9999, 32, -9999 }, d.xData);
		assertArrayEquals(new float[] { -5, -4, -9999, -3, -9999 }, d.yData);
		assertEquals(0, ((Data2D) GraphicsMenuListener.readOutline("").elementAt(0)).size());
	}

	@Test
	void viterbiStatesColourTheirCellsAndMissingDaysStayWhite() throws IOException
	{
		// States in the file count from 1 and come back 0-based, NaN becomes -1, and the shorter
		// second row is filled to three days with -1.
		ViterbiOutputData data = new ViterbiOutputData(write("vit.out", "# states\n1\t1\tNaN\n2\t2\n"));
		assertArrayEquals(new int[] { 0, 0, -1 }, data.getStates()[0]);
		assertArrayEquals(new int[] { 1, 1, -1 }, data.getStates()[1]);
		assertEquals(2, data.getNumStates());

		ViterbiPlot p = new ViterbiPlot(data, null, 400, 300);
		BufferedImage image = paint(p, 400, 300);
		// cells of 250/3 by 240/2 pixels from (50, 20); the first sequence at the bottom
		assertEquals(p.colors[0].getRGB(), image.getRGB(70, 220));
		assertEquals(p.colors[1].getRGB(), image.getRGB(70, 60));
		// x 260 lies in the third cell column, day 3 of the first sequence, which is NaN.
		assertEquals(Color.WHITE.getRGB(), image.getRGB(260, 220));
		assertNotEquals(p.colors[0], p.colors[1]);
	}

	// width of the station's circle: the blue pixels on its row
	int circleWidth(double value) throws IOException
	{
		String[] ticks = { "0", "1", "2", "3", "4", "5" };
		BufferedImage image = paint(new ProbabilityPlot(new StationInfo(write("two.txt", "0 0\n1 1\n")), 300, 300, new double[] { value, 0 },
				ticks, ticks, 20, new Vector()), 300, 300);
		int left = 300, right = 0;
		// Counts blue, not red, pixels in the left half, where station 1's circle is expected; the
		// width is their x span.
		for (int x = 0; x < 300; x++)
			for (int y = 0; y < 300; y++)
				if (new Color(image.getRGB(x, y)).getBlue() > 150 && new Color(image.getRGB(x, y)).getRed() < 100 && x < 150)
				{
					left = Math.min(left, x);
					right = Math.max(right, x);
				}
		return right - left;
	}

	@Test
	void circlesFollowTheValuesAndAmountsStayReadable() throws IOException
	{
		int one = circleWidth(1.0);
		assertTrue(one > 20 && one < 100, "probability 1: " + one);
		// Half the probability gives half the width, within 3 pixels.
		assertEquals(one / 2.0, circleWidth(0.5), 3);
		// 20 mm draws as a probability of 1, 40 mm twice as wide, still inside the map
		assertEquals(one, circleWidth(20), 3);
		assertEquals(2 * one, circleWidth(40), 4);
	}
}
