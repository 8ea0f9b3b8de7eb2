package com.google.android.maps;

import android.app.Activity;

/*
 * Stand-in for the maps library that the app was built against (not served by any registry):
 * only the members that the app calls, with no map tiles and no drawing.
 */
public abstract class MapActivity extends Activity {

	protected abstract boolean isRouteDisplayed();
}
