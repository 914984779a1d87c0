package norneno;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.GraphicsEnvironment;
import java.awt.font.FontRenderContext;
import java.awt.font.TextLayout;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.util.Locale;

/***************************************************************
 * A class contain some small, useful drawing functions.
 */
public class DrawingUtil 
{
	/**
	 * The value that stands for a missing one. LatLon returns it for "NaN", and drawPolyLine
	 * leaves out segments that touch it.
	 */
	static float missingData = -9999f;
	/***************************************************************
	 * Draw a string centered about (centerX, centerY)- origin with respect to
	 * (centerX, centerY).
	 *
	 * @param g2 Graphics object
	 * @param text Text to draw
	 * @param centerX x value to draw about
	 * @param centerY y value to draw about
	 * @param textLayoutBounds Passed to rendering context when establishing text size.
	 */
	public static void drawCentred(Graphics2D g2, String text, float centerX, float centerY,
			boolean textLayoutBounds)
	{
		// Figure out the bounds of the string using the desired font size.
		FontRenderContext frc = g2.getFontRenderContext();
		Font font = g2.getFont();
		// TextLayout gives the tight box of the drawn glyphs; getStringBounds gives the logical
		// box, including ascent and descent.
		Rectangle2D bounds = (textLayoutBounds) ? 
				new TextLayout(text, font, frc).getBounds() :
					font.getStringBounds(text, frc);
				float w = (float) bounds.getWidth();
				float h = (float) bounds.getHeight();
				// Need to adjust with respect to the bounds origin.
				float x = (float) (centerX - bounds.getX() - w / 2);
				// The bounds are measured from the baseline origin, so subtracting them centres
				// the box. For example, a box at y -10 with height 12 puts the baseline at centerY
				// + 4.
				float y = (float) (centerY - bounds.getY() - h / 2);
				g2.drawString(text, x, y);
	}


	/***************************************************************
	 * Allows the determination of available fonts.
	 */
	public static void printFontNames()
	{
		// Get the local graphics environment
		GraphicsEnvironment ge = GraphicsEnvironment
		.getLocalGraphicsEnvironment();

		System.out
		.println("\n*********************************************");
		System.out.println("********** SYSTEM FONT FAMILIES*************");
		System.out
		.println("*********************************************");
		String[] fonts = ge.getAvailableFontFamilyNames(Locale.ENGLISH);
		for (int i = 0; i < fonts.length; i++)
			System.out.print(":" + fonts[i]);

		System.out
		.println("\n*********************************************");
		System.out.println("********** SYSTEM FONTs *************");
		System.out
		.println("*********************************************");
		Font[] font = ge.getAllFonts();
		for (int i = 0; i < font.length; i++)
			System.out.println(font[i]);
	}

