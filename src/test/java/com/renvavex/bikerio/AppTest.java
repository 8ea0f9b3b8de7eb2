/*
 * Base of the Robolectric tests. iniciar starts Gateway, routes the app's AsyncTasks into a paused
 * executor, and clears the static session state, which would otherwise carry over from one test to
 * the next. rodar drives background and main-thread work to the end. clicar, achar, entrar and
 * abrirLogin drive the UI through its text.
 */
package com.renvavex.bikerio;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renvavex.bikerio.activities.LoginActivity;
import com.renvavex.bikerio.basicas.Session;
import com.renvavex.bikerio.util.ConstantesApp;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;

import gateway.Gateway;

/**
 * What the tests share: the gateway stand-in serving, the app's AsyncTasks run when the test
 * says so, and the app's static session state cleared before each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	protected PausedExecutorService executor = new PausedExecutorService();

	@Before
	public void iniciar() throws Exception {
		Gateway.iniciar();
		// From here on, execute only queues doInBackground; nothing runs until rodar calls runAll.
		ShadowPausedAsyncTask.overrideExecutor(executor);
		Session.usuario = null;
		Session.hashvalue = null;
		Session.msgList = new ArrayList<>();
		Session.listPinosEspecias.clear();
		ConstantesApp.HashMapConfigSession.clear();
	}

	@After
	public void encerrar() {
		ShadowPausedAsyncTask.reset();
		executor.shutdown();
	}

	/** Runs the queued background work and the main looper until neither has anything left. */
	protected void rodar() {
		// Each round runs main-thread messages, such as onPostExecute, then the queued background
		// work, and the loop stops after a round that runs no task. Example: a login click queues
		// one task; runAll runs it and returns 1; the next idle delivers its result; runAll then
		// returns 0.
		do {
			shadowOf(Looper.getMainLooper()).idle();
		} while (executor.runAll() > 0);
	}

	/**
	 * If achar finds no view with the text, it returns null and the click throws
	 * NullPointerException.
	 */
	protected static void clicar(Activity a, String texto) {
		achar(a.getWindow().getDecorView(), texto).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The visible view whose text is the given one. */
	protected static View achar(View v, String texto) {
		// Search is depth-first in child order, the first match wins, and matching is by exact
		// text only.
		if (v instanceof TextView && texto.equals(((TextView) v).getText().toString())) {
			return v;
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			View achado = achar(((ViewGroup) v).getChildAt(i), texto);
			if (achado != null) {
				return achado;
			}
		}
		return null;
	}

	/** Logs in through LoginActivity as a user would and returns the activity it started. */
	protected Intent entrar(LoginActivity login, String celular, String senha) {
		((TextView) login.findViewById(R.id.etLogin)).setText(celular);
		((TextView) login.findViewById(R.id.etSenha)).setText(senha);
		clicar(login, "Entrar");
		rodar();
		// null when the login started no activity.
		return shadowOf(login).getNextStartedActivity();
	}

	protected LoginActivity abrirLogin() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return login;
	}
}
