/*
 * When fired, opens an Open dialog that starts in the given directory, limited to directories when
 * the flag is set, with the given approve-button text. If the user approves and the target is a
 * JTextField, the chosen absolute path is written into that field.
 */
package norneno;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class FileChooserActionListener implements ActionListener {
	Object obj;
	String bn;
	boolean isDir;
	String curDir;

	public FileChooserActionListener(Object o, String name, boolean flag,String dir) {

		obj = o;
		bn = name;
		isDir = flag;
		curDir=dir;
	}

	public void actionPerformed(ActionEvent arg0) {
		JFileChooser c = new JFileChooser();
		if (isDir) {
			c.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		}

		c.setApproveButtonText(bn);
		File cf= new File (curDir);		
		c.setCurrentDirectory(cf); 
		// Show the "Open" dialog:
		int option = c.showOpenDialog(c);

		if (option == JFileChooser.APPROVE_OPTION) {
			File f = c.getSelectedFile();
			String fileName = f.getAbsolutePath();
		
			// The match is on the class name's suffix, so a JTextField subclass with another name
			// is left unchanged.
			String whatisThis=obj.getClass().toString();
			if(whatisThis.endsWith("JTextField"))
			{
				JTextField t =  (JTextField) obj;
				if(isDir)
				{
					// In directory mode, a selection that is not an existing directory leaves the
					// field untouched.
					if(f.isDirectory())
					{
						t.setHorizontalAlignment(SwingConstants.LEFT);
						t.setCaretPosition(0); 
						t.setText(fileName);
					}
				}
				else
				{
					t.setHorizontalAlignment(SwingConstants.LEFT);
					t.setCaretPosition(0); 
					t.setText(fileName);
				}
			}
		}
	}
}
