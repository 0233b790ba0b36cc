/*
 * Shows a full-screen in-app browser whose buttons each load one fixed site into a single WebView,
 * starting from a bundled start page and swapping in a bundled error page when a load fails. Back
 * navigates the WebView history; when the history is exhausted, or on the exit button or menu
 * item, it requests an interstitial ad and finishes. The ad is shown only later, from the
 * onReceiveAd callback, because createAds registers this activity as the listener. The options
 * menu adds sharing, a feedback mail with device details, and a store link, while analytics is
 * started and stopped with the activity's visibility.
 */
package com.obsafen.krantennederlands;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.InterstitialAd;
import com.google.analytics.tracking.android.EasyTracker;
import com.tjeannin.apprate.AppRate;

/**
 * Principal activity
 *
 */
public class KrantenNederlandsActivity extends Activity  implements AdListener{


	/**
	 * Each button is looked up once in onCreate and only loads a URL into the shared WebView or
	 * exits.
	 */
	Button btad,btbd,bted,volkskrant,btgelderlander,btdvhn,btsalir;
    /**
     * Assigned after the button listeners are attached, which is fine because those listeners run
     * only on later clicks, once onCreate has returned.
     */
    WebView wVperiodico;
    
    //Interstitial
	private InterstitialAd interstitial;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_krantennederlands);
		
        //AppRate
		rateApp();
		
		
		//Full screen and keep screen on
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // NOSENSOR keeps the orientation from following the device sensor, so rotation does not
        // recreate the activity and reload the page.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
		
        //Button section
        
		volkskrant=(Button)findViewById(R.id.btvolkskrant);
		volkskrant.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				wVperiodico.loadUrl("http://www.volkskrant.nl/");
			}
		});
		btbd=(Button)findViewById(R.id.btbd);
		btbd.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				wVperiodico.loadUrl("http://www.bd.nl/");
			}
		});
		bted=(Button)findViewById(R.id.bted);
		bted.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				wVperiodico.loadUrl("http://www.ed.nl/");
			}
		});
		btad=(Button)findViewById(R.id.btad);
		btad.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				wVperiodico.loadUrl("http://www.ad.nl/");
			}
		});
		btgelderlander=(Button)findViewById(R.id.btgelderlander);
		btgelderlander.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				wVperiodico.loadUrl("http://www.gelderlander.nl/");
			}
		});
		
		btdvhn=(Button)findViewById(R.id.btdvhn);
		btdvhn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
			   wVperiodico.loadUrl("http://www.dvhn.nl/");
			}
		});
		btsalir=(Button)findViewById(R.id.btsalir);
		btsalir.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The ad request is only started here; if an ad arrives, onReceiveAd shows it.
				createAds();
   			    finish();
			}
		});
		
				//WebView
				wVperiodico=(WebView) findViewById(R.id.webView1);
				// The bundled start page is what the WebView history begins with, so backing out
				// of it leads to the exit branch of onKeyDown.
				wVperiodico.loadUrl("file:///android_asset/inicio.html");
				wVperiodico.setWebViewClient(new WebViewClient()
				{
					public void onReceivedError(final WebView view, final int errorCode, final String description, final String failingUrl)
					{
						// Every page load error swaps in the local error page, which the WebView
						// adds to its history after the failed entry.
						wVperiodico.loadUrl("file:///android_asset/Error.HTML");
					}
				});
				
				// Together with overview mode and the wide viewport set below, pages open zoomed
				// out to their full width instead of at the default scale.
				wVperiodico.setInitialScale(1);
				//javascript
				wVperiodico.getSettings().setJavaScriptEnabled(true);
				
				wVperiodico.getSettings().setLoadWithOverviewMode(true);
		    	wVperiodico.getSettings().setUseWideViewPort(true);
		        wVperiodico.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
		        wVperiodico.setScrollbarFadingEnabled(false);
		       
		        //Zoom
		        wVperiodico.getSettings().setBuiltInZoomControls(true);
		        // Built-in zoom needs both calls: one shows the pinch and button controls, the
		        // other lets the page be zoomed at all.
		        wVperiodico.getSettings().setSupportZoom(true);
	}


	
	/**
	 * createAds
	 * Starts Call for ads
	 */
	private void createAds()
	{
		   // Create the interstitial.
		    interstitial = new InterstitialAd(this, "ca-app-pub-0000000000000000/0000000000");

		    // Create ad request.
		    AdRequest adRequest = new AdRequest();

		    // Begin loading ad
		    interstitial.loadAd(adRequest);
		    
		    // Set Ad Listener.
		    interstitial.setAdListener(this);
	}
	
	/**
	 * rateApp
	 * Dialog for rating the app in google play
	 */
	private void rateApp() {
		
		AlertDialog.Builder builder = new AlertDialog.Builder(this)
        .setTitle(R.string.app_name)
        .setIcon(R.drawable.ic_launcher)
        .setMessage(R.string.Mensajerate)
        .setPositiveButton(R.string.Rateit, null)
        .setNegativeButton(R.string.Nopreguntar, null)
        .setNeutralButton(R.string.Recuerdameloluego, null);
		
		// AppRate receives the custom dialog and its thresholds: no waiting days, ten launches,
		// and no prompt after a crash.
		AppRate rate=new AppRate(this)
        .setShowIfAppHasCrashed(false)
        .setMinDaysUntilPrompt(0)
        .setMinLaunchesUntilPrompt(10)
        .setCustomDialog(builder);
		
        rate.init();
        
		}
	
	/**
	 * onKeyDown
	 * Backbutton
	 */
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) 
    {
         switch (keyCode) 
         {
                        
            case KeyEvent.KEYCODE_BACK:
            	// Only the key-down event is consumed; the matching key-up and other keys reach
            	// super.onKeyDown through the break.
            	if(event.getAction() == KeyEvent.ACTION_DOWN)
            	{
            		 // Example: history start page, failed page, error page; back from the error
            		 // page steps -2 to the start page, and back again finds no history, so an ad
            		 // is requested and the activity finishes.
            		 if (wVperiodico.canGoBack()==true)
            		 {
            			 // Back from the error page also skips the failed entry before it, which
            			 // would only fail again and load the error page once more.
            			 wVperiodico.goBackOrForward(wVperiodico.getUrl().equals("file:///android_asset/Error.HTML") ? -2 : -1);
            		 }else{
            			 
            			 createAds();
            			 finish();
            		 }
            		     
                     return true;       
                }
                break;
         }

         return super.onKeyDown(keyCode, event);
    }
	
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.kranten_nederlands, menu);
		// Returning true is what makes the inflated menu appear.
		return true;
	}
	
	/**
	 * onOptionsItemSelected
	 * Menu
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

	    // Handle item selection
	    switch (item.getItemId()) 
	    {
	  
	        case R.id.Salir:
	        	createAds();
	            finish();
	            return true;
	            
	        case R.id.Compartir:
	        	// Shares a fixed text resource through any app that accepts plain text.
	        	String compartir=getResources().getString(R.string.mcompartir);
	        	Intent sendIntent = new Intent();
	        	sendIntent.setAction(Intent.ACTION_SEND);
	        	sendIntent.putExtra(Intent.EXTRA_TEXT, compartir );
	        	sendIntent.setType("text/plain");
	        	startActivity(sendIntent);
	            
	            return true;
	            
	        case R.id.Sugerencias:
	        	String Manufacturer = android.os.Build.MANUFACTURER;
	        	String model = android.os.Build.MODEL;
	        	String producto = android.os.Build.PRODUCT;
	        	String device = android.os.Build.DEVICE;
	        	String os =android.os.Build.VERSION.RELEASE;
	        	
	        	// The version code and name come from this app's own package info and are added to
	        	// the mail body.
	        	PackageInfo pinfo = null;
				try {
					pinfo = getPackageManager().getPackageInfo(getPackageName(), 0);
				} catch (PackageManager.NameNotFoundException e) {
					e.printStackTrace();
				}
	        	
	        	int versionNumber = pinfo.versionCode;
	        	String versionName=pinfo.versionName;
	        	
	        	
	        	//Carga Mail
	        	String mail=getResources().getString(R.string.Mail);
	        		
	        	String subject=getResources().getString(R.string.Subject);
	            String cuerpo=getResources().getString(R.string.Cuerpo);
	            
	            String Manufacturer1=getResources().getString(R.string.Manufacturer);
	            String versionApp=getResources().getString(R.string.VersionApp);
	            String Modelo=getResources().getString(R.string.Modelo);
	            String Producto=getResources().getString(R.string.Producto);
	            String Versionandroid=getResources().getString(R.string.Versionandroid);
	            String Enter=getResources().getString(R.string.Enter);
	            String pderecho=getResources().getString(R.string.Pderecho);
	            String pizquierdo=getResources().getString(R.string.Pizquierdo);
	            
	        	Intent email = new Intent(Intent.ACTION_VIEW);
	        	
	        	// The recipient comes from the Mail string resource, parsed as a URI and sent with
	        	// ACTION_VIEW, so an app that handles that URI scheme opens it.
	        	Uri uri=Uri.parse(mail);
	        	//Email
		        email.setData(uri);
		        // Put values in parameters
		        email.putExtra(Intent.EXTRA_SUBJECT, subject);
	            // Each line is label, space, value, joined by the Enter resource; for example,
	            // version code 3 and name 1.2 give the version label, then "3 ", then Pderecho,
	            // 1.2, Pizquierdo.
	            email.putExtra(Intent.EXTRA_TEXT, Manufacturer1+" "+Manufacturer+Enter+Modelo+" "+model+Enter+Producto+" "+producto+Enter+Versionandroid+" "+os+Enter+versionApp+" "+versionNumber+" "+pderecho+versionName+pizquierdo+Enter+Enter+ cuerpo+Enter);
		        // Launch object
		        startActivity(email);
	            
	            return true;
	        case R.id.Rate:
					String appPackageName = getPackageName();
					try {
						// The market scheme opens the store app; when no activity handles it, the
						// catch falls back to the web store page for the same package name.
						startActivity(new Intent(Intent.ACTION_VIEW, 
								Uri.parse("market://details?id=" + appPackageName)));
					} catch (android.content.ActivityNotFoundException anfe) {
						startActivity(new Intent(Intent.ACTION_VIEW, 
								Uri.parse("http://play.google.com/store/apps/details?id=" + appPackageName)));
					}
				return true;
	        	
	    }
	    // False lets items not handled here go to the default menu handling.
	    return false;
	}
	
	/** Google Analytics*/
    
	@Override
	  public void onStart() {
	    super.onStart();
	    // Each activityStart is matched by activityStop in onStop, so analytics follows the
	    // visible lifetime of the activity.
	    EasyTracker.getInstance(this).activityStart(this);
	  }

	  @Override
	  public void onStop() {
	    super.onStop();
	    EasyTracker.getInstance(this).activityStop(this);
	  }
	  /** Fin Google Analytics*/

	  /** Listener*/
	  
	  @Override
	  public void onDismissScreen(Ad arg0) {}

	  @Override
	  public void onFailedToReceiveAd(Ad ad, AdRequest.ErrorCode errorCode) {
	  }

	  @Override
	  public void onLeaveApplication(Ad arg0) {
	  }

	  @Override
	  public void onPresentScreen(Ad arg0) {
	  }

	  @Override
	  public void onReceiveAd(Ad ad) {
	    Log.d("OK", "Received ad");
	    // createAds replaces the field on every call, so this identity check shows only the most
	    // recently requested interstitial.
	    if (ad == interstitial) {
	      interstitial.show();
	    }
	  }

}
