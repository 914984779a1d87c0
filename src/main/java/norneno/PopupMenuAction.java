/*
 * Carries out a popup menu choice on the stored source. The JPEG and PNG commands save an image of
 * it through PrintUtilities.printToStream, and PRINT sends it to a printer.
 */
package norneno;

import java.awt.Component;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class PopupMenuAction extends AbstractAction {
	
	private static final long serialVersionUID = -7658461852139799537L;
	/**
	 * Cast to Component when a command runs, so it must be one.
	 */
	private Object source;

	public PopupMenuAction(Object s) {
		source = s;
	}

	public void actionPerformed(ActionEvent evt) {
		String cmd = evt.getActionCommand();
		if(cmd.compareTo(PopupMenu.popCommands[0]) == 0){
			System.out.println("Save the image as .jpeg file");
			PrintUtilities.printToStream((Component) source, cmd);
		}
		if(cmd.compareTo(PopupMenu.popCommands[1]) == 0){
			System.out.println("Save the image as .png file");
			PrintUtilities.printToStream((Component) source, cmd);
		}
		else if (cmd.compareTo(PopupMenu.popCommands[2]) == 0) {
			PrintUtilities.printComponent((Component) source);
		}
	}
}
