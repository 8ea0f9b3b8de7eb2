/*
 * Asks for an e-mail in an alert dialog and, on Enviar, runs RecuperarSenha in the background. It
 * opens a gateway session first, then asks for the password recovery, and shows the message of
 * whichever response came last. A progress dialog covers the wait and is dismissed before the
 * answer appears.
 */
package com.renvavex.bikerio.activities.dialog_esqueceu_senha;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.text.InputType;
import android.widget.EditText;

import com.renvavex.bikerio.R;
import com.renvavex.bikerio.activities.Util;
import com.renvavex.bikerio.basicas.respostaserver.RespostaServer;
import com.renvavex.bikerio.wsMetodosSambaRJ.RecConfiguracoesSessionHttp;
import com.renvavex.bikerio.wsMetodosSambaRJ.RecuperaSenhaHttp;

/**
 * Pede o e-mail do usuário e mostra a resposta do gateway ao pedido de recuperação de senha.
 */
public class DialogEsqueceuSenha {

	public static void mostrarDialogDialogEsqueceuSenha(final Context ctx, String titulo, String mensagem) {
		final EditText etEmail = new EditText(ctx);
		etEmail.setHint("E-mail");
		etEmail.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
		new AlertDialog.Builder(ctx).setTitle(titulo).setMessage(mensagem).setView(etEmail)
				.setPositiveButton("Enviar", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						String email = etEmail.getText().toString().trim();
						// The input is trimmed first, so blanks alone count as empty; the alert
						// button has already closed the e-mail dialog, so the user must open it
						// again.
						if (email.length() == 0) {
							Util.showAlertDialog(ctx, ctx.getString(R.string.erro_preencha_todos_os_campos), null);
						} else {
							new RecuperarSenha(ctx).execute(email);
						}
					}
				})
				.setNegativeButton("Cancelar", null)
				.show();
	}

	private static class RecuperarSenha extends AsyncTask<String, Void, RespostaServer> {
		private Context ctx;
		private Dialog dialog;

		RecuperarSenha(Context ctx) {
			this.ctx = ctx;
		}

		protected void onPreExecute() {
			dialog = ProgressDialog.show(ctx, null, ctx.getString(R.string.msg_aguarde));
		}

		@Override
		protected RespostaServer doInBackground(String... email) {
			// The session must be opened before the recovery call; if opening fails, its response
			// (erro "true" and its message) is what the user sees, and no recovery request is
			// sent.
			RespostaServer rs = new RecConfiguracoesSessionHttp().getRetorno();
			if ("false".equals(rs.getErro())) {
				rs = new RecuperaSenhaHttp(email[0]).getRetorno();
			}
			return rs;
		}

		/**
		 * Runs on the main thread; rs is never null, because requisitar sets the response before
		 * it returns, on success and on failure.
		 */
		protected void onPostExecute(RespostaServer rs) {
			dialog.dismiss();
			Util.showAlertDialog(ctx, rs.getMsg(), null);
		}
	}
}
