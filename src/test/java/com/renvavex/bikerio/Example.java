/*
 * Prints each docking slot's number and the resource name of its image, for three positions with
 * different statuses given to GalleryBikesAdapter; it asserts nothing.
 */
package com.renvavex.bikerio;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvavex.bikerio.activities.adapters.GalleryBikesAdapter;
import com.renvavex.bikerio.basicas.Posicao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.Arrays;

/**
 * README's example of the docking slots, run in the host like the start: GalleryBikesAdapter
 * filled with a few Posicao, one more slot than the list, each printed. Not a test.
 */
@RunWith(RobolectricTestRunner.class)
public class Example {

	@Test
	public void dockingSlots() {
		Context ctx = RuntimeEnvironment.getApplication();
		GalleryBikesAdapter adapter = new GalleryBikesAdapter(ctx);
		adapter.setContent(Arrays.asList(new Posicao(1, "A", "A", true), new Posicao(2, "EM", "A", true), new Posicao(3, "A", "A", false)));
		// The bound is inclusive, so getView is also asked for position getCount(), one past the
		// last counted slot.
		for (int i = 0; i <= adapter.getCount(); i++) {
			View v = adapter.getView(i, null, null);
			TextView numero = (TextView) v.findViewById(R.id.tvNumPosicao);
			// A view may be the image itself, with no number view; its number then prints as "-".
			ImageView img = v instanceof ImageView ? (ImageView) v : (ImageView) v.findViewById(R.id.imgBike);
			int res = Shadows.shadowOf(img.getDrawable()).getCreatedFromResId();
			System.out.println("slot " + (numero == null ? "-" : numero.getText()) + ": " + ctx.getResources().getResourceEntryName(res));
		}
	}
}
