/*
 * Relays location updates: it reads the Location extra and, when one is present, sends it again in
 * a broadcast under the same extra key, so listeners of the app's action get the new position.
 */
package com.renvavex.bikerio.location.Broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;

/**
 * Recebe as atualizações de posição pedidas pela tela de estações e as repassa como
 * "br.com.renvavex.atualizar_posicao", que move o marcador da posição corrente.
 */
public class LocationChangedReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		Location location = (Location) intent.getParcelableExtra(LocationManager.KEY_LOCATION_CHANGED);
		// Intents that carry no location are dropped.
		if (location != null) {
			context.sendBroadcast(new Intent("br.com.renvavex.atualizar_posicao").putExtra(LocationManager.KEY_LOCATION_CHANGED, location));
		}
	}
}
