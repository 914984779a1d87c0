import norneno.ParamEvent;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.util.HashMap;

import javax.swing.event.EventListenerList;

/**
 * Single store of all GUI parameters as string keys and string values, shared through getInstance.
 * Changes reach listeners only through setValue and notifyValue.
 */
public class AlgorithmParams {
	private static HashMap params;
	private static AlgorithmParams ap;
	private String hmmToolDir;
	private EventListenerList llist = new EventListenerList();

	public static AlgorithmParams getInstance() {
		if (ap == null) {
			ap = new AlgorithmParams();
		}
		return ap;
	}

	/**
	 * AlgorithmParams constructor
	 */
	private AlgorithmParams() {
		// The parameter file is .hmt in the user's home folder.
		String filePath = System.getProperty("user.home").toString() + System.getProperty("file.separator").toString();
		System.getProperty("java.class.path").toString();

		// Defaults fill the map only when that file cannot be read. A loaded file is not merged
		// with them, so keys it lacks stay absent. No listener can be registered yet, so values
		// loaded here fire to nobody.
		if (!loadParamsFromFile(filePath+".hmt")) {
			if (params == null) {
				params = new HashMap();
			}
			params.put("model_type", Constants.modelTypeCommands[0]);
			params.put("action_type", Constants.actionCommands[0]);
			params.put("no_stations", "0");
			params.put("dist_type1", "delta-exponential");
			params.put("dist_type2", "independent");
			params.put("no_per_dist", "3");
			params.put("no_partial_year", "0");
			params.put("len_seq", "92");
			params.put("no_predictor", "0");
			params.put("no_seq_cross", "0");
			params.put("em_precision", "5e-05");
			params.put("no_restarts", "10");
			params.put("min_no_hidden_states", "1");
			params.put("max_no_hidden_states", "1");
			params.put("seed", "0");
			params.put("num_simulations", "10");
			params.put("xval_type", "none");
			params.put("example_out_index", "0");
		}
		// "Unknown" when the mvnhmm.gui.home property is unset.
		hmmToolDir = System.getProperty("mvnhmm.gui.home", "Unknown").toString();
	}

	public String getHmmToolDir() {
		return hmmToolDir;
	}

	public String getValue(String key) {
		// Never returns null: a missing key gives "".
		String val = "";
		Object obj = params.get(key);
		if (obj != null) {
			val = (String) obj;
		}
		return val;
	}
	
	/**
	 * All changes of parameters are hold in this hash map namely 'params'
	 * The change will not be bring to the GUI window change unless it
	 * it passes paramEvent to the ParamEventListener.
	 * 
	 * @param key String
	 * @param val String
	 */
	public void setValue(String key, String val) {
		/* value not changed */
		String currentVal = getValue(key);
		// An unchanged value fires nothing, except launch_finish, which fires every time it is
		// set.
		if (currentVal != null && currentVal.equals(val) && !key.equals("launch_finish")) {
			// no change
			return;
		}
		/* value changed */
		params.put(key, val);
		ParamEvent evt = new ParamEvent(key, val);
		fireEvent(evt);
	}

	public void notifyValue(String key, String val) {
		// just notify the change 
		params.put(key, val);
		ParamEvent evt = new ParamEvent(key, val);
		fireEvent(evt);
	}
	public void changeValue(String key, String val){
		// Stores without firing, so no listener is told.
		params.put(key, val);
	}
	
	public void addListener(ParamEventListener listener) {
		llist.add(ParamEventListener.class, listener);
	}

	public void removeListener(ParamEventListener listener) {
		llist.remove(ParamEventListener.class, listener);
	}

	protected void fireEvent(ParamEvent evt) {
		// The array alternates listener class and listener, so the listener sits at i + 1.
		Object[] listeners = llist.getListenerList();
		int numOfListeners = listeners.length;
		for (int i = 0; i < numOfListeners; i++) {
			if (listeners[i] == ParamEventListener.class) {
				((ParamEventListener) listeners[i + 1]).actionPerformed(evt);
			}
		}
	}

	/**
	 * read parameters from a profile file and load them to GUI and parameter tables
	 * @param fileName string
	 * @return true if the file was read, false otherwise
	 */
	public boolean loadParamsFromFile(String fileName) {
		// Each line splits at its first '=', so "a=b=c" stores key "a" with value "b=c". Neither
		// part is trimmed, and lines without '=' are skipped. Every changed value fires through
		// setValue, and a missing file returns false.
		System.out.println("Read in params from file " + fileName);
		FileReader inFile;
		BufferedReader inStream = null;

		try {
			inFile = new FileReader(fileName);

			if (inFile != null) {
				// There is a parameter file to be loaded
				inStream = new BufferedReader(new FileReader(fileName));
			}

			String line;
			String key, value = new String();

			if (params == null) {
				params = new HashMap();
			}
			
			int index = 0;

			while ((line = inStream.readLine()) != null) {
				// read a parameter in
				index = line.indexOf('=', 0);
				if (index == -1) {
					// since we will have blank lines, this may be ok
					continue;
				}
				key = line.substring(0, index);
				value = line.substring(index + 1);

				setValue(key, value);
			}

			inStream.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return false;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

	public boolean saveParamsToFile(String fileName) throws IOException {
		System.err.println("Save to File " + fileName);

		FileOutputStream fos = new FileOutputStream(fileName);
		DataOutputStream out = new DataOutputStream(new BufferedOutputStream(fos));

		// Relies on HashMap.toString giving "{k1=v1, k2=v2}": the first piece loses "{", later
		// ones their leading space, the last its "}". A key or value holding a comma is split
		// across lines and does not reload intact. Line order follows the HashMap and is
		// unspecified.
		String totalString = params.toString(); // content
		String[] strs = totalString.split(",");
		int total = strs.length;
		for (int i = 0; i < total; i++) {
			if (i == total - 1) {
				int len = strs[i].length();
				out.writeBytes(strs[i].substring(1, len - 1) + "\n"); // drop the leading character
				// and the closing }
			} else {
				out.writeBytes(strs[i].substring(1) + "\n"); // drop the leading { or space
			}

		}
		out.close();
		return true;
	}
	
}
