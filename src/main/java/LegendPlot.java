/*
 * Paints a fixed key of the four Chow-Liu edge classes: for each, a sample line in the colour and
 * width ProbabilityPlot draws it with, beside its MI range.
 */
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JPanel;

/**
 * The key of the four classes of Chow-Liu edges.
 */
public class LegendPlot extends JPanel {
	private static final long serialVersionUID = 1L;

	/**
	 * Entry k names class k of ProbabilityPlot.edgeColors and edgeWidths; the order must match,
	 * weakest first.
	 */
	static String[] classes = { "0 < MI <= 0.01", "0.01 < MI <= 0.03", "0.03 < MI <= 0.08", "MI > 0.08" };

	public LegendPlot(int w, int h)
	{
		setPreferredSize(new Dimension(w, h));
		setBackground(Color.WHITE);
	}

	public void paintComponent(Graphics g)
	{
		super.paintComponent(g);
		Graphics2D g2d = (Graphics2D) g;
		g2d.setColor(Color.BLACK);
		g2d.drawString("Chow-Liu tree edges (mutual information)", 20, 30);
		for (int k = 0; k < 4; k++)
		{
			// Rows sit 25 px apart from y 60; the text is 5 px lower to centre it on the line.
			int y = 60 + 25 * k;
			g2d.setColor(ProbabilityPlot.edgeColors[k]);
			g2d.setStroke(new BasicStroke(ProbabilityPlot.edgeWidths[k]));
			g2d.drawLine(20, y, 70, y);
			g2d.setColor(Color.BLACK);
			g2d.drawString(classes[k], 80, y + 5);
		}
	}
}
