/*
 * Checks GalleryBikesAdapter under Robolectric by reading back the drawable resource each slot's
 * view was built from. Before any content it reports three slots showing the off image. After
 * setContent with four positions, each slot's image follows that position's two status strings and
 * flag, and its label shows the 1-based number.
 */
package com.renvavex.bikerio.activities.adapters;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvavex.bikerio.R;
import com.renvavex.bikerio.basicas.Posicao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class GalleryBikesAdapterTest {

	/**
	 * Handles a slot view that is itself the ImageView or one holding R.id.imgBike. The id comes
	 * from the Robolectric shadow, so it only matches drawables loaded from a resource id.
	 */
	private static int imagem(View v) {
		ImageView iv = v instanceof ImageView ? (ImageView) v : (ImageView) v.findViewById(R.id.imgBike);
		return shadowOf(iv.getDrawable()).getCreatedFromResId();
	}

	@Test
	public void slotsShowTheirNumberAndStatusAndOffPlaceholdersPastTheList() {
		GalleryBikesAdapter adapter = new GalleryBikesAdapter(RuntimeEnvironment.getApplication());
		assertEquals(3, adapter.getCount());
		assertEquals(R.drawable.passes_bike_off, imagem(adapter.getView(0, null, null)));

		adapter.setContent(Arrays.asList(new Posicao(1, "EM", "A", true), new Posicao(2, "A", "EM", true),
				new Posicao(3, "A", "A", true), new Posicao(4, "A", "A", false)));
		assertEquals(4, adapter.getCount());
		// Five images for four positions: index 4 lies past the list, yet getView there still
		// returns the plain off placeholder. Either "EM" string gives maintenance, "A"/"A" with
		// true gives on, and with false gives off_x.
		int[] esperadas = {R.drawable.passes_bike_manuntencao, R.drawable.passes_bike_manuntencao, R.drawable.passes_bike_on,
				R.drawable.passes_bike_off_x, R.drawable.passes_bike_off};
		for (int i = 0; i < esperadas.length; i++) {
			View v = adapter.getView(i, null, null);
			assertEquals(esperadas[i], imagem(v));
			// The number label is checked only for the four real positions, not the placeholder.
			if (i < 4) {
				assertEquals(String.valueOf(i + 1), ((TextView) v.findViewById(R.id.tvNumPosicao)).getText().toString());
			}
		}
	}
}
