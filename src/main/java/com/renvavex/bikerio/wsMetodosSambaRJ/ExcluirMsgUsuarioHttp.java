/*
 * Deletes one message on the gateway; only the reply's erro and msg are kept, and Session.msgList
 * is not touched here.
 */
package com.renvavex.bikerio.wsMetodosSambaRJ;

import com.renvavex.bikerio.basicas.respostaserver.RespostaServer;
import com.renvavex.bikerio.util.ConstantesApp;

/**
 * Exclui no gateway uma mensagem do usuário.
 */
public class ExcluirMsgUsuarioHttp extends RequisicaoHttp {

	public ExcluirMsgUsuarioHttp(String codMensagem, String gId) {
		requisitar(ConstantesApp.getUrlRequests() + "?" + ConstantesApp.getUrlExcluirMensagemUsuario(codMensagem, gId), new RespostaServer());
	}
}
