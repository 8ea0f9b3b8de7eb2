/*
 * Builds the four-tab home screen: each tab runs its own activity, and indicador builds each tab's
 * label. The message tab's icon is picked once, at creation, from whether Session.msgList is
 * empty. After that, only setImgTabMsg changes it.
 */
package com.renvavex.bikerio.activities;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.renvavex.bikerio.R;
import com.renvavex.bikerio.basicas.Session;

/**
 * Abas aberta depois do login: estações, mensagens, cadastro e mais informações.
 */
public class TabBarActivity extends TabActivity {
	/**
	 * Index of the message tab in the order onCreate adds the tabs; if that addTab call moves,
	 * this value must follow, or setImgTabMsg changes another tab's icon.
	 */
	private static final int TAB_MSG = 1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TabHost tabHost = getTabHost();
		tabHost.addTab(tabHost.newTabSpec("estacoes").setIndicator(indicador("Estações", 0))
				.setContent(new Intent(this, EstacoesActivity.class)));
		// Session.msgList is read when the tab is built, so the login that fills it must have run
		// first.
		tabHost.addTab(tabHost.newTabSpec("mensagens")
				.setIndicator(indicador("Mensagens", Session.msgList.isEmpty() ? R.drawable.tab_ico04_sem_msg : R.drawable.tab_ico04))
				.setContent(new Intent(this, MensagemUsuarioListActivity.class)));
		tabHost.addTab(tabHost.newTabSpec("cadastro").setIndicator(indicador("Cadastro", 0))
				.setContent(new Intent(this, CadastroAlterarActivity.class)));
		tabHost.addTab(tabHost.newTabSpec("maisinfo").setIndicator(indicador("Mais info", 0))
				.setContent(new Intent(this, MaisInfoActivity.class)));
	}

	/** A tab's label, with its icon when it has one. */
	private View indicador(String rotulo, int icone) {
		// The tab widget is passed only to resolve layout parameters, and the TabHost attaches the
		// view; an icon of 0 leaves the image empty.
		View v = getLayoutInflater().inflate(R.layout.tab_indicator, getTabWidget(), false);
		((TextView) v.findViewById(android.R.id.title)).setText(rotulo);
		((ImageView) v.findViewById(android.R.id.icon)).setImageResource(icone);
		return v;
	}

	/** Troca o ícone da aba de mensagens. */
	public void setImgTabMsg(int resId) {
		((ImageView) getTabWidget().getChildTabViewAt(TAB_MSG).findViewById(android.R.id.icon)).setImageResource(resId);
	}
}
