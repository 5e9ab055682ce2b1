/*
 * Serves as the process-wide holder for the app. Its static fields expose the context, the
 * instance and shared extraction settings to code that has no Context. attachBaseContext sets up
 * multidex and the Realm database before onCreate runs, and onCreate starts the ads SDK and the
 * app-open ad manager.
 */
package com.drateza.nfbdownloader;

import android.content.Context;

import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import com.google.android.gms.ads.MobileAds;

import app.model.ExtractorConfig;
import app.model.YoutubeExtractionInfo;

import io.realm.Realm;
import io.realm.RealmConfiguration;

public class Application extends MultiDexApplication {
  public Boolean previewShowing =false;
  public Boolean adsDisabled =true;
  // True while DownloadStore waits for an answer; appStatus is the server's last word on the app.
  public boolean busy = false;
  public static String appStatus;
  public static Context context;
  public static Application instance;
  public static ExtractorConfig extractorConfig;
  public YoutubeExtractionInfo youtubeExtraction;
  /**
   * Returns null until onCreate has run.
   */
  public static Context getContext() {
    return context;
  }

  public static Application getInstance(){
    return instance;
  }

  @Override
  public void attachBaseContext(Context base) {
    super.attachBaseContext(base);
    // Installed first so that the setup after it can load classes from every dex file.
    MultiDex.install(this);
    Realm.init(this);
    RealmConfiguration.Builder builder = new RealmConfiguration.Builder();
    // The database file is named mVideoDownloader.realm.
    builder.d("mVideoDownloader" + ".realm");
    builder.b();
    RealmConfiguration realmConfiguration = builder.build();
    Realm.f2(realmConfiguration);
  }

  public Boolean getPreviewShowing() {
    return previewShowing;
  }

  public void setPreviewShowing(Boolean previewShowing) {
    this.previewShowing = previewShowing;
  }
  @Override
  public void onCreate() {
    super.onCreate();
    context = getApplicationContext();
    instance =this;
      MobileAds.initialize(this);
      // The manager is not stored here; its own registrations keep it reachable.
      new AppOpenManager(this);
  }
}
