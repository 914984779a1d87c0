/*
 * On a single click, shows a PopupMenu built for the clicked source at the click position. On
 * Windows and Linux only the right button (BUTTON3) opens it.
 */
package norneno;

import java.awt.event.MouseEvent;

import javax.swing.event.MouseInputAdapter;

public class MousePopupMenuListener extends MouseInputAdapter {
	@Override
	public void mouseClicked(MouseEvent arg0) {
		String osName = System.getProperty("os.name").toString();
		
		// Any os.name not starting with Windows or Linux takes this branch, where a left click
		// also opens the menu.
		if (!(osName.startsWith("Windows") || osName.startsWith("Linux"))) // other platforms, e.g. macOS
		{
			if (arg0.getClickCount() == 1) {
				if ((arg0.getButton() == MouseEvent.BUTTON3)
						|| arg0.getButton() == MouseEvent.BUTTON1) {
					PopupMenu menu = new PopupMenu(arg0.getSource());
					menu.show(arg0.getComponent(), arg0.getX(),
							arg0.getY());
				}
			}
		} else {
			if (arg0.getClickCount() == 1) {
				if (arg0.getButton() == MouseEvent.BUTTON3) {
					PopupMenu menu = new PopupMenu(arg0.getSource());
					menu.show(arg0.getComponent(), arg0.getX(),
							arg0.getY());
				}
			}
		}
	}

}
