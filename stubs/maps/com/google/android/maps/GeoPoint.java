package com.google.android.maps;

/*
 * Stand-in for the maps library that the app was built against (not served by any registry):
 * only the members that the app calls, with no map tiles and no drawing.
 */
public class GeoPoint {
	/**
	 * Unlike the library's GeoPoint, the coordinates have no public getters here.
	 */
	private final int latitudeE6;
	private final int longitudeE6;

	public GeoPoint(int latitudeE6, int longitudeE6) {
		this.latitudeE6 = latitudeE6;
		this.longitudeE6 = longitudeE6;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof GeoPoint && ((GeoPoint) o).latitudeE6 == latitudeE6 && ((GeoPoint) o).longitudeE6 == longitudeE6;
	}

	@Override
	public int hashCode() {
		return 31 * latitudeE6 + longitudeE6;
	}
}
