/*
 * Map layer of station pins. addOverlay gives each MyOverlayItem its own marker and queues it, and
 * populateNow hands the list to ItemizedOverlay, which reads it back through size and createItem.
 * A tap replaces the single balloon view on the MapView with one built for the tapped item's
 * Estacao. Util supplies the balloon's background, icon and text colour for the station's status.
 */
package com.renvavex.bikerio.activities.widgets;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.maps.ItemizedOverlay;
import com.google.android.maps.MapView;
import com.renvavex.bikerio.R;
import com.renvavex.bikerio.activities.Util;
import com.renvavex.bikerio.basicas.Estacao;

import java.util.ArrayList;
import java.util.List;

/**
 * Pinos das estações. Um toque num pino mostra sobre o mapa o balão da estação, no estilo do seu
 * status; um toque em outro pino troca o balão.
 */
public class MyItemizedOverlay extends ItemizedOverlay<MyOverlayItem> {
	private List<MyOverlayItem> itens = new ArrayList<MyOverlayItem>();
	private MapView mapView;
	private View balao;

	public MyItemizedOverlay(Drawable defaultMarker, MapView mapView) {
		// boundCenterBottom sets the marker's bounds so the bottom centre of the image sits on the
		// pin's point.
		super(boundCenterBottom(defaultMarker));
		this.mapView = mapView;
	}

	public void addOverlay(MyOverlayItem item, Drawable marker) {
		item.setMarker(boundCenterBottom(marker));
		itens.add(item);
	}

	/**
	 * Must run after the last addOverlay: items added later are not drawn or tappable until
	 * populate runs again.
	 */
	public void populateNow() {
		populate();
	}

	@Override
	protected MyOverlayItem createItem(int i) {
		return itens.get(i);
	}

	@Override
	public int size() {
		return itens.size();
	}

	@Override
	protected boolean onTap(int index) {
		Estacao estacao = getItem(index).getEstacao();
		// Removing the previous balloon first keeps at most one balloon on the map.
		mapView.removeView(balao);
		// The MapView is passed only to resolve layout parameters; addView below attaches the
		// balloon.
		balao = LayoutInflater.from(mapView.getContext()).inflate(R.layout.balao_estacao, mapView, false);
		balao.setBackgroundResource(Util.getDrawableBalaoEstacaoNovoStatus(estacao));
		((ImageView) balao.findViewById(R.id.imgBalao)).setImageResource(Util.getIconeBalaoEstacaoNovoStatus(estacao));
		TextView tvNome = (TextView) balao.findViewById(R.id.tvBalaoNome);
		TextView tvQtd = (TextView) balao.findViewById(R.id.tvBalaoQtd);
		int cor = mapView.getResources().getColor(Util.getColorTextBalaoEstacaoNovoStatus(estacao));
		tvNome.setTextColor(cor);
		tvQtd.setTextColor(cor);
		tvNome.setText(estacao.getNome());
		// Two lines, built from string resource formats: the available bikes, then the free slots.
		tvQtd.setText(String.format(mapView.getResources().getString(R.string.bicicletas_disponiveis), estacao.qtdBicicletasDisponiveisEstacao)
				+ "\n" + String.format(mapView.getResources().getString(R.string.vagas_livres), estacao.getQtdPosicaoLivre()));
		mapView.addView(balao);
		// Returning true marks the tap as handled.
		return true;
	}
}
