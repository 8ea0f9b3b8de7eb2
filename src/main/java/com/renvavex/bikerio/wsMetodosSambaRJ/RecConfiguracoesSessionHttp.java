/*
 * Opens the gateway session; when the reply has erro "false", every key of the reply, erro and msg
 * included, is copied as text into ConstantesApp.HashMapConfigSession.
 */
package com.renvavex.bikerio.wsMetodosSambaRJ;

import com.renvavex.bikerio.basicas.respostaserver.RespostaServer;
import com.renvavex.bikerio.util.ConstantesApp;

import org.json.JSONObject;

import java.util.Iterator;

/**
 * Abre a sessão no gateway e guarda em ConstantesApp.HashMapConfigSession o id da sessão e os
 * nomes dos métodos (sessioId, ws1, ...).
 */
public class RecConfiguracoesSessionHttp extends RequisicaoHttp {

	public RecConfiguracoesSessionHttp() {
		JSONObject json = requisitar(ConstantesApp.getUrlGatewayPermissoes() + "?" + ConstantesApp.getParametrosSessionHttp(), new RespostaServer());
		if (json != null && "false".equals(retorno.getErro())) {
			Iterator<String> chaves = json.keys();
			while (chaves.hasNext()) {
				String chave = chaves.next();
				// put overwrites keys left by an earlier session, but keys missing from this reply
				// stay in the map.
				ConstantesApp.HashMapConfigSession.put(chave, json.optString(chave));
			}
		}
	}
}
