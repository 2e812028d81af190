/*
 * Shows a bundled HTML page in a JavaScript-enabled WebView, exposes a bridge to its scripts under
 * the name Android, and prepares a sound player for the bridge to control.
 */
package com.CynoVex;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.webkit.WebView;

public class MainActivity extends Activity {

	 MediaPlayer player;

	 @Override
	 protected void onCreate(Bundle savedInstanceState) {
		 super.onCreate(savedInstanceState);
		 player = MediaPlayer.create(this, R.raw.sound);
		 WebView webView = new WebView(this);
		 webView.getSettings().setJavaScriptEnabled(true);
		 // Registered before loadUrl so the Android object is already there when the page's
		 // scripts first run.
		 webView.addJavascriptInterface(new JsInterface(this), "Android");
		 webView.loadUrl("file:///android_asset/index.html");
		 setContentView(webView);
	 }

	 //device language code
	 public String getDeviceLanguage() {
		 return getResources().getConfiguration().locale.getLanguage();
	 }
}
