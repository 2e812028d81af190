/*
 * Exposes methods to JavaScript in a WebView, all backed by the hosting MainActivity: toasts,
 * country and language lookups, string storage in the activity's private preferences, control of
 * the activity's media player, and opening store searches or app pages. Store links try a market:
 * URI first and fall back to a web URL if that throws. showAlertDialog stores the target in
 * appUrl, and the dialog's button callback reads it later. Preferences keys "html" and
 * "AlertDialog" are shared between matching save and load methods.
 */
package com.CynoVex;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import java.util.Locale;

public class JsInterface{
	
	 private MainActivity context;
	 
	 
     public JsInterface(MainActivity _context) {
    
    	 context = _context;
     }
    
     @JavascriptInterface
     public void showToast() {
    	 // The fixed text is shown with the long duration; showShortToast takes caller text
    	 // instead.
    	 CharSequence text = "Loading...";
    	 int duration = Toast.LENGTH_LONG;
    	 Toast toast = Toast.makeText(context, text, duration);
    	 toast.show();

     }
     
     // SIM country code, falling back to the configured locale's country
     @JavascriptInterface
     public String myLocalValue(){
    	 TelephonyManager tm = (TelephonyManager) context.getSystemService(context.TELEPHONY_SERVICE);
    	 // The SIM country ISO is empty when no SIM country is known, and is upper-cased, so "us"
    	 // becomes "US".
    	 String countryCode = tm.getSimCountryIso().toUpperCase();
    	 // An empty SIM result falls back to the configuration locale's country, which may itself
    	 // be empty.
    	 if ( countryCode.length() == 0)
         countryCode = context.getResources().getConfiguration().locale.getCountry();
         
    	 return countryCode;
     }
     
     
     //Get local language
     @JavascriptInterface
     public String getDeviceLanguage()
     {
         return context.getDeviceLanguage();
     }
     
    //get SIM language     
     @JavascriptInterface
     public String getSimLanguage()
     {
    	 String language = Locale.getDefault().getLanguage();
    	 // Only a default language whose code contains "en" is replaced by a SIM-based guess; any
    	 // other language is returned unchanged.
    	 if (language.toLowerCase().contains("en") == true)
    	 {
    	 TelephonyManager tm = (TelephonyManager) context.getSystemService(context.TELEPHONY_SERVICE);
    	 String countryCode = tm.getSimCountryIso().toUpperCase();
    	 if ( countryCode.length() != 0)
    	 {
    		Locale[] locales = Locale.getAvailableLocales();
 			// The loop does not stop at a match, so the last available locale whose country
 			// contains the SIM code decides the language; with no match the default language is
 			// kept.
 			for (int i=0;i<locales.length;i++)
 			{
 				String checkcountry = locales[i].getCountry();
 				if (checkcountry.contains(countryCode)== true)
 				{
 					language = locales[i].getLanguage();
 				}
 			}
 			return language;
    	 }
    	 }	      
         
    	 return language;
     }

@JavascriptInterface
public void saveTopScore(String html) {

	  SharedPreferences sharedPref = context.getPreferences(context.MODE_PRIVATE);
	  SharedPreferences.Editor editor = sharedPref.edit();
	  // Newlines are stored as the two characters backslash and n, and loadTopScore returns that
	  // escaped form. commit writes synchronously.
	  editor.putString("html", html.replace("\n","\\n"));
	  editor.commit();
}
	
	
	    
@JavascriptInterface
public String loadTopScore(){
	 
	SharedPreferences sharedPref = context.getPreferences(context.MODE_PRIVATE);
    // Returns "0" when nothing has been saved yet.
    return sharedPref.getString("html", "0");
}

     //turn on sounds   
     @JavascriptInterface
     public void turnOnSound() {
    	 
    	// Rewinding to 0 makes each call restart the sound from the beginning; the activity's
    	// player must already exist.
    	context.player.seekTo(0);
    	context.player.start();
     }
     
     @JavascriptInterface
     public void turnOffSound(){
    	 
    	 context.player.pause();
    	 
     }
     
     //show appwall
     @JavascriptInterface
     public void showMoreApps(String searchQuery)
	  {         
    	 showShortToast("Loading...");
	     try {
	    	 // If no app handles the market: URI, startActivity throws and the catch opens the
	    	 // same search as a web URL.
	    	 Intent intent = new Intent(Intent.ACTION_VIEW,
	    			 Uri.parse("market://search?q=" + searchQuery));
	    			 
	    	 	context.startActivity(intent);
	    	 } 
	     
	    	 catch (Exception e) {
	    		 String url = "http://play.google.com/store/search?q=" + searchQuery;
	    		 Intent intent = new Intent(Intent.ACTION_VIEW);
	    		 intent.setData(Uri.parse(url));
	    		 	context.startActivity(intent);}
	  }
   
     
     
     
     
     //create Alert Dialog
     
     private String appUrl = "";
     
      @JavascriptInterface
      public void showAlertDialog(String app_name, String preview, String url)
       {
        // Kept in a field because the click listener runs later; a second call before the click
        // replaces the URL the first dialog will open.
        appUrl = url;
        
          AlertDialog.Builder builder = new AlertDialog.Builder(context);        
                          
          builder.setTitle(app_name).setMessage(preview);
          // The positive slot carries the cancel label and does nothing; the negative slot carries
          // the ok label and opens the URL.
          builder.setPositiveButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
              public void onClick(DialogInterface dialog, int id) {
              }
          });             
          builder.setNegativeButton(android.R.string.ok, new DialogInterface.OnClickListener() {
              public void onClick(DialogInterface dialog, int id) {  
                  
                    	  openAppUrl(appUrl);

              }
          });
          AlertDialog dialog=builder.create();
          dialog.show();
          // The flag is set as soon as the dialog is shown, whichever button is later pressed.
          setOpened();
         
      }
      
      @JavascriptInterface
      public void openAppUrl(String url)
      {
      try {
     	 Intent intent = new Intent(Intent.ACTION_VIEW,
     			 Uri.parse("market://details?id=" + url));
     			 
     	 	context.startActivity(intent);
    	 } 
     
    	 catch (Exception e) {
    		 // url is used as the app's package id in both the market and web forms.
    		 String webUrl = "https://play.google.com/store/apps/details?id=" + url;
    		 Intent intent = new Intent(Intent.ACTION_VIEW);
    		 intent.setData(Uri.parse(webUrl));
    		 	context.startActivity(intent);
      }
      }
      
      @JavascriptInterface
      public void setOpened()
      {
    	  SharedPreferences sharedPref = context.getPreferences(context.MODE_PRIVATE);
    	  SharedPreferences.Editor editor = sharedPref.edit();
    	  editor.putString("AlertDialog", "1");
    	  editor.commit();
    	  
      }
      
      @JavascriptInterface
      public String isOpened()
      {
    	  SharedPreferences sharedPref = context.getPreferences(context.MODE_PRIVATE);
          // Returns "1" after any dialog has been shown, otherwise "0".
          return sharedPref.getString("AlertDialog", "0");
      }
           
      //invoke short toast
      @JavascriptInterface
      public void showShortToast(String text) {
     	 int duration = Toast.LENGTH_SHORT;
     	 Toast toast = Toast.makeText(context, text, duration);
     	 toast.show();

      }

}
