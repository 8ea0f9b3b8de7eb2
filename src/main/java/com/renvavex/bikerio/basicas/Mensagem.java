/*
 * One user message, as read from the mensagens array of a login response.
 */
package com.renvavex.bikerio.basicas;

public class Mensagem {
	public String codMensagem;
	public String tituloMensagem;
	public String mensagem;
}
