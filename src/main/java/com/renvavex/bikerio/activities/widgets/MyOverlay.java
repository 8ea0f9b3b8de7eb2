/*
 * Map layer of plain OverlayItems, all drawn with the one marker given to the constructor. As with
 * the station layer, populateNow must follow addOverlay before the items are drawn.
 */
package com.renvavex.bikerio.activities.widgets;

import android.graphics.drawable.Drawable;

import com.google.android.maps.ItemizedOverlay;
import com.google.android.maps.OverlayItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Camada com o marcador da posição corrente.
 */
public class MyOverlay extends ItemizedOverlay<OverlayItem> {
	private List<OverlayItem> itens = new ArrayList<OverlayItem>();

	public MyOverlay(Drawable marker) {
		super(boundCenterBottom(marker));
	}

	public void addOverlay(OverlayItem item) {
		itens.add(item);
	}

	public void populateNow() {
		populate();
	}

	@Override
	protected OverlayItem createItem(int i) {
		return itens.get(i);
	}

	@Override
	public int size() {
		return itens.size();
	}
}
