/*
 * Shows a list of Mensagem objects, one row per message, displaying only its tituloMensagem.
 */
package com.renvavex.bikerio.activities.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renvavex.bikerio.R;
import com.renvavex.bikerio.basicas.Mensagem;

import java.util.List;

public class MensagensUsuarioListAdapter extends BaseAdapter {

	private List<Mensagem> listMsgs;

	private Context c;

	public MensagensUsuarioListAdapter(Context c,List<Mensagem> listMsg) {
		super();
		this.c = c;
		this.listMsgs = listMsg;
	}

	public int getCount() {
		return listMsgs.size();
	}


	public Object getItem(int position) {
		return listMsgs.get(position);
	}

	/**
	 * Every row reports id 0, so ids cannot tell rows apart.
	 */
	public long getItemId(int position) {
		return 0;
	}

	public View getView(int pos, View convertView, ViewGroup parent) {
		// A fresh row is inflated on every call and convertView is ignored, so no view state
		// carries over between rows.
		View linha = LayoutInflater.from(c).inflate(R.layout.mesagens_list_item, null);
		TextView txtTitulo = (TextView) linha.findViewById(R.id.txtTituloMsg);
		
		txtTitulo.setText(listMsgs.get(pos).tituloMensagem);
		
		return linha;
	}

}
