/*
 * Record of one docking slot: its number, the bike and slot status codes, and whether the slot is
 * active, all set once through the constructor.
 */
package com.renvavex.bikerio.basicas;

/**
 * Posição (vaga) de uma estação e a bicicleta que está nela.
 */
public class Posicao {
	private int numPosicao;
	private String statusBicicleta;
	private String statusPosicao;
	private boolean statusAtivo;

	public Posicao(int numPosicao, String statusBicicleta, String statusPosicao, boolean statusAtivo) {
		this.numPosicao = numPosicao;
		this.statusBicicleta = statusBicicleta;
		this.statusPosicao = statusPosicao;
		this.statusAtivo = statusAtivo;
	}

	public int getNumPosicao() {
		return numPosicao;
	}

	public String getStatusBicicleta() {
		return statusBicicleta;
	}

	public String getStatusPosicao() {
		return statusPosicao;
	}

	public boolean isStatusAtivo() {
		return statusAtivo;
	}
}
