/*
 * Registers a new user through a web form loaded in an embedded WebView. onCreate marks the window
 * secure, shows a non-cancelable wait dialog and loads the signup page; the WebViewClient reopens
 * that dialog on each in-page navigation and closes it when a page finishes or a certificate error
 * stops the load. A native path also exists: validateUser checks the form fields in a fixed order
 * and, when all pass, signUp runs an AsyncTask that fetches session settings and sends the
 * registration in the background, then opens the confirmation screen or shows the server message.
 * onItemSelected attaches or removes a phone mask depending on the chosen country, and the
 * lifecycle callbacks report the screen view and session start and stop to the shared tracker.
 */
package com.renvavex.bikerio.activities;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.net.http.SslError;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.WindowManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.renvavex.bikerio.R;
import com.renvavex.bikerio.basicas.Cadastro;
import com.renvavex.bikerio.basicas.Session;
import com.renvavex.bikerio.basicas.Usuario;
import com.renvavex.bikerio.basicas.respostaserver.RespostaServer;
import com.renvavex.bikerio.wsMetodosSambaRJ.CadastrarUsuarioHttp;
import com.renvavex.bikerio.wsMetodosSambaRJ.RecConfiguracoesSessionHttp;

import java.util.ArrayList;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Cadastro de usuário.
 * 
 */
public class CadastroActivity extends FragmentActivity implements AdapterView.OnItemSelectedListener {

