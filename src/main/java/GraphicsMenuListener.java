import norneno.Data2D;
import norneno.LatLon;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.HashMap;
import java.util.Vector;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

/**
 * Listener of the Graphics and Save Outputs menus: the graphs of the last
 * outputs, the earlier ones (Archives) and the numbers behind them.
 */
public class GraphicsMenuListener implements ActionListener {
	String lastOutput, lastViterbi;
	// the outputs kept so far, by file
	HashMap prob = new HashMap();
	HashMap amount = new HashMap();
	HashMap vit = new HashMap();
	PreviousPlotsChooser chooser;

	public GraphicsMenuListener()
	{
		AlgorithmParams.getInstance().addListener(new ParamEventListener(this));
	}

	public void actionPerformed(ActionEvent e)
	{
		String cmd = e.getActionCommand();
		if (cmd.equals(Constants.graphicsCommands[0]))
			showMaps(lastOutput, false);
		if (cmd.equals(Constants.graphicsCommands[1]))
			showMaps(lastOutput, true);
		if (cmd.equals(Constants.graphicsCommands[2]))
			showViterbi(lastViterbi);
		if (cmd.equals("Archives"))
		{
			// once made, updateSelections keeps it up to date
			if (chooser == null)
				chooser = new PreviousPlotsChooser(prob, amount, vit);
			chooser.setVisible(true);
		}
		// k also selects what save writes, so the menu order must match it.
		for (int k = 0; k < 3; k++)
			if (cmd.equals(Constants.saveOutputsMenuItems[k]))
				save(k);
	}

	/**
	 * A run announced its output file.
	 */
	public void updateSelections(String file)
	{
		// Only learn and Viterbi outputs are kept, under the action type set when the file is
		// announced. A bernoulli learn gets no amounts entry.
		AlgorithmParams ap = AlgorithmParams.getInstance();
		if (ap.getValue("action_type").equals(Constants.actionCommands[2]))
		{
			lastViterbi = file;
			vit.put(file, file);
		}
		if (ap.getValue("action_type").equals(Constants.actionCommands[0]))
		{
			lastOutput = file;
			prob.put(file, file);
			if (!ap.getValue("dist_type1").equals("bernoulli"))
				amount.put(file, file);
		}
		if (chooser != null)
			chooser.update(prob, amount, vit);
	}

	/**
	 * A graph picked in Archives: "category::folder/file".
	 */
	public void showSelection(String value)
	{
		// The category comes from the text before "::": Viterbi, Rainfall Amount, or else
		// probabilities.
		int i = value.indexOf("::");
		String file = value.substring(i + 2);
		if (value.startsWith("Viterbi"))
			showViterbi(file);
		else
			showMaps(file, value.startsWith("Rainfall Amount"));
	}

	void showMaps(String file, boolean amounts)
	{
		AlgorithmParams ap = AlgorithmParams.getInstance();
		OutputDataV2 data = open(file, "Show", amounts);
		if (data == null)
			return;
		try
		{
			StationInfo in = new StationInfo(ap.getValue("station_file"));
			String type = amounts ? "Mean Wet-Day Rainfall Amounts (mm)" : "Rainfall Probabilities";
			String label = ap.getValue("model_type") + " " + ap.getValue("dist_type2") + " "
					+ ap.getValue("dist_type1") + ": " + type;
			new PlotsWindow(type + " (" + file + ")", label, in, data, readOutline(ap.getValue("map_file")), this)
					.setVisible(true);
		} catch (IOException x)
		{
			message(x.toString());
		}
	}

	void showViterbi(String file)
	{
		try
		{
			new ViterbiWindow(file, new ViterbiOutputData(file), this).setVisible(true);
		} catch (IOException x)
		{
			message(x.toString());
		}
	}

