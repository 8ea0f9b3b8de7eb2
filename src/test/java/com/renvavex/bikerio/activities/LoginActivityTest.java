/*
 * Exercises the log-in screen against the Gateway: the country spinner and phone mask, and the
 * outcomes of a log-in (tabs opened, toasts, the recovery prompt). It also covers what is kept in
 * the shared preferences and read back on the next launch, log-in with the saved token, password
 * recovery and the sign-up page. AppTest's entrar() and clicar() drive the form, and ShadowToast,
 * ShadowAlertDialog and ShadowDialog expose what the user would see.
 */
package com.renvavex.bikerio.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.renvavex.bikerio.AppTest;
import com.renvavex.bikerio.R;
import com.renvavex.bikerio.basicas.Session;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class LoginActivityTest extends AppTest {

	private static void selecionar(LoginActivity login, String pais) {
		Spinner sp = (Spinner) login.findViewById(R.id.spinnerPaises);
		for (int i = 0; i < sp.getCount(); i++) {
			// The appended space makes this a whole-code match, so BR matches "BR (+55)" and COD
			// matches "COD"; if several items match, the last one stays selected.
			if ((sp.getItemAtPosition(i) + " ").startsWith(pais + " ")) {
				sp.setSelection(i);
			}
		}
		// Idling the main looper lets the spinner's selection listener run before the caller
		// checks the form.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static String mensagemDoDialogo() {
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	@Test
	public void countriesAndThePhoneMask() {
		LoginActivity login = abrirLogin();
		Spinner sp = (Spinner) login.findViewById(R.id.spinnerPaises);
		// Position 0 holds the COD placeholder; from position 1 the entries are strictly
		// ascending, and BR is preselected.
		assertEquals("COD", sp.getItemAtPosition(0));
		assertEquals("AC (+247)", sp.getItemAtPosition(1));
		assertEquals("BR (+55)", sp.getSelectedItem());
		for (int i = 2; i < sp.getCount(); i++) {
			assertTrue(sp.getItemAtPosition(i - 1).toString().compareTo(sp.getItemAtPosition(i).toString()) < 0);
		}
		EditText cel = (EditText) login.findViewById(R.id.etLogin);
		cel.setText("");
		// Ten digits for Brazil give the four-digit form (21)9999-8888.
		for (char c : "2199998888".toCharArray()) {
			cel.append(String.valueOf(c));
		}
		assertEquals("(21)9999-8888", cel.getText().toString());

		selecionar(login, "US");
		// Switching to US clears the field, and no mask is applied to digits typed afterwards.
		assertEquals("", cel.getText().toString());
		cel.append("5");
		cel.append("5");
		assertEquals("55", cel.getText().toString());
	}

	@Test
	public void successfulLoginSavesThePreferencesAndOpensTheTabs() {
		LoginActivity login = abrirLogin();
		((CheckBox) login.findViewById(R.id.cb)).setChecked(true);
		Intent aberta = entrar(login, "(21)9999-8888", "1234");

		assertEquals(TabBarActivity.class.getName(), aberta.getComponent().getClassName());
		assertEquals("Ana Souza", Session.usuario.Nome);
		assertEquals("1001", Session.usuario.getGId());
		assertEquals("Bem-vinda", Session.msgList.get(0).tituloMensagem);
		assertEquals(2, Session.msgList.size());
		SharedPreferences prefs = login.getSharedPreferences(LoginActivity.PREFS_NAME, Context.MODE_PRIVATE);
		assertTrue(prefs.getBoolean("manterConectado", false));
		assertEquals("(21)9999-8888", prefs.getString("login", null));
		// The spinner position of the preselected country is stored as text, and the stored hash
		// equals the one held in Session.
		assertEquals("29", prefs.getString("indexCountry", null));
		assertEquals(Session.hashvalue, prefs.getString("hashAuthentication", null));
	}

	@Test
	public void refusedLoginsShowTheGatewayMessageAndTheThirdOpensThePrompt() {
		LoginActivity login = abrirLogin();
		// A refused log-in starts nothing, so entrar returns null; the first two refusals each
		// show a toast and the third shows a dialog.
		assertNull(entrar(login, "(21)9999-8888", "9999"));
		assertEquals("Celular ou senha inválidos.", ShadowToast.getTextOfLatestToast());
		entrar(login, "(21)9999-8888", "9999");
		assertEquals(2, ShadowToast.shownToastCount());
		entrar(login, "(21)9999-8888", "9999");
		assertEquals("Você fez 3 tentativas. Deseja recuperar a senha ?", mensagemDoDialogo());

		// "Sim" opens the forgot-password dialog.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Esqueceu a senha ?", mensagemDoDialogo());
	}

	@Test
	public void formErrorsAndNoConnectionGiveTheirToasts() {
		LoginActivity login = abrirLogin();
		selecionar(login, "COD");
		clicar(login, "Entrar");
		assertEquals(login.getString(R.string.erro_selecione_cod_do_pais), ShadowToast.getTextOfLatestToast());

		selecionar(login, "BR");
		entrar(login, "(21)99", "1234");
		assertEquals(login.getString(R.string.erro_preencha_todos_os_campos), ShadowToast.getTextOfLatestToast());
		entrar(login, "(21)9999-8888", "");
		assertEquals(login.getString(R.string.erro_preencha_todos_os_campos), ShadowToast.getTextOfLatestToast());

		ConnectivityManager cm = (ConnectivityManager) login.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no network info for both mobile and Wi-Fi, the app reports that there is no
		// connection.
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
		assertNull(entrar(login, "(21)9999-8888", "1234"));
		assertEquals(login.getString(R.string.login_erro_conexao), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void rememberMeFillsTheFormBackWithTheNumberWithoutTheDialingCode() {
		LoginActivity login = abrirLogin();
		selecionar(login, "US");
		((CheckBox) login.findViewById(R.id.cb)).setChecked(true);
		assertEquals(TabBarActivity.class.getName(), entrar(login, "5551234567", "4321").getComponent().getClassName());
		assertEquals("John Smith", Session.usuario.Nome);

		LoginActivity nova = abrirLogin();
		// The number comes back without the dialing code, the spinner returns to US and
		// remember-me stays checked.
		assertEquals("5551234567", ((TextView) nova.findViewById(R.id.etLogin)).getText().toString());
		assertEquals("US (+1)", ((Spinner) nova.findViewById(R.id.spinnerPaises)).getSelectedItem());
		assertTrue(((CheckBox) nova.findViewById(R.id.cb)).isChecked());
	}

	@Test
	public void loginWithTheSavedTokenOpensTheTabsAndARefusedOneOnlyClosesTheWait() {
		LoginActivity primeira = abrirLogin();
		clicar(primeira, "Entrar com a sessão salva");
		// With no saved token the tap starts no activity.
		rodar();
		assertNull(shadowOf(primeira).getNextStartedActivity());

		entrar(primeira, "(21)9999-8888", "1234");
		// Clearing the user shows that the token log-in itself fills it in again.
		Session.usuario = null;

		LoginActivity nova = abrirLogin();
		clicar(nova, "Entrar com a sessão salva");
		rodar();
		assertEquals(TabBarActivity.class.getName(), shadowOf(nova).getNextStartedActivity().getComponent().getClassName());
		assertEquals("Ana Souza", Session.usuario.Nome);

		// An unknown token is refused: nothing starts and the waiting dialog is closed.
		nova.getSharedPreferences(LoginActivity.PREFS_NAME, Context.MODE_PRIVATE).edit().putString("hashAuthentication", "vencido").commit();
		clicar(nova, "Entrar com a sessão salva");
		rodar();
		assertNull(shadowOf(nova).getNextStartedActivity());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	private String recuperarSenha(LoginActivity login, String email) {
		clicar(login, "Esqueceu a senha?");
		AlertDialog dialogo = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Esqueceu a senha ?", shadowOf(dialogo).getMessage().toString());
		((EditText) shadowOf(dialogo).getView()).setText(email);
		dialogo.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		rodar();
		// The reply, or a validation error, becomes the latest dialog, and its message is
		// returned.
		return mensagemDoDialogo();
	}

	@Test
	public void forgotPasswordShowsTheGatewayAnswer() {
		LoginActivity login = abrirLogin();
		assertEquals("Enviamos sua senha para ana@exemplo.example.", recuperarSenha(login, "ana@exemplo.example"));
		assertEquals("E-mail não cadastrado.", recuperarSenha(login, "ninguem@exemplo.example"));
		// A blank address is rejected with the fill-in-all-fields message.
		assertEquals(login.getString(R.string.erro_preencha_todos_os_campos), recuperarSenha(login, " "));
	}

	@Test
	public void signUpLoadsItsPageAndClosesTheWaitWhenItFinishes() {
		LoginActivity login = abrirLogin();
		clicar(login, "Cadastre-se");
		Intent it = shadowOf(login).getNextStartedActivity();
		CadastroActivity cadastro = Robolectric.buildActivity(CadastroActivity.class, it).setup().get();
		WebView web = (WebView) cadastro.findViewById(R.id.webView_cadastro);
		String url = shadowOf(web).getLastLoadedUrl();
		assertTrue(url.contains("cadastraremail.aspx"));
		// The waiting dialog opens with the page load and closes only once the WebViewClient
		// receives onPageFinished.
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		shadowOf(web).getWebViewClient().onPageFinished(web, url);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}
}
