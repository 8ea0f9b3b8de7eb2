/*
 * ProgressDialog whose message, optional icon, indeterminate mode and cancelability are set
 * together by setConfiguracoes.
 */
package com.renvavex.bikerio.util;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * Diálogo de espera configurado numa chamada só.
 */
public class ProgressDialogPersonalisadoMOBC extends ProgressDialog {

	public ProgressDialogPersonalisadoMOBC(Context context) {
		super(context);
	}

	/**
	 * @param icone recurso do ícone, ou -1 para nenhum
	 */
	public void setConfiguracoes(String mensagem, int icone, boolean indeterminado, boolean cancelavel) {
		setMessage(mensagem);
		// -1 skips setIcon and leaves the dialog's default icon.
		if (icone != -1) {
			setIcon(icone);
		}
		setIndeterminate(indeterminado);
		setCancelable(cancelavel);
	}
}
