/*
 * Runs the main screen. On creation it registers the device through EventPoster, loads an
 * interstitial ad, creates the download directory, sends a shared text URL to the preview dialog
 * and requests storage permissions. Results come back as EventBus events, which are received only
 * between onStart and onStop. An ExtractorLoadEvent may show an ad first, then issues a storeHtml
 * or storeYoutubeExtraction request. The resulting HtmlDataEvent or YoutubeExtractorEvent opens
 * DownloadPreviewDialogFragment. Each start also checks for a flexible Play in-app update and
 * offers a restart snackbar once one has downloaded.
 */
package com.drateza.nfbdownloader.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import com.drateza.nfbdownloader.Application;
import com.drateza.nfbdownloader.R;
import com.drateza.nfbdownloader.fragment.DownloadPreviewDialogFragment;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.InstallState;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.InstallStatus;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.google.firebase.analytics.FirebaseAnalytics;

import app.base.BaseActivity;
import app.event.ErrorEvent;
import app.event.EventPoster;
import app.event.ExtractedItemEvent;
import app.event.ExtractorLoadEvent;
import app.event.HtmlDataEvent;
import app.event.YoutubeExtractorEvent;
import app.util.Constants;
import app.util.PreferenceUtils;

import java.io.File;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends BaseActivity {

    /**
     * Both the read and write storage permissions are asked for together at the end of onCreate,
     * since files are saved under Constants.DOWNLOAD_PATH.
     */
    public static final String[] storagePermissions = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE};
    /**
     * Rebuilt on every onStart. handleUpdateInfo and onRestartClick use it, so they rely on
     * onStart having already run.
     */
    public AppUpdateManager appUpdateManager;
    public h.f.a.a permissionHelper;
    /**
     * Null until a load succeeds. It is set back to null when a load fails and after the ad is
     * dismissed or fails to show. showInterstitialAd treats null as meaning no ad is ready.
     */
    public InterstitialAd interstitialAd;
    /**
     * Kept in a field so that onStop unregisters the same instance that onStart registered.
     */
    public InstallStateUpdatedListener listener;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Opens the intro screen on top whenever the first_login preference reads false. Setup of
        // this activity still goes on underneath.
        if (!PreferenceUtils.getBooleanPreference("first_login", Application.getContext())) {
            Intent intent = new Intent(this,IntroActivity.class);
            startActivity(intent);
        }
        // Runs on every creation, including recreation after a configuration change.
        // registerDevice shows the loading indicator, and a result handler that calls hideLoading
        // clears it.
        registerDevice();

        FirebaseAnalytics.getInstance(this);

        MobileAds.initialize(this);

        loadInterstitialAd();




        h.h.a.a appRating = new h.h.a.a(this);
        appRating.f(5);
        appRating.d(3);
        appRating.g(5);
        appRating.e(10);
        appRating.h(h.h.a.e.d_2.FIVE);
        appRating.j();

        // Creates the download directory up front, along with any missing parents, so later saves
        // have a target folder. A failure is only logged, and setup continues.
        File file = new File(Constants.DOWNLOAD_PATH);
        try {
            if (!file.exists()) {
                if (file.mkdirs()) {
                    Log.e("sadfasdfa", "success created");
                } else {
                    Log.e("sadfasdfa", "error created");
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }


        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        Intent receivedIntent = getIntent();
        String receivedAction = receivedIntent.getAction();
        String receivedType = receivedIntent.getType();

        // Only a text/plain ACTION_SEND share is handled. A normal launch intent has no matching
        // action and skips this block.
        if (Intent.ACTION_SEND.equals(receivedAction) && receivedType != null) {
            if (receivedType.equals("text/plain")) {
                handleSharedText(receivedIntent);
            }
        }

        FloatingActionButton fab = findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no argument, the floating button opens the preview dialog without preset
                // content.
                DownloadPreviewDialogFragment browserFragmentOne = DownloadPreviewDialogFragment.create();
                browserFragmentOne.show(getSupportFragmentManager(), "blur");
            }
        });

        h.f.a.a.b permissionBuilder = new h.f.a.a.b();
        permissionBuilder.e(this);
        permissionBuilder.d(new h.f.a.b() {
            @Override
            public void a(List<String> deniedPermissions) {
            }

            @Override
            public void b(List<String> deniedPermissions) {

            }

            @Override
            public void c(List<String> grantedPermissions) {

            }
        });

        // Kept in a field because onRequestPermissionsResult passes its results on to this same
        // object.
        permissionHelper = permissionBuilder.c();
        permissionHelper.b(storagePermissions);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onMessageEvent(YoutubeExtractorEvent event) {
        // EventBus redelivers sticky events on every register in onStart. Removing the event first
        // stops a single result from reopening the dialog each time the activity comes back.
        EventBus.getDefault().removeStickyEvent(event);
        // The preview-showing flag acts as a latch. Only the first extraction after it is cleared
        // opens the dialog, and later ones are dropped until something resets it to false.
        if (!Application.getInstance().getPreviewShowing()) {
            hideLoading(this);
            // The extraction is handed over through the Application singleton, because
            // createForYoutube takes no arguments.
            Application.getInstance().youtubeExtraction = event.getExtraction();
            Application.getInstance().setPreviewShowing(true);
            DownloadPreviewDialogFragment browserFragmentOne = DownloadPreviewDialogFragment.createForYoutube();
            browserFragmentOne.show(getSupportFragmentManager(), "blur");
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The paste action does not read the clipboard here. It just opens BrowserActivity.
        if (id == R.id.action_paste) {
            Intent intent = new Intent(this, BrowserActivity.class);
            startActivity(intent);
            return true;
        }


        if (id == R.id.action_about_us) {
            Intent intent = new Intent(this, AboutUsActivity.class);
            startActivity(intent);
            return true;
        }


        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        permissionHelper.a(permissions, grantResults);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registering here delivers any sticky event that was posted while the activity was
        // stopped, so a result that arrived in the background still opens its dialog when the user
        // returns.
        EventBus.getDefault().register(this);

        listener = new InstallStateUpdatedListener() {
            @Override
            public void onStateUpdate(InstallState state) {
                if (state.installStatus() == InstallStatus.DOWNLOADED) {
                    notifyUpdateDownloaded(MainActivity.this);
                }
            }
        };
        // A new manager and a new listener are created on each start, so the update check repeats
        // every time the activity becomes visible.
        appUpdateManager = AppUpdateManagerFactory.create(MainActivity.this);
        appUpdateManager.registerListener(listener);
        // Only a successful lookup is handled. If getAppUpdateInfo fails, nothing on screen
        // changes.
        appUpdateManager.getAppUpdateInfo().addOnSuccessListener(appUpdateInfo -> handleUpdateInfo(appUpdateInfo));
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
        appUpdateManager.unregisterListener(listener);
    }


    /**
     * There are three cases. An available update that allows the flexible type starts the flow
     * with request code 11. An update that was already downloaded but not yet installed shows the
     * restart snackbar at once. Anything else, such as an update that only allows the immediate
     * type, does nothing.
     */
    private void handleUpdateInfo(AppUpdateInfo info) {
        if (info.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE && info.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE)) {
            try {
                appUpdateManager.startUpdateFlowForResult(info, AppUpdateType.FLEXIBLE, this, 11);
            } catch (IntentSender.SendIntentException e) {
                e.printStackTrace();
            }
        } else if (info.installStatus() == InstallStatus.DOWNLOADED) {
            showRestartSnackbar();
        }
    }

    private void onRestartClick(View view) {
        // Installs the downloaded flexible update, which restarts the app.
        appUpdateManager.completeUpdate();
    }

    /**
     * Static entry point used by the install listener so that it can reach the activity's
     * snackbar.
     */
    public static void notifyUpdateDownloaded(MainActivity activity) {
        activity.showRestartSnackbar();
    }

    public final void showRestartSnackbar() {
        // LENGTH_INDEFINITE keeps the snackbar on screen, anchored to the R.id.main view, until
        // the user taps RESTART or it is dismissed.
        Snackbar snackbar =
                Snackbar.make(
                        findViewById(R.id.main),
                        "An update has just been downloaded.",
                        Snackbar.LENGTH_INDEFINITE);
        snackbar.setAction("RESTART", view -> onRestartClick(view));
        snackbar.setActionTextColor(getResources().getColor(R.color.snackbar_action));
        snackbar.show();
    }

    /**
     * Removes the sticky event in the same way as the YouTube handler, but there is no preview
     * latch here, so every HTML result opens a new dialog.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onMessageEvent(HtmlDataEvent event) {
        EventBus.getDefault().removeStickyEvent(event);
        hideLoading(this);
        DownloadPreviewDialogFragment browserFragment = DownloadPreviewDialogFragment.createForHtml(event.getHtml());
        browserFragment.show(getSupportFragmentManager(), "blur");
    }

    /**
     * Starting point of an extraction request. When ads are on, the request goes to
     * showInterstitialAd, which issues it after the ad or straight away if no ad is loaded. When
     * ads are off, it is issued here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onMessageEvent(ExtractorLoadEvent event) {
        EventBus.getDefault().removeStickyEvent(event);
        if (PreferenceUtils.shouldShowAds()) {
            showInterstitialAd(event.getId(),event.getSource());
        } else {
            showLoading(this);
            // Source "facebook" goes to storeHtml. Every other source goes to
            // storeYoutubeExtraction.
            if (event.getSource().equals("facebook")) {
                EventPoster.getInstance().storeHtml(event.getId());
            } else {
                EventPoster.getInstance().storeYoutubeExtraction(event.getId());
            }
        }
    }

    /**
     * This handler is not sticky, so a result posted while the activity is stopped is never
     * delivered. It stores adsDisabled and appStatus on Application. When isShowDialog is set, it
     * shows a non-cancelable alert with the result's title and message.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ExtractedItemEvent event) {
        hideLoading(this);
        Application.getInstance().adsDisabled = event.getResult().getAdsDisabled();
        if (event.getResult().isShowDialog()) {
            AlertDialog.Builder dialog = new AlertDialog.Builder(this);
            dialog.setTitle(event.getResult().getTitle());
            dialog.setMessage(event.getResult().getMessage());
            dialog.setCancelable(false);
            dialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    dialog.dismiss();
                }
            });

            dialog.setIcon(R.drawable.ic_no_media);
            dialog.show();
        }
        Application.appStatus = event.getResult().getAppStatus();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ErrorEvent event) {
        hideLoading(this);
        // Only a message that equals this exact text triggers a new registerDevice before the
        // toast, which shows the loading indicator again. Any other error text just shows the
        // toast.
        if (event.getMessage().equals("Please restart your app")){
            registerDevice();
        }
        Toast.makeText(this, event.getMessage(), Toast.LENGTH_SHORT).show();
    }

    /**
     * Uppercases the first letter after each run of whitespace and leaves every other character as
     * it is. Null or empty input is returned unchanged. wasWhiteSpace starts true so that the
     * opening letter counts. Non-letters such as digits do not reset it, so "1st place" becomes
     * "1St Place".
     */
    public static String capitalizeWords(String text) {
        if (TextUtils.isEmpty(text)) {
            return text;
        }
        char[] array = text.toCharArray();
        StringBuilder builder = new StringBuilder();
        boolean wasWhiteSpace = true;
        for (char value : array) {
            if (wasWhiteSpace && Character.isLetter(value)) {
                value = Character.toUpperCase(value);
                wasWhiteSpace = false;
            } else {
                if (Character.isWhitespace(value)) {
                    wasWhiteSpace = true;
                }
            }
            builder.append(value);
        }
        return builder.toString();
    }

    /**
     * Avoids repeating the maker when the model already starts with it. The check is
     * case-sensitive. For example, maker "acme" with model "acme X1" gives "Acme X1", and with
     * model "X1" gives "Acme X1". Only the maker is capitalized in the second branch; the model is
     * left as it is.
     */
    public static String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        if (model.startsWith(manufacturer)) {
            return capitalizeWords(model);
        } else {
            return capitalizeWords(manufacturer) + " " + model;
        }
    }

    /**
     * Sends the ANDROID_ID, the readable device name and the fixed platform string "Android"
     * through EventPoster. The loading indicator stays up until a handler hides it.
     */
    public void registerDevice() {
        String androidId = Settings.Secure.getString(
                Application.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);

        String deviceName = getDeviceName();

        showLoading(MainActivity.this);
        EventPoster.getInstance().storeRegistration(androidId, deviceName, "Android");
    }

    public void handleSharedText(Intent intent) {
        String sharedText = intent.getStringExtra(Intent.EXTRA_TEXT);
        if (sharedText != null) {
            Log.e("dsafasfas", "dsafaf" + sharedText);
            // A plain substring check. Text containing any of these patterns anywhere opens the
            // share preview with the whole text unchanged, for example "see
            // youtube.com/watch?v=abc". Any other text gets a toast.
            if (sharedText.contains("fb.com") ||
                    sharedText.contains("fb.watch")
                    || sharedText.contains("facebook.com")
                    || sharedText.contains("://youtu.be/")
                    || sharedText.contains("youtube.com/watch?v=")) {
                DownloadPreviewDialogFragment browserFragmentOne = DownloadPreviewDialogFragment.createForShare(sharedText);
                browserFragmentOne.show(getSupportFragmentManager(), "blur");
            } else {
                Toast.makeText(this, "App not supported for that URL", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Loading is asynchronous. interstitialAd becomes non-null only when onAdLoaded fires later,
     * so calling this just before showInterstitialAd does not make an ad ready for that call.
     */
    public void loadInterstitialAd() {
        InterstitialAd.load(this, "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX",
                new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        interstitialAd = null;
                    }

                    @Override
                    public void onAdLoaded(InterstitialAd interstitialAd) {
                        MainActivity.this.interstitialAd = interstitialAd;
                    }
                }
        );
    }

    /**
     * Each path issues storeHtml when the source is "facebook" and storeYoutubeExtraction
     * otherwise, but only when id is non-null. This happens after the ad is dismissed, after it
     * fails to show, or at once when no ad is loaded. In the last case a new load also starts, so
     * a request made right after a dismissed ad runs without an ad.
     */
    public void showInterstitialAd(String id, String source){
        if (interstitialAd != null) {
            interstitialAd.show(this);
            interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void a() {
                    // Called when fullscreen content is dismissed.
                    if (id != null) {
                        showLoading(MainActivity.this);
                        if (source.equals("facebook")) {
                            EventPoster.getInstance().storeHtml(id);
                        } else {
                            EventPoster.getInstance().storeYoutubeExtraction(id);
                        }
                    }
                    // An interstitial can be shown only once. Clearing it means the next
                    // showInterstitialAd call finds null and starts a new load.
                    interstitialAd = null;
                    Log.e("TAG", "The ad was dismissed.");
                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    // Called when fullscreen content failed to show.
                    if (id != null) {
                        showLoading(MainActivity.this);
                        if (source.equals("facebook")) {
                            EventPoster.getInstance().storeHtml(id);
                        } else {
                            EventPoster.getInstance().storeYoutubeExtraction(id);
                        }
                    }
                    interstitialAd = null;
                }

                @Override
                public void d() {
                    // Called when fullscreen content is shown.
                    Log.d("TAG", "The ad was shown.");
                }
            });
        } else {
            loadInterstitialAd();
            if (id != null) {
                showLoading(MainActivity.this);
                if (source.equals("facebook")) {
                    EventPoster.getInstance().storeHtml(id);
                } else {
                    EventPoster.getInstance().storeYoutubeExtraction(id);
                }
            }
        }
    }
}
