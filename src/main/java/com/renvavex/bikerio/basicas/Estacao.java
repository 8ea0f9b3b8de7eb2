/*
 * Station parsed from one JSON object of the gateway. Its counts and three-way status are fixed at
 * construction. Callers set the distance, the event flag and the operation status later. Sorting a
 * list of them orders it by distanceKm, nearest first.
 */
package com.renvavex.bikerio.basicas;

import org.json.JSONObject;

/**
 * Estação (ou ponto de evento) como o gateway a descreve. A ordem natural é pela distância.
 */
public class Estacao implements Comparable<Estacao> {
	private String idEstacao;
	private String nome;
	private String endereco;
	private String latitude;
	private String longitude;
	private String statusOperacao;
	private String statusOnline;
	/**
	 * Stays "N" unless RecPontosEventosHttp finds the id among the event stations and sets "S".
	 */
	private String estacaoEvento = "N";
	private int qtdPosicaoLivre;
	private float distanceKm;
	public int qtdBicicletasDisponiveisEstacao;
	/** 0 para estação cheia (sem vaga livre), -1 para vazia (sem bicicleta), 1 nos outros casos. */
	public int statusEstacao;

	public Estacao(JSONObject json) {
		idEstacao = json.optString("id");
		nome = json.optString("nome");
		endereco = json.optString("endereco");
		// Missing coordinates give null rather than an empty string.
		latitude = json.optString("latitude", null);
		longitude = json.optString("longitude", null);
		statusOperacao = json.optString("statusOperacao");
		statusOnline = json.optString("statusOnline");
		// optInt gives 0 for a missing count, so a station without "vagas" is classed as full.
		qtdBicicletasDisponiveisEstacao = json.optInt("bicicletas");
		qtdPosicaoLivre = json.optInt("vagas");
		// Free slots are tested first, so a station with 0 slots and 0 bikes gets 0, not -1.
		// Examples: bikes 3 and slots 0 give 0; bikes 0 and slots 5 give -1; bikes 2 and slots 4
		// give 1.
		statusEstacao = qtdPosicaoLivre == 0 ? 0 : (qtdBicicletasDisponiveisEstacao == 0 ? -1 : 1);
	}

	public String getIdEstacao() {
		return idEstacao;
	}

	public String getNome() {
		return nome;
	}

	public String getEndereco() {
		return endereco;
	}

	public String getLatitude() {
		return latitude;
	}

	public String getLongitude() {
		return longitude;
	}

	public String getStatusOperacao() {
		return statusOperacao;
	}

	public void setStatusOperacao(String statusOperacao) {
		this.statusOperacao = statusOperacao;
	}

	public String getStatusOnline() {
		return statusOnline;
	}

	public String getEstacaoEvento() {
		return estacaoEvento;
	}

	public void setEstacaoEvento(String estacaoEvento) {
		this.estacaoEvento = estacaoEvento;
	}

	public int getQtdPosicaoLivre() {
		return qtdPosicaoLivre;
	}

	public float getDistanceKm() {
		return distanceKm;
	}

	public void setDistanceKm(float distanceKm) {
		this.distanceKm = distanceKm;
	}

	@Override
	public int compareTo(Estacao outra) {
		// distanceKm is 0 until setDistanceKm runs, so stations without a distance sort before any
		// station with a positive distance.
		return Float.compare(distanceKm, outra.distanceKm);
	}
}
