/*
 * Fetches station status and appends one Estacao per entry of estacoes to the ListEstacao that
 * getRetorno returns.
 */
package com.renvavex.bikerio.wsMetodosSambaRJ;

import com.renvavex.bikerio.basicas.Estacao;
import com.renvavex.bikerio.basicas.ListEstacao;
import com.renvavex.bikerio.util.ConstantesApp;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Status das estações ("0" pede todas), na ordem do gateway.
 */
public class RecEstacaoStatusHttp extends RequisicaoHttp {

	public RecEstacaoStatusHttp(String nestacao) {
		ListEstacao lista = new ListEstacao();
		JSONObject json = requisitar(ConstantesApp.getUrlRequests() + "?" + ConstantesApp.getUrlRecuperaStatusEstacao(nestacao), lista);
		// A failed request or a missing array leaves the list empty, with erro and msg saying why;
		// entries are read even when erro is "true".
		JSONArray array = json == null ? null : json.optJSONArray("estacoes");
		for (int i = 0; array != null && i < array.length(); i++) {
			lista.getListEstacao().add(new Estacao(array.optJSONObject(i)));
		}
	}
}
