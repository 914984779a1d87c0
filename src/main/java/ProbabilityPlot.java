/*
 * Draws one state's map: a framed box with tick marks, the map outline, the Chow-Liu edges class
 * by class, then a circle for each station's value. All layers share one scale from degrees to
 * pixels, and are drawn in that order so the circles lie on top. Edges come from setEdges; until
 * it is called every entry is null and no edges are drawn.
 */
import norneno.Data2D;
import norneno.DrawingUtil;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.util.Vector;

import javax.swing.JPanel;

/**
 * The map of one state: a circle for each station, sized by its value, over
 * the map outline, with the Chow-Liu edges of the four MI classes.
 */
public class ProbabilityPlot extends JPanel {
	private static final long serialVersionUID = 1L;

	// the four edge classes, weakest first (see PlotsWindow.getEdges)
	static Color[] edgeColors = { Color.LIGHT_GRAY, Color.GREEN, Color.ORANGE, Color.RED };
	static float[] edgeWidths = { 1f, 1.5f, 2.5f, 3.5f };

	StationInfo stations;
	double[] values;
	String[] xTicks, yTicks;
	float radius;
	Vector sps;
	String graphName = "";
	/**
	 * Class k has its latitudes at 2k and longitudes at 2k+1; a null latitude array skips the
	 * class.
	 */
	float[][] edges = new float[8][];	// lat1, lon1, ..., lat4, lon4

	public ProbabilityPlot(StationInfo in, int w, int h, double[] data, String[] xTickMarks, String[] yTickMarks,
			float r, Vector outline)
	{
		stations = in;
		values = data;
		xTicks = xTickMarks;
		yTicks = yTickMarks;
		radius = r;
		sps = outline;
		setPreferredSize(new Dimension(w, h));
		setBackground(Color.WHITE);
	}

	public void setGraphName(String name)
	{
		graphName = name;
	}

	public void setEdges(float[] lat1, float[] lon1, float[] lat2, float[] lon2, float[] lat3, float[] lon3,
			float[] lat4, float[] lon4)
	{
		edges = new float[][] { lat1, lon1, lat2, lon2, lat3, lon3, lat4, lon4 };
	}

	public void paintComponent(Graphics g)
	{
		super.paintComponent(g);
		Graphics2D g2d = (Graphics2D) g;
		g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

		// the same extent as the tick marks of PlotsWindow
		float xMin = (float) (stations.getMinLongitude() - 0.25);
		float xMax = (float) (stations.getMaxLongitude() + 0.25);
		float yMin = (float) (stations.getMinLatitude() - 0.25);
		float yMax = (float) (stations.getMaxLatitude() + 0.25);

		int left = 45, top = 25;
		float plotW = getWidth() - left - 20;
		float plotH = getHeight() - top - 30;
		// Pixels per degree: a 300 px wide box over 10 degrees of longitude gives 30.
		float xs = plotW / (xMax - xMin);
		float ys = plotH / (yMax - yMin);

		g2d.setColor(Color.BLACK);
		DrawingUtil.drawCentred(g2d, graphName, getWidth() / 2f, top / 2f, false);
		g2d.drawRect(left, top, (int) plotW, (int) plotH);
		DrawingUtil.drawLegendTicks(g2d, left, top + plotH, left + plotW, top + plotH, xTicks, 1);
		DrawingUtil.drawLegendTicks(g2d, left, top + plotH, left, top, yTicks, 2);

		g2d.translate(left, top);
		// The origin is now the box's corner, and the clip keeps the outline and edges inside it.
		g2d.clipRect(0, 0, (int) plotW, (int) plotH);
		for (int i = 0; i < sps.size(); i++)
		{
			Data2D d = (Data2D) sps.elementAt(i);
			DrawingUtil.drawPolyLine(g2d, d.xData, d.yData, xs, ys, Color.GRAY, xMin, yMax);
		}

		for (int k = 0; k < 4; k++)
			if (edges[2 * k] != null)
			{
				g2d.setStroke(new BasicStroke(edgeWidths[k]));
				// Longitudes are passed as x and latitudes as y.
				DrawingUtil.drawLineSegments(g2d, edges[2 * k + 1], edges[2 * k], xs, ys, edgeColors[k], xMin, yMax);
			}
		g2d.setStroke(new BasicStroke(1.5f));

		int n = values.length;
		float[] lat = new float[n];
		float[] lon = new float[n];
		double max = 0;
		for (int i = 0; i < n; i++)
		{
			// Stations are counted from 1, so value i belongs to station i + 1.
			lat[i] = (float) stations.getStationLat(i + 1);
			lon[i] = (float) stations.getStationLon(i + 1);
			max = Math.max(max, values[i]);
		}
		// amounts (mm): a circle of 20 mm is as large as one of probability 1
		float r = radius * Math.min(plotW, plotH) / 150f / (max > 1 ? 20 : 1);
		DrawingUtil.drawCircle(g2d, values, lon, lat, Color.BLUE, xs, ys, xMin, yMax, r);
	}
}
