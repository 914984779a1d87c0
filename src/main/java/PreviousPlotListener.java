/*
 * Handles clicks on the previous-plots tree. When a click hits a row whose path has four nodes
 * (hidden root, category, directory, file), it builds "category::directory" + separator + "file".
 * That string is then reported to AlgorithmParams as "tree_node_selected".
 */
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

public class PreviousPlotListener implements MouseListener 
{
  
	public void mouseClicked(MouseEvent event) 
	{
		JTree tree = (JTree)event.getSource();
		DefaultMutableTreeNode node =
        (DefaultMutableTreeNode)tree.getLastSelectedPathComponent();
      
		// Returns when nothing is selected yet, for example on a click before any selection.
		if (node == null) 
			return;
          

		int selRow = tree.getRowForLocation(event.getX(), event.getY());
          
		// A row of -1 means the click landed below or beside every row.
		if(selRow != -1)
		{
			TreePath newLead =
					tree.getPathForLocation(event.getX(), event.getY());
			Object[] newLeadOs = newLead.getPath();

			AlgorithmParams ap = AlgorithmParams.getInstance();
	
			String sep = System.getProperty("file.separator").toString();

	
			// Only file leaves are four deep. Clicks on categories or directories send nothing.
			if(newLeadOs.length == 4)
			{
				String value = newLeadOs[1].toString() + "::" + newLeadOs[2].toString()  + sep + newLeadOs[3].toString();
				ap.notifyValue("tree_node_selected", value);
            
			}
		
		}
	}
	
	public void mouseEntered(MouseEvent e) {}
	
    public void mouseExited(MouseEvent e) {}

    public void mousePressed(MouseEvent e) {}

    public void mouseReleased(MouseEvent e) {}

}
