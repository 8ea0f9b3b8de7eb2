/*
 * Binds a list of Estacao objects to estacao_list_item rows, each showing the station number,
 * name, address, bike and free-slot counts, a status text with an icon, and an optional distance.
 * The constructor reads two format strings once; getView fills them for each row with
 * String.format. Rows are recycled through a ViewHolder kept in each view's tag, so every field
 * must be set on every call, or values from an earlier station would remain visible.
 */
package com.renvavex.bikerio.activities.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvavex.bikerio.R;
import com.renvavex.bikerio.basicas.Estacao;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.List;

public class EstacoesListAdapter extends BaseAdapter {
	
	/**
	 * Keeps at most two decimals and drops trailing zeros, e.g. 1.2345 becomes "1.23" and 2.0
	 * becomes "2".
	 */
	private static final NumberFormat NF = new DecimalFormat("#.##");
	
	private List<Estacao> list;
	
	private LayoutInflater inflater;
	
	/**
	 * Format templates read once in the constructor; each is filled with one count per row.
	 */
	private String txtVagas_livres,txtbicicletas_disponiveis;
	
	public EstacoesListAdapter(List<Estacao> items, LayoutInflater infltr) {
		list = items;
		inflater = infltr;
		txtVagas_livres = infltr.getContext().getResources().getString(R.string.vagas_livres);
		txtbicicletas_disponiveis = infltr.getContext().getResources().getString(R.string.bicicletas_disponiveis);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	/**
	 * Returns the position itself rather than the Estacao, so callers who want the station must
	 * index their own list.
	 */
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
		ViewHolder holder;
		// A row is inflated and its child views looked up only when no recycled view is offered;
		// otherwise the holder is taken back from the tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.estacao_list_item, null);

			holder = new ViewHolder();
			
			holder.tvNumEstacao = (TextView) convertView.findViewById(R.id.tvNumEstacao);
			holder.tvNomeEstacao = (TextView) convertView.findViewById(R.id.tvNomeEstacao);
			holder.tvEndereco = (TextView) convertView.findViewById(R.id.tvEndereco);
			holder.tvDistancia = (TextView) convertView.findViewById(R.id.tvDistancia);
			holder.tvBicicletasDisponiveis = (TextView) convertView.findViewById(R.id.tvBicicletasDisponiveis);
			holder.tvVagasLivres = (TextView) convertView.findViewById(R.id.tvVagasLivres);
			holder.tvDisponibilidade = (TextView) convertView.findViewById(R.id.tvDisponibilidadeList);
			holder.imgDisponibilidade = (ImageView) convertView.findViewById(R.id.imgDisponibilidade);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		Estacao estacao = list.get(position);
		
		holder.tvNumEstacao.setText(inflater.getContext().getResources().getString(R.string.text_estacao) + " " + estacao.getIdEstacao());
		holder.tvNomeEstacao.setText(estacao.getNome());
		holder.tvEndereco.setText(estacao.getEndereco());
		holder.tvBicicletasDisponiveis.setText(String.format(txtbicicletas_disponiveis,estacao.qtdBicicletasDisponiveisEstacao));
		holder.tvVagasLivres.setText(String.format(txtVagas_livres, estacao.getQtdPosicaoLivre()));
		
		// Texto e icone de disponibilidade conforme o status da estacao
	 	String disponibilidade = "";
	 	int imgDisponibilidade = 0;
		// The branches differ from Util: EI and EM get separate texts, and P or any unmatched
		// status leaves the text empty and the image resource at 0.
		if("EO".equalsIgnoreCase(estacao.getStatusOperacao()) && "A".equalsIgnoreCase(estacao.getStatusOnline())){ 
			disponibilidade = inflater.getContext().getResources().getString(R.string.estacao_status_em_operacao); 
			// Only this case takes its icon from raw resources rather than from drawables.
			imgDisponibilidade = R.raw.est_ativa_list;
   	 	}else if("EO".equalsIgnoreCase(estacao.getStatusOperacao()) && "I".equalsIgnoreCase(estacao.getStatusOnline())){ 
   	 		disponibilidade = inflater.getContext().getResources().getString(R.string.estacao_status_off_line); 
   	 		imgDisponibilidade = R.drawable.est_desativa_list;
   	 	}else if("EI".equalsIgnoreCase(estacao.getStatusOperacao())){ 
   	 		disponibilidade = inflater.getContext().getResources().getString(R.string.estacao_status_em_implantacao); 
   	 		imgDisponibilidade = R.drawable.est_desativa_list;
   	 	}else if("EM".equalsIgnoreCase(estacao.getStatusOperacao())){
   	 		 disponibilidade = inflater.getContext().getResources().getString(R.string.estacao_status_em_manutencao); 
   	 		imgDisponibilidade = R.drawable.est_desativa_list;
   	 	}
		
		holder.tvDisponibilidade.setText(disponibilidade);
		holder.imgDisponibilidade.setImageResource(imgDisponibilidade);

		// A distance of 0 or less is hidden; INVISIBLE still reserves the view's layout space.
		if (estacao.getDistanceKm() > 0) {
			holder.tvDistancia.setText(NF.format(estacao.getDistanceKm()) + "\nkm");
			holder.tvDistancia.setVisibility(View.VISIBLE);
		} else {
			holder.tvDistancia.setVisibility(View.INVISIBLE);
		}

		return convertView;
	}

	/**
	 * Caches a row's child views so that recycled rows skip the findViewById lookups.
	 */
	private static final class ViewHolder {
		
		public TextView tvNumEstacao;

		public TextView tvNomeEstacao;
		
		public TextView tvEndereco;
		
		public TextView tvDistancia;
		
		public TextView tvBicicletasDisponiveis;

		public TextView tvVagasLivres;
		
		public TextView tvDisponibilidade;  
		
		public ImageView imgDisponibilidade;

	}

}
