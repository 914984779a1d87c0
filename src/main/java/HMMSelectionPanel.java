/*
 * Builds a vertical panel of labelled text fields, one row per parameter key, each seeded from
 * AlgorithmParams and writing every edit straight back to it. Subclasses append their own rows
 * through the four-argument constructor, below the shared ones. The fields and rows maps, keyed by
 * parameter name, are what saveBasicOptionsToAlgorithmParams, setActionType and updateSelections
 * work through after construction.
 */
import norneno.FileChooserActionListener;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * The basic options of a run of the homogeneous models: a row for each
 * field, with a Browse button for files, and the Advanced Options button.
 */
public class HMMSelectionPanel extends JPanel implements MainSelectionPanel {
	private static final long serialVersionUID = 1L;

	/**
	 * keys and labels are parallel arrays that addRows pairs by index, so both must keep the same
	 * length and order.
	 */
	static String[] keys = { "data_file", "station_file", "map_file", "output_dir", "model_file", "no_stations",
			"no_partial_year", "len_seq", "min_no_hidden_states", "max_no_hidden_states", "seed", "num_simulations" };
	static String[] labels = { "Rainfall data file:", "Station file (latitude longitude):",
			"Map outline file (optional):", "Output folder:", "Learned model file:", "Number of stations:",
			"Number of sequences:", "Days in each sequence:", "Min. number of hidden states:",
			"Max. number of hidden states:", "Seed:", "Number of simulations:" };

	/**
	 * Both maps are keyed by parameter name; setActionType looks up "model_file",
	 * "num_simulations" and "data_file" here, so those keys must stay in keys.
	 */
	HashMap fields = new HashMap();
	HashMap rows = new HashMap();

	HMMSelectionPanel(String model, String action)
	{
		// No extra rows: the homogeneous models get only the shared fields.
		this(model, action, new String[0], new String[0]);
	}

	HMMSelectionPanel(String model, String action, String[] moreKeys, String[] moreLabels)
	{
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		setBackground(Color.WHITE);
		setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder(model + " Basic Options"),
				BorderFactory.createEmptyBorder(5, 5, 5, 5)));
		addRows(keys, labels);
		// Extra rows go below the shared twelve, so the predictor rows of NHMMSelectionPanel come
		// after "Number of simulations" and before the Advanced Options button.
		addRows(moreKeys, moreLabels);

		JButton advanced = new JButton("Advanced Options");
		advanced.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				AlgorithmParams ap = AlgorithmParams.getInstance();
				// Model and action are read when the button is clicked, not when the panel is
				// built, so the window follows later menu changes.
				AdvancedOptionWindow.getIntance(ap.getValue("model_type"), ap.getValue("action_type")).setVisible(true);
			}
		});
		add(advanced);
		AlgorithmParams.getInstance().addListener(new ParamEventListener(this));
	}

	void addRows(String[] k, String[] l)
	{
		for (int i = 0; i < k.length; i++)
		{
			final String key = k[i];
			// The field starts with the parameter's current value.
			final JTextField t = new JTextField(AlgorithmParams.getInstance().getValue(key), 30);
			t.setName(key);
			// what is typed goes straight to AlgorithmParams, so that no event loses it
			t.getDocument().addDocumentListener(new DocumentListener() {
				public void insertUpdate(DocumentEvent e) {
					// Every insertion or removal writes the whole text, so a replace (a removal,
					// then an insertion) ends with the final text stored.
					AlgorithmParams.getInstance().changeValue(key, t.getText());
				}
				public void removeUpdate(DocumentEvent e) {
					insertUpdate(e);
				}
				public void changedUpdate(DocumentEvent e) {
				}
			});
			JLabel label = new JLabel(l[i]);
			label.setPreferredSize(new Dimension(230, 25));
			JPanel row = new JPanel(new BorderLayout(5, 5));
			row.setBackground(Color.WHITE);
			row.add(label, BorderLayout.WEST);
			row.add(t, BorderLayout.CENTER);
			// Only keys ending in _file or _dir get a Browse button; whether the key ends in _dir
			// is passed on, so folders and files are told apart.
			if (key.endsWith("_file") || key.endsWith("_dir"))
			{
				JButton b = new JButton("Browse...");
				b.addActionListener(new FileChooserActionListener(t, "Select", key.endsWith("_dir"), t.getText()));
				row.add(b, BorderLayout.EAST);
			}
			fields.put(key, t);
			rows.put(key, row);
			add(row);
		}
	}

	public void saveBasicOptionsToAlgorithmParams()
	{
		Object[] k = fields.keySet().toArray();
		// Each key is written once, so the HashMap's order does not matter.
		for (int i = 0; i < k.length; i++)
			AlgorithmParams.getInstance().changeValue((String) k[i], ((JTextField) fields.get(k[i])).getText());
	}

	/**
	 * learn hides the model file and simulations; simulation shows the model file and simulations
	 * but hides the data file; viterbi shows the model and data files and hides simulations.
	 */
	public void setActionType(String action)
	{
		((JPanel) rows.get("model_file")).setVisible(!action.equals(Constants.actionCommands[0]));
		((JPanel) rows.get("num_simulations")).setVisible(action.equals(Constants.actionCommands[1]));
		((JPanel) rows.get("data_file")).setVisible(!action.equals(Constants.actionCommands[1]));
	}

	public void updateSelections()
	{
		Object[] k = fields.keySet().toArray();
		for (int i = 0; i < k.length; i++)
		{
			JTextField t = (JTextField) fields.get(k[i]);
			String v = AlgorithmParams.getInstance().getValue((String) k[i]);
			// setText removes then inserts, so without this check every refresh would push an
			// empty value and then v back through the document listener for each field.
			if (!t.getText().equals(v))
				t.setText(v);
		}
	}

	public JPanel getSelectionPanel()
	{
		return this;
	}
}
