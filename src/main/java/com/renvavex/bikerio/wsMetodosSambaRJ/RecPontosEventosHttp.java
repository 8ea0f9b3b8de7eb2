/*
 * Merges event data into a station list. It copies the given list, flags the stations whose id
 * appears in estacoesEvento, and appends each point with operation status "P". The points get
 * their counts and statusEstacao from their own JSON, as stations do.
 */
package com.renvavex.bikerio.wsMetodosSambaRJ;

import com.renvavex.bikerio.basicas.Estacao;
import com.renvavex.bikerio.basicas.respostaserver.RespostaServer;
import com.renvavex.bikerio.util.ConstantesApp;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Junta às estações os pontos de eventos: marca as estações de evento ("S") e acrescenta cada
 * ponto como uma Estacao de status "P". A lista junta fica em listEstacaos quando o construtor
 * retorna; se a requisição falha, ela é a lista recebida.
 */
public class RecPontosEventosHttp extends RequisicaoHttp {
	public static List<Estacao> listEstacaos;

	public RecPontosEventosHttp(String nestacao, List<Estacao> estacoes) {
		// The list is copied, but the Estacao objects are shared, so the "S" flag also shows in
		// the caller's list.
		List<Estacao> lista = new ArrayList<Estacao>(estacoes);
		JSONObject json = requisitar(ConstantesApp.getUrlRequests() + "?" + ConstantesApp.getUrlRecuperaPontosEventos(nestacao), new RespostaServer());
		if (json != null && "false".equals(retorno.getErro())) {
			JSONArray eventos = json.optJSONArray("estacoesEvento");
			// Each station is checked against every event id, and a station listed twice is simply
			// flagged twice. Example: ids ["12"] with stations 12 and 40 flag only station 12.
			for (Estacao estacao : lista) {
				for (int i = 0; eventos != null && i < eventos.length(); i++) {
					if (eventos.optString(i).equals(estacao.getIdEstacao())) {
						estacao.setEstacaoEvento("S");
					}
				}
			}
			JSONArray pontos = json.optJSONArray("pontos");
			for (int i = 0; pontos != null && i < pontos.length(); i++) {
				Estacao ponto = new Estacao(pontos.optJSONObject(i));
				ponto.setStatusOperacao("P");
				lista.add(ponto);
			}
		}
		// Static, so each call overwrites the previous call's result.
		listEstacaos = lista;
	}
}
