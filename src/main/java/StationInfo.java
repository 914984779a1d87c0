import norneno.LatLon;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.Vector;

/**
 * The stations' positions, read from the station file: a line for each
 * station, its latitude and longitude (NaN where not known).
 */
public class StationInfo {
	/**
	 * One LatLon per kept line, so station numbers count only the lines that had two fields.
	 */
	Vector stations = new Vector();

	StationInfo(String fileName) throws IOException
	{
		BufferedReader in = new BufferedReader(new FileReader(fileName));
		String line;
		while ((line = in.readLine()) != null)
		{
			// Fields may be split by blanks, commas or both. Lines with fewer than two fields,
			// blank ones included, are skipped.
			String[] s = line.trim().split("[\\s,]+");
			if (s.length >= 2)
				stations.add(new LatLon(s[0], s[1]));
		}
		in.close();
	}

	/**
	 * @param station Station, counted from 1
	 */
	public double getStationLat(int station)
	{
		// Station 1 is element 0; a number outside 1..size throws ArrayIndexOutOfBoundsException.
		return ((LatLon) stations.elementAt(station - 1)).getLatitude();
	}

	public double getStationLon(int station)
	{
		return ((LatLon) stations.elementAt(station - 1)).getLongitude();
	}

	public double getMinLatitude()
	{
		return extreme(true, false);
	}

	public double getMaxLatitude()
	{
		return extreme(true, true);
	}

	public double getMinLongitude()
	{
		return extreme(false, false);
	}

	public double getMaxLongitude()
	{
		return extreme(false, true);
	}

	// smallest or largest known latitude or longitude
	double extreme(boolean lat, boolean max)
	{
		double e = Double.NaN;
		for (int i = 1; i <= stations.size(); i++)
		{
			double v = lat ? getStationLat(i) : getStationLon(i);
			// A "NaN" position comes back from LatLon as -9999, not NaN, so it is skipped here.
			// The result stays NaN only when no station has a known value.
			if (v != -9999 && (Double.isNaN(e) || (max ? v > e : v < e)))
				e = v;
		}
		return e;
	}
}