    /***************************************************************
     * Draw tick marks on an axis.
     *
     * @param g2 Graphics object
     * @param startX Starting x position of axis
     * @param startY Starting y position of axis
     * @param endX Ending x position of axis
     * @param endY Ending y position of axis
     * @param tickMarks Array of strings labelling each of the points
     * @param type Type of tick marks to draw (Draws relative to supplied axis)
     */
    public static void drawLegendTicks(Graphics2D g2, 
			float startX,
			float startY,
			float endX,
			float endY,
			String[] tickMarks, int type)
	{
		// tickMarks[0] is measured below, so at least one label is needed. Spacing needs two.
		int len = tickMarks.length;
		// Allow tick marks to be skipped if too many on axis
		int skip = len / 20;
		// Determine the difference between each tick along the axis
		float diffX = (endX - startX) / (len - 1);
		float diffY = (endY - startY) / (len - 1);
  
		// Try and ensure the labels don't extend past a tick mark. Reduce font size when draw
		// the ticks if we need to
		FontRenderContext frc = g2.getFontRenderContext();
		Font font = g2.getFont();
		Rectangle2D bounds = new TextLayout(tickMarks[0], font, frc).getBounds();
		float originalSize = font.getSize2D();
		float w = (float) bounds.getWidth();
		float h = (float) bounds.getHeight();
		float wC = 1, hC = 1;
		// The room per drawn label, less 2 pixels, is compared with the width of the first label
		// only. A negative spacing, as on an axis running upward, keeps the factor at 1. For
		// example, a spacing of 10, width 20 and skip 0 give 0.4, so the font is drawn at 40%
		// size.
		if (diffX > 1) wC = (Math.abs(diffX) - 2) / w * (skip + 1);
		if (diffY > 1) hC = (Math.abs(diffY) - 2) / h * (skip + 1);
		float sizeChange = Math.min(wC, hC);
  
		// If change to font used is required then derive one
		if (sizeChange < 1)
		{
			Font newFont = font.deriveFont(originalSize * sizeChange);
			g2.setFont(newFont);
		}
  
		// Draw the tick marks on the axis
		g2.setColor(Color.BLACK);
		if (type == 1) for (int i = 0; i < len; i += skip + 1)
			DrawingUtil.drawCentred(g2, tickMarks[i], startX + i * diffX, startY +
				i * diffY + 15, false);
  
		// Longer ticks where a label is drawn, shorter ones for skipped labels.
		if (type == 1) for (int i = 0; i < len; i++)
		{
			Line2D l;
  
			// When labels are skipped, labelled positions get ticks from -5 to +5 and the rest
			// from -5 to 0. With no skipping, all ticks are the short kind.
			if (skip != 0)
			{
				if (i % (skip+1) == 0) l = new Line2D.Float(startX + i * diffX, startY + i * diffY - 5, startX + i * diffX, startY + i * diffY + 5);
				else
					l = new Line2D.Float(startX + i * diffX, startY + i * diffY - 5, startX + i * diffX, startY + i * diffY);
			}
			else l = new Line2D.Float(startX + i * diffX, startY + i * diffY - 5, startX + i * diffX, startY + i * diffY);
  
			g2.draw(l);
		}
  
		// Type 2 puts labels 15 pixels left of a vertical axis with ticks pointing right. Type 3
		// mirrors it on the right.
		if (type == 2) for (int i = 0; i < len; i++)
		{
			DrawingUtil.drawCentred(g2, tickMarks[i], startX - 15, startY + i * diffY, false);
			Line2D l = new Line2D.Float(startX, startY + i * diffY, startX + 5, startY + i * diffY);
			g2.draw(l);
		}
  
		if (type == 3) for (int i = 0; i < len; i++)
		{
			DrawingUtil.drawCentred(g2, tickMarks[i], startX + 15, startY + i * diffY, false);
			Line2D l = new Line2D.Float(startX, startY + i * diffY, startX - 5, startY + i *
				diffY);
			g2.draw(l);
		}
  
		// Draw grid lines.
		if (type == 4)
		{
			g2.setColor(new Color(230, 230, 230));
			// Make sure not to add lines for where we draw the x and y axis.
  
			for (int i = 1; i < len - 1; i++)
			{
				Line2D l = new Line2D.Float(startX + i * diffX, startY, startX + i * diffX, endY);
				g2.draw(l);
			}
		}
  
		// Only the font is put back: the colour stays black, or light grey after type 4.
		g2.setFont(font);
	}

    /***************************************************************
     * Draw a polyline (joined line segments).
     *
     * @param g2d Graphics object
     * @param xData X data values (don't need to be converted to image coordinates)
     * @param yData Y data values (don't need to be converted to image coordinates)
     * @param xs Scaling for x values
     * @param ys Scaling for y values
     * @param c Colour to draw line
     * @param xOff Amount to offset x by
     * @param yOff Amount to offset y by
     */
    public static void drawPolyLine(Graphics2D g2d, float[] xData, float[] yData, float xs,
			float ys, Color c, float xOff, float yOff)
	{
		int xP = xData.length;
		int yP = yData.length;
  
		if (xP != yP)
		{
			System.err.print("The size of xData and yData are not the same\n");
		}
  
		g2d.setColor(c);
  
		// The loop follows xData's length, so a shorter yData throws after the warning.
		for (int i = 0; i < xP - 1; i++)
			// Check if the data is missing
			if (!(xData[i] == missingData || yData[i] ==missingData || xData[i + 1] == missingData || yData[i + 1] ==
					missingData))
			{
				// y is negated so larger values go up on screen. Callers translate the origin to
				// where the axis should be.
				Line2D l = new Line2D.Float((xData[i] - xOff) * xs, -(yData[i] - yOff) * ys,
						(xData[i + 1] - xOff) * xs, -(yData[i + 1] - yOff) * ys);
  
				g2d.draw(l);
			}
	}

