/*
 * Registration response: the common erro and msg plus the fields that CadastrarUsuarioHttp copies
 * from the reply.
 */
package com.renvavex.bikerio.basicas;

import com.renvavex.bikerio.basicas.respostaserver.RespostaServer;

/**
 * Resposta do cadastro de usuário.
 */
public class Cadastro extends RespostaServer {
	public String usuarioAvulso;
	public String gId;
	public String detalhes;
}
