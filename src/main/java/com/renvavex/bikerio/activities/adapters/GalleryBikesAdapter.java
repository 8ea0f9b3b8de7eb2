/*
 * Feeds a gallery of bike slots. Each Posicao becomes a BikeWidget showing its number and a
 * maintenance, active or inactive image. Before setContent is called, the adapter reports three
 * placeholder items, each drawn as a plain passes_bike_off image.
 */
package com.renvavex.bikerio.activities.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.renvavex.bikerio.R;
import com.renvavex.bikerio.activities.widgets.BikeWidget;
import com.renvavex.bikerio.basicas.Posicao;

import java.util.List;

public class GalleryBikesAdapter extends BaseAdapter {

	private Context ctx;
	
	private LayoutInflater inflater;
	
	private List<Posicao> list;
	
	public GalleryBikesAdapter(Context ctx) {
		this.ctx = ctx;
		inflater = LayoutInflater.from(ctx);
	}
	
	public void setContent(List<Posicao> list) {
		this.list = list;
		notifyDataSetChanged();
	}
	
	public List<Posicao> getContent() {
		return list;
	}
	
	@Override
	public int getCount() {
		// Three placeholders are shown while no list is set; an empty list gives zero items.
		return (list == null) ? 3 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view;
		
		if (list != null && list.size() > position) {
			BikeWidget widget = (BikeWidget) convertView;
			if (widget == null) {
				widget = new BikeWidget(ctx, inflater);
			}
			widget.setNumber("" + list.get(position).getNumPosicao());
			// A status of "EM" on either the bike or the position takes precedence over the active
			// flag.
			widget.setImg(("EM".equals(list.get(position).getStatusBicicleta()) || "EM".equals(list.get(position).getStatusPosicao())) ? R.drawable.passes_bike_manuntencao : (list.get(position).isStatusAtivo() ? R.drawable.passes_bike_on : R.drawable.passes_bike_off_x));
			view = widget;
		} else {
			// The placeholder image is set only when the view is created; a recycled ImageView
			// keeps the image it already has.
			ImageView iv = (ImageView) convertView;
			if (iv == null) {
				iv = new ImageView(ctx);
				iv.setImageResource(R.drawable.passes_bike_off);
			}
			view = iv;
		}
		
		return view;
	}
}
