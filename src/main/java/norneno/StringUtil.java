package norneno;

import java.util.StringTokenizer;
import java.util.Vector;

public class StringUtil {

	/**
	 * Split a line into its tokens.
	 *
	 * @param line Line to split
	 * @param delimiter Characters that separate the tokens
	 * @return Vector of the tokens, or null if the delimiter is not in the line
	 */
	public static Vector getStrings(String line, String delimiter) {
		// The whole delimiter string must occur, even though the tokenizer splits at each of its
		// characters: "a b" with " \t" gives null.
		if (line.indexOf(delimiter) == -1)
			return null;

		Vector strs = new Vector();
		StringTokenizer st = new StringTokenizer(line, delimiter);
		while (st.hasMoreTokens())
			strs.add(st.nextToken());
		return strs;
	}
}
