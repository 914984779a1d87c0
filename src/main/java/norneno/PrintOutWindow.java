/*
 * Opens a scrolling text window near the top centre of the screen and makes it visible at once;
 * printString replaces its whole text.
 */
package norneno;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Toolkit;

import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class PrintOutWindow extends JFrame{

	private static final long serialVersionUID = -2182003058961349712L;
	JScrollPane panel;
	JTextArea text;
	
	public PrintOutWindow()
	{
		super();
		setTitle("mvnhmm.exe output");
		int w = 800;
		int h = 200;
		Toolkit toolkit = Toolkit.getDefaultToolkit ();
	    Dimension screenSize = toolkit.getScreenSize();
	    setSize(w, h);
	    // The x position centres the 800 pixel window, so on a screen 1920 pixels wide it is (1920
	    // - 800) / 2 = 560.
	    setLocation((screenSize.width - w)/2, 20);
	    text = new JTextArea("Out put data");
	    text.setSize(w, h);
	    panel = new JScrollPane(text);
	    panel.setPreferredSize(new Dimension(w, h));
	    getContentPane().add( panel, BorderLayout.CENTER);
	    
	    pack();
	    setVisible(true);
	    
	    
	}
	
	public void printString(String l)
	{
		text.setText(l);
	}
	
}
