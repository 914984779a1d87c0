/*
 * Turns Swing action events into writes on the shared AlgorithmParams table. Model and action
 * commands are stored as they are, while text field and combo box events are told apart by their
 * command string and routed by the component's name to the matching key. Before a changed value is
 * stored, launch_finish is set to false.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;
import javax.swing.JTextField;

public class AlgorithmParamsListener implements ActionListener {
	/**
	 * Handle the events - fired by user to change parameter values - by calling
	 * the corresponding setValue the AlagorithmParams methods.
	 */
	public void actionPerformed(ActionEvent e) {

		String cmd = e.getActionCommand();
		AlgorithmParams ap = AlgorithmParams.getInstance();
		// Commands are compared with ==, so these branches match only when the event carries the
		// very String object held in Constants. Anything else falls through to the text field and
		// combo box checks.
		if (cmd == Constants.modelTypeCommands[0]) {
			ap.setValue("model_type", cmd);
			return;
		}
		if (cmd == Constants.modelTypeCommands[1]) {
			ap.setValue("model_type", cmd);
			return;
		}
		if (cmd == Constants.modelTypeCommands[2]) {
			ap.setValue("model_type", cmd);
			return;
		}
		if (cmd == Constants.modelTypeCommands[3]) {
			ap.setValue("model_type", cmd);
			return;
		}

		if (cmd == Constants.actionCommands[0]) {
			ap.setValue("action_type", cmd);
			return;
		}
		if (cmd == Constants.actionCommands[1]) {
			ap.setValue("action_type", cmd);
			return;
		}
		if (cmd == Constants.actionCommands[2]) {
			ap.setValue("action_type", cmd);
			return;
		}
		// Reached when Enter is pressed in a field or when notifyAdvancedOptions sends a synthetic
		// event. The source is cast to JTextField, and only the four names below store anything.
		if (cmd.equals("JTextFieldChanged")) {
			
			Object source = e.getSource();
			JTextField owner = (JTextField) source;
			if (owner.getName().equals("no_per_dist")) {
				String v = owner.getText();
				if (!ap.getValue("no_per_dist").equals(v)) {
					// setValue fires an event for launch_finish even when its value is unchanged,
					// so listeners hear it before the new value arrives.
					ap.setValue("launch_finish", "false");
					ap.setValue("no_per_dist", v);
				}
			}
			if (owner.getName().equals("no_restarts")) {
				String v = owner.getText();
				if (!ap.getValue("no_restarts").equals(v)) {
					ap.setValue("launch_finish", "false");
					ap.setValue("no_restarts", v);
				}
			}
			if (owner.getName().equals("em_precision")) {
				String v = owner.getText();
				if (!ap.getValue("em_precision").equals(v)) {
					ap.setValue("launch_finish", "false");
					ap.setValue("em_precision", v);
				}
			}
			if (owner.getName().equals("example_out")) {
				String v = owner.getText();
				if (!ap.getValue("example_out").equals(v)) {
					ap.setValue("launch_finish", "false");
					ap.setValue("example_out", v);
				}
			}
		}
		// comboBoxChanged is the command JComboBox uses for its action events, including
		// selections made in code.
		if (cmd.equals("comboBoxChanged")) {
			Object source = e.getSource();
			JComboBox box = (JComboBox) source;
			String name = box.getName();
			if (name.equals("dist_type1")) {
				String v = box.getSelectedItem().toString();
				
				if (!ap.getValue("dist_type1").equals(v)) {
					// the input has changed
					ap.setValue("launch_finish", "false");
				}
				// dist_type1 is stored even when unchanged, and each of the three types then
				// resets its defaults. For example, delta-gamma sets 2 components and precision
				// 5e-03, the lowest value AdvancedOptionWindow accepts for that type.
				ap.setValue("dist_type1", v);
				if(v.equals("bernoulli")){
					ap.setValue("no_per_dist","2");
					ap.setValue("em_precision", "5e-05");
				}
				if(v.equals("delta-exponential")){
					ap.setValue("no_per_dist", "3");
					ap.setValue("em_precision", "5e-05");
				}
				if(v.equals("delta-gamma")){
					ap.setValue("no_per_dist", "2");
					ap.setValue("em_precision", "5e-03");
				}
			}
			if (name.equals("dist_type2")) {
				String v = box.getSelectedItem().toString();
				if (!ap.getValue("dist_type2").equals(v)) {
					ap.setValue("launch_finish", "false");
					ap.setValue("dist_type2", v);
				}
			}
			if (name.equals("xval_type")) {
				String v = box.getSelectedItem().toString();
				if (!ap.getValue("xval_type").equals(v)) {
					ap.setValue("launch_finish", "false");
					ap.setValue("xval_type", v);
				}
			}
			if(name.equals("init_type")) {
				String v = box.getSelectedItem().toString();
				if(!ap.getValue("init_type").equals(v)){
					ap.setValue("launch_finish", "false");
					ap.setValue("init_type", v);
				}
			}
			
			return;
		}
	}
}
