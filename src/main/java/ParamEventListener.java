/*
 * Routes a ParamEvent to whichever component owns this listener, telling owners apart by the text
 * of their runtime class name. A main window swaps its selection panel when the model or action
 * type changes. A menu item enables or disables itself from the run state and settings. The option
 * windows and panels refresh their selections. The menu-item handler runs for every owner, but
 * only does something when the owner is a JMenuItem.
 */
import norneno.MainWindow;
import norneno.ParamEvent;

import java.util.EventListener;

import javax.swing.JMenuItem;
import javax.swing.JPanel;

/**
 * curP keeps the main panel that was last hidden by updateMainWindow.
 */
public class ParamEventListener implements EventListener {
	Object owner;
	JPanel curP; 
	
	public ParamEventListener(Object o){
		this.owner = o;
	}
	
	public void actionPerformed(ParamEvent arg0) {
		// Class.toString() gives "class Name", so endsWith compares against the simple class name.
		String whatisThis = owner.getClass().toString();
		String whatParam = arg0.getWhatParam();
		String paramValue = arg0.getValue();
		
		if(whatisThis.endsWith("MainWindow"))
		{
			updateMainWindow(arg0);
		}
		
		updateGraphcisOrSaveMenu(arg0);
			
		if(whatisThis.endsWith("AdvancedOptionWindow"))
		{
			((AdvancedOptionWindow)owner).updateSelections(whatParam, paramValue);
		}
		
		if(whatisThis.endsWith("GraphicsMenuListener"))
		{
			if(whatParam.equals("out_file_name"))
				((GraphicsMenuListener)owner).updateSelections(paramValue);
			if(whatParam.equals("tree_node_selected"))
				((GraphicsMenuListener)owner).showSelection(paramValue);
		}
		
		// The leading space keeps HMMSelectionPanel from also matching NHMMSelectionPanel.
		if(whatisThis.endsWith(" HMMSelectionPanel"))
		{
			((HMMSelectionPanel)owner).updateSelections();
		}
		
		if(whatisThis.endsWith(" NHMMSelectionPanel"))
		{
			((NHMMSelectionPanel)owner).updateSelections();
		}
		
	}
	
	/**
	 * Only a model_type or action_type change sets both values; the side that did not change is
	 * read from AlgorithmParams. Other params leave one value null, and nothing happens.
	 */
	void updateMainWindow(ParamEvent arg0){
		//assert this is MainWindow
		String model = null, action=null;
	
		if(arg0.getWhatParam().endsWith("model_type"))
		{
			AlgorithmParams ap = AlgorithmParams.getInstance();			
			action = ap.getValue("action_type");
			model = arg0.getValue();			
		}
		
		if(arg0.getWhatParam().endsWith("action_type"))
		{
			AlgorithmParams ap = AlgorithmParams.getInstance();
			model = ap.getValue("model_type");
			action = arg0.getValue();			
		}
		
		if((model != null) && (action != null))
		{												
			
			MainWindow mainW = (MainWindow) owner;			
			this.curP = (JPanel)mainW.getMainPanel();
			this.curP.setVisible(false);
			
			//save parameters to Algorithm Params
			MainSelectionPanel curM = (MainSelectionPanel)this.curP;
			// The outgoing panel's basic options are written to AlgorithmParams before it is
			// replaced.
			curM.saveBasicOptionsToAlgorithmParams();
			
			MainSelectionPanel mp = MainSelectionPanelFactory.createMainSelectionPanel(model, action);	
			mp.setActionType(action);
			mp.updateSelections();

			JPanel p = mp.getSelectionPanel();
			p.setVisible(true);
			
			mainW.replaceMainPanel(p);									
		}
	}
	
	/**
	 * The "Archives" item is never changed. On launch_finish, items are enabled only for "true".
	 * Other events mostly disable items, except that a no_seq_cross value of "none" enables them.
	 */
	void updateGraphcisOrSaveMenu(ParamEvent arg0){
		String whatisThis = owner.getClass().toString();
		String whatParam = arg0.getWhatParam();
		String paramValue = arg0.getValue();	
		
		if(whatisThis.endsWith("JMenuItem"))
		{
			JMenuItem box = (JMenuItem)owner;
			String whichItem = box.getActionCommand();
			
			if(whichItem.compareTo("Archives") == 0)
				return;
			
			if(whatParam.equals("launch_finish"))
			{
				AlgorithmParams ap = AlgorithmParams.getInstance();
				
				if(paramValue.equals("true"))
				{
					// The third save item is enabled only when dist_type2 is chow-liu and the
					// action is learn. The method then returns, so the later rules do not touch
					// it.
					if(box.getName().equals(Constants.saveOutputsMenuItems[2]))
					{
						if(ap.getValue("dist_type2").equals("chow-liu"))
						{
							if(ap.getValue("action_type").equals("learn"))
								box.setEnabled(true);
							else
								box.setEnabled(false);
						}
						else
							box.setEnabled(false);
						
						return;
					}
					
					// After simulation or viterbi runs, items keep their current state here; the
					// Viterbi rule below can still change them.
					if( ap.getValue("action_type").equals("simulation") || ap.getValue("action_type").equals("viterbi"))
					{
						;
					}	
					else
						box.setEnabled(true);
					
					// A bernoulli dist_type1 always disables the second graphics command.
					if(ap.getValue("dist_type1").equals("bernoulli") && whichItem.equals(Constants.graphicsCommands[1]))
					{
						box.setEnabled(false);
						return;
					}
					
					// Items whose name starts with "Viterbi" are enabled only when the action is
					// viterbi.
					if(box.getName().startsWith("Viterbi"))
					{
						if(ap.getValue("action_type").equals("viterbi"))
							box.setEnabled(true);
						else
							box.setEnabled(false);						
					}										
				}					
				else
					box.setEnabled(false);					
			}
			else
			{
				if(paramValue.equals("chowliu"))
					box.setEnabled(false);
				
				if(whatParam.equals("no_seq_cross"))
				{	
					if(paramValue.equals("none"))
						box.setEnabled(true);
					else
						box.setEnabled(false);
				}
				
				if(whatParam.equals("model_type"))
					box.setEnabled(false);
				
				if(whatParam.equals("action_type"))
					box.setEnabled(false);
			}
		}		
	}

}
