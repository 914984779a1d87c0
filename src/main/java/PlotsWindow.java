/*
 * Builds a window that shows one map panel per hidden state in a grid, with a title label and an
 * icon above the grid. The constructor reads the state count from AlgorithmParams and sizes square
 * cells from the screen. It then widens the station bounds and builds tick labels, which every
 * ProbabilityPlot shares. For Chow-Liu output, getEdges sorts each state's edges into four bands
 * by MI and flattens their station coordinates into paired arrays for that plot. Optional text and
 * legend panels take the grid cells after the state plots, and the Display methods report and
 * paint the content pane.
 */
import norneno.Display;
import norneno.MousePopupMenuListener;
import norneno.TextPlot;
import norneno.WindowCloseListener;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.text.NumberFormat;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SpringLayout;

public class PlotsWindow extends JFrame implements Display 
{
	private static final long serialVersionUID = 1L;

	/**
	 * Each interval is one fifth of the padded span, so six tick marks run from the minimum to the
	 * maximum.
	 */
	float xInterval, yInterval;
	float xMin, yMin;
	/**
	 * Filled once by getXYTickMarks; the same arrays are passed to every ProbabilityPlot.
	 */
	String[] xTickMarks, yTickMarks;
    
    JPanel top;
    JPanel plotPanel;
    
    /**
     * Holds edge endpoints in four MI bands, band 1 the weakest. Each lat/lon pair has two entries
     * per edge: stn1 at index 2i and stn2 at index 2i+1. A band with no edges keeps the nulls set
     * here.
     */
    public class EdgesData
    {
      public float[] lat1, lon1;
      public float[] lat2, lon2;
      public float[] lat3, lon3;
      public float[] lat4, lon4;
      
      public EdgesData()
      {
        lat1 = null; lon1 = null; lat2 = null; lon2 = null;
        lat3 = null; lon3 = null; lat4 = null; lon4 = null;
      }
    }
    
    // Description: Plot the station maps
    PlotsWindow(String name, String type, StationInfo in, OutputData probs, Vector sps, Object owner)
    {
    	
      super(name);
      
      Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
      int w = screenSize.width - 100;
      int h = (screenSize.height - 80);
      
      setLocation((screenSize.width-w)/2, 10);
      
      AlgorithmParams ap = AlgorithmParams.getInstance();
      // Throws NumberFormatException if the stored value is not an integer.
      int numStates = Integer.parseInt(ap.getValue("min_no_hidden_states"));
      int totalCols = 2;
      // Uses two columns, or three for more than five states. One extra cell is counted for a
      // trailing text or legend panel. For example, 7 states gives 3 columns and ceil(8/3) = 3
      // rows, and 4 states gives 2 columns and ceil(5/2) = 3 rows.
      if(numStates > 5)
        totalCols = 3;
      float sts = (float)(numStates+1.0);
      int totalRow = (int)Math.ceil(sts/totalCols);
      
      // Pads the station bounds by 0.25 on every side before the tick spacing is derived from
      // them.
      yMin = (float) (in.getMinLatitude() - 0.25);
      xMin = (float) (in.getMinLongitude() - 0.25);
      float yMax = (float) (in.getMaxLatitude() + 0.25);
      float xMax = (float) (in.getMaxLongitude() + 0.25);
      
      xInterval = (xMax - xMin)/5;
      yInterval = (yMax - yMin)/5;
     
      // Must run after xMin, yMin and both intervals are set, because it formats labels from them.
      getXYTickMarks();
      
      int borderW = 5;
      int rectW =  w/totalCols - 2*borderW;
      int rectH =  h/totalRow - 2*borderW;
      
      // Makes each cell square by shrinking the larger side. For example, 600 wide and 450 high
      // becomes 450 by 450.
      if(rectW != rectH)
      {
    	if(rectW > rectH)
    	  rectW = rectH;
    	if(rectW < rectH)
    	  rectH = rectW;
      }
      
      top = (JPanel)getContentPane();
      top.setBackground(Color.WHITE);
      
      JLabel label = new JLabel(type,null,JLabel.CENTER);
      label.setHorizontalTextPosition(JLabel.CENTER);
      label.setFont(new Font("Lucida Bright",Font.BOLD,16));
      label.setBackground(Color.WHITE);
      
      JLabel iconL = new JLabel("\u00a9",HMMTool.iri_icon_25,JLabel.CENTER);
      iconL.setVerticalTextPosition(JLabel.BOTTOM);
      iconL.setHorizontalTextPosition(JLabel.RIGHT);
      iconL.setPreferredSize(new Dimension(50,30));
      
      // The label is the grid width minus 90, which leaves room for the 50-pixel icon placed to
      // its right.
      label.setPreferredSize(new Dimension(rectW*totalCols - 90,30));
      label.setMinimumSize(new Dimension(200,30));
      label.setMaximumSize(new Dimension(rectW*totalCols - 90,30));
      
      SpringLayout layout = new SpringLayout();
      top.setLayout(layout);
      
      top.setPreferredSize(new Dimension(rectW*totalCols + 10, rectH*totalRow + 10));
      
      layout.putConstraint(SpringLayout.EAST,iconL,-5,SpringLayout.EAST,top);
      layout.putConstraint(SpringLayout.NORTH,label,10,SpringLayout.NORTH,top);
      layout.putConstraint(SpringLayout.NORTH,iconL,10,SpringLayout.NORTH,top);
      layout.putConstraint(SpringLayout.WEST,label,10,SpringLayout.WEST,top);
      layout.putConstraint(SpringLayout.EAST,label,-5,SpringLayout.WEST,iconL);
      
      plotPanel = new JPanel();
      plotPanel.setBackground(Color.WHITE);
      
      GridLayout l = new GridLayout(totalRow, totalCols,borderW,borderW);
      plotPanel.setLayout(l);
        	
      // GridLayout fills cells in the order they are added, so the state plots take the first
      // cells and the text and legend panels follow.
      add2DPlots(numStates, in, rectW, rectH, probs, sps);
      
      String[] strs = probs.getImportantText();
      if(strs != null)
      {
        TextPlot textP = new TextPlot(rectW, rectH, strs);
        plotPanel.add(textP);
      }
      
      if(probs.isChowLiu())
      {
        LegendPlot lP = new LegendPlot(rectW,rectH);
        plotPanel.add(lP);
      }
      
      layout.putConstraint(SpringLayout.EAST,plotPanel,-5,SpringLayout.EAST,top);
      layout.putConstraint(SpringLayout.SOUTH,plotPanel,-5,SpringLayout.SOUTH,top);
      layout.putConstraint(SpringLayout.NORTH,plotPanel,10,SpringLayout.SOUTH,label);
      layout.putConstraint(SpringLayout.NORTH,plotPanel,10,SpringLayout.SOUTH,iconL);
      layout.putConstraint(SpringLayout.WEST,plotPanel,10,SpringLayout.WEST,top);
      
      top.add(label);
      top.add(iconL);
      top.add(plotPanel);
      
      // Runs after every component is added, so the frame takes the preferred size set on the
      // content pane.
      pack();
      
      addWindowListener(new WindowCloseListener(owner));
      
      addMouseListener(new MousePopupMenuListener());
      
    }
    
