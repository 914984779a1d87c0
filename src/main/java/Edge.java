/**
 * An edge of a Chow-Liu tree: two stations (counted from 1) and their mutual information.
 */
public class Edge {
	public int stn1, stn2;
	/**
	 * save writes stn1, stn2 and MI on one line after the state.
	 */
	public double MI;

	public Edge(int s1, int s2, double mi)
	{
		stn1 = s1;
		stn2 = s2;
		MI = mi;
	}
}
