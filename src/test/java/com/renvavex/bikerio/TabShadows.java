/*
 * Used together through a test's @Config. Grupo and Abas inherit Pai's parent lookup and its
 * finish forwarding, so every activity in a tab hierarchy behaves alike. The empty Host and Spec
 * only take the place of the default shadows for their classes.
 */
package com.renvavex.bikerio;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.TabActivity;
import android.widget.TabHost;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowViewGroup;
import org.robolectric.util.ReflectionHelpers;

/**
 * The host's part for real tabs: Robolectric's own shadows of ActivityGroup, TabActivity, TabHost
 * and TabSpec fake the tabs, so these empty ones let the framework's code run; getParent() falls
 * back to the real parent of a child activity, whose finish reaches that parent, and SDK 35's
 * sandbox-context flag is off.
 */
public class TabShadows {
	/**
	 * Gathers every shadow here in one array for handing to a configuration.
	 */
	public static final Class<?>[] TODAS = {Pai.class, Grupo.class, Abas.class, Host.class, Spec.class, Flags.class};

	@Implements(Activity.class)
	public static class Pai extends ShadowActivity {
		@Implementation
		protected Activity getParent() {
			// The shadow's own parent is tried first; the framework's mParent field on the real
			// activity is the fallback.
			Activity pai = super.getParent();
			return pai != null ? pai : ReflectionHelpers.getField(realActivity, "mParent");
		}

		/** As on a device, a child activity that finishes tells its parent. */
		@Implementation
		protected void finish() {
			super.finish();
			// A top-level activity has no parent here and simply finishes alone.
			if (getParent() != null) {
				getParent().finishFromChild(realActivity);
			}
		}
	}

	@Implements(ActivityGroup.class)
	public static class Grupo extends Pai {
	}

	@Implements(TabActivity.class)
	public static class Abas extends Pai {
	}

	@Implements(TabHost.class)
	public static class Host extends ShadowViewGroup {
	}

	@Implements(TabHost.TabSpec.class)
	public static class Spec {
	}

	/**
	 * The class is named by string because it is not part of the public SDK.
	 */
	@Implements(className = "com.android.sdksandbox.flags.Flags", isInAndroidSdk = false)
	public static class Flags {
		@Implementation
		public static boolean sandboxActivitySdkBasedContext() {
			return false;
		}
	}
}