    /***************************************************************
     * Draw strings on the line segments which form ticks on the axis.
     *
     * @param g2d Graphics object
     * @param xData x points
     * @param yData y points
     * @param xs Scaling for points in x direction
     * @param ys Scaling for points in y direction
     * @param c Colour for text
     * @param xOff Amount to offset points in x.
     * @param yOff Amount to offset points in y.
     * @param strs Text to draw on line segments.
     */
    public static void drawLineSegmentsTickMarks(Graphics2D g2d, float[] xData, float[] yData,
			float xs, float ys, Color c, float xOff, float yOff, String[] strs)
	{
  
		int xP = xData.length;
		int yP = yData.length;
  
		// Check size of strs
		if (strs == null) return;
  
		if (strs.length == 0) return;
  
		if (xP != yP)
		{
			System.err.println("The size of xData and yData are not the same\n");
		}
  
		g2d.setColor(c);
		// Points go in pairs, with strs[i/2] naming pair i/2, so strs needs at least half as many
		// entries as there are points. A single blank means no label.
		for (int i = 0; i < xP - 1; i += 2)
		{
			// Write the strings only once for a pair of points.
			if (!strs[i/2].equals(" "))
			{
				// Clean up any original string
				g2d.clearRect((int)((xData[i] - xOff) * xs - 8), (int)(-(yData[i] - yOff) * ys + 3),
						6*8, 12);
				// Draw the characters
				g2d.drawString(strs[i/2], (xData[i] - xOff) * xs - 8, -(yData[i] - yOff) *
			  		ys + 15);
			}
		}
	}

    /***************************************************************
     * Draw a series of (unconnected) line segments.
     *
     * @param g2d Graphics object
     * @param xData x data points (don't need to be converted to image coordinates)
     * @param yData y data points (don't need to be converted to image coordinates)
     * @param xs Scaling factor for points in x direction
     * @param ys Scaling factor for points in y direction
     * @param c Colour to draw
     * @param xOff Amount to offset points in x
     * @param yOff Amount to offset points in y
     */
    public static void drawLineSegments(Graphics2D g2d, float[] xData, float[] yData,
			float xs, float ys, Color c, float xOff, float yOff)
	{
		int xP = xData.length;
		int yP = yData.length;
  
		if (xP != yP)
		{
			System.err.println("The size of xData and yData are not the same\n");
		}
  
		g2d.setColor(c);
		// Pairs (0,1), (2,3) and so on each give one segment. An odd last point is ignored.
		for (int i = 0; i < xP - 1; i += 2)
		{
			Line2D l = new Line2D.Float((xData[i] - xOff) * xs, -(yData[i] - yOff) * ys,
					(xData[i + 1] - xOff) * xs, -(yData[i + 1] - yOff) * ys);
  
			g2d.draw(l);
       }
    }
  
    /***************************************************************
     * Draw seperated dots (every eighth point).
     *
     * @param g2d Graphics object
     * @param xData x data points (don't need to be converted to image coordinates)
     * @param yData y data points (don't need to be converted to image coordinates)
     * @param xs Scaling factor for points in x direction
     * @param ys Scaling factor for points in y direction
     * @param c Colour to draw
     * @param xOff Amount to offset points in x
     * @param yOff Amount to offset points in y
     */
    public static void drawDots(Graphics2D g2d, float[] xData, float[] yData,
			float xs, float ys, Color c, float xOff, float yOff)
	{
		int xP = xData.length;
		int yP = yData.length;
  
		if (xP != yP)
		{
			System.err.print("The size of xData and yData are not the same\n");
		}
  
		g2d.setColor(c);
  
		// Every eighth point, but the last point is never reached: with 17 points, only indices 0
		// and 8 are drawn.
		for (int i = 0; i < xP - 1; i += 8)
		{
				// Draw the circle at the coordinates.
					Ellipse2D.Double el = new Ellipse2D.Double((xData[i] -
						xOff) * xs, -(yData[i] - yOff) * ys, 1, 1);
				g2d.draw(el);
				g2d.fill(el);
		}
    }

