/*
 * Shows a modal dialog listing leave-k-out cross validation folds, built from two counts in the
 * shared AlgorithmParams. It writes the chosen fold index back to AlgorithmParams under
 * example_out_index. Because the dialog is modal and made visible at the end of its constructor,
 * the constructor blocks until the button hides the dialog, so the caller can read the saved index
 * right after construction.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

//This class displays options for user to choose cross validation result to display
public class XValOutputChooser extends JDialog {
	
	JComboBox box;
	
	XValOutputChooser(String button_name)
	{
		Container content = this.getContentPane();
		this.setModal(true);
		
		JPanel p = new JPanel();
		p.setBackground(Color.WHITE);
		p.setBorder(BorderFactory.createEmptyBorder(10,10,10,10));
		
		Box b = Box.createVerticalBox();	
		
		JLabel label = new JLabel("Please choose cross validation result from:");
		label.setAlignmentX(CENTER_ALIGNMENT);
		
		AlgorithmParams ap = AlgorithmParams.getInstance();
		int numSeq = Integer.parseInt(ap.getValue("no_partial_year"));
		int examOut = Integer.parseInt(ap.getValue("example_out"));
		// Integer division drops leftover sequences: 10 sequences with 3 out gives 3 items,
		// labelled leave 1-3 out (0), leave 4-6 out (1) and leave 7-9 out (2). A zero example_out
		// throws ArithmeticException here.
		int itemNum = numSeq/examOut;
		String[] itemName = new String[itemNum];
		for(int i=0; i<itemNum; i++)
		{
			itemName[i] = "leave "+Integer.toString(i*examOut+1)+"-"+
					Integer.toString(i*examOut+examOut)+
					" out (" + Integer.toString(i)+")";
		}
		box = new JComboBox(itemName);
		box.setBackground(Color.white);
		// With no items, for example when example_out exceeds no_partial_year, selecting index 0
		// throws IllegalArgumentException.
		box.setSelectedIndex(0);
		box.setPreferredSize(new Dimension(150,25));
		box.setMaximumSize(new Dimension(150,30));
		box.setAlignmentX(CENTER_ALIGNMENT);
		
		
		JButton button = new JButton(button_name);
		button.setAlignmentX(CENTER_ALIGNMENT);

		button.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				saveSelection();
				setVisible(false);
			}
		});
		
        // Minimising or disposing the dialog also stores the current selection, which starts at
        // index 0, so a value is saved even when the button is not pressed.
        this.addWindowListener(new WindowListener(){         
            public void windowOpened(WindowEvent event) {
            }

            public void windowClosing(WindowEvent event) {
            }

            public void windowClosed(WindowEvent event) {
            	saveSelection();
            }

            public void windowIconified(WindowEvent event) {
            	saveSelection();
            }

            public void windowDeiconified(WindowEvent event) {
            }

            public void windowActivated(WindowEvent event) {
            }

            public void windowDeactivated(WindowEvent event) {
            }
        });
		
		b.add(label);
		b.add(Box.createVerticalStrut(5));
		b.add(box);
		b.add(Box.createVerticalStrut(5));		
		b.add(button);
		
		p.add(b);
		content.add(p, BorderLayout.PAGE_START);
		

		String model = ap.getValue("model_type");
		String actionType = ap.getValue("action_type");
		
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		this.setLocation((screenSize.width-350)/2, (screenSize.height-100)/2);
		this.setSize(new Dimension(350, 120));
		this.setTitle(model+" "+actionType+" Cross Calidation Output Selection");
		// Must come last: on a modal dialog this call blocks until the dialog is hidden.
		this.setVisible(true);
	}
	
	private void saveSelection()
	{
		AlgorithmParams ap = AlgorithmParams.getInstance();
		int itemIndex = box.getSelectedIndex();
		ap.changeValue("example_out_index", Integer.toString(itemIndex));
	}
	
}
