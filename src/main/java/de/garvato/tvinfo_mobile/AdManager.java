/*
 * Runs the app's ads: a vertical LinearLayout holding an AdMob smart banner, plus an interstitial
 * from a second ad library that is loaded on demand. The host activity calls createViews once,
 * puts getView into its layout and forwards lifecycle, configuration and key events to this
 * manager. Until createViews runs, the initialized flag makes the load, show and key methods
 * return without doing anything. Banner loads and visibility changes are posted to the activity's
 * UI thread, so worker threads can call them. The banner stays GONE until the AdMob listener
 * reports a load, and the hidden flag keeps it hidden across reloads until showBanner clears it.
 */
package de.garvato.tvinfo_mobile;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.smartadserver.android.library.SASInterstitialView;
import com.smartadserver.android.library.model.SASAdElement;
import com.smartadserver.android.library.ui.SASAdView;

public class AdManager {
	private static final String LOG_TAG = "TVi:AdManager";
	
	/**
	 * Created lazily by getInstance, so the plugins and the activity all work on the same views
	 * and flags.
	 */
	private static AdManager __instance = null;
	
	private Activity activity;
	private LinearLayout linearLayout;
    private AdView adMobView;
    
    private SASInterstitialView sasInterstitialView;
    
    /**
     * Set at the end of createViews; methods that use activity or adMobView check it first.
     */
    boolean initialized = false;
    /**
     * Set by hideBanner and cleared by showBanner; while it is true, loadBanner and
     * adMobBannerDidLoad do nothing, so an ad that finishes loading late cannot make the banner
     * visible again.
     */
    boolean hidden = false;
    
    private static final String AD_MOB_UNIT_ID = "ca-app-pub-0000000000000000/0000000000";
    private static final int sasSiteId = 48269;
    private static final String sasPageId = "329078";
    private static final int sasInterstitialFormatId = 20663;
    
	/**
	 * These values replace the three above when isLargeDevice reports a large or extra-large
	 * screen.
	 */
	private static final int sasSiteIdLargeDevice = 50317;
    private static final String sasPageIdLargeDevice = "362163";
    private static final int sasInterstitialFormatIdLargeDevice = 20663;
    
    public static AdManager getInstance() {
    	if (__instance == null) {
    		__instance = new AdManager();
    	}
    	
    	return __instance;
    }
    
    /**
     * Throws away the current banner and builds a new one for the new configuration, then requests
     * an ad for it.
     */
    public void onConfigurationChanged(Configuration newConfig) {
    	linearLayout.removeAllViews();
    	adMobView.destroy();
    	createAdMobView();
    	loadBanner();
    }
    
    /**
     * Builds the banner as GONE and centred horizontally, points its listener back at this manager
     * and appends it to the container; after this its visibility changes only through the listener
     * callbacks or hideBanner.
     */
    private void createAdMobView() {
        adMobView = new AdView(activity);
        adMobView.setAdListener(new AdMobAdListener(this));
        adMobView.setAdSize(AdSize.SMART_BANNER);
        adMobView.setAdUnitId(AD_MOB_UNIT_ID);
        adMobView.setVisibility(View.GONE);
        
        LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                                                                    LinearLayout.LayoutParams.WRAP_CONTENT);
        p.gravity = Gravity.CENTER_HORIZONTAL;
        adMobView.setLayoutParams(p);
        