    /**
     * Adds no plots when there is no probability data. Otherwise data must have at least numStates
     * rows, one per state. Chow-Liu edges are fetched by the 1-based state number.
     */
    public void add2DPlots(int numStates, StationInfo in,int rectW, int rectH,OutputData dataIn, Vector sps)
    {
      double[][] data = dataIn.getStationStatesProbabilites();
      if(data == null)
        return;
      
      for(int i = 0; i < numStates; i++)
      {
        ProbabilityPlot p = new ProbabilityPlot(in, rectW, rectH, data[i], xTickMarks, yTickMarks,20,sps);
        p.setGraphName("State " + (i+1));
        
        if(dataIn.isChowLiu())
        {
          EdgesData edata = new EdgesData();
          // Edges are attached only when the state has an edge array. Empty bands reach setEdges
          // as null.
          if(getEdges(((ChowLiuOutput)dataIn).getEdges(i+1),in, edata))
            p.setEdges(edata.lat1,edata.lon1,edata.lat2,edata.lon2, edata.lat3,edata.lon3,edata.lat4,edata.lon4);
        }
        plotPanel.add(p);
      }
    }
    
    /**
     * Builds the labels only on the first call, so later calls keep the first bounds. Both axes
     * use one decimal place. For example, xMin 30.0 with interval 0.5 gives "30.0", "30.5" up to
     * "32.5". The decimal mark follows the default locale.
     */
    public void getXYTickMarks()
    {
      if(xTickMarks == null)
      {
        int totalXMarks = 6;
        xTickMarks = new String[totalXMarks];
        NumberFormat fmt = NumberFormat.getInstance();
        fmt.setMaximumFractionDigits(1);
        fmt.setMinimumFractionDigits(1);
        for(int i = 0; i < totalXMarks; i++)
          xTickMarks[i] = fmt.format(xMin + xInterval*i);
        
        int totalYMarks = 6;
        yTickMarks = new String[totalYMarks];
        for(int i = 0; i < totalYMarks; i++)
          yTickMarks[i] = fmt.format(yMin + yInterval*i);
      }
    }

