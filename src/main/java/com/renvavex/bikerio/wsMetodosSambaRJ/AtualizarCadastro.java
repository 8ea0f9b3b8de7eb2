/*
 * Sends the edited profile to the gateway in the constructor. When a reply arrives, it copies the
 * returned user data into the Usuario that getRetorno returns.
 */
package com.renvavex.bikerio.wsMetodosSambaRJ;

import com.renvavex.bikerio.basicas.Usuario;
import com.renvavex.bikerio.util.ConstantesApp;

import org.json.JSONObject;

/**
 * Atualiza os dados cadastrais; a resposta traz o usuário como ficou.
 */
public class AtualizarCadastro extends RequisicaoHttp {

	public AtualizarCadastro(String gId, String nome, String sobreNome, String email, String senha, String sexo, String celular, String uf) {
		Usuario u = new Usuario();
		// First and last name are joined with an encoded space, and the password is sent twice, as
		// itself and as its confirmation.
		JSONObject json = requisitar(ConstantesApp.getUrlRequests() + "?" + ConstantesApp.getUrlAtualizarCadastro(nome + "%20" + sobreNome,
				email, celular, senha, senha, sexo, uf), u);
		if (json != null) {
			AutenticarUsuarioHttp.lerDados(u, json);
			// lerDados reads no password, so the password that was sent is stored in the returned
			// user.
			u.senha = senha;
		}
	}
}
