/*
 * Loads station records from a web service and shows them as a list and as pins on a map, with a
 * ViewFlipper switching between the two, plus a marker at the user's position. Each onResume
 * starts a chain of AsyncTasks: MinhaLocalizacao finds a recent last known location, and
 * CarregarLista fetches the special pin bitmaps when needed, the station statuses and the event
 * points, and orders them by distance. AddOverlays then builds the pins and requests location
 * updates, which arrive as a PendingIntent broadcast and are stopped in onPause.
 * bcrAtualizarListaPosicao is registered from onCreate to onDestroy and redraws the position
 * marker for each broadcast it receives. The shared estacoes list is replaced on a worker thread
 * and then read by the list adapter and the pin builder, so the tasks must run in this order.
 */
package com.renvavex.bikerio.activities;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.BatteryManager;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.ViewFlipper;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapActivity;
import com.google.android.maps.MapController;
import com.google.android.maps.MapView;
import com.google.android.maps.OverlayItem;
import com.renvavex.bikerio.R;
import com.renvavex.bikerio.activities.adapters.EstacoesListAdapter;
import com.renvavex.bikerio.activities.widgets.MyItemizedOverlay;
import com.renvavex.bikerio.activities.widgets.MyOverlay;
import com.renvavex.bikerio.activities.widgets.MyOverlayItem;
import com.renvavex.bikerio.basicas.Estacao;
import com.renvavex.bikerio.basicas.ListEstacao;
import com.renvavex.bikerio.basicas.Session;
import com.renvavex.bikerio.location.Broadcast.LocationChangedReceiver;
import com.renvavex.bikerio.location.LastLocationFinder;
import com.renvavex.bikerio.wsMetodosSambaRJ.RecEstacaoStatusHttp;
import com.renvavex.bikerio.wsMetodosSambaRJ.RecPontosEventosHttp;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class EstacoesActivity extends MapActivity {
	// The two different possible states of this activity
	private static final int STATE_MAP = 0;
	/**
	 * Both state values double as ViewFlipper child indexes in onMapaClicked and onListaClicked,
	 * so the layout's flipper must hold the map as child 0 and the list as child 1.
	 */
	private static final int STATE_LIST = 1;
	

	private ImageButton mIbMapa, mIbLista;
	private MapView mMapView;

	private ProgressBar pbEstacoes;

	// The Google API geographical point that corresponds to Rio de Janeiro/RJ
	private static final GeoPoint BIKE_CENTER_POINT = new GeoPoint(
			-22958077, -43202362);

	private int mState;

	private ViewFlipper mFlipper;
	private Animation ltr_enter, ltr_exit, rtl_enter, rtl_exit;
	/**
	 * Replaced on a worker thread by CarregarLista or CarregarListaEventos, then read by the list
	 * adapter and by AddOverlays; it stays null until the first successful load.
	 */
	private List<Estacao> estacoes;

	private LocationManager mLocationManager;

	/**
	 * Action that bcrAtualizarListaPosicao is registered for; a broadcast with this action
	 * carrying a Location under LocationManager.KEY_LOCATION_CHANGED moves the position marker.
	 */
	private final String ATUALIZAR_LOC = "br.com.renvavex.atualizar_posicao";
	private Criteria criteria;
	private LocationManager locationManager;
	/**
	 * Broadcasts to LocationChangedReceiver for each location update; the same instance goes to
	 * requestLocationUpdates and to removeUpdates, which is how onPause cancels the updates that
	 * AddOverlays started.
	 */
	private PendingIntent locationListenerPendingIntent;
	private boolean lowBattery = false;
	private boolean processando = false;
	private Location lastLocation;
	private LastLocationFinder lastLicationFinder;
	/**
	 * The one position-marker overlay; plotarMyLocation replaces it, and AddOverlays adds it back
	 * after clearing the map.
	 */
	private MyOverlay overlay;

	protected IntentFilter atualizaPosicao;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle sis) {
		super.onCreate(sis);
		setContentView(R.layout.estacoes);
		mMapView = (MapView) findViewById(R.id.mv);
		mMapView.setBuiltInZoomControls(true);

		mState = STATE_MAP;

		mFlipper = (ViewFlipper) findViewById(R.id.vf);
		ltr_enter = AnimationUtils.loadAnimation(this,
				R.anim.left_to_right_enter);
		ltr_exit = AnimationUtils.loadAnimation(this, R.anim.left_to_right_exit);
		rtl_enter = AnimationUtils.loadAnimation(this,
				R.anim.right_to_left_enter);
		rtl_exit = AnimationUtils.loadAnimation(this, R.anim.right_to_left_exit);

		mIbMapa = (ImageButton) findViewById(R.id.ibMapa);
		mIbLista = (ImageButton) findViewById(R.id.ibLista);
		pbEstacoes = (ProgressBar) findViewById(R.id.pbEstacoes);

		locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		criteria = new Criteria();

		lastLicationFinder = new LastLocationFinder(this);
		Intent activeIntent = new Intent(this, LocationChangedReceiver.class);
		// With request code 0 and FLAG_UPDATE_CURRENT, later creations reuse the same
		// PendingIntent and refresh its extras instead of making another one.
		locationListenerPendingIntent = PendingIntent.getBroadcast(this, 0,
				activeIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		atualizaPosicao = new IntentFilter(ATUALIZAR_LOC);
		// Registered here and unregistered only in onDestroy, so the receiver stays live while the
		// activity is paused.
		registerReceiver(bcrAtualizarListaPosicao, atualizaPosicao);
	}

	@Override
	protected void onResume() {

		super.onResume();
		Session.tracker.trackView("Estacoes");
		// This guard stops a second load chain from starting while one is still running. It is
		// cleared at the end of AddOverlays, or when CarregarLista gets an error reply.
		if (!processando) {
			processando = true;

			// Inicia o indicador de processamento
			mLocationManager = (LocationManager) this
					.getSystemService(Context.LOCATION_SERVICE);
			pbEstacoes.setVisibility(View.VISIBLE);

			new MinhaLocalizacao().execute();

		}
	}

	@Override
	protected void onStart() {
		super.onStart();

		Session.tracker.setStartSession(true);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(bcrAtualizarListaPosicao);

		Session.tracker.setStartSession(false);
	}

	/**
	 * Descobre se o celular está "low battery".
	 * 
	 * @param batteryIntent
	 *            uma intenção tendo a chave
	 *            "IntentFilter.ACTION_BATTERY_CHANGED"
	 * @return true está em low battery, false caso contrário
	 */
	protected boolean getIsLowBattery(Intent batteryIntent) {
		int level = batteryIntent.getIntExtra(BatteryManager.EXTRA_LEVEL, 1);
		int scale = batteryIntent.getIntExtra(BatteryManager.EXTRA_SCALE, 1);
		// Both extras default to 1, so an intent without them reads as 100% and never as low; with
		// level 10 and scale 100 the ratio is 0.10, below 0.15, so the result is true.
		float percentage = (float) level / (float) scale;
		return percentage < 0.15f;
	}

	/**
	 * First step of the load chain: finds a last known location off the main thread and hands it,
	 * possibly null, to CarregarLista.
	 */
	class MinhaLocalizacao extends AsyncTask<Void, Void, Location> {

		@Override
		protected Location doInBackground(Void... params) {
			if (lastLicationFinder == null) {
				lastLicationFinder = new LastLocationFinder(EstacoesActivity.this);
			}

			// The second argument is a timestamp 900000 ms (1000*60*15) before the current time.
			return lastLicationFinder
					.getLastBestLocation(
							75,
							System.currentTimeMillis() - (1000 * 60 * 15)); //15 min
		}

		@Override
		protected void onPostExecute(Location result) {
			// localiza a estacao
			new CarregarLista().execute(result);
		}

	}

	class CarregarLista extends AsyncTask<Location, Void, Location> {

		private boolean houveErro = false;
		private String msgErroExibicao;

		@Override
		protected Location doInBackground(Location... args) {
			// The status reply is read through getRetorno, and it is cast to ListEstacao only on
			// the success branch.
			RecEstacaoStatusHttp re = new RecEstacaoStatusHttp("0");

			// The four bitmaps download one after another on this worker thread from a folder
			// chosen by checkResolucao; on a density-2 screen, for example, each URL is the base
			// URL plus "xhdpi/" plus the file name.
			if (!isExistePinosEspecial()) {

				String density = checkResolucao();

				String urlPadrao = getString(R.string.url);
				String nomePasta = density + "/";

				String nome_arquivo_pinoPontoEspecial = getString(R.string.url_pinoPontoEspecial);
				String nome_arquivo_pinoPontoEspecialCheio = getString(R.string.url_pinoPontoEspecialCheio);
				String nome_arquivo_pinoPontoEspecialVazio = getString(R.string.url_pinoPontoEspecialVazio);
				String nome_arquivo_logoEvento = getString(R.string.url_logoEvento);

				String url_pinoPontoEspecial = urlPadrao + nomePasta + nome_arquivo_pinoPontoEspecial;
				String url_pinoPontoEspecialCheio = urlPadrao + nomePasta + nome_arquivo_pinoPontoEspecialCheio;
				String url_pinoPontoEspecialVazio = urlPadrao + nomePasta + nome_arquivo_pinoPontoEspecialVazio;
				String url_logoEvento = urlPadrao + nomePasta + nome_arquivo_logoEvento;

				Bitmap pinoPontoEspecial = getPinoEspecial(url_pinoPontoEspecial);
				Bitmap pinoPontoEspecialCheio = getPinoEspecial(url_pinoPontoEspecialCheio);
				Bitmap pinoPontoEspecialVazio = getPinoEspecial(url_pinoPontoEspecialVazio);
				Bitmap logoEvento = getPinoEspecial(url_logoEvento);

				// Bitmaps are keyed by the strings "1", "0", "-1" and "2". Once the map holds all
				// four, later loads skip these downloads; a failed one leaves null and is retried.
				Session.listPinosEspecias.put("1", pinoPontoEspecial);
				Session.listPinosEspecias.put("0", pinoPontoEspecialCheio);
				Session.listPinosEspecias.put("-1", pinoPontoEspecialVazio);
				Session.listPinosEspecias.put("2", logoEvento);
				
			}

			// Success needs getErro to equal the string "false" exactly; any other value, null
			// included, takes the error branch, which uses getMsg as the alert text.
			if (re != null && "false".equals(re.getRetorno().getErro())) {
				estacoes = ((ListEstacao) re.getRetorno()).getListEstacao();

				Location location = args[0];

				// The events request receives the station list, and its result is read back from
				// the static RecPontosEventosHttp.listEstacaos, which then replaces estacoes.
				new RecPontosEventosHttp("0", estacoes);

				estacoes = RecPontosEventosHttp.listEstacaos;

				// Without a location, stations keep the web service order and no position marker
				// is drawn. The marker is placed on the main thread, which owns the map.
				if (location != null) {
					calcularOrdenaDistancaEstacoes(location);
					mMapView.post(new Runnable() {
						public void run() {
							plotarMyLocation(location);
						}
					});
				}

			} else {
				houveErro = true;
				msgErroExibicao = re.getRetorno().getMsg();
			}

			// The return value is ignored; onPostExecute decides only from houveErro.
			return null;
		}

		@Override
		protected void onPostExecute(Location args) {
			if (houveErro) {
				Util.showAlertDialog(EstacoesActivity.this, msgErroExibicao, null);
				// Ends this load, as AddOverlays does, so that the next onResume loads again.
				pbEstacoes.setVisibility(View.INVISIBLE);
				processando = false;
			} else {
				// atualizar lista
				atualizaLista();
				// adicionar pinos
				new AddOverlays().execute();
			}
		}
	}

	private String checkResolucao() {
		String retorno = "";
		
		float dencity = getResources().getDisplayMetrics().density;
		
		// Only exact matches pick a named folder; any other density, such as 1.5 or 2.625, falls
		// through to "hdpi".
		if (dencity == 0.75) {
			retorno = "ldpi";
		} else if (dencity == 1) {
			retorno = "mdpi";
		} else if (dencity == 2) {
			retorno = "xhdpi";
		} else if (dencity == 3) {
			retorno = "xxhdpi";
		} else {
			retorno = "hdpi";
		}
		
		return retorno;
		
	}

	/**
	 * Blocks the calling thread, so it runs from doInBackground. It returns null when the URL is
	 * malformed, the connection fails or the stream does not decode, and isExistePinosEspecial
	 * then counts that bitmap as missing.
	 */
	private Bitmap getPinoEspecial(String urlPino) {

		Bitmap bmIcone = null;

		try {
			URL url = new URL(urlPino);
			URLConnection conn = url.openConnection();

			InputStream in = conn.getInputStream();
			bmIcone = BitmapFactory.decodeStream(in);
			in.close();

		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return bmIcone;
	}

	/**
	 * An empty map or any null bitmap makes this false, so CarregarLista downloads all four again;
	 * for example, three decoded bitmaps plus one null give false.
	 */
	private boolean isExistePinosEspecial() {

		return !Session.listPinosEspecias.isEmpty() && !Session.listPinosEspecias.containsValue(null);

	}

	/**
	 * Performs the success half of CarregarLista without the status request: merges event points
	 * into the current estacoes, orders them by distance, then refreshes the list and the pins.
	 */
	class CarregarListaEventos extends AsyncTask<Location, Void, Void> {

		private boolean houveErro = false;
		private String msgErroExibicao;

		@Override
		protected Void doInBackground(Location... arg0) {

			new RecPontosEventosHttp("0", estacoes);

			estacoes = RecPontosEventosHttp.listEstacaos;

			Location location = arg0[0];
			if (location != null) {
				calcularOrdenaDistancaEstacoes(location);
				mMapView.post(new Runnable() {
					public void run() {
						plotarMyLocation(location);
					}
				});
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void args) {
			// atualizar lista
			atualizaLista();
			// adicionar pinos
			new AddOverlays().execute();

		}
	}

	@Override
	protected void onPause() {
		super.onPause();

		// Stops the updates requested in AddOverlays; the next onResume reloads the data, and
		// AddOverlays requests updates again once it finishes.
		locationManager.removeUpdates(locationListenerPendingIntent);

	}

	/**
	 * Called from worker threads, and changes the shared Estacao objects in place.
	 */
	private void calcularOrdenaDistancaEstacoes(Location location) {

		Iterator<Estacao> itEstacoes = estacoes.iterator();
		while (itEstacoes.hasNext()) {
			Estacao estacao = itEstacoes.next();
			// A station with a null or blank coordinate keeps whatever distance it already had.
			if (estacao.getLatitude() != null && estacao.getLongitude() != null) {
				if (!"".equals(estacao.getLongitude().trim()) && !"".equals(estacao.getLatitude().trim())) {
					Location location2 = new Location("FromWebService");
					location2.setLatitude(Double.valueOf(estacao.getLatitude()));
					location2.setLongitude(Double.valueOf(estacao.getLongitude()));
					// distanceTo returns metres, so 2500 m is stored as 2.5 km.
					float distancia = location.distanceTo(location2) / 1000;
					estacao.setDistanceKm(distancia);
				}
			}
		}
		
		// The order comes from Estacao's own compareTo; any exception it throws is swallowed, so
		// the load still goes on to display.
		try {
			Collections.sort(estacoes);
		} catch (Exception e) {
		}
	}
	
	private void atualizaLista() {
		
		// Must run on the main thread; each call sets a new adapter, so the list shows whatever
		// estacoes refers to at that moment.
		ListView lv = (ListView) findViewById(R.id.lv);

		lv.setAdapter(new EstacoesListAdapter(estacoes, LayoutInflater
				.from(this)));
	}

	// OverLay da posição corrente
	private void plotarMyLocation(Location location) {
		
		// Removing the previous overlay first keeps at most one position marker on the map.
		if (overlay != null) {
			mMapView.getOverlays().remove(overlay);
		}
		
		Double lat, lon;

		// GeoPoint takes microdegrees, so -22.958077 degrees becomes -22958077; intValue truncates
		// any fraction toward zero.
		lat = location.getLatitude() * 1E6;
		lon = location.getLongitude() * 1E6;
		GeoPoint point = new GeoPoint(lat.intValue(), lon.intValue());
		// adiciona o marcador no mapa
		OverlayItem overlayItem = new OverlayItem(point, "", "");

		Drawable marker = getResources().getDrawable(
				R.drawable.est_ico_localiza);

		overlay = new MyOverlay(marker);
		overlay.addOverlay(overlayItem);
		overlay.populateNow();

		mMapView.getOverlays().add(overlay);
	}

	class AddOverlays extends AsyncTask<Void, Void, MyItemizedOverlay> {

		@Override
		protected void onPreExecute() {
			// Runs on the main thread, so every load recentres the map on BIKE_CENTER_POINT at
			// zoom 15 and drops any pan or zoom the user made.
			MapController controller = mMapView.getController();
			controller.animateTo(BIKE_CENTER_POINT);
			controller.setZoom(15);

		}

		@Override
		protected MyItemizedOverlay doInBackground(Void... arg0) {

			// Built entirely off the main thread and attached to the map only in onPostExecute.
			MyItemizedOverlay itemizedOverlay = new MyItemizedOverlay(
					getResources().getDrawable(R.drawable.est_pino_localiza),
					mMapView);
			Iterator<Estacao> itEstacoes = estacoes.iterator();
			while (itEstacoes.hasNext()) {
				Estacao estacao = itEstacoes.next();
				if (estacao.getLatitude() != null
						&& estacao.getLongitude() != null) {
					// Stations lacking coordinates or with a blank one get no pin.
					if (!"".equals(estacao.getLongitude().trim()) && !"".equals(estacao.getLatitude().trim())) {
						// OverlayItem de uma estação
						Double lat, lon;
						lat = Double.valueOf(estacao.getLatitude()) * 1E6;
						lon = Double.valueOf(estacao.getLongitude()) * 1E6;
						GeoPoint point = new GeoPoint(lat.intValue(),
								lon.intValue());

						MyOverlayItem estItem = new MyOverlayItem(point,
								estacao);

						// Stations for which Util returns no drawable get no pin.
						Drawable marcador = Util
								.getDrawableEstacaoNovoStatus(estacao,
										getApplicationContext());
						if (marcador != null) {
							Log.e("<<Estacao>>", estacao.getNome());
							// Bounds are set to the intrinsic size because a drawable with empty
							// bounds draws nothing.
							marcador.setBounds(0, 0,
									marcador.getIntrinsicWidth(),
									marcador.getIntrinsicHeight());
							itemizedOverlay.addOverlay(estItem, marcador);
						}
					}
				}

			}

			itemizedOverlay.populateNow();

			return itemizedOverlay;
		}

		@Override
		protected void onPostExecute(MyItemizedOverlay result) {
			// Remove do mapa todos os pinos existentes
			mMapView.getOverlays().clear();
			// Adiciona no mapa, novos pinos das estações e evento
			mMapView.getOverlays().add(result);
			// Puts back the current-position marker, which the clear above removed.
			if (overlay != null) {
				mMapView.getOverlays().add(overlay);
			}
			IntentFilter batIntentFilter = new IntentFilter(
					Intent.ACTION_BATTERY_CHANGED);
			// With a null receiver this only returns the last sticky battery broadcast and
			// registers nothing.
			Intent batteryIntent = registerReceiver(null, batIntentFilter);
			lowBattery = getIsLowBattery(batteryIntent);
			if (lowBattery) {
				criteria.setAccuracy(Criteria.ACCURACY_COARSE);
			} else {
				criteria.setAccuracy(Criteria.ACCURACY_FINE);
			}
			// Only enabled providers are considered; when there are none, bestProvider is null, no
			// updates are requested, and the marker stays where the last known location put it.
			String bestProvider = locationManager.getBestProvider(criteria,
					true);
			if (bestProvider != null) {
				// Minimum time is 0 ms and minimum distance is 1 m, so every fix that moves at
				// least a metre is broadcast through locationListenerPendingIntent.
				locationManager.requestLocationUpdates(bestProvider, 0, 1,
						locationListenerPendingIntent);
			}
			// Remove o indicador de processamento
			pbEstacoes.setVisibility(View.INVISIBLE);

			processando = false;
		}
	}

	public void onMapaClicked(View v) {
		// Does nothing when the map is already shown, so repeated taps do not replay the
		// animation.
		if (mState != STATE_MAP) {
			mFlipper.setInAnimation(ltr_enter);
			mFlipper.setOutAnimation(ltr_exit);
			mFlipper.setDisplayedChild(STATE_MAP);
			mIbMapa.setBackgroundResource(R.drawable.est_bt_mapa_on);
			mIbLista.setBackgroundResource(R.drawable.est_bt_lista_off);
			mState = STATE_MAP;
		}
	}

	public void onListaClicked(View v) {
		if (mState != STATE_LIST) {
			mFlipper.setInAnimation(rtl_enter);
			mFlipper.setOutAnimation(rtl_exit);
			mFlipper.setDisplayedChild(STATE_LIST);
			mIbMapa.setBackgroundResource(R.drawable.est_bt_mapa_off);
			mIbLista.setBackgroundResource(R.drawable.est_bt_lista_on);
			mState = STATE_LIST;
		}
	}

	@Override
	protected boolean isRouteDisplayed() {
		return false;
	}

	BroadcastReceiver bcrAtualizarListaPosicao = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {

			Bundle extras = intent.getExtras();

			// onReceive runs on the main thread, so plotarMyLocation can change the map overlays
			// directly here.
			Location location = (Location) extras.get(LocationManager.KEY_LOCATION_CHANGED);

			plotarMyLocation(location);

		}
	};
}
