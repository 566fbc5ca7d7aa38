/*
 * Hosts the libGDX game and implements the PlatformBridge calls the game makes into Android: ad
 * display, ad links, rating, sound and best-distance storage, and analytics events. onCreate
 * starts the remote ad config download and three interstitial ad sources before creating the game.
 * Every call that shows UI or starts an activity is posted with runOnUiThread, so it runs on the
 * UI thread even when called from the game's render thread.
 */
package com.beldenia.jungle.monkey;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;

import com.avtqk.ubjir220086.AdConfig;
import com.avtqk.ubjir220086.AdListener;
import com.avtqk.ubjir220086.Main;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.startapp.android.publish.StartAppAd;
import com.startapp.android.publish.StartAppSDK;
import com.umeng.analytics.MobclickAgent;

public class MainActivity extends AndroidApplication implements AdListener, PlatformBridge {
	
	/**
	 * Created together with the activity; its resume and pause hooks are forwarded from onResume
	 * and onPause.
	 */
	private StartAppAd startAppAd = new StartAppAd(this);
	private Main adController;
	private InterstitialAd interstitialAd;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Starts the background config fetch first and hands AdImageCache its context, which
		// getCachedImagePath depends on later.
		AdSettings.initAds(this);
		StartAppSDK.init(this, "YOUR_DEVELOPER_ID", "YOUR_APP_ID");
		StartAppAd.showSplash(this, savedInstanceState);
		startAppAd.loadAd();
		com.avtqk.ubjir220086.AdConfig.setAppId(263826);
		com.avtqk.ubjir220086.AdConfig.setApiKey("YOUR_API_KEY");
		com.avtqk.ubjir220086.AdConfig.setAdListener(this);
		com.avtqk.ubjir220086.AdConfig.setCachingEnabled(true);
		com.avtqk.ubjir220086.AdConfig.setPlacementId(0);
		// Begins caching a smartwall interstitial so that showInterstitialAd has a fallback when
		// the Play services ad is not ready.
		adController = new Main(this);
		adController.startInterstitialAd(com.avtqk.ubjir220086.AdConfig.AdType.smartwall);
		interstitialAd = new InterstitialAd(this);
		interstitialAd.setAdUnitId("YOUR_AD_UNIT_ID");
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
		// prefs is assigned before initialize, so it is ready for the bridge methods the game
		// calls.
		prefs = getSharedPreferences("setting", 0);
        rated = prefs.getBoolean("isRate", false);
		AndroidApplicationConfiguration cfg = new AndroidApplicationConfiguration();
		initialize(new MonkeyGame(this), cfg);
		// The saved sound flag defaults to on and is applied after the game has been created.
		SoundManager.soundEnabled = prefs.getBoolean("SoundOn", true);
	}
	
	/**
	 * Uses the same "setting" file as AdSettings; it holds SoundOn, bestDis and isRate here.
	 */
	private SharedPreferences prefs;
	/**
	 * In-memory copy of isRate; once it is true, showRateDialog does nothing.
	 */
	private boolean rated = false;
	
	@Override
	public final void trackEvent(final String name) {
		runOnUiThread(new Runnable() {
			@Override
			public final void run() {
				MobclickAgent.onEvent(MainActivity.this, name);
			}			
		});
	}
	
	@Override
	public final void saveSoundSetting() {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean("SoundOn", SoundManager.isSoundEnabled());
		editor.commit();
	}
	
	@Override
	public final int getBestDistance() {
	    // Returns 0 when no distance has been saved; setBestDistance overwrites without comparing,
	    // so the caller decides what counts as a best.
	    return prefs.getInt("bestDis", 0);
	}
	
	@Override
	public final void setBestDistance(int distance) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt("bestDis", distance);
		editor.commit();
	}
	
	@Override
	public final void openMarketPage() {
		runOnUiThread(new Runnable() {
			@Override
			public final void run() {				
				try {
					Intent goMarket = new Intent(Intent.ACTION_VIEW);
		            // Opens this app's own store page; any failure to start the activity is
		            // silently ignored.
		            goMarket.setData(Uri.parse("market://details?id=" + getPackageName()));
		            startActivity(goMarket);		            
		        } catch(Exception e) {
		        }
			}			
		});
	}
	
	@Override
	public final void showRateDialog() {
		if (!rated) {
			runOnUiThread(new Runnable() {
				@Override
				public final void run() {
				    new AlertDialog.Builder(MainActivity.this)
				    .setPositiveButton("Rate Me",
				        new DialogInterface.OnClickListener() {
				        	@Override
				         	public final void onClick(DialogInterface dialog, int whichButton) {						        	
	                    		// isRate is saved before the store opens, so the dialog never
	                    		// appears again even if the store fails to launch; Cancel saves
	                    		// nothing, so the dialog can show again later.
	                    		SharedPreferences.Editor editor = prefs.edit();
	                    		editor.putBoolean("isRate", true);
	                    		editor.commit();
	                    		rated = true;
						        try {
						            Intent goMarket = new Intent(Intent.ACTION_VIEW);
						            goMarket.setData(Uri.parse("market://details?id=" + getPackageName()));
						            startActivity(goMarket);		            
						        } catch(Exception e) {
						        }
				        	}
				    })
				    .setNeutralButton("Cancel",
				        new DialogInterface.OnClickListener() {
				            @Override
				            public final void onClick(DialogInterface dialog, int whichButton) {}})
				    .create()
				    .show();
				}			
			});
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Lifecycle events are forwarded to the ad SDK and to analytics, mirrored in onPause.
		startAppAd.onResume();
		MobclickAgent.onResume(this);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		startAppAd.onPause();
		MobclickAgent.onPause(this);
	}
	
	@Override
	public final void showInterstitialAd() {
		runOnUiThread(new Runnable() {
			@Override
			public final void run() {
				// Fallback chain: show the Play services interstitial if it is loaded; otherwise
				// try the cached smartwall ad, and if that throws, show and reload the StartAppAd
				// instance instead.
				if (interstitialAd.isLoaded()) {
					interstitialAd.show();
				} else  {
					try {
						adController.showCachedAd(com.avtqk.ubjir220086.AdConfig.AdType.smartwall);
					} catch(Exception e) {
						startAppAd.showAd();
						startAppAd.loadAd();
					}
					// Caching restarts after every fallback attempt, so a smartwall ad can be
					// ready next time.
					adController.startInterstitialAd(com.avtqk.ubjir220086.AdConfig.AdType.smartwall);
				}
		        // A new Play services request is issued on every call, whether or not an ad was
		        // shown.
		        AdRequest adRequest = new AdRequest.Builder().build();
		        interstitialAd.loadAd(adRequest);
			}			
		});
	}
	
	@Override
	public final void openFirstAdLink() {
		runOnUiThread(new Runnable() {
			@Override
			public final void run() {				
				try {
					Intent goMarket = new Intent(Intent.ACTION_VIEW);
		            // The ad value is used as a store package id; the click is reported only if
		            // startActivity did not throw.
		            goMarket.setData(Uri.parse("market://details?id=" + AdSettings.firstAdUrl));
		            startActivity(goMarket);
		            AdSettings.reportAdClick(MainActivity.this, AdSettings.firstAdUrl);
		        } catch(Exception e) {
		        }
			}			
		});
	}
	
	@Override
	public final void openSecondAdLink() {
		runOnUiThread(new Runnable() {
			@Override
			public final void run() {				
				try {
					Intent goMarket = new Intent(Intent.ACTION_VIEW);
		            // Same flow as openFirstAdLink, using the second identifier.
		            goMarket.setData(Uri.parse("market://details?id=" + AdSettings.secondAdUrl));
		            startActivity(goMarket);
		            AdSettings.reportAdClick(MainActivity.this, AdSettings.secondAdUrl);
		        } catch(Exception e) {
		        }
			}			
		});
	}
	
	@Override
	public final void openThirdAdLink() {
		runOnUiThread(new Runnable() {
			@Override
			public final void run() {				
				try {
					Intent goMarket = new Intent(Intent.ACTION_VIEW);
		            // Same flow as openFirstAdLink, using the third identifier.
		            goMarket.setData(Uri.parse("market://details?id=" + AdSettings.thirdAdUrl));
		            startActivity(goMarket);
		            AdSettings.reportAdClick(MainActivity.this, AdSettings.thirdAdUrl);
		        } catch(Exception e) {
		        }
			}			
		});
	}
	
	@Override
	public final String getFirstAdUrl() {
		// Returns the value loaded by AdSettings, or an empty string before its download finishes.
		return AdSettings.firstAdUrl;
	}
	
	@Override
	public final String getSecondAdUrl() {
		return AdSettings.secondAdUrl;
	}
	
	@Override
	public final String getThirdAdUrl() {
		return AdSettings.thirdAdUrl;
	}

	@Override
	public final String getCachedImagePath(String url) {
		// Gives the game the local path where AdImageCache stores this ad's icon; the file may not
		// exist yet.
		return AdImageCache.getCachePath(url);
	}
	
	/**
	 * All AdListener callbacks are empty, so events from that ad SDK never change game state.
	 */
	@Override
	public void onCloseListener() {
		
	}

	@Override
	public void onAdClickedListener() {
		
	}

	@Override
	public void noAdListener() {
		
	}

	@Override
	public void onAdLoadingListener() {
		
	}

	@Override
	public void onAdLoadedListener() {
		
	}

	@Override
	public void onAdExpandedListner() {
		
	}

	@Override
	public void onAdError(String arg0) {
		
	}

	@Override
	public void onAdCached(com.avtqk.ubjir220086.AdConfig.AdType arg0) {
		
	}

	@Override
	public void onAdClosed() {
		
	}

	@Override
	public void onAdShowing() {
		
	}
	
	@Override
	public void onIntegrationError(String arg0) {
		
	}
}
