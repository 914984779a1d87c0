import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.Vector;

/**
 * Output of a viterbi run: a line for each sequence, the state (from 1)
 * of each day; a day that is not a number is missing.
 */
public class ViterbiOutputData {
	int[][] states;	// [sequence][day], counted from 0, -1 where missing
	int numStates;

	ViterbiOutputData(String fileName) throws IOException
	{
		BufferedReader in = new BufferedReader(new FileReader(fileName));
		Vector seqs = new Vector();
		int days = 0;
		String line;
		while ((line = in.readLine()) != null)
		{
			if (line.startsWith("#") || line.trim().length() == 0)
				continue;
			String[] s = line.trim().split("\\s+");
			seqs.add(s);
			days = Math.max(days, s.length);
		}
		in.close();

		// Rows shorter than the longest are filled out with -1, so every row has the same number
		// of days.
		states = new int[seqs.size()][days];
		for (int i = 0; i < states.length; i++)
		{
			String[] s = (String[]) seqs.elementAt(i);
			for (int j = 0; j < days; j++)
			{
				states[i][j] = -1;
				// Only plain digits count, so "NaN" or "-2" stays missing. A state of 0 also
				// becomes -1, the same as missing.
				if (j < s.length && s[j].matches("\\d+"))
					states[i][j] = Integer.parseInt(s[j]) - 1;
				// This is the highest state seen, not the number of distinct ones: states 1 and 5
				// give 5.
				numStates = Math.max(numStates, states[i][j] + 1);
			}
		}
	}

	public int[][] getStates()
	{
		return states;
	}

	public int getNumStates()
	{
		return numStates;
	}
}