	/**
	 * Reports the content pane's current size, which is zero until the frame has been laid out.
	 */
	public int getDrawingWidth() 
	{
		
		return top.getWidth();
	}

	public int getDrawingHeight() 
	{
		
		return top.getHeight();
	}

	/**
	 * Paints the whole content pane, including the label and icon, onto the given graphics.
	 */
	public void draw(Graphics2D g) 
	{
	
		top.paint(g);
	}

        
    /**
     * Puts each edge in a band by its MI: above 0.08 is band 4, (0.03, 0.08] is band 3, (0.01,
     * 0.03] is band 2, and (0, 0.01] is band 1. For example, MI 0.05 falls in band 3. Edges with
     * MI of zero or less are dropped. Returns false only for a null array; otherwise it returns
     * true even when every band is empty.
     */
    public boolean getEdges(Edge[] data, StationInfo stations, EdgesData ed)
    {
      if(data == null)
        return false;

      int size = data.length;
      Vector v1 = new Vector();
      Vector v2 = new Vector();
      Vector v3 = new Vector();
      Vector v4 = new Vector();

      for(int i = 0; i < size; i++)
      {
        double mi = data[i].MI;
        if(mi > 0.08)
          v4.add(data[i]);
        
        if(mi <= 0.08 && mi > 0.03)
          v3.add(data[i]);
        
        if(mi <= 0.03 && mi > 0.01)
          v2.add(data[i]);

        if(mi <= 0.01 && mi > 0)
          v1.add(data[i]);
      }
      
      int s1 = v1.size();
      int s2 = v2.size();
      int s3 = v3.size();
      int s4 = v4.size();
      
      // Arrays are allocated only for non-empty bands. The others keep whatever ed already held.
      if(s1 != 0)
      {
        ed.lat1 = new float[s1*2];
        ed.lon1 = new float[s1*2];
      }

      if(s2 != 0)
      {
        ed.lat2 = new float[s2*2];
        ed.lon2 = new float[s2*2];
      }
      
      if(s3 != 0)
      {
        ed.lat3 = new float[s3*2];
        ed.lon3 = new float[s3*2];
      }

      if(s4 != 0)
      {
        ed.lat4 = new float[s4*2];
        ed.lon4 = new float[s4*2];
      }

      // Each edge fills two consecutive slots, stn1 then stn2, so the plot can read the arrays as
      // segment endpoints.
      for(int i = 0; i < s1; i++)
      {
        ed.lat1[i*2] = (float)stations.getStationLat(((Edge) v1.elementAt(i)).stn1);
        ed.lon1[i*2] = (float)stations.getStationLon(((Edge) v1.elementAt(i)).stn1);
        
        ed.lat1[i*2 + 1] = (float)stations.getStationLat(((Edge) v1.elementAt(i)).stn2);
        ed.lon1[i*2 + 1] = (float)stations.getStationLon(((Edge) v1.elementAt(i)).stn2);
      }
      
      for(int i = 0; i < s2; i++)
      {
        ed.lat2[i*2] = (float)stations.getStationLat(((Edge) v2.elementAt(i)).stn1);
        ed.lon2[i*2] = (float)stations.getStationLon(((Edge) v2.elementAt(i)).stn1);
        
        ed.lat2[i*2 + 1] = (float)stations.getStationLat(((Edge) v2.elementAt(i)).stn2);
        ed.lon2[i*2 + 1] = (float)stations.getStationLon(((Edge) v2.elementAt(i)).stn2);
      }

      for(int i = 0; i < s3; i++)
      {
        ed.lat3[i*2] = (float)stations.getStationLat(((Edge) v3.elementAt(i)).stn1);
        ed.lon3[i*2] = (float)stations.getStationLon(((Edge) v3.elementAt(i)).stn1);
        
        ed.lat3[i*2 + 1] = (float)stations.getStationLat(((Edge) v3.elementAt(i)).stn2);
        ed.lon3[i*2 + 1] = (float)stations.getStationLon(((Edge) v3.elementAt(i)).stn2);
      }

      for(int i = 0; i < s4; i++)
      {
        ed.lat4[i*2] = (float)stations.getStationLat(((Edge) v4.elementAt(i)).stn1);
        ed.lon4[i*2] = (float)stations.getStationLon(((Edge) v4.elementAt(i)).stn1);
        
        ed.lat4[i*2 + 1] = (float)stations.getStationLat(((Edge) v4.elementAt(i)).stn2);
        ed.lon4[i*2 + 1] = (float)stations.getStationLon(((Edge) v4.elementAt(i)).stn2);
      }

      return true;
    }
}
