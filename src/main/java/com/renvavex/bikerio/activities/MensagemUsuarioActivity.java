/*
 * Displays one user message passed in the launching intent and lets the user delete it on the
 * server. Deleting sets result code 2 with the launching intent, which carries "posMsgLista", so
 * the list screen can drop the same entry, then finishes once the request returns.
 */
package com.renvavex.bikerio.activities;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.renvavex.bikerio.R;
import com.renvavex.bikerio.basicas.Session;
import com.renvavex.bikerio.wsMetodosSambaRJ.ExcluirMsgUsuarioHttp;

public class MensagemUsuarioActivity extends Activity{
	
	private String codMsgExcluir;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		setContentView(R.layout.mensagem_usuario);
	}
	
	@Override
	protected void onStart() {		
		super.onStart();
		Session.tracker.setStartSession(true);
		
		((TextView) findViewById(R.id.tvMsgUsuario)).setText(getIntent().getStringExtra("msg"));
		
		// Writes "posMsgLista" back into the intent, defaulting to 0 if absent, so the intent
		// returned through setResult always carries a position.
		getIntent().putExtra("posMsgLista", getIntent().getIntExtra("posMsgLista", 0));
		// The message id used by ExcluirMsg; it is read in onStart, before the delete button can
		// be pressed.
		codMsgExcluir   = getIntent().getStringExtra("idMsg");
	}

	@Override
	protected void onResume() {
		super.onResume();
		Session.tracker.trackView("LerMensagem");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Session.tracker.setStartSession(false);
	}

	public void onExcluirMsg(View v){
		// The result is set before the request runs, so the list removes the entry whatever the
		// server replies.
		setResult(2,getIntent());
		new ExcluirMsg().execute();

	}

	/**
	 * Shows the progress bar, sends the delete request with the message id and the logged-in
	 * user's GId off the UI thread, then hides the bar and closes the screen; the returned message
	 * text is not used.
	 */
	class ExcluirMsg extends AsyncTask<Void, Void, String>{

		protected void onPreExecute(){
			((ProgressBar) findViewById(R.id.pbExcluirMsg)).setVisibility(View.VISIBLE);
		}

		@Override
		protected String doInBackground(Void... params) {
			ExcluirMsgUsuarioHttp emu = new ExcluirMsgUsuarioHttp(codMsgExcluir, Session.usuario.getGId());
			return emu.getRetorno().getMsg();

		}
		
		protected void onPostExecute(String result) {
			((ProgressBar) findViewById(R.id.pbExcluirMsg)).setVisibility(View.INVISIBLE);
			finish();
		}
		
		
	}
}
