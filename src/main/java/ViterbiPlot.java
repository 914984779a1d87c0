/*
 * Paints the Viterbi states as a grid, one cell per day and sequence, coloured by state. Each
 * state gets an evenly spaced hue, a key on the right names them, tick marks number days and
 * sequences, and DrawingUtil.drawRects fills the cells.
 */
import norneno.DrawingUtil;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JPanel;

/**
 * The Viterbi states: the days across, the sequences down (the first at the
 * bottom), each cell coloured by its state; a missing day stays white.
 */
public class ViterbiPlot extends JPanel {
	private static final long serialVersionUID = 1L;

	ViterbiOutputData data;
	Object controller;
	Color[] colors;

	public ViterbiPlot(ViterbiOutputData dataIn, Object c, int w, int h)
	{
		data = dataIn;
		controller = c;
		// At least one colour, so output with no states still builds; hues are k / n, so 4 states
		// get 0, 0.25, 0.5 and 0.75.
		int n = Math.max(1, data.getNumStates());
		colors = new Color[n];
		for (int k = 0; k < n; k++)
			colors[k] = Color.getHSBColor((float) k / n, 0.7f, 0.95f);
		setPreferredSize(new Dimension(w, h));
		setBackground(Color.WHITE);
	}

	public void paintComponent(Graphics g)
	{
		super.paintComponent(g);
		Graphics2D g2d = (Graphics2D) g;
		int[][] states = data.getStates();
		// Empty output draws nothing, which also keeps days and seqs from being zero in the
		// divisions below.
		if (states.length == 0 || states[0].length == 0)
			return;
		int seqs = states.length;
		int days = states[0].length;

		int left = 50, top = 20, keyW = 100;
		// The width left after the 50 px margin and the 100 px key is shared among the days.
		float xs = (getWidth() - left - keyW) / (float) days;
		float ys = (getHeight() - top - 40) / (float) seqs;

		String[] dayTicks = new String[days];
		for (int j = 0; j < days; j++)
			dayTicks[j] = Integer.toString(j + 1);
		String[] seqTicks = new String[seqs];
		for (int i = 0; i < seqs; i++)
			seqTicks[i] = Integer.toString(i + 1);
		float bottom = top + seqs * ys;
		DrawingUtil.drawLegendTicks(g2d, left + xs / 2, bottom, left + xs * (days - 0.5f), bottom, dayTicks, 1);
		DrawingUtil.drawLegendTicks(g2d, left, bottom - ys / 2, left, top + ys / 2, seqTicks, 2);
		g2d.drawString("day", left + days * xs / 2, bottom + 32);

		// which colour is which state
		for (int k = 0; k < data.getNumStates(); k++)
		{
			g2d.setColor(colors[k]);
			g2d.fillRect(getWidth() - keyW + 10, top + 25 * k, 15, 15);
			g2d.setColor(Color.BLACK);
			g2d.drawString("State " + (k + 1), getWidth() - keyW + 30, top + 25 * k + 12);
		}

		// The origin moves to the centre of the first cell, matching the tick marks, which also
		// sit at cell centres.
		g2d.translate(left + xs / 2, top + ys / 2);
		DrawingUtil.drawRects(g2d, states, colors, xs, ys, 0, seqs - 1);
	}
}
