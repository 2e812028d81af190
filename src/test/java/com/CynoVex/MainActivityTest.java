/*
 * Robolectric tests that build the activity, find its WebView and the bridge it registered, then
 * call bridge methods and check the results through shadows: stored scores, media player state,
 * toasts, SIM-based country and language, started intents and alert dialogs.
 */
package com.CynoVex;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Toast;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	private MainActivity activity;
	private WebView webView;
	private JsInterface bridge;

	@Before
	public void start() {
		// Robolectric's MediaPlayer shadow needs media info for each source; this gives every
		// source a 500 ms duration and no preparation delay, so the create call in onCreate
		// succeeds.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The WebView is the content view itself, so it is the only child of the
		// android.R.id.content frame.
		webView = (WebView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		bridge = (JsInterface) shadowOf(webView).getJavascriptInterface("Android");
	}

	private void setSimCountry(String country) {
		shadowOf(activity.getSystemService(TelephonyManager.class)).setSimCountryIso(country);
	}

	/**
	 * Each call removes the oldest started intent, so a test that launches twice reads it twice.
	 */
	private String nextStartedUrl() {
		return shadowOf(activity).getNextStartedActivity().getDataString();
	}

	@Test
	public void showsThePageWithTheBridge() throws Exception {
		assertEquals("file:///android_asset/index.html", shadowOf(webView).getLastLoadedUrl());
		assertTrue(webView.getSettings().getJavaScriptEnabled());
		// open throws if the asset is missing, which fails the test.
		activity.getAssets().open("index.html").close();
		assertNotNull(bridge);
	}

	@Test
	public void topScoreIsZeroUntilSavedThenKeepsNewlinesEscaped() {
		assertEquals("0", bridge.loadTopScore());
		bridge.saveTopScore("12\n34");
		// The stored newline comes back as the two characters backslash and n.
		assertEquals("12\\n34", bridge.loadTopScore());
	}

	@Test
	public void soundOnPlaysFromTheStartAndOffPauses() {
		bridge.turnOnSound();
		bridge.turnOffSound();
		assertFalse(activity.player.isPlaying());
		// Moving to 200 ms first shows that turning sound on rewinds to 0 rather than resuming.
		shadowOf(activity.player).setCurrentPosition(200);
		bridge.turnOnSound();
		// Runs queued main-looper work before the state is checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(activity.player.isPlaying());
		assertEquals(0, activity.player.getCurrentPosition());
	}

	@Test
	public void toastsShowLoadingLongAndTextShort() {
		bridge.showToast();
		assertEquals("Loading...", ShadowToast.getTextOfLatestToast());
		assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().getDuration());
		bridge.showShortToast("Saved");
		assertEquals("Saved", ShadowToast.getTextOfLatestToast());
		assertEquals(Toast.LENGTH_SHORT, ShadowToast.getLatestToast().getDuration());
	}

	@Test
	public void countryIsTheSimsUpperCasedElseTheLocales() {
		setSimCountry("de");
		assertEquals("DE", bridge.myLocalValue());
		// An empty SIM country falls back to the locale's country, which is US under Robolectric's
		// default en-US configuration.
		setSimCountry("");
		assertEquals("US", bridge.myLocalValue());
	}

	@Test
	@Config(qualifiers = "fr-rFR")
	public void nonEnglishLanguageIsKept() {
		setSimCountry("jp");
		assertEquals("fr", bridge.getDeviceLanguage());
		// A French locale keeps French even though the SIM country is jp.
		assertEquals("fr", bridge.getSimLanguage());
	}

	@Test
	public void englishTakesTheLanguageOfTheSimsCountry() {
		// English locale with no SIM country stays en; a jp SIM then gives ja.
		assertEquals("en", bridge.getSimLanguage());
		setSimCountry("jp");
		assertEquals("ja", bridge.getSimLanguage());
	}

	@Test
	public void moreAppsOpensTheMarketElseTheWebStore() {
		bridge.showMoreApps("cards");
		assertEquals("market://search?q=cards", nextStartedUrl());

		// Activity checking is off for the first call, so the market intent counts as started;
		// once it is on, an intent that nothing resolves throws, so only the fake browser's http
		// filter makes the web-store fallback start.
		shadowOf(activity.getApplication()).checkActivities(true);
		ComponentName browser = new ComponentName("browser", "browser.Main");
		shadowOf(activity.getPackageManager()).addActivityIfNotPresent(browser);
		IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
		web.addCategory(Intent.CATEGORY_DEFAULT);
		web.addDataScheme("http");
		shadowOf(activity.getPackageManager()).addIntentFilterForActivity(browser, web);
		bridge.showMoreApps("cards");
		assertEquals("http://play.google.com/store/search?q=cards", nextStartedUrl());
	}

	@Test
	public void appDialogIsMarkedOpenedAndItsOkButtonOpensTheApp() {
		assertEquals("0", bridge.isOpened());
		bridge.showAlertDialog("Cards", "A card game", "com.example.cards");
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Cards", shadowOf(dialog).getTitle());
		assertEquals("A card game", shadowOf(dialog).getMessage());
		assertEquals("1", bridge.isOpened());

		// The positive button starts nothing; the negative button, labelled OK, opens the app's
		// market page.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertEquals("OK", dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText());
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("market://details?id=com.example.cards", nextStartedUrl());
	}
}
