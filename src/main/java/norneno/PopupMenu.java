/*
 * Builds a context menu with one item per entry of the static arrays, each item carrying its
 * command and mnemonic and sending clicks to a PopupMenuAction for the given object.
 */
package norneno;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

public class PopupMenu extends JPopupMenu {
	private static final long serialVersionUID = -9216484335518626314L;
	public static String[] popMenuItems = { "Save as .jpeg file", "Save as .png file",	"Print ..." };;

	public static String[] popCommands = {  "JPEG",	"PNG",	"PRINT" };
	
	public static char[] popShortcuts = {  'J',	'N',	'P' };

	public PopupMenu(Object o) {

		// The three arrays are read with the same index, so they must keep the same length and
		// order.
		int len = popMenuItems.length;
		for (int i = 0; i < len; i++) {
			JMenuItem item = new JMenuItem(popMenuItems[i], popShortcuts[i]);
			item.addActionListener(new PopupMenuAction(o));
			item.setActionCommand(popCommands[i]);
			add(item);
		}
	}
}
