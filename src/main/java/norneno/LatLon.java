/*
 * Keeps the coordinates as strings and parses them on each request. "NaN", in any letter case,
 * maps to DrawingUtil.missingData.
 */
package norneno;

public class LatLon {

	private String lat;
	private String lon;

	public LatLon(String latitude, String longitude) {

		lat = latitude;
		lon = longitude;
	}

	public float getLatitude() {
		lat=lat.toUpperCase();

		if (!lat.equals("NAN")) {
			return Float.parseFloat(lat);

		} else
			return DrawingUtil.missingData;
	}

	public float getLongitude() {
		lon=lon.toUpperCase();
		
		if (!lon.equals("NAN")) {
			return Float.parseFloat(lon);
		} else
			return DrawingUtil.missingData;
	}
}
