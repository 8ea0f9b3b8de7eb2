/*
 * Registration call. It builds the query including the birth date and sends it. On any reply,
 * whatever erro says, it copies usuarioAvulso, gId and detalhes into the Cadastro that getRetorno
 * returns.
 */
package com.renvavex.bikerio.wsMetodosSambaRJ;

import com.renvavex.bikerio.basicas.Cadastro;
import com.renvavex.bikerio.util.ConstantesApp;

import org.json.JSONObject;

/**
 * Cadastra um novo usuário.
 */
public class CadastrarUsuarioHttp extends RequisicaoHttp {

	public CadastrarUsuarioHttp(String nome, String email, String senha, String sexo, String uf, String celular,
			String codUsuarioAvulso, String codOrigem, String cpf, String dataNascimento, String linguagem, String countryId) {
		Cadastro c = new Cadastro();
		JSONObject json = requisitar(ConstantesApp.getUrlRequests() + "?" + ConstantesApp.getUrlCadastrarUsuarioDtNascimento(nome, email,
				celular, senha, sexo, uf, linguagem, codUsuarioAvulso, codOrigem, cpf, dataNascimento, countryId), c);
		if (json != null) {
			c.usuarioAvulso = json.optString("usuarioAvulso");
			c.gId = json.optString("gId");
			// detalhes stays null when absent, while the other two fields become empty strings.
			c.detalhes = json.optString("detalhes", null);
		}
	}
}
