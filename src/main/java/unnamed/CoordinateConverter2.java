/*
 * Shifts latitude/longitude pairs by a fixed polynomial-plus-sine offset, and approximately undoes
 * that shift. Points outside a rectangular box pass through unchanged. toGcj checks the box,
 * evaluates transformLat and transformLon on offsets from (lat 35, lon 105), scales them into
 * degrees with semiMajorAxis and ee, and adds them. toWgs calls toGcj and mirrors its result, and
 * both return LatLng2 holders.
 */
package unnamed;

public class CoordinateConverter2 {

	/**
	 * semiMajorAxis, ee and pi are public non-final statics shared by every call, so changing one
	 * changes all later results.
	 */
	public static double semiMajorAxis = 6378245;
	public static double ee = 0.00669342162296594323;

	/**
	 * 2*input - toGcj(input) equals input minus the offset measured at the input itself, so this
	 * is only as exact as the offset is flat over that distance; outside the box it returns the
	 * input.
	 */
	public static LatLng2 toWgs(double lat, double lon) {
		LatLng2 gps = toGcj(lat, lon);

		double lontitude = lon * 2 - gps.getLon();
		double latitude = lat * 2 - gps.getLat();

		return new LatLng2(latitude, lontitude);
	}

	public static boolean isOutOfChina(double lat, double lon) {
		// Example: (lat 40, lon 150) counts as outside because lon > 137.8347, so toGcj returns it
		// unchanged.
		return (lon < 72.004 || lon > 137.8347 || lat < 0.8293 || lat > 55.8271);
	}

	public static LatLng2 toGcj(double lat, double lon) {
		LatLng2 result;
		if (isOutOfChina(lat, lon)) {
			result = new LatLng2(lat, lon);
		} else {
			double dLat = transformLat(lon - 105.0, lat - 35.0);
			double dLon = transformLon(lon - 105.0, lat - 35.0);
			double radLat = lat / 180.0 * pi;
			double magic = Math.sin(radLat);
			magic = 1 - ee * magic * magic;
			double sqrtMagic = Math.sqrt(magic);
			// Each denominator is a length per degree: the meridian radius
			// a(1-ee)/(1-ee·sin²)^1.5, and for longitude a/sqrt(1-ee·sin²)·cos(lat), each times
			// pi/180.
			dLat = (dLat * 180.0) / ((semiMajorAxis * (1 - ee)) / (magic * sqrtMagic) * pi);
			dLon = (dLon * 180.0) / (semiMajorAxis / sqrtMagic * Math.cos(radLat) * pi);

			double mgLat = lat + dLat;
			double mgLon = lon + dLon;
			result = new LatLng2(mgLat, mgLon);

		}
		return result;

	}

	public static double transformLat(double x, double y) {
		double ret = -100.0 + 2.0 * x + 3.0 * y + 0.2 * y * y + 0.1 * x * y
				+ 0.2 * Math.sqrt(Math.abs(x));
		ret += (20.0 * Math.sin(6.0 * x * pi) + 20.0 * Math.sin(2.0 * x * pi)) * 2.0 / 3.0;
		ret += (20.0 * Math.sin(y * pi) + 40.0 * Math.sin(y / 3.0 * pi)) * 2.0 / 3.0;
		ret += (160.0 * Math.sin(y / 12.0 * pi) + 320 * Math.sin(y * pi / 30.0)) * 2.0 / 3.0;
		return ret;
	}

	public static double transformLon(double x, double y) {
		double ret = 300.0 + x + 2.0 * y + 0.1 * x * x + 0.1 * x * y + 0.1
				* Math.sqrt(Math.abs(x));
		ret += (20.0 * Math.sin(6.0 * x * pi) + 20.0 * Math.sin(2.0 * x * pi)) * 2.0 / 3.0;
		ret += (20.0 * Math.sin(x * pi) + 40.0 * Math.sin(x / 3.0 * pi)) * 2.0 / 3.0;
		ret += (150.0 * Math.sin(x / 12.0 * pi) + 300.0 * Math.sin(x / 30.0 * pi)) * 2.0 / 3.0;
		return ret;
	}

	public static class LatLng2 {

		private double lat;
		private double lon;

		public LatLng2(double lat, double lon) {
			setLat(lat);
			setLon(lon);
		}

		public double getLat() {
			return lat;
		}

		public void setLat(double lat) {
			this.lat = lat;
		}

		public double getLon() {
			return lon;
		}

		public void setLon(double lon) {
			this.lon = lon;
		}

		@Override
		public String toString() {
			return lat + "," + lon;
		}
	}

	public static double pi = 3.1415926535897932384626433832795;
}
