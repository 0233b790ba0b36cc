/*
 * Runs KrantenNederlandsActivity under Robolectric and checks what the user gets: the full-screen
 * start page, the newspaper buttons, the local error page and back-key history, closing with the
 * interstitial ad, the share, suggestions and rate menu items, and the rate prompt on every tenth
 * launch. Tests create activities through launch() and read the WebView through its shadow, which
 * records URLs, history and goBack calls without loading anything. The ad and prompt checks run
 * against the AdMob and AppRate classes under stubs. An ad arrives only once the main looper is
 * idled, and launch counts carry over between launches within one test through SharedPreferences.
 */
package com.obsafen.krantennederlands;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class KrantenNederlandsActivityTest {

	/**
	 * setup() takes the activity through create, start and resume, so its views, WebView and menu
	 * are ready before any test touches them.
	 */
	private static KrantenNederlandsActivity launch() {
		return Robolectric.buildActivity(KrantenNederlandsActivity.class).setup().get();
	}

	private static ShadowWebView webView(KrantenNederlandsActivity activity) {
		return shadowOf((WebView) activity.findViewById(R.id.webView1));
	}

	@Test
	public void launchShowsStartPageFullScreenWithoutSensor() {
		KrantenNederlandsActivity activity = launch();
		assertEquals("file:///android_asset/inicio.html", webView(activity).getLastLoadedUrl());
		// FLAG_FULLSCREEN and FLAG_KEEP_SCREEN_ON are separate bits, so each is masked out of the
		// same flags word and checked on its own.
		int flags = activity.getWindow().getAttributes().flags;
		assertTrue((flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		assertTrue((flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR, activity.getRequestedOrientation());
	}

	@Test
	public void eachNewspaperButtonLoadsItsSite() {
		KrantenNederlandsActivity activity = launch();
		int[] buttons = {R.id.btvolkskrant, R.id.btbd, R.id.bted, R.id.btad, R.id.btgelderlander, R.id.btdvhn};
		String[] sites = {"volkskrant", "bd", "ed", "ad", "gelderlander", "dvhn"};
		for (int i = 0; i < buttons.length; i++) {
			activity.findViewById(buttons[i]).performClick();
			assertEquals("http://www." + sites[i] + ".nl/", webView(activity).getLastLoadedUrl());
		}
	}

	@Test
	public void loadErrorShowsLocalErrorPageAndBackSkipsTheFailedSite() throws Exception {
		KrantenNederlandsActivity activity = launch();
		WebView view = (WebView) activity.findViewById(R.id.webView1);
		// History is filled by hand: the start page, then the site whose load is about to fail.
		shadowOf(view).pushEntryToHistory("file:///android_asset/inicio.html");
		shadowOf(view).pushEntryToHistory("http://www.ad.nl/");
		// Fires the client's error callback as a failed host lookup for ad.nl would, and expects
		// the activity to answer by loading the bundled Error.HTML.
		shadowOf(view).getWebViewClient().onReceivedError(view, WebViewClient.ERROR_HOST_LOOKUP, "Host not found", "http://www.ad.nl/");
		assertEquals("file:///android_asset/Error.HTML", shadowOf(view).getLastLoadedUrl());
		// Opening the asset throws if Error.HTML is not packaged, so the page the activity points
		// to is shown to exist.
		activity.getAssets().open("Error.HTML").close();
		// The error page is pushed as it would be once loaded, leaving history as start page,
		// failed site, error page.
		shadowOf(view).pushEntryToHistory("file:///android_asset/Error.HTML");
		// Back from the error page must land on the start page, so the activity has to step past
		// the failed ad.nl entry.
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("file:///android_asset/inicio.html", view.getUrl());
	}

	@Test
	public void backKeyWalksHistoryThenClosesWithAd() {
		KrantenNederlandsActivity activity = launch();
		// With bd then ed in history, one goBack leaves the shadow at the first entry, so the
		// second back key has no history left and must close the activity.
		webView(activity).pushEntryToHistory("http://www.bd.nl/");
		webView(activity).pushEntryToHistory("http://www.ed.nl/");
		assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertEquals(1, webView(activity).getGoBackInvocations());
		assertFalse(activity.isFinishing());

		assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertTrue(activity.isFinishing());
		// The stub InterstitialAd posts onReceiveAd to the main looper, so the looper is idled
		// before the activity's OK log can appear.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, ShadowLog.getLogsForTag("OK").size());
	}

	@Test
	public void exitButtonAndMenuCloseAndShowTheAd() {
		KrantenNederlandsActivity activity = launch();
		activity.findViewById(R.id.btsalir).performClick();
		assertTrue(activity.isFinishing());
		shadowOf(Looper.getMainLooper()).idle();
		// The InterstitialAd log line is written by the stub's show(), so one entry means the
		// received ad was shown once.
		assertEquals("Received ad", ShadowLog.getLogsForTag("OK").get(0).msg);
		assertEquals(1, ShadowLog.getLogsForTag("InterstitialAd").size());

		// A fresh activity is needed because the first is already finishing; the Salir menu item
		// must close this one too.
		activity = launch();
		shadowOf(activity).clickMenuItem(R.id.Salir);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void shareSendsTheRecommendation() {
		KrantenNederlandsActivity activity = launch();
		shadowOf(activity).clickMenuItem(R.id.Compartir);
		// Robolectric records started intents instead of launching them, so the share intent can
		// be read back here.
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, intent.getAction());
		assertEquals("text/plain", intent.getType());
		assertEquals(activity.getString(R.string.mcompartir), intent.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void suggestionsMailHoldsDeviceAndVersion() {
		KrantenNederlandsActivity activity = launch();
		shadowOf(activity).clickMenuItem(R.id.Sugerencias);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals(Uri.parse(activity.getString(R.string.Mail)), intent.getData());
		assertEquals(activity.getString(R.string.Subject), intent.getStringExtra(Intent.EXTRA_SUBJECT));
		String body = intent.getStringExtra(Intent.EXTRA_TEXT);
		// The body is passed as the failure message so a mismatch shows the text the activity
		// built.
		assertTrue(body, body.contains(Build.MODEL) && body.contains(" 1 (1.0)"));
	}

	@Test
	public void rateOpensStoreAppOrElseWebPage() {
		KrantenNederlandsActivity activity = launch();
		shadowOf(activity).clickMenuItem(R.id.Rate);
		// Without checkActivities, Robolectric records the intent even though nothing resolves it,
		// so the first choice, the market: link, is what gets started.
		assertEquals("market://details?id=com.obsafen.krantennederlands",
				shadowOf(activity).getNextStartedActivity().getDataString());

		String web = "http://play.google.com/store/apps/details?id=com.obsafen.krantennederlands";
		// Registering only the web URL and turning on checkActivities makes startActivity throw
		// ActivityNotFoundException for the market: link, as on a device without the store, so the
		// activity must fall back to the Play web page.
		shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(web)), new ResolveInfo());
		shadowOf(activity.getApplication()).checkActivities(true);
		shadowOf(activity).clickMenuItem(R.id.Rate);
		assertEquals(web, shadowOf(activity).getNextStartedActivity().getDataString());
	}

	/**
	 * reset() clears dialogs from earlier launches so getLatestAlertDialog starts at null; the
	 * count survives between launches because they share the app's SharedPreferences.
	 */
	private static KrantenNederlandsActivity launchUntilRatePrompt() {
		ShadowAlertDialog.reset();
		// i runs from 1 to 9, so exactly nine silent launches come before the tenth, which must
		// prompt.
		for (int i = 1; i < 10; i++) {
			launch();
			assertNull(ShadowAlertDialog.getLatestAlertDialog());
		}
		KrantenNederlandsActivity activity = launch();
		assertEquals(activity.getString(R.string.Mensajerate), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		return activity;
	}

	@Test
	public void ratePromptEveryTenthLaunchUntilDeclined() {
		launchUntilRatePrompt();
		// The stub sets the launch count back to 0 on the neutral button, so another full round of
		// ten launches prompts again.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		launchUntilRatePrompt();
		// The negative button stores dont_show_again in the stub; reset() then drops the old
		// dialog so the next launch is seen to show none.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		ShadowAlertDialog.reset();
		launch();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void ratePromptRateItOpensStore() {
		KrantenNederlandsActivity activity = launchUntilRatePrompt();
		// In the stub the positive button also sets dont_show_again, starts the market: link and
		// dismisses the dialog, which the asserts below check.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		assertEquals("market://details?id=com.obsafen.krantennederlands",
				shadowOf(activity).getNextStartedActivity().getDataString());
	}
}