    /***************************************************************
     * Draw a box a specified size and color at a set of input points.
     *
     * @param g2d Graphics object
     * @param data Data in the form of pointers to colours (ordered) for drawing rectangles
     * @param c Colours to draw
     * @param xs Scalings for the x data
     * @param ys Scalings for the y data
     * @param xOff Offsets for x range
     * @param yOff Offsets for y range
     */
    public static void drawRects(Graphics2D g2d, int[][] data, Color[] c, float xs, float ys,
			float xOff, float yOff)
	{
		// Rows of data run up the y axis and columns along x. data[0] is read, so an empty array
		// throws.
		int xP = data.length;
		int yP = data[0].length;
  
		// Draw in the tiles.
		// Need to off by 1/2 unit to centre.
		for (int i = 0; i < xP; i++)
		for (int j = 0; j < yP; j++)
		{
			// A negative value leaves the cell white. Any other value indexes c and must be below
			// c.length.
			if (data[i][j] < 0) g2d.setColor(Color.white);
			else g2d.setColor(c[data[i][j]]);
  
			// Each cell is centred on its point, half a cell each way.
			Rectangle2D.Double el = new Rectangle2D.Double((j - xOff) * xs - xs / 2, -(i -
					yOff) * ys -ys / 2, xs, ys);
			g2d.fill(el);
		}
  
		// Now draw the grid lines.
		g2d.setColor(Color.BLACK);
		// Horizontal lines along the top edge of each row.
		for (int i = 0; i < xP; i++)
		{
			Line2D.Float l = new Line2D.Float(0 , -(i - yOff) * ys - ys / 2, xs * (yP - 1), -(i -
			   yOff) * ys - ys / 2);
			g2d.draw(l);
       }
  
		// Vertical lines along the left edge of each column.
		for (int j = 0; j < yP; j++)
		{
			Line2D.Float l = new Line2D.Float((j - xOff) * xs - xs / 2, 0, (j - xOff) * xs - xs /
				  2, ys * (xP - 1));
			g2d.draw(l);
		}
	}
  
    /***************************************************************
     * Draw a legend box with some (generic) strings.
     *
     * @param g2 Graphics object
     * @param width Width of legend box
     * @param ht Height of legend box
     */
    public void drawLegendBox(Graphics2D g2, int width, int ht)
	{
		// Draw the legend box
		g2.setColor(Color.LIGHT_GRAY);
		// Four entries at 1/8, 3/8, 5/8 and 7/8 of the height, with labels at the quarter lines
		// less 5. A height of 80 puts the entries at 10, 30, 50 and 70 and the labels at 15, 35,
		// 55 and 75.
		Rectangle2D rec = new Rectangle2D.Float(0, 0, width, ht);
		g2.clearRect(0, 0, width, ht);
		g2.draw(rec);
  
		BasicStroke bs = new BasicStroke(2.0f);
		g2.setStroke(bs);
  
		// Draw the fitted record plots
		g2.setColor(Color.BLACK);
		Line2D l;
		l = new Line2D.Float(5, ht / 8f, (float) width / 4f + 5, ht / 8f);
		g2.draw(l);
		g2.drawString("Normal (Fitted)", (float) width / 4f + 10, (float) ht / 4f - 5);
  
		// Draw the observed data line
		bs = new BasicStroke(1.0f);
		g2.setStroke(bs);
		g2.setColor(Color.BLUE);
		l = new Line2D.Float(5, 3 * ht / 8f, (float) width / 4f + 5, 3 * ht / 8f);
		new Line2D.Float(5, 5 * ht / 8f, (float) width / 3f + 5, 5 * ht / 8f);
		g2.draw(l);
		g2.drawString("Observed data", (float) width / 4f + 10, (float) ht / 2f - 5);
  
		bs = new BasicStroke(1.0f);
		g2.setStroke(bs);
  
		g2.setColor(Color.RED);
		// Eleven dots spread over a quarter of the width.
		for (int i = 0; i <= 10; i++)
		{
			Ellipse2D.Double el = new Ellipse2D.Double((float) (5 + i * width / 40), 5 * ht / 8f,
					1, 1);
			g2.draw(el);
			g2.fill(el);
		}
  
		// Now draw in red forecast mean.
		g2.drawString("Final Forecast", (float) width / 4f + 10, (float) ht * 3f / 4f - 5);
  
		// Draw errors envelope
		g2.setColor(Color.PINK);
		l = new Line2D.Float(5, 7 * ht / 8f, (float) width / 4f + 5, 7 * ht / 8f);
		g2.draw(l);
		g2.drawString("Error Envelope", (float) width / 4f + 10, (float) ht - 5);
	}
  