	/**
	 * The output of a learn: a ChowLiuOutput for chow-liu, the amounts in place
	 * of the probabilities where asked; with cross-validation the user picks the fold.
	 */
	OutputDataV2 open(String file, String button, boolean amounts)
	{
		AlgorithmParams ap = AlgorithmParams.getInstance();
		// With leave-n-out cross-validation an XValOutputChooser is made before the file is read.
		if (ap.getValue("xval_type").equals("leave_n_out"))
			new XValOutputChooser(button);

		OutputDataV2 data;
		// Amounts are served through getStationStatesProbabilites, so plotting and saving read
		// them like probabilities. Asking for amounts takes precedence over chow-liu.
		if (amounts)
			data = new OutputDataV2(file) {
				public double[][] getStationStatesProbabilites()
				{
					return getRainfallAmount();
				}
			};
		else if (ap.getValue("dist_type2").equals("chow-liu"))
			data = new ChowLiuOutput(file);
		else
			data = new OutputDataV2(file);
		try
		{
			// A file that fails to parse or holds no probabilities gives a message and null
			// instead of an exception.
			if (data.getStationStatesProbabilites() != null)
				return data;
		} catch (RuntimeException x)
		{
			// a file that does not fit the current parameters
		}
		message("No " + (amounts ? "rainfall amounts" : "model") + " for the current parameters in " + file);
		return null;
	}

	/**
	 * Write the numbers behind a graph: [0] probabilities, [1] amounts, [2] Chow-Liu edges.
	 */
	void save(int k)
	{
		OutputDataV2 data = open(lastOutput, "Save", k == 1);
		JFileChooser c = new JFileChooser();
		if (data == null || c.showSaveDialog(null) != JFileChooser.APPROVE_OPTION)
			return;
		try
		{
			PrintWriter out = new PrintWriter(new FileWriter(c.getSelectedFile()));
			// The number of states comes from min_no_hidden_states: rows run 0 to states-1, tree
			// states 1 to states. k == 2 needs dist_type2 chow-liu, or the cast throws
			// ClassCastException.
			int states = Integer.parseInt(AlgorithmParams.getInstance().getValue("min_no_hidden_states"));
			if (k < 2)
			{
				double[][] v = data.getStationStatesProbabilites();
				out.println("# " + Constants.graphicsCommands[k] + " of " + lastOutput
						+ ": a line for each state, a column for each station");
				for (int s = 0; s < states; s++)
				{
					for (int j = 0; j < v[s].length; j++)
						out.print((j == 0 ? "" : "\t") + (float) v[s][j]);
					out.println();
				}
			} else
			{
				out.println("# Chow-Liu tree edges of " + lastOutput + ": state, station, station, mutual information");
				for (int s = 1; s <= states; s++)
				{
					Edge[] edges = ((ChowLiuOutput) data).getEdges(s);
					for (int j = 0; edges != null && j < edges.length; j++)
						out.println(s + "\t" + edges[j].stn1 + "\t" + edges[j].stn2 + "\t" + edges[j].MI);
				}
			}
			out.close();
		} catch (IOException x)
		{
			message(x.toString());
		}
	}

	/**
	 * The map outline: a line for each point, latitude and longitude; a blank
	 * or NaN line breaks the outline. None where the file can't be read.
	 */
	static Vector readOutline(String fileName)
	{
		Vector pts = new Vector();
		try
		{
			BufferedReader in = new BufferedReader(new FileReader(fileName));
			String line;
			while ((line = in.readLine()) != null)
			{
				// Fields split on spaces or commas. A line with fewer than two fields, a blank
				// line included, becomes a NaN point that breaks the outline.
				String[] s = line.trim().split("[\\s,]+");
				pts.add(s.length >= 2 ? new LatLon(s[0], s[1]) : new LatLon("NaN", "NaN"));
			}
			in.close();
		} catch (IOException e)
		{
			// the outline is optional
		}
		// An unreadable file keeps the points read so far, possibly none, and still yields one
		// outline. x holds longitude, y latitude.
		Data2D d = new Data2D(pts.size());
		for (int i = 0; i < pts.size(); i++)
		{
			d.xData[i] = ((LatLon) pts.elementAt(i)).getLongitude();
			d.yData[i] = ((LatLon) pts.elementAt(i)).getLatitude();
		}
		Vector sps = new Vector();
		sps.add(d);
		return sps;
	}

	static void message(String text)
	{
		JOptionPane.showMessageDialog(null, text, "Error", JOptionPane.INFORMATION_MESSAGE, null);
	}
}
