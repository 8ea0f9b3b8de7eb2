/*
 * User data as the login and update replies give it, plus the common erro and msg.
 * AtualizarCadastro sets senha from what was sent, and getCelularSemMascara passes Celular through
 * Util.onlyNumbers.
 */
package com.renvavex.bikerio.basicas;

import com.renvavex.bikerio.activities.Util;
import com.renvavex.bikerio.basicas.respostaserver.RespostaServer;

public class Usuario extends RespostaServer {
	public String Nome;
	public String Email;
	public String Celular;
	public String senha;
	public String sexo;
	public String uf;
	public String countryId;
	private String gId;
	private String cpf;
	private String dataAniversario;

	public String getGId() {
		return gId;
	}

	public void setGId(String gId) {
		this.gId = gId;
	}

	public String getCpf() {
		return cpf;
	}

	public String getDataAniversarioWS() {
		return dataAniversario;
	}

	public String getCelularSemMascara() {
		return Util.onlyNumbers(Celular);
	}
}
