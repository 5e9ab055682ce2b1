/*
 * Shows a full-screen app-open ad each time the app's process returns to the foreground, and keeps
 * one loaded ad ready for the next time. The constructor registers the instance for activity
 * callbacks, which point currentActivity at the latest started or resumed activity. It also
 * registers for process lifecycle events, whose ON_START reaches onStart. onStart calls
 * showAdIfAvailable, which either shows the cached ad on currentActivity or calls loadAd to fetch
 * one. A loaded ad counts as usable for two hours after loadTime, and once the ad's callback a()
 * runs, the ad is dropped and a new load begins.
 */
package com.drateza.nfbdownloader;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

import java.util.Date;

public class AppOpenManager implements LifecycleObserver, Application.ActivityLifecycleCallbacks {
  /**
   * Static, so every instance sees the same flag; d() sets it and a() clears it, which blocks a
   * second show while one is up.
   */
  public static boolean isShowingAd = false;
  public final Application application;
  public AppOpenAd appOpenAd = null;
  public AppOpenAd.AppOpenAdLoadCallback loadCallback;
  public long loadTime = 0;

  public Activity currentActivity;

  /**
   * Once registered, the application and the process lifecycle hold references to this instance,
   * so the caller does not need to keep one.
   */
  public AppOpenManager(Application application) {
    this.application = application;
    this.application.registerActivityLifecycleCallbacks(this);
    ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
  }

  public void loadAd() {
    // Do not load a new ad while a fresh, unused one is available.
    if (isAdAvailable()) {
      return;
    }

    loadCallback =
        new AppOpenAd.AppOpenAdLoadCallback() {
          /**
           * Called when an app open ad has loaded.
           *
           * @param ad the loaded app open ad.
           */

          @Override
          public void onAdLoaded(AppOpenAd ad) {
            appOpenAd = ad;
            // Stamps the load time in milliseconds; wasLoadedWithin measures the ad's age from
            // this value.
            loadTime = (new Date()).getTime();
          }

          /**
           * Called when an app open ad has failed to load.
           *
           * @param loadAdError the error.
           */

          @Override
          public void onAdFailedToLoad(LoadAdError loadAdError) {
            Log.e(
                    "dsafdf",
                    "ads error" + loadAdError.c());
          }
        };

    AdRequest request = createAdRequest();

    AppOpenAd.load(
            application,
            "YOUR_APP_OPEN_AD_UNIT_ID",
            request,
            1,
        loadCallback);
  }

  public final AdRequest createAdRequest() {
    return new AdRequest.Builder().build();
  }


  /**
   * Needs both an ad and a recent load, so a stale ad left in appOpenAd counts as absent and
   * loadAd will replace it.
   */
  public boolean isAdAvailable() {
    return appOpenAd != null && wasLoadedWithin(2);
  }


  public void showAdIfAvailable() {
    // Only show ad if there is not already an app open ad currently showing
    // and an ad is available.
    if (!isShowingAd && isAdAvailable()) {
      FullScreenContentCallback fullScreenContentCallback =
          new FullScreenContentCallback() {
            @Override
            public void a() {
              // Set the reference to null so isAdAvailable() returns false.
              appOpenAd = null;
              isShowingAd = false;
              AppOpenManager.this.loadAd();
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {}

            @Override
            public void d() {
              isShowingAd = true;
            }
          };

      appOpenAd.setFullScreenContentCallback(fullScreenContentCallback);
      appOpenAd.show(currentActivity);

    } else {
      // With no usable ad, or with one already on screen, a load starts so that the next
      // foreground start can show an ad; loadAd returns early if a fresh ad already exists.
      loadAd();
    }
  }

  // 3600000 ms per hour.
  public final boolean wasLoadedWithin(long hoursAgo) {
    // Example: hoursAgo 2 gives 7,200,000 ms, so an ad loaded 10,800,000 ms ago fails the check
    // and one loaded 3,600,000 ms ago passes.
    return new Date().getTime() - this.loadTime < (hoursAgo * 3600000);
  }

  @Override
  public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

  }

  @Override
  public void onActivityStarted(Activity activity) {
    currentActivity = activity;
  }

  @Override
  public void onActivityResumed(Activity activity) {
    currentActivity = activity;
  }

  @Override
  public void onActivityStopped(Activity activity) {
  }

  @Override
  public void onActivityPaused(Activity activity) {
  }

  @Override
  public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
  }

  @Override
  public void onActivityDestroyed(Activity activity) {
    // Clears the reference when any activity is destroyed; the next start or resume sets it again.
    currentActivity = null;
  }

  @OnLifecycleEvent(Lifecycle.Event.ON_START)
  public void onStart() {
    // Runs on each process-level ON_START rather than once per activity, so moving between
    // activities of a running app shows no new ad.
    showAdIfAvailable();
    Log.e("LOG_TAG", "onStart");
  }
}
