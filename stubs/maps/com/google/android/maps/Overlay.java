package com.google.android.maps;

/*
 * Stand-in for the maps library that the app was built against (not served by any registry):
 * only the members that the app calls, with no map tiles and no drawing.
 */
public abstract class Overlay {

	/** A tap on the map at the given point; true when this overlay handled it. */
	public boolean onTap(GeoPoint p, MapView mapView) {
		return false;
	}
}
