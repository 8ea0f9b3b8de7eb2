/*
 * Looks at every provider's last known location, without asking for new fixes, and picks one by
 * freshness first and accuracy second.
 */
package com.renvavex.bikerio.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

/**
 * Procura, entre as últimas posições conhecidas dos provedores, a melhor.
 */
public class LastLocationFinder {
	private LocationManager locationManager;

	public LastLocationFinder(Context context) {
		locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
	}

	/**
	 * A mais precisa das posições mais novas que minTime; se nenhuma for tão nova, a mais recente
	 * das antigas; null quando não há nenhuma.
	 */
	public Location getLastBestLocation(int minDistance, long minTime) {
		Location bestResult = null;
		float bestAccuracy = Float.MAX_VALUE;
		long bestTime = Long.MIN_VALUE;

		for (String provider : locationManager.getAllProviders()) {
			Location location = locationManager.getLastKnownLocation(provider);
			if (location != null) {
				float accuracy = location.getAccuracy();
				long time = location.getTime();
				// Once a fix newer than minTime is chosen, bestAccuracy drops below
				// Float.MAX_VALUE and older fixes can no longer replace it. Example with minTime
				// 150: A (time 100, accuracy 50) is taken as the newest old fix, B (time 200,
				// accuracy 10) then replaces it, and a later C (time 120) is ignored.
				if (time > minTime && accuracy < bestAccuracy) {
					bestResult = location;
					bestAccuracy = accuracy;
					bestTime = time;
				} else if (time <= minTime && bestAccuracy == Float.MAX_VALUE && time > bestTime) {
					bestResult = location;
					bestTime = time;
				}
			}
		}
		return bestResult;
	}
}
