package norneno;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.io.FileNotFoundException;

import javax.swing.JFrame;
import javax.swing.JPanel;

/**
 * Static fields below, so every MainWindow shares one frame and menu bar; a new instance replaces
 * the frame that all others act on.
 */
public class MainWindow extends Component

{
	
	private static final long serialVersionUID =-6014302211857283509L;

	private static MainMenu bar;
	private static JFrame f;

	public MainWindow(int width, int height) throws FileNotFoundException {

		f = new JFrame();		
		f.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();

		f.setSize(width, height);
		f.setLocation((screenSize.width - width) / 2, (screenSize.height - height) / 2);
	}
	

	/**
	 * Add a panel to main content pane.
	 *
	 * @param p JPanel to add
	 */
	public void addToMainContentPane(JPanel p)
	{	
		f.getContentPane().add(p);
	}

	/**
	 * Get a reference to the main panel.
	 *
	 * @return Main panel
	 */
	public Component getMainPanel()
	{
		// Throws if the content pane is still empty, so a panel must be added before this is
		// called.
		return f.getContentPane().getComponent(0);
	}

	/**
	 * Replace current main panel with supplied Drawing Panel.
	 *
	 * @param p Panel
	 */
	public void replaceMainPanel(JPanel p)
	{	
		// Clearing first keeps the new panel at index 0, where getMainPanel looks.
		f.getContentPane().removeAll();
		f.getContentPane().add(p,BorderLayout.CENTER);		
		f.pack();	
		f.setVisible(true);		
	}
		
	public MainMenu getMainMenu()
	{
		return bar;
	}

	public void setMainMenu(MainMenu bar)
	{
		MainWindow.bar = bar;
		f.setJMenuBar(bar);
	}

	public void display()
	{
		f.pack();

		f.setVisible(true);
	}
	
	 /**
	  * Set the title of the window.
	  *
	  * @param str Title
	  */
	 public void setTitle(String str)
	 {
	   f.setTitle(str);
	 }

}
