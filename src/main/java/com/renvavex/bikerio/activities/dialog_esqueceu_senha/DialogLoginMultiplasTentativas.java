/*
 * Asks a yes/no question; yes chains into DialogEsqueceuSenha's e-mail dialog with a fixed title
 * and text, and no just closes the question.
 */
package com.renvavex.bikerio.activities.dialog_esqueceu_senha;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.renvavex.bikerio.R;

/**
 * Depois de várias tentativas de login, pergunta se o usuário quer recuperar a senha.
 */
public class DialogLoginMultiplasTentativas {

	public static void mostrarDialogMuitasTentativas(final Context ctx, String titulo, String mensagem) {
		new AlertDialog.Builder(ctx).setTitle(titulo).setMessage(mensagem)
				.setPositiveButton(R.string.msg_sim, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						DialogEsqueceuSenha.mostrarDialogDialogEsqueceuSenha(ctx, "Recuperar Senha", "Esqueceu a senha ?");
					}
				})
				.setNegativeButton(R.string.msg_nao, null)
				.show();
	}
}