        linearLayout.addView(adMobView);
    }
    
    public void createViews(Activity activity) {
    	this.activity = activity;
    	
    	linearLayout = new LinearLayout(activity);
    	linearLayout.setOrientation(LinearLayout.VERTICAL);
    	
    	createAdMobView();
    	
        // The flag is set only after the banner exists, because the guarded methods dereference
        // adMobView.
        initialized = true;
    }
    
    public View getView() {
    	return linearLayout;
    }
    
    /**
     * Hands key releases to the interstitial, if loadInterstitial has already created one.
     */
    public void onKeyUp(int keyCode, KeyEvent event) {
    	if (initialized == false) return;
    	
    	if(sasInterstitialView != null){
    		sasInterstitialView.handleKeyUpEvent(keyCode, event);
    	}
    	
    }
    
    public void onResume() {
    	if (adMobView != null) {
    		adMobView.resume();
    	}
    	
    	// loadBanner itself skips the request when views are missing or the banner is hidden.
    	loadBanner();
    }
    
    public void onDestroy() {
    	if (adMobView != null) {
    		adMobView.destroy();
    	}
    	
    	if (sasInterstitialView != null) {
    		sasInterstitialView.onDestroy();
    	}
    }
    
    public void onPause() {
    	if (adMobView != null) {
    		adMobView.pause();
    	}
    }

    private class SASInterstitialAdResponseHandler implements SASAdView.AdResponseHandler {
    	private static final String LOG_TAG = "TVi:AdManager:SASInterstitialAdResponseHandler";

    	@Override
    	public void adLoadingCompleted(SASAdElement sasAdElement) {
    	}
    	
    	@Override
    	public void adLoadingFailed(Exception e) {
    	}
    }
    
    /**
     * Picks the normal or the large-device placement, then creates a new interstitial view on the
     * UI thread and loads into it; each call replaces the view held in sasInterstitialView. The
     * response handler ignores both success and failure.
     */
    public void loadInterstitial() {
    	if (initialized == false) return;
    	
    	int sasSiteIdToUse = sasSiteId;
		String sasPageIdToUse = sasPageId;
		int sasInterstitialFormatIdToUse = sasInterstitialFormatId;
		
		if (isLargeDevice(activity)) {
			sasSiteIdToUse = sasSiteIdLargeDevice;
			sasPageIdToUse = sasPageIdLargeDevice;
			sasInterstitialFormatIdToUse = sasInterstitialFormatIdLargeDevice;
		}
		
    	// Copied into final locals so the Runnable below can capture them.
    	final int finalSiteId = sasSiteIdToUse;
    	final String finalPageId = sasPageIdToUse;
    	final int finalFormatId = sasInterstitialFormatIdToUse;
    	
		final SASAdView.AdResponseHandler responseHandler = new SASInterstitialAdResponseHandler();
    	
    	activity.runOnUiThread(new Runnable() {
			public void run() {
				sasInterstitialView = new SASInterstitialView(activity);
		    	sasInterstitialView.loadAd(finalSiteId, finalPageId, finalFormatId, true, "startup", responseHandler);
			}
		});
    }
    
    public void loadBanner() {
    	if (initialized == false) return;
    	if (hidden) {
    		return;
    	}
    		
    	loadAdmobBanner();
    }
    
    public void showBanner() {
    	hidden = false;
    	loadBanner();
    }
    
    public void hideBanner() {
		// hidden is recorded before the initialized check, so a hide requested before createViews
		// still suppresses the banner once the views exist.
		hidden = true;
    	
    	if (initialized == false) return;

    	activity.runOnUiThread(new Runnable() {
			public void run() {
				adMobView.setVisibility(View.GONE);
			}
		});
    }
    
    public void adMobBannerDidLoad() {
    	if (initialized == false) return;
    	if (hidden) {
    		return;
    	}
    		
    	activity.runOnUiThread(new Runnable() {
			public void run() {
				adMobView.setVisibility(View.VISIBLE);
			}
		});
    }
    
    /**
     * There is no initialized check here; the only caller is the listener attached to a banner
     * that already exists.
     */
    public void adMobBannerFailed() {
    	activity.runOnUiThread(new Runnable() {
			public void run() {
				adMobView.setVisibility(View.GONE);
			}
		});
    }
    
    /**
     * Masks screenLayout down to its size bits and compares them with the platform constants: with
     * NORMAL = 2 and LARGE = 3, a normal phone gives 2 < 3 and returns false, while large (3) and
     * extra-large (4) screens return true.
     */
    private boolean isLargeDevice(Context context) {  
    	return (context.getResources().getConfiguration().screenLayout  
    			& Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;  
    }
    
    private void loadAdmobBanner() {
    	if (initialized == false) return;
    	
    	// The request is built on the calling thread; only loadAd is posted to the UI thread.
    	final AdRequest adRequest = new AdRequest.Builder().build();
    	
    	activity.runOnUiThread(new Runnable() {
			public void run() {
				adMobView.loadAd(adRequest);
		    }
		});
    }
    
    /**
     * Passes AdMob load results back to the manager, which decides the banner's visibility.
     */
    private class AdMobAdListener extends AdListener {
    	private static final String LOG_TAG = "TVi:AdManager:AdMobAdListener";
    	
    	private AdManager adManager;
    	
    	public void setAdManager(AdManager adManager) {
    		this.adManager = adManager;
    	}
    	
    	public AdMobAdListener(AdManager adManager) {
    		setAdManager(adManager);
    	}
    	
    	@Override
    	public void onAdLoaded() {
    		adManager.adMobBannerDidLoad();
    	}
    	
    	@Override
    	public void onAdFailedToLoad(int errorCode) {
    		adManager.adMobBannerFailed();
    	}
    }
}
