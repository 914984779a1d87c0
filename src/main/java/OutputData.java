import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.Vector;

/**
 * The lines of an mvnhmm.exe output file, and where its parts start.
 */
public abstract class OutputData {
	/**
	 * one String for each line, without the line end; it stays empty when reading fails
	 */
	Vector lines = new Vector();

	OutputData(String fileName)
	{
		try {
			BufferedReader in = new BufferedReader(new FileReader(fileName));
			String line;
			while ((line = in.readLine()) != null)
				lines.add(line);
			in.close();
		} catch (IOException e) {
			// an unreadable file has no lines (see isValid)
			System.err.println(e);
		}
	}

	public abstract double[][] getStationStatesProbabilites();

	/**
	 * @return the line where the wanted model starts: with cross-validation
	 *         the section of fold example_out_index; -1 where there is none
	 */
	public int getStartIndex()
	{
		AlgorithmParams ap = AlgorithmParams.getInstance();
		String mark = "# Model";
		// the colon ends the fold number, so "# Fold #1:" does not match "# Fold #10:"
		if (ap.getValue("xval_type").equals("leave_n_out"))
			mark = "# Fold #" + ap.getValue("example_out_index") + ":";

		// only the first matching line counts
		for (int i = 0; i < lines.size(); i++)
			if (((String) lines.elementAt(i)).startsWith(mark))
				return i;
		return -1;
	}

	/**
	 * @return the summary lines of the run, or null where there are none
	 */
	public String[] getImportantText()
	{
		Vector v = new Vector();
		for (int i = 0; i < lines.size(); i++)
		{
			String s = (String) lines.elementAt(i);
			// 11 is the length of "# Summary: ", which is cut off
			if (s.startsWith("# Summary: "))
				v.add(s.substring(11));
		}
		if (v.size() == 0)
			return null;
		return (String[]) v.toArray(new String[v.size()]);
	}

	public boolean isChowLiu()
	{
		return false;
	}
}
