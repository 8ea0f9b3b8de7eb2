/*
 * Station-list response: the common erro and msg plus a mutable list that RecEstacaoStatusHttp
 * fills in place.
 */
package com.renvavex.bikerio.basicas;

import com.renvavex.bikerio.basicas.respostaserver.RespostaServer;

import java.util.ArrayList;
import java.util.List;

public class ListEstacao extends RespostaServer {
	private List<Estacao> listEstacao = new ArrayList<Estacao>();

	public List<Estacao> getListEstacao() {
		return listEstacao;
	}
}
