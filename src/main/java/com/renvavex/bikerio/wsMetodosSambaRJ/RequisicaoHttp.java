/*
 * Base of the gateway calls. Subclasses call requisitar from their constructor and read extra
 * fields from the returned JSON, while getRetorno hands the filled response to the caller. The
 * request is a blocking GET, so these calls must run off the main thread.
 */
package com.renvavex.bikerio.wsMetodosSambaRJ;

import com.renvavex.bikerio.R;
import com.renvavex.bikerio.basicas.Session;
import com.renvavex.bikerio.basicas.respostaserver.RespostaServer;

import org.json.JSONObject;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

/**
 * Base das chamadas ao gateway: a subclasse faz a requisição no construtor e getRetorno() devolve
 * a resposta lida. Uma requisição que falha dá uma resposta com erro "true" e a mensagem
 * server_nao_responde, nunca null.
 */
public abstract class RequisicaoHttp {
	protected RespostaServer retorno;

	/**
	 * Faz o GET de url, preenche erro e msg da resposta e devolve o JSON lido; null quando a
	 * requisição falha.
	 */
	protected JSONObject requisitar(String url, RespostaServer resposta) {
		// Set before the request, so getRetorno returns this response even when the request fails.
		retorno = resposta;
		try {
			InputStream in = new URL(url).openConnection().getInputStream();
			// The \\A delimiter makes the whole body one token; an empty body throws and is
			// handled as a failure.
			JSONObject json = new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
			in.close();
			// A reply without erro counts as an error.
			resposta.setErro(json.optString("erro", "true"));
			resposta.setMsg(json.optString("msg"));
			return json;
		} catch (Exception e) {
			e.printStackTrace();
			resposta.setErro("true");
			// Needs Session's context, so a failure before the Application is created throws here.
			resposta.setMsg(Session.getMyContext().getString(R.string.server_nao_responde));
			return null;
		}
	}

	public RespostaServer getRetorno() {
		return retorno;
	}
}
