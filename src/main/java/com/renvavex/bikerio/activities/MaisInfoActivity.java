/*
 * An information screen that shows the installed version name, two pages in a ViewFlipper switched
 * by a RadioGroup, and buttons that open a site, an e-mail address, a phone number and two
 * social-network pages through ACTION_VIEW intents. A "Sair" button returns RESULT_OK with
 * Util.CLOSE_APP set to Util.CLOSE_APP_VALUE before closing, for the calling activity to read.
 */
package com.renvavex.bikerio.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.renvavex.bikerio.R;
import com.renvavex.bikerio.basicas.Session;

public class MaisInfoActivity extends Activity implements View.OnClickListener,RadioGroup.OnCheckedChangeListener{
	private ViewFlipper vf;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mais_info);

		Button btLinkF = (Button) findViewById(R.id.btLinkF);
		btLinkF.setOnClickListener(this);

		RadioGroup rgTab = (RadioGroup) findViewById(R.id.rgTab);
		rgTab.setOnCheckedChangeListener(this);

		vf = (ViewFlipper) findViewById(R.id.vf);

		TextView vVersao = (TextView) findViewById(R.id.textViewVersion);
		PackageInfo pInfo;
		try {
			// The version name comes from the installed package; if it cannot be found, the trace
			// is printed and the text view keeps its layout value.
			pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
			String version = pInfo.versionName;
			vVersao.setText(version);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}

	public void onURLClicked(View v) {
		Session.tracker.trackEvent("Mais Informacoes", "Click_Site","Acessando URL Site",1L);
		startActivity(
			new Intent(Intent.ACTION_VIEW).setData(
					Uri.parse(
							String.format(
									"http://%s", 
									getResources().getText(R.string.url_renvavex).toString() 
							) 
					) 
			) 
		); 
    }	
	
	public void onEmailClicked(View v) {
		Session.tracker.trackEvent("Mais Informacoes", "Click_Email","Acessando E-mail SAC",1L);
		 startActivity(
			new Intent(Intent.ACTION_VIEW).setData(
				Uri.parse(
					String.format(
						"mailto:%s", 
						getResources().getText(R.string.sac_renvavex).toString() 
					) 
				) 
			) 
		);   			
    }

	public void onPhoneClicked(View v) {
		Session.tracker.trackEvent("Mais Informacoes", "Click_Fone","Acessando Fone",1L);
		startActivity(
			new Intent(Intent.ACTION_VIEW).setData(
				Uri.parse(
					String.format("tel:%s", getResources().getText(R.string.telefone_contato).toString() ) ) ) );
    }				
	
	public void onSairClicked(View v){
		Intent intent = new Intent();
		// The result is set before onBackPressed so it is in place when the activity finishes and
		// the caller receives it.
		intent.putExtra(Util.CLOSE_APP, Util.CLOSE_APP_VALUE);
		setResult(Activity.RESULT_OK, intent);
		this.onBackPressed();
	}
	
	@Override
	protected void onStart() {		
		super.onStart();
		Session.tracker.setStartSession(true);
		
	}

	@Override
	protected void onResume() {
		super.onResume();
		Session.tracker.trackView("Informacoes");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Session.tracker.setStartSession(false);
		
	}

	@Override
	public void onClick(View clickedView) {
		// Any clicked view other than btLinkF opens this first address; btLinkF replaces it.
		String url = "http://twitter.com/exampleapp" ;
		if(clickedView.getId() == R.id.btLinkF){
			url = "http://www.facebook.com/exampleapp" ;			
		}
		Uri uri			= Uri.parse(url);
		Intent intent	= new Intent(Intent.ACTION_VIEW, uri);
		startActivity(intent);

	}

	@Override
	public void onCheckedChanged(RadioGroup rg, int checkedId) {
		// Radio ids map to flipper children 0 and 1; any other id leaves the shown page unchanged.
		switch(checkedId){
		case R.id.rdSobreProjeto:
			 vf.setDisplayedChild(0);
		   break;     			
		case R.id.rdSobreAplicativo :   		 
			 vf.setDisplayedChild(1);
		  break;   		
		}		
	}
}
