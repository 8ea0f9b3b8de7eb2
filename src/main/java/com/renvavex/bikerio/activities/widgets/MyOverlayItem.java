/*
 * Station pin whose title is the station's name and whose snippet is its address; it keeps the
 * Estacao so a tap can build that station's balloon.
 */
package com.renvavex.bikerio.activities.widgets;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.OverlayItem;
import com.renvavex.bikerio.basicas.Estacao;

/**
 * Pino de uma estação no mapa.
 */
public class MyOverlayItem extends OverlayItem {
	private Estacao estacao;

	public MyOverlayItem(GeoPoint point, Estacao estacao) {
		super(point, estacao.getNome(), estacao.getEndereco());
		this.estacao = estacao;
	}

	public Estacao getEstacao() {
		return estacao;
	}
}
