/*
 * Launches the activity and prints its title, the text of its seven buttons, the URL the WebView
 * first loaded and the options menu titles to standard output, for a quick look at the screen
 * without a device. It asserts nothing, so it fails only if launch, a cast or a lookup throws.
 */
package com.obsafen.krantennederlands;

import static org.robolectric.Shadows.shadowOf;

import android.view.Menu;
import android.webkit.WebView;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;

/** Starts the app on Robolectric and prints what its screen holds: mvn -q test -Dtest=Launch */
@RunWith(RobolectricTestRunner.class)
public class Launch {

	@Test
	public void start() {
		KrantenNederlandsActivity activity = Robolectric.buildActivity(KrantenNederlandsActivity.class).setup().get();
		System.out.println("Title: " + activity.getTitle());
		int[] buttons = {R.id.btvolkskrant, R.id.btbd, R.id.bted, R.id.btad, R.id.btgelderlander, R.id.btdvhn, R.id.btsalir};
		for (int id : buttons) {
			System.out.println("Button: " + ((Button) activity.findViewById(id)).getText());
		}
		WebView webView = (WebView) activity.findViewById(R.id.webView1);
		System.out.println("WebView: " + shadowOf(webView).getLastLoadedUrl());
		// The menu is filled by calling onCreateOptionsMenu directly, so the titles come from the
		// activity's own menu inflation.
		Menu menu = new RoboMenu(activity);
		activity.onCreateOptionsMenu(menu);
		for (int i = 0; i < menu.size(); i++) {
			System.out.println("Menu: " + menu.getItem(i).getTitle());
		}
	}
}
