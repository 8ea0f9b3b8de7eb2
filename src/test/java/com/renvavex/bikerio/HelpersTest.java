/*
 * Checks helper code that runs outside any screen. It covers the phone-mask watcher and the text
 * utilities in Util, and the signed web-service URLs that ConstantesApp builds from its static
 * session map. It also covers how LastLocationFinder chooses among the last known GPS and network
 * fixes, which the LocationManager shadow changes between calls.
 */
package com.renvavex.bikerio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.widget.EditText;

import com.renvavex.bikerio.activities.Util;
import com.renvavex.bikerio.location.LastLocationFinder;
import com.renvavex.bikerio.util.ConstantesApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.mindrot.jbcrypt.BCrypt;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class HelpersTest {

	@Test
	public void thePhoneMaskMovesTheHyphenForANinthDigit() {
		EditText et = new EditText(RuntimeEnvironment.getApplication());
		et.addTextChangedListener(new Util.PhoneWatcher());
		// Typing one digit at a time lets the watcher reformat after each change; with eleven
		// digits the hyphen moves to after the fifth digit.
		for (char c : "21999998888".toCharArray()) {
			et.append(String.valueOf(c));
		}
		assertEquals("(21)99999-8888", et.getText().toString());
	}

	@Test
	public void maskCheckDigitsYearsAndUrl() {
		// verificarMascara returns false for both well-formed masks and true for bare digits or a
		// trailing space, so true marks text that does not fit a mask.
		assertFalse(Util.verificarMascara("(21)9999-8888"));
		assertFalse(Util.verificarMascara("(21)99999-8888"));
		assertTrue(Util.verificarMascara("2199998888"));
		assertTrue(Util.verificarMascara("(21)9999-8888 "));

		assertEquals("2199998888", Util.onlyNumbers("(21) 9999-8888"));
		assertEquals("", Util.onlyNumbers("abc"));

		// From a dd/MM/yyyy date in 2020 the list runs from 2019 to 2030, twelve years; text not
		// in that form gives an empty list.
		ArrayList<String> anos = Util.retornaColecaoDeAnoValido("15/03/2020");
		assertEquals(12, anos.size());
		assertEquals("2019", anos.get(0));
		assertEquals("2030", anos.get(11));
		assertTrue(Util.retornaColecaoDeAnoValido("março de 2020").isEmpty());

		assertEquals("a%20b%20c", Util.getUrl("a b c"));
	}

	@Test
	public void aBuilderSignsItsQueryWithBCrypt() {
		// The builder reads the session id and the method name from this static map, so both are
		// set before it runs.
		ConstantesApp.HashMapConfigSession.put("sessioId", "s1");
		ConstantesApp.HashMapConfigSession.put("ws8", "RecuperaSenha");
		String url = ConstantesApp.getUrlRecuperaSenha("ana@exemplo.example");
		// Everything before &checksum= is the signed query and everything after it is that query's
		// BCrypt hash.
		int i = url.indexOf("&checksum=");
		String query = url.substring(0, i);
		assertTrue(query.contains("&sessionId=s1&wsMethod=RecuperaSenha&"));
		assertTrue(query.endsWith("&email=ana%40exemplo.example"));
		assertTrue(BCrypt.checkpw(query, url.substring(i + "&checksum=".length())));
		// Changing only the session id breaks the check, so the hash covers the whole query.
		assertFalse(BCrypt.checkpw(query.replace("s1", "s2"), url.substring(i + "&checksum=".length())));
		assertEquals("55", ConstantesApp.getPhoneCode("br"));
	}

	@Test
	public void theRegistrationConfirmationCallsItsOwnMethod() {
		// Both method names are present, so the URL must pick the confirmation's own entry rather
		// than the update's.
		for (String[] ws : new String[][] {{"ws16", "AtualizarCadastro"}, {"ws18", "ConfirmarCadastro"}}) {
			ConstantesApp.HashMapConfigSession.put(ws[0], ws[1]);
		}
		assertTrue(ConstantesApp.getUrlConfirmarCadastro("t1", "1234").contains("&wsMethod=ConfirmarCadastro&"));
	}

	/**
	 * Builds a fix from the given provider that is idade milliseconds old and has the given
	 * accuracy in metres.
	 */
	private static Location em(String provedor, long idade, float precisao) {
		Location l = new Location(provedor);
		l.setTime(System.currentTimeMillis() - idade);
		l.setAccuracy(precisao);
		return l;
	}

	@Test
	public void theLastBestLocationPrefersRecentThenAccurateThenNewest() {
		Context ctx = RuntimeEnvironment.getApplication();
		LocationManager lm = (LocationManager) ctx.getSystemService(Context.LOCATION_SERVICE);
		LastLocationFinder finder = new LastLocationFinder(ctx);
		// Fixes older than this cut-off, fifteen minutes ago, count as stale; with no last known
		// fixes the finder returns null.
		long corte = System.currentTimeMillis() - 15 * 60 * 1000;
		assertNull(finder.getLastBestLocation(75, corte));

		Location gpsAntigo = em(LocationManager.GPS_PROVIDER, 3600 * 1000, 5);
		shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, gpsAntigo);
		shadowOf(lm).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, em(LocationManager.NETWORK_PROVIDER, 7200 * 1000, 5));
		// Both fixes are stale, one hour and two hours old with equal accuracy, and the newer GPS
		// fix is returned.
		assertEquals(gpsAntigo.getTime(), finder.getLastBestLocation(75, corte).getTime());

		Location redeRecente = em(LocationManager.NETWORK_PROVIDER, 60 * 1000, 100);
		shadowOf(lm).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, redeRecente);
		// A one-minute-old 100 m network fix beats the stale 5 m GPS fix, so recency outranks
		// accuracy.
		assertEquals(LocationManager.NETWORK_PROVIDER, finder.getLastBestLocation(75, corte).getProvider());

		shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, em(LocationManager.GPS_PROVIDER, 120 * 1000, 10));
		// Of two recent fixes, the 10 m GPS fix beats the 100 m network fix even though it is a
		// minute older.
		assertEquals(LocationManager.GPS_PROVIDER, finder.getLastBestLocation(75, corte).getProvider());
		assertEquals(10f, finder.getLastBestLocation(75, corte).getAccuracy(), 0);
	}
}
