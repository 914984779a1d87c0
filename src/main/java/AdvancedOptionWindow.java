/*
 * Builds a single window of advanced model options whose controls mirror entries in the shared
 * AlgorithmParams table and write back to it. The constructor reads each stored value into a combo
 * box or text field, lays the controls out in a label-plus-control grid, and registers a
 * ParamEventListener so later parameter changes can reach this window. User edits flow out through
 * AlgorithmParamsListener: combo boxes fire at once, while text fields are pushed by
 * notifyAdvancedOptions whenever the window is closed, iconified or deactivated. updateSelections
 * works the other way, retitling the window, showing or hiding rows, copying values into controls
 * and capping EM precision for delta-gamma.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class AdvancedOptionWindow extends JFrame {
	private static final long serialVersionUID = 6424888143242898541L;

	/**
	 * Basic GUI components
	 */
	JPanel panel;
	/**
	 * Each combo box gets a component name in the constructor (dist_type1, dist_type2, algVersion,
	 * xval_type, init_type), and setType and AlgorithmParamsListener branch on that name through
	 * getName().
	 */
	JComboBox dist_type1, dist_type2, algVersion;
	JTextField no_per_dist, no_restarts, em_precision;
	JLabel no_restartsL, em_precisionL, cross_validateL, leave_out_numL,init_typeL;
	JComboBox crossVal;
	JTextField leave_out_num;
	JComboBox init_type;
	
	/**
	 * One constraints object is reused for every add, and GridBagLayout copies it on each add.
	 * Each cell therefore sets only the fields it changes, but gridwidth must be put back to 1
	 * after every two-column label.
	 */
	GridBagConstraints constraints;
	/**
	 * Singleton instance
	 */
	private static AdvancedOptionWindow mySingle = null;
	/**
	 * Lazily creates the one window. model and action_type shape the title only on the first call;
	 * later calls return the existing window and ignore both arguments.
	 */
	public static AdvancedOptionWindow getIntance(String model, String action_type) {
		if (mySingle == null) {
			mySingle = new AdvancedOptionWindow(model, action_type);
		}
		return mySingle;
	}

	
	/**
	 * Private constructor
	 * Initiate advanced option values according to parameter file
	 * put all the basic GUI components in the window
	 */
	private AdvancedOptionWindow(String model, String action_type) {
		Container content = getContentPane();
		panel = new JPanel();
		panel.setBackground(Color.WHITE);
		panel.setPreferredSize(new Dimension(550, 250));
		panel.setBorder(BorderFactory.createCompoundBorder(
				BorderFactory.createTitledBorder(model + " " + action_type + " Advanced Options"),
				BorderFactory.createEmptyBorder(10, 10, 10, 10)));
		AlgorithmParams ap = AlgorithmParams.getInstance();
		JLabel dist_typeL = new JLabel("Rainfall Distribution Type:",  SwingConstants.LEFT);
		String[] types = {"bernoulli", "delta-exponential", "delta-gamma"};
		dist_type1 = new JComboBox(types);
		dist_type1.setBackground(Color.WHITE);
		// The listener is attached before setType, and JComboBox fires an action event whenever an
		// item is selected in code. Selecting the stored type here therefore runs
		// AlgorithmParamsListener, which resets no_per_dist and em_precision to that type's
		// defaults before the text fields below read them.
		dist_type1.addActionListener(new AlgorithmParamsListener());
		dist_type1.setName("dist_type1");
		setType(types, dist_type1);
		String[] types2 = {"independent", "chow-liu"};
		dist_type2 = new JComboBox(types2);
		dist_type2.setBackground(Color.WHITE);
		dist_type2.setName("dist_type2");
		// Here setType runs before the listener is attached, so restoring the stored value does
		// not go back through AlgorithmParamsListener.
		setType(types2, dist_type2);
		dist_type2.addActionListener(new AlgorithmParamsListener());
		JLabel no_per_distL = new JLabel("No. of Components in Rainfall Distribution per Station:", SwingConstants.LEFT);
		no_per_dist = new JTextField(ap.getValue("no_per_dist"));
		no_per_dist.setPreferredSize(new Dimension(100, 25));
		no_per_dist.setMinimumSize(new Dimension(100, 25));
		no_per_dist.setName("no_per_dist");
		no_per_dist.addActionListener(new AlgorithmParamsListener());
		no_restartsL = new JLabel ("No. of Restarts:", SwingConstants.LEFT);
		no_restarts = new JTextField(ap.getValue("no_restarts"));
		no_restarts.setName("no_restarts");
		no_restarts.addActionListener(new AlgorithmParamsListener());
		em_precisionL = new JLabel ("EM precision:", SwingConstants.LEFT);
		em_precision = new JTextField(ap.getValue("em_precision"));
		em_precision.setName("em_precision");
		em_precision.addActionListener(new AlgorithmParamsListener());
		JLabel version = new JLabel ("Parameter file version:", SwingConstants.LEFT);
		String[] versions = {"2.0", "1.0"};
		algVersion = new JComboBox(versions);
		algVersion.setBackground(Color.WHITE);
		algVersion.setName("algVersion");
		// The version row is built and placed in the grid but kept hidden. algVersion has no
		// listener, so it only shows the stored param_version.
		algVersion.setVisible(false);
		setType(versions, algVersion);
		version.setVisible(false);
		
		cross_validateL = new JLabel("cross-validation:", SwingConstants.LEFT);
		String[] xval_types = {"none", "leave_n_out"};
		crossVal = new JComboBox(xval_types);
		crossVal.setBackground(Color.WHITE);
		crossVal.addActionListener(new AlgorithmParamsListener());
		crossVal.setName("xval_type");
		setType(xval_types, crossVal);
		
		leave_out_numL = new JLabel("      Number of sequences to leave out:", SwingConstants.LEFT);
		// getValue returns an empty string for a missing key, so the field falls back to 1. The
		// table keeps the empty value until notifyAdvancedOptions sees the mismatch (stored ""
		// versus shown "1") and pushes 1 through the listener.
		String leaveNum = ap.getValue("example_out");
		if(leaveNum.length()>0){
			leave_out_num = new JTextField(leaveNum);
		} else {
			leave_out_num = new JTextField("1");
		}
		leave_out_num.setName("example_out");
		leave_out_num.addActionListener(new AlgorithmParamsListener());
		// The leave-out row is visible only when the stored cross-validation type is not none;
		// updateSelections flips it when xval_type changes.
		if(ap.getValue("xval_type").compareTo("none")==0){
			leave_out_num.setVisible(false);
			leave_out_numL.setVisible(false);
		} else {
			leave_out_num.setVisible(true);
			leave_out_numL.setVisible(true);
		}
		init_typeL = new JLabel("Initialization type:", SwingConstants.LEFT);
		// Initialization type is shown but disabled, because setType derives it from model_type
		// rather than from a user choice.
		init_typeL.setEnabled(false);
		String[] init_types={"random", "em"};
		init_type = new JComboBox(init_types);
		init_type.setBackground(Color.WHITE);
		init_type.addActionListener(new AlgorithmParamsListener());
		init_type.setName("init_type");
		setType(init_types, init_type);
		init_type.setEnabled(false);

		/** ---- This is using 'Grid Bag Layout' ---- */
		GridBagLayout layout = new GridBagLayout();
		constraints = new GridBagConstraints();
		constraints.anchor = GridBagConstraints.PAGE_START;
		constraints.fill = GridBagConstraints.BOTH;
		constraints.ipadx = 10;
		constraints.ipady = 10;
		panel.setLayout(layout);

		int rowNo = 0;
		// add the label for dist_type
		constraints.gridx = 0;
		constraints.gridy = rowNo;
		panel.add(dist_typeL, constraints);
		constraints.gridx = 1;
		constraints.gridy = rowNo;
		// Row 0 puts both distribution choices beside one label, with dist_type2 in column 1 and
		// dist_type1 in column 2. Every later row has a label spanning columns 0 and 1 and its
		// control in column 2.
		panel.add(dist_type2, constraints);
		constraints.gridx = 2;
		constraints.gridy = rowNo;
		panel.add(dist_type1, constraints);
		rowNo++;
		
		// add the label for no_per_dist;
		constraints.gridx = 0;
		constraints.gridy = rowNo;
		constraints.gridwidth = 2;
		panel.add(no_per_distL, constraints);
		constraints.gridwidth = 1;
		constraints.gridx = 2;
		constraints.gridy = rowNo;
		panel.add(no_per_dist, constraints);
		rowNo++;
		// add the label for no_restartsL
		constraints.gridx = 0;
		constraints.gridy = rowNo;
		constraints.gridwidth = 2;
		panel.add(no_restartsL, constraints);
		constraints.gridwidth = 1;
		constraints.gridx = 2;
		constraints.gridy = rowNo;
		panel.add(no_restarts, constraints);
		rowNo++;
		// add the label for em_precisionL
		constraints.gridx = 0;
		constraints.gridy = rowNo;
		constraints.gridwidth = 2;
		panel.add(em_precisionL, constraints);
		constraints.gridwidth = 1;
		constraints.gridx = 2;
		constraints.gridy = rowNo;
		panel.add(em_precision, constraints);
		rowNo++;

		// add the label for algorithm Version
		constraints.gridx = 0;
		constraints.gridy = rowNo;
		constraints.gridwidth = 2;
		panel.add(version, constraints);
		constraints.gridwidth = 1;
		constraints.gridx = 2;
		constraints.gridy = rowNo;
		panel.add(algVersion, constraints);
		rowNo++;

		// No restart and EM precision are only for learning
		if (action_type.equals(Constants.actionCommands[0])) {
			no_restartsL.setEnabled(true);
			no_restarts.setEnabled(true);
			em_precisionL.setEnabled(true);
			em_precision.setEnabled(true);
		} else {
			no_restartsL.setVisible(false);
			no_restarts.setVisible(false);
			em_precisionL.setVisible(false);
			em_precision.setVisible(false);
		}

		//add cross-validation check box 
		constraints.gridx = 0;
		constraints.gridy = rowNo;
		constraints.gridwidth = 2;
		panel.add(cross_validateL, constraints);
		constraints.gridwidth = 1;
		constraints.gridx = 2;
		constraints.gridy = rowNo;
		panel.add(crossVal, constraints);
		rowNo++;
		//add the label for the number of sequences to leave out
		constraints.gridx = 0;
		constraints.gridy = rowNo;
		constraints.gridwidth = 2;
		panel.add(leave_out_numL, constraints);
		constraints.gridwidth = 1;
		constraints.gridx = 2;
		constraints.gridy = rowNo;
		panel.add(leave_out_num, constraints);
		
		rowNo++;
		//add ititialization type
		constraints.gridx = 0;
		constraints.gridy = rowNo;
		constraints.gridwidth = 2;
		panel.add(init_typeL, constraints);
		constraints.gridwidth = 1;
		constraints.gridx = 2;
		constraints.gridy = rowNo;
		panel.add(init_type, constraints);
		
		rowNo++;
		// add a listener for parameters events ParamEventListener
		ap.addListener(new ParamEventListener(this));

		content.add(panel, BorderLayout.PAGE_START);
		setBackground(Color.WHITE);
		setSize(new Dimension(500, 600));
		setTitle(model + " " + action_type + " " + "Advanced Options");
		// Text fields fire their own action only when Enter is pressed. These hooks push any typed
		// but unconfirmed text into the parameter table when the window closes, is iconified or
		// loses focus.
		addWindowListener(new WindowListener() {

			@Override
			public void windowOpened(WindowEvent arg0) {
			}

			@Override
			public void windowClosing(WindowEvent arg0) {
			}

			@Override
			public void windowClosed(WindowEvent arg0) {
				notifyAdvancedOptions();
			}

			@Override
			public void windowIconified(WindowEvent arg0) {
				notifyAdvancedOptions();
			}

			@Override
			public void windowDeiconified(WindowEvent arg0) {
			}

			@Override
			public void windowActivated(WindowEvent arg0) {
			}

			@Override
			public void windowDeactivated(WindowEvent arg0) {
				notifyAdvancedOptions();
			}
		});
		pack();
		setVisible(true);
	}
	/**
	 * 
	 * Send GUI events to the central ap("AlgorithmParams") object to 
	 * keep consistency between GUI and the back-end data structure
	 */
	public void notifyAdvancedOptions(){
		// For each of the four text fields whose text differs from the stored value, a synthetic
		// ActionEvent with command JTextFieldChanged is handed straight to the field's own
		// listeners. AlgorithmParamsListener then stores the text exactly as if Enter had been
		// pressed; fields that already match are skipped.
		AlgorithmParams ap = AlgorithmParams.getInstance();
		if (!ap.getValue("no_per_dist").equals(no_per_dist.getText())){
			// AlgorithmParamsListener reads only the event source and the command string, not the
			// numeric id.
			ActionEvent evt = new ActionEvent(no_per_dist, 100, "JTextFieldChanged");
			ActionListener[] list = no_per_dist.getActionListeners();
			for(int i=0; i<list.length; i++){
				list[i].actionPerformed(evt);
			}
		}	
		if (!ap.getValue("no_restarts").equals(no_restarts.getText())){
			ActionEvent evt = new ActionEvent(no_restarts, 102, "JTextFieldChanged");
			ActionListener[] list = no_restarts.getActionListeners();
			for(int i=0; i<list.length; i++){
				list[i].actionPerformed(evt);
			}
		}
		if (!ap.getValue("em_precision").equals(em_precision.getText())){
			ActionEvent evt = new ActionEvent(em_precision, 103, "JTextFieldChanged");
			ActionListener[] list = em_precision.getActionListeners();
			for(int i=0; i<list.length; i++){
				list[i].actionPerformed(evt);
			}		}
		if (!ap.getValue("example_out").equals(leave_out_num.getText())){
			ActionEvent evt = new ActionEvent(leave_out_num, 104, "JTextFieldChanged");
			ActionListener[] list = leave_out_num.getActionListeners();
			for(int i=0; i<list.length; i++){
				list[i].actionPerformed(evt);
			}
			return;
		}
	}
	/**
	 * set the user choice for a specify item
	 * such as "dist_type2" and "dist_type1"
	 * @param items String[]
	 * @param box JComboBox
	 */
	void setType(String[] items, JComboBox box) {
		// Selects the item matching the stored value for the parameter named by the box, reading
		// param_version for algVersion. When nothing matches, the box keeps the first item it was
		// built with.
		AlgorithmParams ap = AlgorithmParams.getInstance();
		int size = items.length;
		for (int i = 0; i < size; i++) {
			if (box.getName().compareTo("dist_type2") == 0 && ap.getValue("dist_type2").compareTo(items[i]) == 0) {
				box.setSelectedIndex(i);
				break;
			}
			if (box.getName().compareTo("dist_type1") == 0 && ap.getValue("dist_type1").compareTo(items[i]) == 0) {
				box.setSelectedIndex(i);
				break;
			}
			if (box.getName().compareTo("algVersion") == 0 && ap.getValue("param_version").compareTo(items[i]) == 0) {
				box.setSelectedIndex(i);
				break;
			}
			if (box.getName().compareTo("xval_type") == 0 && ap.getValue("xval_type").compareTo(items[i])==0){
				box.setSelectedIndex(i);
				break;
			}
		}
		// init_type ignores its stored value. Model types modelTypeCommands[0] and [2] get random
		// (index 0) and every other model type gets em (index 1); changeValue stores the choice
		// without firing a ParamEvent.
		if (box.getName().compareTo("init_type") == 0){
			if(ap.getValue("model_type").compareTo(Constants.modelTypeCommands[0])==0||
					ap.getValue("model_type").compareTo(Constants.modelTypeCommands[2])==0){
				
				box.setSelectedIndex(0);
				ap.changeValue("init_type", "random");
			} else {
				box.setSelectedIndex(1);
				ap.changeValue("init_type", "em");
			}
		}
	}

	/**
	 * This method will listen to all the advanced options related events and
	 * update them in the Advanced Window if necessary.
	 */
	public void updateSelections(String whatParam, String value) {
		// Takes one parameter name and its new value, and each branch below reacts to one name.
		// The title always pairs model type with action type, taking one from the argument and the
		// other from the table.
		AlgorithmParams ap = AlgorithmParams.getInstance();
		if (whatParam.equals("action_type")) {
			panel.setBorder(BorderFactory.createCompoundBorder(
					BorderFactory.createTitledBorder(ap.getValue("model_type") + " " + value + " Advanced Options"),
					BorderFactory.createEmptyBorder(10, 10, 10, 10)));
			setTitle(ap.getValue("model_type") + " " + value + " Advanced Options");
			// Unlike the constructor, this branch also toggles the initialization row, hiding it
			// for actions other than actionCommands[0].
			if (value.equals(Constants.actionCommands[0])) {
				// adjust components layout
				no_restartsL.setVisible(true);
				no_restarts.setVisible(true);
				em_precisionL.setVisible(true);
				em_precision.setVisible(true);
				
				init_typeL.setVisible(true);
				init_type.setVisible(true);
			} else {
				no_restartsL.setVisible(false);
				no_restarts.setVisible(false);
				em_precisionL.setVisible(false);
				em_precision.setVisible(false);
				
				init_typeL.setVisible(false);
				init_type.setVisible(false);
			}
		}
		if(whatParam.equals("model_type")){
			panel.setBorder(BorderFactory.createCompoundBorder(
					BorderFactory.createTitledBorder(value + " " + ap.getValue("action_type") + " Advanced Options"),
					BorderFactory.createEmptyBorder(10, 10, 10, 10)));
			setTitle(value + " " + ap.getValue("action_type") + " Advanced Options");
			// Applies the same model-to-initialization rule as setType. setSelectedIndex fires the
			// combo's listener before changeValue writes the same value.
			if(value.compareTo(Constants.modelTypeCommands[0])==0||value.compareTo(Constants.modelTypeCommands[2])==0){
				init_type.setSelectedIndex(0);
				ap.changeValue("init_type", "random");
			} else {
				init_type.setSelectedIndex(1);
				ap.changeValue("init_type", "em");
			}
		}
		if(whatParam.equals("xval_type")){
			if(value.equals("none")){
				leave_out_numL.setVisible(false);
				leave_out_num.setVisible(false);
			}else {
				leave_out_numL.setVisible(true);
				leave_out_num.setVisible(true);
			}
		}
		
		// follow the values set elsewhere (distribution defaults, a loaded parameter file)
		if(whatParam.equals("dist_type1")) dist_type1.setSelectedItem(value);
		// setSelectedItem on a combo box fires its action listener again, so
		// AlgorithmParamsListener sees these copies. setText on a field fires no action event, so
		// those copies only change the display.
		if(whatParam.equals("dist_type2")) dist_type2.setSelectedItem(value);
		if(whatParam.equals("xval_type")) crossVal.setSelectedItem(value);
		if(whatParam.equals("no_per_dist")) no_per_dist.setText(value);
		if(whatParam.equals("no_restarts")) no_restarts.setText(value);
		if(whatParam.equals("em_precision")) em_precision.setText(value);
		if(whatParam.equals("example_out")) leave_out_num.setText(value);
		
		// check if em precision is high enough(the maximum is set of now is 5e-03)
		
		String curDistType1 = ap.getValue("dist_type1");
		// Applies only when em_precision is being updated while dist_type1 is delta-gamma. The
		// text is parsed as a double and anything below 0.005 is replaced: 5e-05 gives 0.00005 and
		// is reset to 5e-03, while 5e-03 itself passes. Text that is not a number makes
		// parseDouble throw NumberFormatException.
		if(whatParam.compareTo("em_precision")==0&&
				curDistType1.compareTo("delta-gamma")==0
				&&Double.parseDouble(value)<0.005){
			JOptionPane.showMessageDialog(null,
					"Precision is too high, set to maximun precision 5e-03 for 'delta-gamma' option.",
					"Error",
					JOptionPane.INFORMATION_MESSAGE, null);
			em_precision.setText("5e-03");
			// changeValue updates the table without firing a ParamEvent, so the correction does
			// not come back into this method.
			ap.changeValue("em_precision", "5e-03");
		}
	}
}
