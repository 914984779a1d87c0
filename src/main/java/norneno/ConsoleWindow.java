/*
 * Shows the lines read from an input stream in a scrolling list in a window titled LOGGING.
 * Starting the thread runs run, which reads the stream line by line and hands each line to addText
 * on the Swing event thread. addText places each line right after the selected row and selects it,
 * so lines appear in reading order.
 */
package norneno;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

public class ConsoleWindow extends Thread {

	JList list = null;

	private InputStream ins;
	private static ConsoleWindow me = null;

	/**
	 * Only the first call builds the window and keeps its stream; later calls return that instance
	 * and ignore their argument.
	 */
	public static ConsoleWindow getInstance(InputStream in) {
		if (me == null) {
			me = new ConsoleWindow(in);
		}

		return me;
	}

	private ConsoleWindow(InputStream in) {
		ins = in;
		System.out.println("Construct Console Window...............");
		JFrame f = new JFrame("LOGGING");

		DefaultListModel model = new DefaultListModel();

		list = new JList(model);
		JScrollPane p = new JScrollPane(list);
		JButton b = new JButton("Close");
		p.setPreferredSize(new Dimension(400, 300));
		p.setVisible(true);
		f.setSize(new Dimension(400,300));
		f.getContentPane().add(p, BorderLayout.CENTER);
		f.getContentPane().add(b, BorderLayout.PAGE_END);

		f.setVisible(true);

	}

	public void addText(String t) {

		// Example: with row 2 selected, the text goes into row 3, which becomes selected, so the
		// next line lands in row 4. With nothing selected, the text goes into row 0.
		int index = -1;

		if (list != null && !list.isSelectionEmpty()) {
			index = list.getSelectedIndex();
		}

		if (index == -1) {
			index = 0;
		}
		else
			index++;

		DefaultListModel listModel = (DefaultListModel) list.getModel();
		listModel.insertElementAt(t, index);
		list.setSelectedIndex(index);
		list.ensureIndexIsVisible(index);
	}

	@Override
	public void run() {

		try {
			System.out.println("Console Window.......run 000........");
			InputStreamReader isr = new InputStreamReader(ins);
			BufferedReader br = new BufferedReader(isr);
			String l = null;

			// readLine returns null at end of stream, which ends the loop and the thread. The
			// final copy lets the Runnable capture each line.
			while ((l = br.readLine()) != null) {
				final String t = l;
				// the list is Swing's: change it on the event thread
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						addText(t);
					}
				});
			}
			System.out.println("Console Window...run 1111............");
		} catch (IOException ioe) {

			ioe.printStackTrace();
		}
	}

}
