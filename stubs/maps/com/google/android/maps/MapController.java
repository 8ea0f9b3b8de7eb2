package com.google.android.maps;

/*
 * Stand-in for the maps library that the app was built against (not served by any registry):
 * only the members that the app calls, with no map tiles and no drawing.
 */
public class MapController {

	/**
	 * Empty here; the library pans the map.
	 */
	public void animateTo(GeoPoint point) {
	}

	public void setZoom(int zoomLevel) {
	}
}
