/*
 * Shows a single text message after an accepted registration, saying the registration is confirmed
 * by an SMS code; it has no layout file and takes no input.
 */
package com.renvavex.bikerio.activities;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.renvavex.bikerio.R;

/**
 * Aberta depois de um cadastro aceito: avisa que ele se confirma pelo código enviado por SMS.
 */
public class ConfirmarCadastroActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView tv = new TextView(this);
		tv.setText(R.string.msg_confirmar_cadastro);
		setContentView(tv);
	}
}
