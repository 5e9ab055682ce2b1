package com.drateza.nfbdownloader.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import com.drateza.nfbdownloader.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import app.base.BaseActivity;
import app.util.PreferenceUtils;

import java.util.Calendar;

import mehdi.sakout.aboutpage.AboutPage;
import mehdi.sakout.aboutpage.Element;

public class AboutUsActivity extends BaseActivity {
    public InterstitialAd interstitialAd;
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    public Element createCopyrightElement(){
        Element copyRightsElement = new Element();
        // The current calendar year fills the format argument of the string resource, so the line
        // stays current without edits.
        final String copyrightString = String.format(getString(R.string.description_about_copyright), Calendar.getInstance().get(Calendar.YEAR));
        copyRightsElement.setTitle(copyrightString);
        copyRightsElement.setIconDrawable(R.drawable.copyright);
        copyRightsElement.setAutoApplyIconTint(Boolean.TRUE);
        copyRightsElement.setIconTint(R.color.colorAccent);
        copyRightsElement.setIconNightTint(android.R.color.white);
        copyRightsElement.setGravity(Gravity.CENTER);
        copyRightsElement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(AboutUsActivity.this, copyrightString, Toast.LENGTH_SHORT).show();
            }
        });
        return copyRightsElement;
    }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
     // The load is asynchronous, so onCreate goes on to build the page without waiting for the ad.
     loadInterstitialAd();
    Element excelleranceElement = new Element();
    excelleranceElement.setTitle("How to use app?");
    excelleranceElement.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        startActivity(new Intent(AboutUsActivity.this, IntroActivity.class));
      }
    });
    AboutPage aboutPage = new AboutPage(this)
        .isRTL(false)
        .setImage(R.drawable.header)
        .setDescription(getString(R.string.menu_item_title));
    Element versionElement = new Element();
    versionElement.setTitle("Version 1.0");
    aboutPage
        .addItem(versionElement)
        .addItem(excelleranceElement)
        .addGroup("Connect with us")
        .addEmail("mVideoDownloader")
        .addPlayStore("com.drateza.nfbdownloader")
        .addItem(createCopyrightElement());

    setContentView(aboutPage.create());
    // The up arrow enabled here is handled by onSupportNavigateUp.
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    getSupportActionBar().setDisplayShowHomeEnabled(true);
  }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }
  public void loadInterstitialAd() {
    AdRequest request = new AdRequest.Builder().build();
    InterstitialAd.load(this, "YOUR_INTERSTITIAL_AD_UNIT_ID", request, new InterstitialAdLoadCallback() {
              @Override
              public void onAdLoaded(InterstitialAd interstitialAd) {
                // Qualified with the activity because the callback's parameter shadows the field
                // of the same name.
                AboutUsActivity.this.interstitialAd = interstitialAd;
                // Show the ad right away only when the preference allows it.
                if (PreferenceUtils.isAdsEnabled())
                showInterstitialAd();
              }

              @Override
              public void onAdFailedToLoad(LoadAdError loadAdError) {
                // No parameter shadows the name here, so this clears the activity's field.
                interstitialAd = null;
              }
            });
        }
  public void showInterstitialAd() {
    // With no ad held, a new load starts, and its success calls this method again when ads are
    // enabled, so the ad shows once it has loaded.
    if (interstitialAd != null) {
      interstitialAd.show(AboutUsActivity.this);
    } else loadInterstitialAd();
  }
}
