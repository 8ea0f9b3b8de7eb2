/*
 * Shows the user's registration data for editing, while sending the user to the website for
 * changes. onCreate fills the state spinner from a fixed list and calls recUsuario, which shows
 * the website notice. onCadastrarClicked reads every form field into the field u and then shows
 * the same notice. validateUser checks u in order and starts AlterarCadastro, which sends the
 * update in the background and refills the form via init from the reply. Lifecycle callbacks
 * report the screen view and session start and stop to the shared tracker.
 */
package com.renvavex.bikerio.activities;

import android.app.Activity;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.Toast;

import com.renvavex.bikerio.R;
import com.renvavex.bikerio.basicas.Session;
import com.renvavex.bikerio.basicas.Usuario;
import com.renvavex.bikerio.basicas.respostaserver.RespostaServer;
import com.renvavex.bikerio.util.ProgressDialogPersonalisadoMOBC;
import com.renvavex.bikerio.wsMetodosSambaRJ.AtualizarCadastro;

import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Alterar dados cadastrais.
 * 
 */
public class CadastroAlterarActivity extends Activity {

	/**
	 * Same pattern as on the signup screen; validateUser compiles it case-insensitively on each
	 * call.
	 */
	private static final String REGEX_EMAIL = "^[\\w\\-]([\\.\\w])+[\\w]+@([\\w\\-]+\\.)+[A-Z]{2,4}$";
	private Usuario u;
	/**
	 * The 27 codes in a fixed order. The spinner adapter and init's getPosition look up these
	 * exact strings.
	 */
	private static final String[] UFs = {
		"AC", "AL", "AP", "AM", "BA", "CE", "DF", "ES", "GO", "MA", "MT", 
		"MS", "MG", "PA", "PB", "PR", "PE", "PI", "RJ", "RN", "RS", "RO", 
		"RR", "SC", "SP", "SE", "TO"
	};
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cadastrar_alterar_usuario);
		
		Spinner sp = (Spinner) findViewById(R.id.sUf);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item, UFs);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		sp.setAdapter(adapter);
		// Runs after the adapter is set; it only shows the website notice.
		recUsuario();
	}
	
	/**
	 * A null user leaves the form unchanged; otherwise every text field, the state spinner and the
	 * sex radio group are overwritten.
	 */
	private void init(Usuario u) {
		if (u != null) {
			EditText etNome = (EditText)findViewById(R.id.etNome);
			etNome.setText(u.Nome);

			EditText etEmail = (EditText)findViewById(R.id.etEmail);
			etEmail.setText(u.Email);

			EditText etCelular = (EditText)findViewById(R.id.etCelular);
			// Surrounding spaces are trimmed from the stored phone before it is displayed.
			etCelular.setText(u.Celular.trim());
			
			Spinner spinUf = (Spinner)findViewById(R.id.sUf);
			ArrayAdapter myAdap = (ArrayAdapter) spinUf.getAdapter(); //cast to an ArrayAdapter
			// Finds u.uf's index in the adapter; for example, "RJ" is at position 18.
			int spinnerPosition = myAdap.getPosition(u.uf);
			spinUf.setSelection(spinnerPosition);
		
			EditText etSenha = (EditText)findViewById(R.id.etSenha);
			// Both password fields get the stored password, so the confirmation check in
			// validateUser passes if neither is edited.
			etSenha.setText(u.senha);

			EditText etConfirmarSenha = (EditText)findViewById(R.id.etConfirmarSenha);
			etConfirmarSenha.setText(u.senha);
			
			RadioGroup rg = (RadioGroup)findViewById(R.id.rg);
			// Any value other than "M", including null, checks the female option.
			if("M".equals(u.sexo)) {
				rg.check(R.id.rbMasculino);
			} else {
				rg.check(R.id.rbFeminino);
			}
		}
	}

	/**
	 * Lê os dados do formulário e exibe um AlertDialog indicando que a alteração deve ser feita pelo site.
	 */
	public void onCadastrarClicked(View v) {
		// A fresh Usuario replaces the field u, which AlterarCadastro later reads in
		// doInBackground.
		u = new Usuario();
		EditText etNome = (EditText)findViewById(R.id.etNome);
		u.Nome = etNome.getText().toString();

		EditText etEmail = (EditText)findViewById(R.id.etEmail);
		u.Email = etEmail.getText().toString();

		EditText etCelular = (EditText)findViewById(R.id.etCelular);
		u.Celular = Util.onlyNumbers(etCelular.getText());
		
		Spinner sUf = (Spinner)findViewById(R.id.sUf);
		u.uf = (String) sUf.getSelectedItem();
		
		EditText etSenha = (EditText)findViewById(R.id.etSenha);
		u.senha = etSenha.getText().toString();

		EditText etConfirmarSenha = (EditText)findViewById(R.id.etConfirmarSenha);
		String confirmar = etConfirmarSenha.getText().toString();
		
		RadioGroup rg = (RadioGroup)findViewById(R.id.rg);
		// Any state other than the male button being checked, including nothing checked, records
		// "F".
		if (rg.getCheckedRadioButtonId() == R.id.rbMasculino) {
			u.sexo = "M";
		} else {
			u.sexo = "F";
		}
		
		// The collected data is not sent from here; the user only sees the website notice.
		Util.showAlertDialog(this, "Para alterar seus dados acesse o site da Pedalar em "+ " www.pedalar.example! ", null);
      
	}

	/**
	 * Faz uma validação simples dos campos do formulario de cadastro
	 * 
	 * @param u Usuario a ser validado
	 * @param confirmar uma senha que deve ser identica a senha do usuario u
	 */
	private void validateUser(Usuario u, String confirmar) {
	  Resources res = this.getResources();
		// Unlike signup, an empty state also fails here. Checks stop at the first failure.
		if (u.Nome.equals("") || u.Email.equals("") ||u.Celular.equals("") ||u.uf.equals("") ||u.senha.equals("") || confirmar.equals("")) {
			Util.showAlertDialog(CadastroAlterarActivity.this,res.getString(R.string.erro_preencha_todos_os_campos), null);

		} else {
			// testando um email
			Pattern pattern = Pattern.compile(REGEX_EMAIL, Pattern.CASE_INSENSITIVE);
			Matcher matcher = pattern.matcher(u.Email);

			if (!matcher.matches()) {
				Util.showAlertDialog(CadastroAlterarActivity.this,res.getString(R.string.erro_email_invalido),null);
			} else {
				try
				{
				      Integer.parseInt(u.senha); // Converte a string para numero. senão numerico retorna a exception

				} catch (NumberFormatException e) {
					Util.showAlertDialog(CadastroAlterarActivity.this,res.getString(R.string.erro_senha_nao_numerica), null);
			       return;
			   }
				if (u.senha.length() > 6) {
					Util.showAlertDialog(CadastroAlterarActivity.this,res.getString(R.string.erro_senha_tamanho_maximo),null);
				}
				else if (u.Celular.length() < 10) {
					Util.showAlertDialog(CadastroAlterarActivity.this,res.getString(R.string.erro_celular_invalido),null);
				}
				else if (!u.senha.equals(confirmar)) {
					Util.showAlertDialog(CadastroAlterarActivity.this,res.getString(R.string.erro_senha_nao_confere),null);
					((EditText) findViewById(R.id.etSenha)).setText("");
					((EditText) findViewById(R.id.etConfirmarSenha)).setText("");
				}

				else {
					// The update task starts only after every check has passed. It reads the
					// fields from u, not from this method's parameters.
					Session.tracker.trackEvent("AlterarCadastro", "Click_Salvar", "Tentando Alterar", 1L);
					new AlterarCadastro().execute();
				}
			}
		}
	}
	
  private void recUsuario() {
		Util.showAlertDialog(this, "Para alterar seus dados acesse o site da Pedalar em "+ " www.pedalar.example! ", null);
	}
	
	/**
	 * An inner class, so it can read the activity's u and call init. Its custom dialog is shown in
	 * onPreExecute and closed in onPostExecute.
	 */
	class AlterarCadastro extends AsyncTask<Void, Void, RespostaServer> {
		private ProgressDialogPersonalisadoMOBC dialog;
		private Resources res;

		@Override
		protected void onPreExecute() {
			res = CadastroAlterarActivity.this.getResources();
			dialog = new ProgressDialogPersonalisadoMOBC(CadastroAlterarActivity.this);
			dialog.setConfiguracoes(CadastroAlterarActivity.this.getResources().getString(R.string.msg_aguarde), -1, true, false);
			dialog.show();

		}

		@Override
		protected RespostaServer doInBackground(Void... params) {
			
			// The name is split on single spaces. The first word is the first name, and the rest
			// are rejoined with "%20"; for example, "A B C" gives "A" and "B%20C".
			List<String> lstring = Arrays.asList(u.Nome.split(" "));
			String nome = lstring.get(0);
			StringBuilder sobreNome = new StringBuilder();
			for (int i = 1; i < lstring.size(); i++) {
				sobreNome.append(lstring.get(i));
				// The separator is added only between words, not after the last one.
				if(i+1 < lstring.size()) {
					sobreNome.append("%20");
				}
			}
			// A one-word name sends "%20" as the surname instead of an empty value.
			if(sobreNome.length() == 0) {
				sobreNome.append("%20");
			}
			// The user id comes from the static MeusPassesActivity.usuario, which must already be
			// set.
			AtualizarCadastro recUsuario = new AtualizarCadastro(MeusPassesActivity.usuario.getGId(), nome, sobreNome.toString(), u.Email, u.senha, u.sexo, u.Celular, u.uf);
			return recUsuario.getRetorno();
		}

		@Override
		protected void onPostExecute(RespostaServer rs) {
			// The reply is cast to Usuario so init can refill the form with the returned values.
			CadastroAlterarActivity.this.init((Usuario) rs);
			dialog.dismiss();
			Session.tracker.trackEvent("AlterarCadastro", "Click_Salvar", "Alterado com Sucesso", 1L);
			// The toast shows the message returned by the server.
			Toast.makeText(CadastroAlterarActivity.this, rs.getMsg(), Toast.LENGTH_LONG).show();
		}
	}
	
	@Override
	protected void onResume()  {
		super.onResume();
		Session.tracker.trackView("AlterarCadastro");
	}

	@Override
	protected void onStart() {
		super.onStart();
		Session.tracker.setStartSession(true);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Session.tracker.setStartSession(false);
	}

}
