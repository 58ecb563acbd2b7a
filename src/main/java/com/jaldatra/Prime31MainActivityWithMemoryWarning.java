package com.jaldatra;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;

import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerInAppPurchaseValidatorListener;
import com.appsflyer.AppsFlyerLib;
import com.prime31.UnityPlayerNativeActivity;
import com.swrve.unity.gcm.MainActivity;
import com.unity3d.player.UnityPlayer;

import java.util.Map;

import org.json.JSONObject;

/**
 * Unity host activity that also starts AppsFlyer tracking, passes the launch intent to the Swrve
 * push handler, keeps the navigation bar hidden and logs heap figures on memory callbacks.
 */
public class Prime31MainActivityWithMemoryWarning extends UnityPlayerNativeActivity
{
	/** Runs the hide chain on the UI thread; onPause removes the chain and onResume starts it again. */
	private final Handler m_hideNavigationHandler = new Handler();

	/**
	 * Posts a single hideNavigationBar call after the delay. hideNavigationBar schedules the next
	 * one, so one call starts a chain that repeats about every second until onPause.
	 */
	private void StartHideNavigationLoop(int millis)
	{
		final Prime31MainActivityWithMemoryWarning activity = Prime31MainActivityWithMemoryWarning.this;
		m_hideNavigationHandler.postDelayed(new Runnable(){
			public void run(){
				activity.hideNavigationBar();
			}
		}, millis);
	}

	private void hideNavigationBar()
	{
		// These flags are applied again on every pass of the loop, so the bars end up hidden again
		// after the system shows them.
		getWindow().getDecorView().setSystemUiVisibility(
				View.SYSTEM_UI_FLAG_LAYOUT_STABLE
						| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
						| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
						| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
						| View.SYSTEM_UI_FLAG_FULLSCREEN
						| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
		);

		// Reschedules itself, so the chain keeps running until onPause removes it.
		StartHideNavigationLoop(1000);
	}

	@Override
	protected void onCreate( Bundle savedInstanceState )
	{
		super.onCreate(savedInstanceState);
		// The same getIntent() result is also processed on every onResume.
		MainActivity.processIntent(this.getApplicationContext(), this.getIntent());

		try {
			// Any failure while reading the manifest ends in the catch below. It only logs, and
			// AppsFlyer is then never started.
			ApplicationInfo app = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
			Bundle bundle = app.metaData;
			
			if (bundle != null)
			{
				// Bundle.get returns the parsed meta-data type, which is not always a String. That
				// is why toString is used as a fallback.
				Object  value = bundle.get("AppsFlyerDevKey");
						
				if (value == null) {
					Log.d("AppsFlyerUnity", "AppsFlyer dev key missing, please set in in the menifest file.");
				}
				else
				{	
					String devKey = value instanceof String ? (String)value : value.toString();
					AppsFlyerLib.getInstance().startTracking(this.getApplication(), devKey);
					
					AppsFlyerLib.getInstance().registerConversionListener(this, new AppsFlyerConversionListener() {
						public void onInstallConversionDataLoaded(Map<String, String> conversionData) {
							Log.i("AppsFlyerUnity", "getting conversion data: " + conversionData.toString());
							// Unity routes this to a GameObject named AppsFlyerTrackerCallbacks.
							// The object and method names must match the C# side exactly.
							UnityPlayer.UnitySendMessage("AppsFlyerTrackerCallbacks", "didReceiveConversionData", (new JSONObject(conversionData)).toString());
						} 
						public void onInstallConversionFailure(String error){
							Log.i("AppsFlyerUnity", "error getting conversion data: " + error);
							UnityPlayer.UnitySendMessage("AppsFlyerTrackerCallbacks", "didReceiveConversionDataWithError", error);
						}
						// App-open attribution results and their failures are not forwarded to
						// Unity.
						public void onAppOpenAttribution(Map<String, String> conversionData) {}
						public void onAttributionFailure(String error){}
					});
					
					AppsFlyerLib.getInstance().registerValidatorListener(this, new AppsFlyerInAppPurchaseValidatorListener() {
						public void onValidateInApp() {
							Log.i("AppsFlyerUnity", "onValidateInApp called");
							UnityPlayer.UnitySendMessage("AppsFlyerTrackerCallbacks", "onInAppBillingSuccess", "Validate success");
						}

						public void onValidateInAppFailure(String error) {
							Log.i("AppsFlyerUnity", "onValidateInAppFailure called " + error);
							UnityPlayer.UnitySendMessage("AppsFlyerTrackerCallbacks", "onInAppBillingFailure", error);
						}
					});
				}
			}
			
		} catch (Exception e) {
			Log.d("AppsFlyerUnity", "Could not fetch devkey " + e.getMessage());
		}
	}
	
	// This will be called when the system determines that it needs to recover
	// memory by eliminating some of your running processes. If your process
	// needs to be killed to conserve memory, this is called after all
	// background processes have been killed but before running processes
	// begin to be killed.
	// Activity.onLowMemory
	@Override
	public void onLowMemory()
	{
		super.onLowMemory();
		Log.d("MemoryManagerActivity", "Received onLowMemory");
		// Used = heap currently allocated minus its free part. For example, total 64 MB with free
		// 16 MB logs 48 MB. Max is the ceiling total can grow to.
		Log.d("MemoryManagerActivity", "Total Memory=" + Runtime.getRuntime().totalMemory());

		Log.d("MemoryManagerActivity", "Total Memory Used=" + (Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory()));
		Log.d("MemoryManagerActivity", "Max Memory=" + Runtime.getRuntime().maxMemory());
	}

	@Override
	public void onResume()
	{
		super.onResume();

		// start hiding the navigation bar again (immersive mode, API 19+)
		if (Build.VERSION.SDK_INT >= 19)
			StartHideNavigationLoop(1);

		// Runs on every resume, not only on the first one.
		MainActivity.processIntent(this.getApplicationContext(), this.getIntent());
	}

	@Override
	public void onPause()
	{
		m_hideNavigationHandler.removeCallbacksAndMessages(null);
		super.onPause();
	}
	
	
	/*
	* This function is called when the OS determines that it is a good time to trim
	* memory from the app; it logs the requested level and the current memory usage.
	*/
	// Activity.onTrimMemory
	@Override
	public void onTrimMemory(int level) {
		
		super.onTrimMemory(level);
		// level is one of the ComponentCallbacks2 TRIM_MEMORY_* values. Nothing is released here.
		// The values are only logged.
		Log.d("MemoryManagerActivity", "Received trim memory : " + level);
		Log.d("MemoryManagerActivity", "Total Memory="+Runtime.getRuntime().totalMemory());
		Log.d("MemoryManagerActivity","Total Memory Used=" +(Runtime.getRuntime().totalMemory()-Runtime.getRuntime().freeMemory()));
		Log.d("MemoryManagerActivity", "Max Memory="+Runtime.getRuntime().maxMemory());
		

	}	
}
