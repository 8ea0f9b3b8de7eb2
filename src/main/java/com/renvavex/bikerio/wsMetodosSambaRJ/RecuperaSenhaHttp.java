/*
 * Asks for password recovery by e-mail; only the reply's erro and msg are kept, and
 * DialogEsqueceuSenha shows that msg.
 */
package com.renvavex.bikerio.wsMetodosSambaRJ;

import com.renvavex.bikerio.basicas.respostaserver.RespostaServer;
import com.renvavex.bikerio.util.ConstantesApp;

/**
 * Pede ao gateway que envie a senha para o e-mail cadastrado.
 */
public class RecuperaSenhaHttp extends RequisicaoHttp {

	public RecuperaSenhaHttp(String email) {
		requisitar(ConstantesApp.getUrlRequests() + "?" + ConstantesApp.getUrlRecuperaSenha(email), new RespostaServer());
	}
}
