/*
 * Holds the erro flag as text, so callers test "false".equals(...), which also treats a null flag
 * as an error.
 */
package com.renvavex.bikerio.basicas.respostaserver;

/**
 * Campos comuns a toda resposta do gateway: erro ("true" ou "false") e a mensagem.
 */
public class RespostaServer {
	private String erro;
	private String msg;

	public String getErro() {
		return erro;
	}

	public void setErro(String erro) {
		this.erro = erro;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}
}
