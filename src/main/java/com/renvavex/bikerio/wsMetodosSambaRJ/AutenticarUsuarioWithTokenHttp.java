/*
 * Token login: only the query differs from a password login, so success updates the session in
 * exactly the same way.
 */
package com.renvavex.bikerio.wsMetodosSambaRJ;

import com.renvavex.bikerio.util.ConstantesApp;

/**
 * Autentica com o token de uma autenticação anterior; a resposta é lida como a do login.
 */
public class AutenticarUsuarioWithTokenHttp extends AutenticarUsuarioHttp {

	public AutenticarUsuarioWithTokenHttp(String token) {
		lerUsuario(ConstantesApp.getUrlAutenticarUsuarioToken(token));
	}
}
