package com.renvavex.bikerio.activities;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TabHost;

import com.renvavex.bikerio.R;
import com.renvavex.bikerio.basicas.Session;

/**
 * Abas aberta depois do login: estações, mensagens, cadastro e mais informações.
 */
public class TabBarActivity extends TabActivity {
	private static final int TAB_MSG = 1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TabHost tabHost = getTabHost();
		tabHost.addTab(tabHost.newTabSpec("estacoes").setIndicator("Estações")
				.setContent(new Intent(this, EstacoesActivity.class)));
		tabHost.addTab(tabHost.newTabSpec("mensagens").setIndicator("Mensagens",
				getResources().getDrawable(Session.msgList.isEmpty() ? R.drawable.tab_ico04_sem_msg : R.drawable.tab_ico04))
				.setContent(new Intent(this, MensagemUsuarioListActivity.class)));
		tabHost.addTab(tabHost.newTabSpec("cadastro").setIndicator("Cadastro")
				.setContent(new Intent(this, CadastroAlterarActivity.class)));
		tabHost.addTab(tabHost.newTabSpec("maisinfo").setIndicator("Mais info")
				.setContent(new Intent(this, MaisInfoActivity.class)));
	}

	/** Troca o ícone da aba de mensagens. */
	public void setImgTabMsg(int resId) {
		((ImageView) getTabWidget().getChildTabViewAt(TAB_MSG).findViewById(android.R.id.icon)).setImageResource(resId);
	}
}
