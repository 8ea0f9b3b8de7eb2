/*
 * Login call. lerUsuario builds the request from a query and, when the reply has erro "false",
 * fills the returned Usuario with lerDados, stores the token in Session.hashvalue and replaces
 * Session.msgList. A refused or failed login leaves both Session fields as they were.
 * AtualizarCadastro also uses lerDados, so both replies map the same keys.
 */
package com.renvavex.bikerio.wsMetodosSambaRJ;

import com.renvavex.bikerio.basicas.Mensagem;
import com.renvavex.bikerio.basicas.Session;
import com.renvavex.bikerio.basicas.Usuario;
import com.renvavex.bikerio.util.ConstantesApp;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Autentica pelo celular e senha. Um usuário aceito preenche o Usuario, Session.hashvalue (o
 * token) e Session.msgList (as mensagens dele).
 */
public class AutenticarUsuarioHttp extends RequisicaoHttp {

	public AutenticarUsuarioHttp(String cel, String senha, String linguagem, String countryId) {
		lerUsuario(ConstantesApp.getUrlAutenticarUsuario(cel, senha, linguagem, countryId));
	}

	/**
	 * Lets the token subclass run lerUsuario with its own query; getRetorno is null until
	 * lerUsuario has run.
	 */
	AutenticarUsuarioHttp() {
	}

	protected void lerUsuario(String query) {
		Usuario u = new Usuario();
		JSONObject json = requisitar(ConstantesApp.getUrlRequests() + "?" + query, u);
		if (json != null && "false".equals(u.getErro())) {
			lerDados(u, json);
			Session.hashvalue = json.optString("token");
			List<Mensagem> msgs = new ArrayList<Mensagem>();
			JSONArray array = json.optJSONArray("mensagens");
			// A missing mensagens array yields an empty list, so the message tab then gets the
			// no-message icon.
			for (int i = 0; array != null && i < array.length(); i++) {
				Mensagem m = new Mensagem();
				m.codMensagem = array.optJSONObject(i).optString("codMensagem");
				m.tituloMensagem = array.optJSONObject(i).optString("tituloMensagem");
				m.mensagem = array.optJSONObject(i).optString("mensagem");
				msgs.add(m);
			}
			// The list is replaced, not cleared, so code holding the old list keeps the old
			// messages.
			Session.msgList = msgs;
		}
	}

	static void lerDados(Usuario u, JSONObject json) {
		u.setGId(json.optString("gId"));
		u.Nome = json.optString("nome");
		u.Email = json.optString("email");
		u.Celular = json.optString("celular");
		u.sexo = json.optString("sexo");
		u.uf = json.optString("uf");
		u.countryId = json.optString("countryId");
	}
}
