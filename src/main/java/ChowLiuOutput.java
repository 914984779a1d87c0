import java.util.Vector;

/**
 * Output of a chow-liu learn: the station blocks of OutputDataV2 and, after
 * each state's stations, the edges of its tree (station, station, MI).
 */
public class ChowLiuOutput extends OutputDataV2 {

	ChowLiuOutput(String fileName)
	{
		super(fileName);
	}

	public boolean isChowLiu()
	{
		return true;
	}

	/**
	 * @param state State, counted from 1
	 * @return the edges of that state's tree, or null where there are none
	 */
	public Edge[] getEdges(int state)
	{
		int i = getStartIndex();
		if (i == -1)
			return null;
		// Finds the state's header, then the next "# Chow-Liu" line. The edges are the lines up to
		// the next '#' line, and lines without exactly three fields are skipped. Returns null when
		// no such lines are found.
		while (i < lines.size() && !lines.elementAt(i).equals("# State #" + state))
			i++;
		while (i < lines.size() && !((String) lines.elementAt(i)).startsWith("# Chow-Liu"))
			i++;

		Vector edges = new Vector();
		for (i++; i < lines.size() && !((String) lines.elementAt(i)).startsWith("#"); i++)
		{
			String[] s = ((String) lines.elementAt(i)).trim().split("\\s+");
			if (s.length == 3)
				edges.add(new Edge(Integer.parseInt(s[0]), Integer.parseInt(s[1]), Double.parseDouble(s[2])));
		}
		if (edges.size() == 0)
			return null;
		return (Edge[]) edges.toArray(new Edge[edges.size()]);
	}
}
