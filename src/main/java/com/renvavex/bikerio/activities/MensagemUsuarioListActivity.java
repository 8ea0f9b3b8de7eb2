/*
 * Lists the messages held in Session.msgList and opens MensagemUsuarioActivity for the tapped one
 * with request code 2. When that screen returns result code 2, the entry at the returned position
 * is removed from Session.msgList, the list is refreshed, and an empty list switches the parent
 * tab's icon.
 */
package com.renvavex.bikerio.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.renvavex.bikerio.R;
import com.renvavex.bikerio.activities.adapters.MensagensUsuarioListAdapter;
import com.renvavex.bikerio.basicas.Session;

public class MensagemUsuarioListActivity extends Activity{
	ListView lstMensagemUsuario;
	MensagensUsuarioListAdapter mulAdapter;
	
	
	private AdapterView.OnItemClickListener itemClickLstnMsg = new AdapterView.OnItemClickListener() {
		
		@Override
		public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
			Intent it = new Intent(MensagemUsuarioListActivity.this,MensagemUsuarioActivity.class);		
			// Message text, id and list position are passed as extras; the position returns in the
			// result intent and selects the entry to remove.
			it.putExtra("msg", Session.msgList.get(position).mensagem);
			it.putExtra("idMsg", Session.msgList.get(position).codMensagem);
			it.putExtra("posMsgLista", position);
			startActivityForResult(it, 2);
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		setContentView(R.layout.mensagens_usuario);
		
		lstMensagemUsuario	= (ListView) findViewById(R.id.lvMsgusuario);
		lstMensagemUsuario.setOnItemClickListener(itemClickLstnMsg);
			
	}
	
	@Override
	protected void onStart() {		
		super.onStart();
		Session.tracker.setStartSession(true);
			
		// The adapter is rebuilt on every start, and only when Session.msgList exists; with no
		// list, the ListView stays without an adapter.
		if(Session.msgList != null){
			mulAdapter = new MensagensUsuarioListAdapter(this,  Session.msgList);
			lstMensagemUsuario.setAdapter(mulAdapter);
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	    // Only the result code is checked, not the request code; a missing "posMsgLista" extra
	    // removes position 0.
	    if (resultCode == 2) {
	    	Session.msgList.remove(data.getIntExtra("posMsgLista", 0) );
	    	// The adapter was built over Session.msgList, so notifying it after the removal
	    	// redraws the list from the same data.
	    	mulAdapter.notifyDataSetChanged();
	    	
	    	 // getParent() is cast to TabBarActivity, so this screen must be hosted inside that
	    	 // activity.
	    	 if(Session.msgList.size()<1){ ((TabBarActivity)getParent()).setImgTabMsg(R.drawable.tab_ico04_sem_msg); }
	    	
	    }
	      
	}

	@Override
	protected void onResume() {
		super.onResume();
		Session.tracker.trackView("Mensagens");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Session.tracker.setStartSession(false);
	}
	
	
	
}