	/***************************************************************
	 * Draw the specified strings with the specified given font, size and colour.
	 * @param g2 Graphics object to use
	 * @param width Width of display area
	 * @param ht Height of display area
	 * @param strs Strings to draw
	 * @param f Font to use
	 */
	public static void drawStringsInBox(Graphics2D g2, int width, int ht, String[] strs, Font f)
	{
		
		int lines = strs.length;
		// At least one string is needed; strs[idx] is measured below.
		float lineHt = (float) ht / (float) lines;
  
		// Derive a font to fill the box (also applies to multiple lines of text).
		// Find the longest string.
		int idx = 0, len = 0;
  
		// The longest string is chosen by character count, not by drawn width.
		for (int i = 0; i < lines; i++)
			if (strs[i].length() > len)
			{
				idx = i;
				len = strs[idx].length();
			}
  
		// Try and ensure the labels don't extend past a tick mark. Reduce font size when draw the
		 // ticks if we need to.
		FontRenderContext frc = g2.getFontRenderContext();
		Font font = f;
		Rectangle2D bounds = new TextLayout(strs[idx], font, frc).getBounds();
		float originalSize = f.getSize2D();
		// 4 pixels of horizontal margin.
		float w = (float) bounds.getWidth() + 4;
		float h = (float) bounds.getHeight();
		float wC = width / w;
		float hC = lineHt / h;
		float sizeChange = Math.min(wC, hC);
		g2.setFont(f);
  
		// If change to font used is required then derive one
		if (sizeChange < 1)
		{
			Font newFont = f.deriveFont(originalSize * sizeChange);
			g2.setFont(newFont);
		}
  
		// The capped height is used only for spacing the lines, after the font was sized. For
		// example, a height of 100 with 2 lines sizes the font for 50 but draws at 16 and 32.
		lineHt = Math.min(16, lineHt);
  
		// Draw strings
		for (int i = 0; i < lines; i++)
		{
			g2.drawString(strs[i], 0, (i + 1) * lineHt);
		}
    }
  
	/***************************************************************
	 * Draw a circle (non-filled) with a diameter of radius times the
	 * value in the supplied data.
	 *
	 * @param g2d Graphics object
	 * @param data Values used to draw the circles.
	 * @param xData X position to draw supplied at.
	 * @param yData Y position to draw supplied at.
	 * @param c Colour to draw circles
	 * @param xs Scaling applied to x axis
	 * @param ys Scaling applied to y axis
	 * @param xOff x off-set
	 * @param yOff y off-set
	 * @param radius Factor applied to each data value to get the circle size
	 */
	public static void drawCircle(Graphics2D g2d, double[] data, float[] xData, float[] yData,
			Color c, float xs, float ys, float xOff, float yOff, float radius)
	{
		int xP = xData.length;
		int yP = yData.length;
  
		if (xP != yP)
		{
			System.err.print("The size of xData and yData are not the same\n");
		}
  
		for (int i = 0; i < xP; i++)
		{
			g2d.setColor(c);
  
			// radius times the value is the diameter, and the circle is centred on the point. data
			// needs at least as many entries as xData.
			float w = (float) (radius * data[i]);
			Ellipse2D l = new Ellipse2D.Float((xData[i] - xOff) * xs - w / 2f, -
					(yData[i] - yOff) * ys - w / 2f, w, w);
			g2d.draw(l);
		}
	}
}
