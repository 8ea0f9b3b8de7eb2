/*
 * Logs in, builds TabBarActivity from the intent the log-in started, and checks the four tabs and
 * the activities inside them. TabShadows takes the place of Robolectric's tab shadows so the real
 * tab code starts the child activities. aba() switches tabs and returns the child being shown. The
 * messages tab works on Session.msgList, and its tab icon shows whether any messages remain.
 */
package com.renvavex.bikerio.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TabWidget;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.renvavex.bikerio.AppTest;
import com.renvavex.bikerio.R;
import com.renvavex.bikerio.TabShadows;
import com.renvavex.bikerio.basicas.Session;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

@Config(shadows = {TabShadows.Pai.class, TabShadows.Grupo.class, TabShadows.Abas.class, TabShadows.Host.class,
		TabShadows.Spec.class, TabShadows.Flags.class})
public class TabBarActivityTest extends AppTest {
	private LoginActivity login;
	private TabBarActivity tabs;

	@Before
	public void bateria() {
		RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
				.putExtra(BatteryManager.EXTRA_LEVEL, 80).putExtra(BatteryManager.EXTRA_SCALE, 100));
	}

	/** Logs in and opens the tabs that the log-in starts. */
	private void abrirAbas(String celular, String senha) {
		login = abrirLogin();
		// The intent returned by entrar is the one the log-in started, so the tab host receives
		// exactly its extras.
		tabs = Robolectric.buildActivity(TabBarActivity.class, entrar(login, celular, senha)).setup().get();
		rodar();
	}

	// Switching tab and then calling rodar() lets that tab's activity start before it is cast; a
	// wrong type throws ClassCastException.
	private <T> T aba(int i, Class<T> tipo) {
		tabs.getTabHost().setCurrentTab(i);
		rodar();
		return tipo.cast(tabs.getCurrentActivity());
	}

	private int iconeMensagens() {
		// Tab 1 is the messages tab; the resource id of its icon shows whether messages remain.
		ImageView icone = (ImageView) tabs.getTabWidget().getChildTabViewAt(1).findViewById(android.R.id.icon);
		return shadowOf(icone.getDrawable()).getCreatedFromResId();
	}

	@Test
	public void theTabsAfterLogin() {
		abrirAbas("(21)9999-8888", "1234");
		TabWidget tw = tabs.getTabWidget();
		assertEquals(4, tw.getTabCount());
		String[] rotulos = {"Estações", "Mensagens", "Cadastro", "Mais info"};
		for (int i = 0; i < 4; i++) {
			assertEquals(rotulos[i], ((TextView) tw.getChildTabViewAt(i).findViewById(android.R.id.title)).getText().toString());
		}
		assertTrue(tabs.getCurrentActivity() instanceof EstacoesActivity);
		// This account has messages, so the tab shows the normal icon.
		assertEquals(R.drawable.tab_ico04, iconeMensagens());
	}

	@Test
	public void readingAndDeletingMessagesDownToNone() {
		// This account starts with two messages.
		abrirAbas("(21)3111-2222", "5678");
		MensagemUsuarioListActivity lista = aba(1, MensagemUsuarioListActivity.class);
		ListView lv = (ListView) lista.findViewById(R.id.lvMsgusuario);
		assertEquals("Pedal noturno", ((TextView) lv.getAdapter().getView(0, null, lv)).getText().toString());
		assertEquals("Manutenção", ((TextView) lv.getAdapter().getView(1, null, lv)).getText().toString());

		for (String restante : new String[] {"Manutenção", null}) {
			// Each round opens the first message, deletes it and hands the result back to the list
			// by hand, because the detail activity is built apart from the list.
			lv.performItemClick(null, 0, 0);
			Intent pedido = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			MensagemUsuarioActivity msg = Robolectric.buildActivity(MensagemUsuarioActivity.class, pedido).setup().get();
			// The detail screen shows the body of the first message in the Session list.
			assertEquals(Session.msgList.get(0).mensagem, ((TextView) msg.findViewById(R.id.tvMsgUsuario)).getText().toString());
			clicar(msg, "Excluir");
			rodar();
			assertTrue(msg.isFinishing());
			shadowOf(lista).receiveResult(pedido, shadowOf(msg).getResultCode(), shadowOf(msg).getResultIntent());
			// After the first deletion one message remains and the icon is unchanged; the null
			// round leaves the empty state to the checks after the loop.
			if (restante != null) {
				assertEquals(restante, Session.msgList.get(0).tituloMensagem);
				assertEquals(1, lv.getAdapter().getCount());
				assertEquals(R.drawable.tab_ico04, iconeMensagens());
			}
		}
		assertEquals(0, lv.getAdapter().getCount());
		assertEquals(R.drawable.tab_ico04_sem_msg, iconeMensagens());

		// The gateway no longer returns them.
		entrar(abrirLogin(), "(21)3111-2222", "5678");
		// Logging in again returns no messages, so the deletions reached the Gateway.
		assertEquals("Carla Dias", Session.usuario.Nome);
		assertEquals(0, Session.msgList.size());
	}

	@Test
	public void moreInformation() {
		abrirAbas("(21)9999-8888", "1234");
		MaisInfoActivity info = aba(3, MaisInfoActivity.class);
		assertEquals("1.0", ((TextView) info.findViewById(R.id.textViewVersion)).getText().toString());
		ViewFlipper vf = (ViewFlipper) info.findViewById(R.id.vf);
		((RadioButton) info.findViewById(R.id.rdSobreAplicativo)).setChecked(true);
		// The radio buttons choose the flipper child: about the app is 1 and about the project is
		// 0.
		assertEquals(1, vf.getDisplayedChild());
		((RadioButton) info.findViewById(R.id.rdSobreProjeto)).setChecked(true);
		assertEquals(0, vf.getDisplayedChild());

		String[][] botoes = {{"Site", "http://www.pedalar.example"}, {"E-mail", "mailto:sac@pedalar.example"},
				{"Telefone", "tel:+552140030000"}, {"Facebook", "http://www.facebook.com/exampleapp"},
				{"Twitter", "http://twitter.com/exampleapp"}};
		for (String[] b : botoes) {
			clicar(info, b[0]);
			Intent it = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			// Each contact button opens an ACTION_VIEW intent carrying its URI.
			assertEquals(Intent.ACTION_VIEW, it.getAction());
			assertEquals(b[1], it.getDataString());
		}

		clicar(info, "Sair");
		// Sair finishes the tab host but leaves the log-in activity open.
		assertTrue(tabs.isFinishing());
		assertFalse(login.isFinishing());
	}

	@Test
	public void theRegistrationNotice() {
		abrirAbas("(21)9999-8888", "1234");
		String aviso = "Para alterar seus dados acesse o site da Pedalar em  www.pedalar.example! ";
		CadastroAlterarActivity cadastro = aba(2, CadastroAlterarActivity.class);
		// The state spinner has 27 entries; the notice appears when the tab opens and again on
		// Salvar after it has been dismissed.
		assertEquals(27, ((android.widget.Spinner) cadastro.findViewById(R.id.sUf)).getCount());
		assertEquals(aviso, shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		ShadowAlertDialog.getLatestAlertDialog().dismiss();
		clicar(cadastro, "Salvar");
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		assertEquals(aviso, shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}
}
