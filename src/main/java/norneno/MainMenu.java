package norneno;

import java.awt.event.ActionListener;

import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;

public class MainMenu extends JMenuBar {


	private static final long serialVersionUID = 1L;
	
	protected JMenu[] menus;

	/**
	 * Main menu object. Can take varying amounts of menu items and sub-menu
	 * items.
	 *
	 * @param totalMenu Number of menus that should be available
	 * @param menuNames Names of menus
	 */
	public MainMenu(int totalMenu, String menuNames[])
	{
		// menuNames needs at least totalMenu entries, else ArrayIndexOutOfBoundsException.
		menus = new JMenu[totalMenu];

		for (int m = 0; m < totalMenu; m++)
		{
			menus[m] = new JMenu(menuNames[m]);
			add(menus[m]);
		}
	}

	/**
	 * Return the list of main menu objects.
	 *
	 * @return Menus
	 */
	public JMenu[] getMenus()
	{
		return menus;

	}

	/**
	 * Create a JMenuItem with keyboard short cut and an action listener
	 *
	 * @param menuNo Reference to menu to use
	 * @param separatorPosition Position to add a separator on the menu
	 * @param totalItem Total number of menu items to add
	 * @param itemNames Names of menu items
	 * @param shortCuts Keyboard short-cut to add
	 * @param commands - Action commands to give the menu items
	 * @param list is the action listener to use
	 */
	public void createMenuItems(int menuNo, int separatorPosition, int totalItem,
	           String[] itemNames, char[] shortCuts, String[] commands,
			ActionListener list)
	{
		for (int i = 0; i < totalItem; i++)
		{
			// The separator goes before item separatorPosition, e.g. 2 puts it between items 1 and
			// 2. A value outside 0 to totalItem-1 adds none.
			if (i == separatorPosition)
			  menus[menuNo].addSeparator();

			// itemNames, shortCuts and commands each need totalItem entries; shortCuts[i] becomes
			// the item's mnemonic.
			JMenuItem item = new JMenuItem(itemNames[i], shortCuts[i]);
			// All items share one listener and are told apart by action command.
			item.addActionListener(list);
			item.setActionCommand(commands[i]);
			menus[menuNo].add(item);
		}
   }
}
