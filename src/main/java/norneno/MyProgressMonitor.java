/*
 * Shows a small window with a wrapped, read-only description of a running command, an
 * indeterminate progress bar and a Stop button. Pressing Stop interrupts the worker thread given
 * to the constructor and hides the window. Whether the work actually ends depends on how that
 * thread reacts to being interrupted. The constructor never makes the window visible, so the
 * caller must.
 */
package norneno;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JTextArea;
import javax.swing.UIManager;

public class MyProgressMonitor extends JFrame{
	
	private static final long serialVersionUID = 7614978688945650740L;
	JProgressBar pbar;
    
	public MyProgressMonitor(final Thread worker, String command)
	{
		super();
		setTitle("Progress Monitor");
		Toolkit toolkit = Toolkit.getDefaultToolkit ();
	    Dimension screenSize = toolkit.getScreenSize();
	    setSize(500, 240);
	    setLocation((screenSize.width - 200)/2, screenSize.height/2);
	    JTextArea textArea = new JTextArea(command);
	    textArea.setLineWrap(true);
	    textArea.setWrapStyleWord(true);
	    textArea.setEditable(false);
	    // The label colours make the text area look like a plain label rather than an input field.
	    textArea.setBackground((Color) UIManager.get("Label.background"));
	    textArea.setForeground((Color) UIManager.get("Label.foreground"));
	    textArea.setBorder(null);
	    pbar = new JProgressBar();
	    pbar.setIndeterminate(true);
	    pbar.setVisible(true);
	    pbar.setPreferredSize(new Dimension(80, 25));
	  
	    final JButton cancel = new JButton("Stop");
	    cancel.setPreferredSize(new Dimension(80, 25));
	    cancel.setAlignmentX(CENTER_ALIGNMENT);
	    JPanel p = new JPanel();
	    p.setLayout(new BoxLayout(p, BoxLayout.Y_AXIS));
	    p.setPreferredSize(new Dimension(460,200));
	    p.setBorder(BorderFactory.createEmptyBorder(20, 20, 20, 20));
	 
	    Box vbox = Box.createVerticalBox();
	    vbox.add(textArea); 
	    vbox.add(Box.createVerticalStrut(20));
	    vbox.add(pbar);
	    vbox.add(Box.createVerticalStrut(20));
	    p.add(vbox);	   
	    p.add(cancel);
	    
	    setContentPane(p);
	    // pack() resizes the frame to the preferred sizes of its content, so the 460 by 200 panel
	    // decides the final size rather than the earlier setSize call.
	    pack();
	    
	    cancel.addActionListener(new ActionListener(){
	    	public void actionPerformed(ActionEvent event)
	    	{
	    		worker.interrupt();
	    		// The frame is only hidden, not disposed, so the same window can be shown again.
	    		setVisible(false);
	    	}
	    });    
	}  
   
}