	private Usuario usuario;
	private ProgressDialog progressDialog;
	private static final String stringCodCountry = "COD";
	private static final String REGEX_EMAIL = "^[\\w\\-]([\\.\\w])+[\\w]+@([\\w\\-]+\\.)+[A-Z]{2,4}$";
	private int campoErroAnterior;
	private Spinner spinnerPaises;
	private ArrayList<String> countryList = new ArrayList<String>();
	private String codUsuarioAvulso;
	private EditText editTextCelular;
	Util.PhoneWatcher mask;
	/**
	 * Tracks whether mask is attached to editTextCelular; onItemSelected checks it before removing
	 * the watcher.
	 */
	private Boolean ediTextHasMask = false;
	String codNumber = "";
	private WebView webview;
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		
		/**
		 * Verifica a api do device e caso seja 11 ou superior marca a janela como segura (impede capturas de tela).  
		 */
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
		getWindow().setFlags(
				   WindowManager.LayoutParams.FLAG_SECURE,
				   WindowManager.LayoutParams.FLAG_SECURE);
		}
		
		setContentView(R.layout.cadastrar_usuario);
		
		// Shown before the page loads and left non-cancelable; only the WebViewClient callbacks
		// and onDestroy close it.
		progressDialog = ProgressDialog.show(this, "", getString(R.string.msg_aguarde), true);
		progressDialog.setCancelable(false);
		webview = (WebView) findViewById(R.id.webView_cadastro);
		// Scripts on the loaded page can run only with this setting on.
		webview.getSettings().setJavaScriptEnabled(true);
		// Together with the wide viewport below, the page is laid out at its own width and zoomed
		// out to fit the screen.
		webview.getSettings().setLoadWithOverviewMode(true);
		webview.getSettings().setUseWideViewPort(true);
		webview.setWebViewClient(new WebViewClient() {
		    @Override
		    public boolean shouldOverrideUrlLoading(WebView view, String url)
		    {
		    	// Each link followed inside the page reopens the same dialog and loads in this
		    	// WebView. Returning true tells WebView the load was handled here.
		    	progressDialog.show();
		        view.loadUrl(url);
		        return true;
		    }
		    
		    // Em caso de erro de certificado, interrompe o carregamento da página.
		    public void onReceivedSslError(WebView view,final SslErrorHandler handler, SslError error) {
	            // The non-cancelable dialog is closed here so it does not stay over the stopped
	            // page.
	            progressDialog.dismiss();
	            super.onReceivedSslError(view, handler, error);
		    }	    	

		    public void onPageFinished(WebView view, String url)
		    {
				// Runs for every finished page, including those reached through
				// shouldOverrideUrlLoading, and hides the dialog shown there.
				progressDialog.dismiss();
		    }
		});

		// Starts the first load; the dialog shown above stays until one of the callbacks closes
		// it.
		webview.loadUrl("https://wsgateway.pedalar.example/siteoficial/cadastraremail.aspx?CodServicoOrigem=1&Uf=RJ");

	}

	@Override
	  protected void onResume() {
	    super.onResume();
	    Session.tracker.trackView("Cadastro");
	  }

	@Override
	  protected void onStart() {
	    super.onStart();
	    Session.tracker.setStartSession(true);
	  }

	  @Override
	  protected void onDestroy() {
	    super.onDestroy();
	    // Dismissing here keeps the dialog from outliving the activity window if a page was still
	    // loading.
	    progressDialog.dismiss();
	    Session.tracker.setStartSession(false);
	  }	
	
	/**
	 * Botao CADASTRAR; o cadastro é feito pela página carregada no WebView.
	 * */
	public void onCadastrarClicked(View v) {
	}

	private String getStringofTextView(int id) {
		// Expects id to name a TextView in the current layout and returns its text as a String.
		return ((TextView) findViewById(id)).getText().toString();
	}

	/**
	 * Faz uma validação simples dos campos do formulario de cadastro
	 * 
	 * @param u
	 *            Usuario a ser validado
	 * @param confirmar
	 *            uma senha que deve ser identica a senha do usuario u
	 */
	private void validateUser(Usuario u, String confirmar) {
		// Checks run in a fixed order: empty fields, country prompt, email format, numeric
		// password, length limits, then confirmation. Each failure shows one alert and stops.
		Resources res = this.getResources();
		if (u.Nome.equals("") || u.Email.equals("") || u.Celular.equals("") || u.senha.equals("") || confirmar.equals("")) {
			Util.showAlertDialog(CadastroActivity.this, res.getString(R.string.erro_preencha_todos_os_campos), null);
		} else {

			// The spinner entry equal to stringCodCountry is the prompt, so it counts as no
			// country chosen.
			if (spinnerPaises.getSelectedItem().toString().equals(stringCodCountry)) {

				Util.showAlertDialog(CadastroActivity.this, res.getString(R.string.erro_selecione_cod_do_pais), null);
			}

			// testando um email
			else {
				Pattern pattern = Pattern.compile(REGEX_EMAIL, Pattern.CASE_INSENSITIVE);
				Matcher matcher = pattern.matcher(u.Email);

				if (!matcher.matches()) {
					Util.showAlertDialog(CadastroActivity.this, res.getString(R.string.erro_email_invalido), null);
				} else {
					try {
						// Only whether the parse succeeds matters; the value is discarded. A
						// password such as "12a4" throws, and the method returns after the alert.
						Integer.parseInt(u.senha);

					} catch (NumberFormatException e) {
						Util.showAlertDialog(CadastroActivity.this, res.getString(R.string.erro_senha_nao_numerica), null);

						return;
					}
					// Passwords longer than 6 characters are rejected, e.g. "1234567". Phone
					// strings longer than 20 characters are rejected next.
					if (u.senha.length() > 6) {
						Util.showAlertDialog(CadastroActivity.this, res.getString(R.string.erro_senha_tamanho_maximo), null);
					} else if (u.Celular.length() > 20) {
						Util.showAlertDialog(CadastroActivity.this, res.getString(R.string.erro_celular_invalido), null);

					} else if (!u.senha.equals(confirmar)) {
						// On a mismatch both password fields are cleared so the user retypes them.
						Util.showAlertDialog(CadastroActivity.this, res.getString(R.string.erro_senha_nao_confere), null);
						((EditText) findViewById(R.id.etSenha)).setText("");
						((EditText) findViewById(R.id.etConfirmarSenha)).setText("");
					}
					else {
						// The attempt is tracked only once all checks have passed, just before the
						// request starts.
						Session.tracker.trackEvent("Cadastro", "Click_Cadastrar", "Tentando Cadastrar", 1L);
						signUp(u);
					}
				}

			}
		}
	}

	private void showCodAvulso() {
	}

	/**
	 * <li>Efetiva o cadastro do usuário.</li>
	 * <li>Requer conexão para funcionar.</li>
	 * 
	 * @param u
	 *            Usuario para o qual desejamos gerar a credencial.
	 */
	private void signUp(Usuario u) {
		// onPreExecute and onPostExecute run on the UI thread around doInBackground, so the wait
		// dialog is up for the whole duration of the network calls.
		AsyncTask<Usuario, Void, Cadastro> asyncCadastro = new AsyncTask<Usuario, Void, Cadastro>() {

			private Dialog dialog;
			private Resources res;
			private CadastrarUsuarioHttp cadastroHttp;
			RespostaServer rs;

			@Override
			protected void onPreExecute() {
				res = CadastroActivity.this.getResources();
				dialog = ProgressDialog.show(CadastroActivity.this, null, res.getString(R.string.msg_aguarde));
			}

			@Override
			protected Cadastro doInBackground(Usuario... params) {
				
				 
				RecConfiguracoesSessionHttp iniSession = new RecConfiguracoesSessionHttp();
				// Session settings are fetched first, in the same background thread as the
				// registration.
				rs = iniSession.getRetorno();
				
				// The device language is sent as EN, ES or PT; any other language, e.g. "fr",
				// becomes PT.
				String lenguage  = Locale.getDefault().getLanguage().toUpperCase();
				if(!lenguage.equals("EN") && !lenguage.equals("ES")){
					lenguage = "PT";
				}
				
				/**
				 * Constrói o metodo a ser executado.
				 */
				cadastroHttp = new CadastrarUsuarioHttp(params[0].Nome,//nome 
														params[0].Email, //email
														params[0].senha, //senha
														params[0].sexo, //sexo
														params[0].uf, //uf 
														params[0].getCelularSemMascara(), //celular
														codUsuarioAvulso, //codCadastroAvulso
														"3", //codServicoOrigem 
														params[0].getCpf(), //cpf 
														params[0].getDataAniversarioWS(), //data aniversario 
														lenguage, //lingua
														params[0].countryId//countryCode
													   );
				Cadastro cadastro;
				// A null reply is turned into an error Cadastro carrying the no-response message,
				// so onPostExecute always receives an object.
				if (cadastroHttp.getRetorno() != null) {
					cadastro = (Cadastro) cadastroHttp.getRetorno();
				} else {
					cadastro = new Cadastro();
					cadastro.setErro("true");
					cadastro.setMsg(CadastroActivity.this.getResources().getText(R.string.server_nao_responde).toString());
				}

				return cadastro;
			}

			@Override
			protected void onPostExecute(Cadastro c) {
				dialog.dismiss();
				String usuarioAvulso = c.usuarioAvulso;
				String gid = c.gId;
				DialogInterface.OnClickListener clickLstn = new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Do nothing
					}
				};
				
				// Success needs all three values: erro "false", usuarioAvulso "N" and gId "0".
				// Putting the constant first keeps null values from throwing. Anything else shows
				// the server message plus details.
				if (c.getErro().equals("false") && "N".equals(usuarioAvulso) && "0".equals(gid)) {
					Intent it = new Intent(CadastroActivity.this, ConfirmarCadastroActivity.class);
					startActivity(it);	
				} 
				
				else {
					// Null details become an empty string, so the alert does not show the word
					// null.
					String s = c.detalhes == null ? "" : c.detalhes;
					Util.showAlertDialog(CadastroActivity.this,c.getMsg() + " " + s,clickLstn);
				}

			}

		};
		// The Usuario becomes params[0] in doInBackground.
		asyncCadastro.execute(u);
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {

		// Only the first two characters of the selected entry are compared, so any entry starting
		// with "BR" enables the mask.
		String country = spinnerPaises.getSelectedItem().toString().substring(0, 2);

		// clears the text
		editTextCelular.setText("");
		// The field is cleared before the watcher is attached, so the clearing itself does not
		// pass through mask.
		if (country.equalsIgnoreCase("BR")) {
			editTextCelular.addTextChangedListener(mask);
			ediTextHasMask = true;
		} else {

			// The watcher is removed only when the flag shows it was attached.
			if (ediTextHasMask) {
				editTextCelular.removeTextChangedListener(mask);
				ediTextHasMask = false;
			}
		}

	}

	@Override
	public void onNothingSelected(AdapterView<?> arg0) {

	}

}
