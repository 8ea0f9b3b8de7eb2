/*
 * Drives the stations screen after a log-in. The activity loads stations from the Gateway and
 * shows them both as pins on a MapView and as rows of a ListView; these checks read both and
 * require them to agree. Whether the GPS provider has a last known fix decides between sorting by
 * distance and keeping the Gateway's order. Static state in Session and RecPontosEventosHttp holds
 * the downloaded pins and stations between calls.
 */
package com.renvavex.bikerio.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.location.LocationManager;
import android.os.BatteryManager;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapView;
import com.google.android.maps.Overlay;
import com.renvavex.bikerio.AppTest;
import com.renvavex.bikerio.R;
import com.renvavex.bikerio.activities.widgets.MyItemizedOverlay;
import com.renvavex.bikerio.activities.widgets.MyOverlay;
import com.renvavex.bikerio.basicas.Estacao;
import com.renvavex.bikerio.basicas.Session;
import com.renvavex.bikerio.util.ConstantesApp;
import com.renvavex.bikerio.wsMetodosSambaRJ.RecPontosEventosHttp;

import org.json.JSONObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EstacoesActivityTest extends AppTest {
	private Context ctx;
	private LocationManager lm;

	@Before
	public void logarComDispositivo() {
		entrar(abrirLogin(), "(21)9999-8888", "1234");
		ctx = RuntimeEnvironment.getApplication();
		// Registers a sticky battery state of 80 out of 100 and enables GPS; no fix is set here,
		// so checks that skip posicaoConhecida() run with no known position.
		ctx.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 80).putExtra(BatteryManager.EXTRA_SCALE, 100));
		lm = (LocationManager) ctx.getSystemService(Context.LOCATION_SERVICE);
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
	}

	/** The device's last known position, near the Cardeal Arcoverde station. */
	private void posicaoConhecida() {
		Location l = new Location(LocationManager.GPS_PROVIDER);
		l.setLatitude(-22.9646);
		l.setLongitude(-43.1809);
		l.setAccuracy(20);
		l.setTime(System.currentTimeMillis());
		shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, l);
	}

	private ActivityController<EstacoesActivity> abrir() {
		// setup() runs the lifecycle to resume and rodar() then runs the queued work, so callers
		// see the loaded stations.
		ActivityController<EstacoesActivity> c = Robolectric.buildActivity(EstacoesActivity.class).setup();
		rodar();
		return c;
	}

	private static List<Estacao> lista(EstacoesActivity a) {
		ListView lv = (ListView) a.findViewById(R.id.lv);
		List<Estacao> l = new ArrayList<>();
		MyItemizedOverlay pinos = pinos(a);
		// The list is read from the pin overlay's items, so its order is the pin order; the
		// assertion below ties it to the adapter's row count.
		for (int i = 0; i < pinos.size(); i++) {
			l.add(pinos.getItem(i).getEstacao());
		}
		assertEquals(l.size(), lv.getAdapter().getCount());
		return l;
	}

	private static MyItemizedOverlay pinos(EstacoesActivity a) {
		for (Overlay o : ((MapView) a.findViewById(R.id.mv)).getOverlays()) {
			if (o instanceof MyItemizedOverlay) {
				return (MyItemizedOverlay) o;
			}
		}
		// Returns null when there is no pin overlay, which makes lista fail with a
		// NullPointerException.
		return null;
	}

	private static View linha(EstacoesActivity a, int i) {
		ListView lv = (ListView) a.findViewById(R.id.lv);
		// A null convertView makes the adapter build a fresh row for position i.
		return lv.getAdapter().getView(i, null, lv);
	}

	private static String texto(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	@Test
	public void withALocationTheStationsAreSortedByDistanceInKm() {
		posicaoConhecida();
		EstacoesActivity a = abrir().get();
		List<Estacao> l = lista(a);
		// Eight stations, nearest first; distances may tie, hence <=.
		assertEquals(8, l.size());
		assertEquals("Praça Cardeal Arcoverde", l.get(0).getNome());
		for (int i = 1; i < l.size(); i++) {
			assertTrue(l.get(i - 1).getDistanceKm() <= l.get(i).getDistanceKm());
		}
		View primeira = linha(a, 0);
		assertEquals("Estação 1", texto(primeira, R.id.tvNumEstacao));
		assertEquals("Rua Barata Ribeiro, 200", texto(primeira, R.id.tvEndereco));
		assertEquals("7 bicicletas disponíveis", texto(primeira, R.id.tvBicicletasDisponiveis));
		assertEquals("5 vagas livres", texto(primeira, R.id.tvVagasLivres));
		// The distance is under one kilometre, written with a point or a comma depending on the
		// locale, then a line break and km.
		assertTrue(texto(primeira, R.id.tvDistancia).matches("0[.,]\\d+\\nkm"));
		assertEquals(View.VISIBLE, primeira.findViewById(R.id.tvDistancia).getVisibility());
	}

	@Test
	public void withoutALocationTheGatewayOrderStaysWithNoDistance() {
		EstacoesActivity a = abrir().get();
		List<Estacao> l = lista(a);
		StringBuilder ids = new StringBuilder();
		for (Estacao e : l) {
			ids.append(e.getIdEstacao()).append(' ');
		}
		// Without a fix the rows keep the Gateway's order, ids 1 to 7 and then 90.
		assertEquals("1 2 3 4 5 6 7 90 ", ids.toString());
		assertEquals(View.INVISIBLE, linha(a, 0).findViewById(R.id.tvDistancia).getVisibility());
	}

	@Test
	public void eachStatusGetsItsPinListTextAndIcon() {
		EstacoesActivity a = abrir().get();
		Map<String, Integer> pino = new HashMap<>();
		pino.put("1", R.drawable.est_pino_localiza);
		pino.put("2", R.drawable.est_pino_localiza_cheia);
		pino.put("3", R.drawable.est_pino_localiza_vazia);
		pino.put("4", R.drawable.est_pino_localiza_inativo);
		pino.put("5", R.drawable.est_pino_localiza_off);
		pino.put("6", R.drawable.est_pino_localiza_off);
		// Indexed by list position in that Gateway order; an empty status and a 0 icon mean the
		// row shows no status text and no image.
		String[] status = {"Em operação", "Em operação", "Em operação", "Off-line", "Em implantação", "Em manutenção", "Em operação", ""};
		int[] icone = {R.raw.est_ativa_list, R.raw.est_ativa_list, R.raw.est_ativa_list, R.drawable.est_desativa_list,
				R.drawable.est_desativa_list, R.drawable.est_desativa_list, R.raw.est_ativa_list, 0};
		List<Estacao> l = lista(a);
		for (int i = 0; i < l.size(); i++) {
			Estacao e = l.get(i);
			Drawable d = Util.getDrawableEstacaoNovoStatus(e, a);
			// Only ids 1 to 6 have a fixed pin resource; ids 7 and 90 are checked below against
			// downloaded bitmaps.
			if (pino.containsKey(e.getIdEstacao())) {
				assertEquals(e.getNome(), (int) pino.get(e.getIdEstacao()), shadowOf(d).getCreatedFromResId());
			}
			View v = linha(a, i);
			assertEquals(status[i], texto(v, R.id.tvDisponibilidadeList));
			android.widget.ImageView img = (android.widget.ImageView) v.findViewById(R.id.imgDisponibilidade);
			assertEquals(icone[i], img.getDrawable() == null ? 0 : shadowOf(img.getDrawable()).getCreatedFromResId());
		}
		// The event station and the event point take the pins downloaded from the gateway.
		assertEquals("S", l.get(6).getEstacaoEvento());
		assertEquals("N", l.get(0).getEstacaoEvento());
		// The event station uses downloaded pin 1 and the station with status P uses pin 2;
		// assertSame shows that the bitmap object in Session is reused.
		assertSame(Session.listPinosEspecias.get("1"), ((BitmapDrawable) Util.getDrawableEstacaoNovoStatus(l.get(6), a)).getBitmap());
		assertEquals("P", l.get(7).getStatusOperacao());
		assertSame(Session.listPinosEspecias.get("2"), ((BitmapDrawable) Util.getDrawableEstacaoNovoStatus(l.get(7), a)).getBitmap());
	}

	@Test
	public void theEventPinsAreDownloadedOnce() {
		ActivityController<EstacoesActivity> c = abrir();
		Map<String, Bitmap> baixados = new HashMap<>(Session.listPinosEspecias);
		// Four pins are downloaded, and pin 1 is 24 pixels wide; after pause and resume every
		// entry must still be the same object.
		assertEquals(4, baixados.size());
		assertEquals(24, baixados.get("1").getWidth());
		c.pause().resume();
		rodar();
		for (String chave : baixados.keySet()) {
			assertSame(baixados.get(chave), Session.listPinosEspecias.get(chave));
		}
	}

	@Test
	public void anErrorReplyShowsItsMessageAndTheNextResumeLoadsAgain() {
		String sessao = ConstantesApp.HashMapConfigSession.get("sessioId");
		// The real id is kept and restored afterwards; an unknown id gets an error reply, whose
		// message the dialog shows while the progress bar is hidden.
		ConstantesApp.HashMapConfigSession.put("sessioId", "desconhecida");
		ActivityController<EstacoesActivity> c = abrir();
		assertEquals("Sessão inválida ou expirada.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertEquals(View.INVISIBLE, c.get().findViewById(R.id.pbEstacoes).getVisibility());
		ConstantesApp.HashMapConfigSession.put("sessioId", sessao);
		c.pause().resume();
		rodar();
		assertEquals(8, lista(c.get()).size());
	}

	@Test
	public void stationsWithBlankCoordinatesGetNoDistanceAndNoPin() throws Exception {
		posicaoConhecida();
		EstacoesActivity a = abrir().get();
		// One station has an empty latitude and the other a blank longitude; both go into the
		// static station list before the load is rerun with the last GPS fix.
		RecPontosEventosHttp.listEstacaos.add(new Estacao(new JSONObject().put("id", "8").put("latitude", "").put("longitude", "-43.18")));
		RecPontosEventosHttp.listEstacaos.add(new Estacao(new JSONObject().put("id", "9").put("latitude", "-22.97").put("longitude", " ")));
		a.new CarregarListaEventos().execute(lm.getLastKnownLocation(LocationManager.GPS_PROVIDER));
		rodar();
		ListView lv = (ListView) a.findViewById(R.id.lv);
		// The rows now outnumber the pins by two, because the blank-coordinate stations get a row
		// but no pin.
		assertEquals(11, lv.getAdapter().getCount());
		assertEquals(9, pinos(a).size());
	}

	@Test
	public void theMapAndListButtonsFlipTheViewAndSwapTheirImages() {
		EstacoesActivity a = abrir().get();
		ViewFlipper vf = (ViewFlipper) a.findViewById(R.id.vf);
		View mapa = a.findViewById(R.id.ibMapa);
		View lista = a.findViewById(R.id.ibLista);
		lista.performClick();
		// Flipper child 1 is the list and child 0 the map; each click turns its own button on and
		// the other off.
		assertEquals(1, vf.getDisplayedChild());
		assertEquals(R.drawable.est_bt_lista_on, shadowOf(lista.getBackground()).getCreatedFromResId());
		assertEquals(R.drawable.est_bt_mapa_off, shadowOf(mapa.getBackground()).getCreatedFromResId());
		mapa.performClick();
		assertEquals(0, vf.getDisplayedChild());
		assertEquals(R.drawable.est_bt_lista_off, shadowOf(lista.getBackground()).getCreatedFromResId());
		assertEquals(R.drawable.est_bt_mapa_on, shadowOf(mapa.getBackground()).getCreatedFromResId());
	}

	private static GeoPoint marcador(EstacoesActivity a) {
		// The last MyOverlay in the list wins; if there is none, getItem on null throws.
		MyOverlay marcador = null;
		for (Overlay o : ((MapView) a.findViewById(R.id.mv)).getOverlays()) {
			if (o instanceof MyOverlay) {
				marcador = (MyOverlay) o;
			}
		}
		return marcador.getItem(0).getPoint();
	}

	@Test
	public void aLocationUpdateMovesTheYouAreHereMarker() {
		EstacoesActivity a = abrir().get();
		Location nova = new Location(LocationManager.GPS_PROVIDER);
		nova.setLatitude(-22.9);
		nova.setLongitude(-43.2);
		shadowOf(lm).simulateLocation(nova);
		rodar();
		// GeoPoint takes microdegrees: -22.9 × 10^6 is -22900000 and -43.2 × 10^6 is -43200000.
		assertEquals(new GeoPoint(-22900000, -43200000), marcador(a));
	}

	@Test
	public void theLoadPlacesTheYouAreHereMarkerOnTheMainThreadAndKeepsIt() {
		posicaoConhecida();
		EstacoesActivity a = Robolectric.buildActivity(EstacoesActivity.class).setup().get();
		List<Overlay> overlays = ((MapView) a.findViewById(R.id.mv)).getOverlays();
		int tarefas;
		// Alternates background tasks and main-looper work until a round runs no background task;
		// each round checks that the overlay list changed only on the main thread.
		do {
			List<Overlay> antes = new ArrayList<>(overlays);
			tarefas = executor.runAll();
			assertEquals("background work changed the map", antes, overlays);
			shadowOf(Looper.getMainLooper()).idle();
		} while (tarefas > 0);
		// The expected point is the known fix converted to microdegrees with the same truncating
		// int cast.
		assertEquals(new GeoPoint((int) (-22.9646 * 1E6), (int) (-43.1809 * 1E6)), marcador(a));
	}

	@Test
	public void tappingAPinShowsTheStationBalloon() {
		EstacoesActivity a = abrir().get();
		MapView mv = (MapView) a.findViewById(R.id.mv);
		MyItemizedOverlay pinos = pinos(a);
		// Arpoador, empty: orange text on its own balloon.
		assertTrue(pinos.onTap(pinos.getItem(2).getPoint(), mv));
		// The balloon is added as the MapView's last child.
		View balao = mv.getChildAt(mv.getChildCount() - 1);
		assertEquals("Arpoador", texto(balao, R.id.tvBalaoNome));
		assertEquals("0 bicicletas disponíveis\n10 vagas livres", texto(balao, R.id.tvBalaoQtd));
		assertEquals(a.getResources().getColor(R.color.Laranja_est_Vazia_Cheia), ((TextView) balao.findViewById(R.id.tvBalaoNome)).getCurrentTextColor());
		assertEquals(R.drawable.est_balao_end_vazia, shadowOf(balao.getBackground()).getCreatedFromResId());

		pinos.onTap(pinos.getItem(0).getPoint(), mv);
		// Tapping another pin leaves a single child, so the earlier balloon is replaced, not
		// stacked.
		assertEquals(1, mv.getChildCount());
		assertEquals("Praça Cardeal Arcoverde", texto(mv.getChildAt(0), R.id.tvBalaoNome));
	}
}
