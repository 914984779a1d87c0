/*
 * Builds a frame sized to half the screen that shows a ViterbiPlot inside a white panel. The
 * panel's titled border lists four values read from the shared AlgorithmParams. The frame
 * implements Display by reporting the panel's current size and painting the panel into a
 * caller-supplied Graphics2D. It passes the controller both to the plot and to the close listener.
 */
import norneno.Display;
import norneno.MousePopupMenuListener;
import norneno.WindowCloseListener;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Toolkit;

import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.border.Border;

//the basic window that displays the Viterbi output
public class ViterbiWindow extends JFrame implements Display {
	private static final long serialVersionUID = 1L;
	JPanel topP;
	ViterbiPlot p;
	
	ViterbiWindow(String dataFileName, ViterbiOutputData dataIn, Object controller)
	{
		super("Viterbi Output (" + dataFileName+")");
		
		//half the screen size, centered horizontally
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		int w =screenSize.width/2;
		int h = screenSize.height/2;
		int borderW = 10;
		
		this.setSize(w,h);
		this.setBackground(Color.WHITE);
		// The x value centers the frame horizontally, and because h is half the screen height, y =
		// h/2 centers it vertically as well: a screen 1080 high gives h 540 and y 270.
		this.setLocation((screenSize.width-w)/2, h/2);
		topP = new JPanel();
		topP.setBackground(Color.WHITE);
		
		topP.setPreferredSize(new Dimension(w,h));
		
		AlgorithmParams ap = AlgorithmParams.getInstance();
		Border border = BorderFactory.createCompoundBorder(
				BorderFactory.createEmptyBorder(borderW,borderW,borderW,borderW),
				BorderFactory.createTitledBorder(ap.getValue("model_type")+"   "+ap.getValue("action_type")+"   "+ap.getValue("dist_type2")+"   "+ap.getValue("dist_type1")));
		topP.setBorder(border);
		
		ViterbiPlot p = new ViterbiPlot(dataIn, controller, w, h);
		
		topP.setLayout( new BorderLayout() );
		topP.add(p);
		this.setContentPane(topP);
		
		// pack resizes the frame to fit the panel's preferred size plus the frame insets, so the
		// earlier setSize only sets a starting size.
		this.pack();
		
		this.addWindowListener(new WindowCloseListener(controller));
		this.addMouseListener(new MousePopupMenuListener());
	}//end of constructor

	public int getDrawingWidth()
	{
		return this.topP.getWidth();   
	}
	
	public int getDrawingHeight()
	{
		return this.topP.getHeight();        
	}

	public void draw(Graphics2D g)
	{
		topP.paint(g);        
	}
}//end of class
