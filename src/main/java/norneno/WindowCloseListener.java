package norneno;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Window listener of the graph windows: closing one disposes of it and
 * leaves the program running.
 */
public class WindowCloseListener extends WindowAdapter {
	Object controller;

	/**
	 * @param c The controller that opened the window
	 */
	public WindowCloseListener(Object c) {
		controller = c;
	}

	/**
	 * Disposing rather than hiding frees the window's native resources.
	 */
	public void windowClosing(WindowEvent e) {
		e.getWindow().dispose();
	}
}
