/*
 * Starts the local Gateway, then uses Robolectric to launch whichever activity the package manager
 * reports as the app's launcher. It then prints that activity's screen as text.
 */
package com.renvavex.bikerio;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import gateway.Gateway;

/**
 * The start command (README): the gateway stand-in serving, Robolectric as the host starts the
 * launcher activity that the manifest names and prints what its screen shows. Not a test.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void start() throws Exception {
		Gateway.iniciar();
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		// The class is loaded by name from the launch intent's component, so no activity is
		// hard-coded here; setup() takes it through create, start and resume.
		Activity activity = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch)
				.setup().get();
		System.out.println("== " + activity.getClass().getSimpleName() + " ==");
		print(activity.getWindow().getDecorView());
	}

	/** Prints each visible control and text of the screen, one a line. */
	static void print(View v) {
		// A hidden view hides its whole subtree, so nothing below it prints.
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		// Spinner is checked first because it is also a ViewGroup; only its selected item is
		// printed, not its children.
		if (v instanceof Spinner) {
			System.out.println("Spinner: " + ((Spinner) v).getSelectedItem());
		} else if (v instanceof TextView && (((TextView) v).getText().length() > 0 || ((TextView) v).getHint() != null)) {
			TextView tv = (TextView) v;
			System.out.println(tv.getClass().getSimpleName() + ": " + (tv.getText().length() > 0 ? tv.getText() : "[" + tv.getHint() + "]"));
		} else if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				print(((ViewGroup) v).getChildAt(i));
			}
		}
	}
}
