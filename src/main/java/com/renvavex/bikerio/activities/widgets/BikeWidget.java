/*
 * Vertical layout that inflates bike_widget into itself and keeps its image and number views, so
 * callers set a slot's picture and label through setImg and setNumber without looking the views
 * up.
 */
package com.renvavex.bikerio.activities.widgets;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvavex.bikerio.R;

/**
 * Uma vaga da estação: a imagem conforme o status e o número da posição.
 */
public class BikeWidget extends LinearLayout {
	private ImageView img;
	private TextView number;

	public BikeWidget(Context ctx, LayoutInflater inflater) {
		super(ctx);
		setOrientation(VERTICAL);
		// The two-argument inflate attaches the layout's views to this widget, which is why the
		// lookups right after it find them.
		inflater.inflate(R.layout.bike_widget, this);
		img = (ImageView) findViewById(R.id.imgBike);
		number = (TextView) findViewById(R.id.tvNumPosicao);
	}

	public void setNumber(String n) {
		number.setText(n);
	}

	public void setImg(int resId) {
		img.setImageResource(resId);
	}
}
