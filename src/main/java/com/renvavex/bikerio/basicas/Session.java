/*
 * Process-wide session state kept in static fields, so it outlives any activity and all activities
 * share it. Logins replace hashvalue and msgList. The Application instance is stored for code that
 * needs a Context and has none of its own.
 */
package com.renvavex.bikerio.basicas;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;

import analytics.AnalyticsTracker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Application do app: guarda o estado da sessão (usuário autenticado, token, mensagens e pinos
 * especiais baixados) e o contexto que ConstantesApp lê.
 */
public class Session extends Application {
	private static Context myContext;

	public static AnalyticsTracker tracker = new AnalyticsTracker();
	public static Usuario usuario;
	public static String hashvalue;
	public static List<Mensagem> msgList = new ArrayList<Mensagem>();
	public static HashMap<String, Bitmap> listPinosEspecias = new HashMap<String, Bitmap>();

	@Override
	public void onCreate() {
		super.onCreate();
		// Until this runs, getMyContext returns null, so RequisicaoHttp's failure path depends on
		// the Application having been created.
		myContext = this;
	}

	public static Context getMyContext() {
		return myContext;
	}
}
