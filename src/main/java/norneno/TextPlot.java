/*
 * Draws an array of strings inside a box inset 5 pixels from the panel edges and leaves the text
 * layout to DrawingUtil.drawStringsInBox. The constructor sets the preferred size from the given
 * width and height. Each repaint re-reads the actual panel size and recomputes the box through
 * init.
 */
package norneno;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.Stroke;
import java.awt.geom.AffineTransform;

import javax.swing.JPanel;

public class TextPlot extends JPanel {

	private static final long serialVersionUID = 1L;

	private int myWidth;
	private int myHeight;
	private float rectW;
	private float rectH;

	private String[] txt;

	public TextPlot(int w, int h, String[] text) {
		super();
		myWidth = w;
		myHeight = h;
		txt = text;
		init();
		setPreferredSize(new Dimension(myWidth, myHeight));
		setBackground(Color.WHITE);
		setVisible(true);
	}

	public void init() {
		// The box is 10 pixels smaller in each direction, 5 on each side, so a 300 by 200 panel
		// gives a 290 by 190 box.
		rectW = myWidth - 10;
		rectH = myHeight - 10;
	}

	public void paintComponent(Graphics g) {
		super.paintComponent(g);
		Graphics2D g2d = (Graphics2D) g;
		myWidth = getWidth();
		myHeight = getHeight();

		init();
		g2d.setBackground(Color.WHITE);
		g2d.clearRect(0, 0, myWidth, myHeight);

		g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		Stroke s = new BasicStroke();
		g2d.setStroke(s);
		AffineTransform orig = g2d.getTransform();

		g2d.translate(5, 5);
		// The clip reaches 5 pixels past the box on the right and bottom, so text may run into
		// that margin but never past the panel edge.
		g2d.setClip(0, 0, (int) rectW + 5, (int) rectH + 5);

		DrawingUtil.drawStringsInBox(g2d, (int) rectW, (int) rectH, txt, new Font("Lucida Bright", Font.PLAIN, 14));

		// Restoring the saved transform undoes the translation for any later painting with the
		// same Graphics.
		g2d.setTransform(orig);
	}
}
