/*
 * Hosts an in-app web browser that spots video pages and turns them into tracked downloads. Typed
 * addresses and in-page links both pass through navigate, which turns the text into a URL, sets
 * the site field and user agent, and loads it. Page callbacks then derive site again and either
 * inject a script or post an extraction event. Results come back as EventBus events, handled on
 * the main thread only between onStart and onStop, and end in a preview dialog or in
 * saveAndDownload, which records a DownloadItem in Realm and queues a Fetch request. The Realm
 * opened in onCreate is closed in onDestroy.
 */
package com.drateza.nfbdownloader.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.util.Patterns;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.drateza.nfbdownloader.Application;
import com.drateza.nfbdownloader.R;
import com.drateza.nfbdownloader.fragment.DownloadPreviewDialogFragment;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.tonyodev.fetch2.Fetch;
import com.tonyodev.fetch2.FetchConfig;
import com.tonyodev.fetch2.NetworkType;
import com.tonyodev.fetch2.Priority;
import com.tonyodev.fetch2.Request;
import com.tonyodev.fetch2okhttp.OkHttpDownloader;

import app.base.BaseActivity;
import app.event.YoutubePostEvent;
import app.event.EventPoster;
import app.event.ExtractorLoadEvent;
import app.event.HtmlDataEvent;
import app.event.MessageEvent;
import app.event.YoutubeDownloadData;
import app.event.YoutubeDownloadEvent;
import app.event.YoutubeExtractorEvent;
import app.video.downloader.data.model.DownloadItem;
import app.video.downloader.util.FetchProvider;
import app.video.downloader.util.JavascriptBridge;
import app.util.Constants;
import app.util.PreferenceUtils;

import io.realm.Realm;
import io.realm.RealmQuery;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;

import okhttp3.OkHttpClient;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BrowserActivity extends BaseActivity {
    @BindView(R.id.btnClear)
    public Button btnClear;
    @BindView(R.id.ivClose)
    public ImageView ivClose;
    @BindView(R.id.txtTitle)
    public TextView txtTitle;
    @BindView(R.id.btnFacebook)
    public ImageView btnFacebook;
    @BindView(R.id.btnInstagram)
    public ImageView btnInstagram;
    @BindView(R.id.btnTwitter)
    public ImageView btnTwitter;
    @BindView(R.id.btnYoutube)
    public ImageView btnYoutube;
    @BindView(com.github.appintro.R.id.progress_horizontal)
    public ProgressBar progressHorizontal;
    @BindView(R.id.webView)
    public WebView webView;
    @BindView(R.id.smart_banner)
    public AdView smartBanner;
    @BindView(R.id.rlViewPreview)
    public RelativeLayout rlViewPreview;
    @BindView(R.id.rlUrl)
    public RelativeLayout rlUrl;
    @BindView(R.id.editTextUrl)
    public EditText editTextUrl;
    @BindView(R.id.txtDomain)
    public TextView txtDomain;
    @BindView(R.id.ivBack)
    public ImageView ivBack;
    @BindView(R.id.ivForward)
    public ImageView ivForward;
    @BindView(R.id.ivRefresh)
    public ImageView ivRefresh;

    /**
     * Holds the last loaded interstitial and is cleared to null when a load fails;
     * showInterstitialAd starts a new load instead of showing when it is null.
     */
    public InterstitialAd interstitialAd;
    /**
     * Site kind, one of "facebook", "youtube" or "others". onPageStarted and navigate set it from
     * the URL, and the Facebook and YouTube buttons set it directly. It decides which script or
     * extractor runs in onPageFinished; the Instagram and Twitter buttons leave it as it was.
     */
    public String site = "facebook";
    /**
     * Set true when a YouTube extraction is posted and false when its YoutubeExtractorEvent
     * arrives, so repeated onPageFinished calls post only one extraction at a time.
     */
    public Boolean extractorStarted = false;
    /**
     * Working text of the address bar; the Enter key and shouldOverrideUrlLoading write it before
     * calling navigate, which rewrites it in place.
     */
    public String url = "";
    /**
     * Opened in onCreate and closed in onDestroy; saveAndDownload and startDownload read and write
     * DownloadItem records through it.
     */
    public Realm realm;
    /**
     * Built in onCreate from fetchConfig; the FetchProvider given to that config hands back this
     * same field.
     */
    public Fetch downloader;

    /**
     * The "url" extra is loaded by onCreate after the default page, with the www Facebook host
     * rewritten to the mobile one.
     */
    public static Intent createIntent(String url) {
        Intent intent = new Intent(Application.getInstance(), BrowserActivity.class);
        intent.putExtra("url", url);
        return intent;
    }

    @SuppressLint("JavascriptInterface")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_browser);
        // Binding must come before any use of the annotated view fields, including the use of
        // smartBanner inside loadAd.
        ButterKnife.bind(this);
        loadAd();

        // Tapping the collapsed preview bar swaps it for the editable URL bar; submitting a URL
        // swaps them back.
        rlViewPreview.setOnClickListener(view -> {
            rlViewPreview.setVisibility(View.GONE);
            rlUrl.setVisibility(View.VISIBLE);
        });
        editTextUrl.setOnKeyListener((v, keyCode, event) -> {
            // Only the key-down half of Enter submits, so one press navigates once; returning true
            // consumes it, while other keys fall through to the EditText.
            if (event.getAction() == KeyEvent.ACTION_DOWN &&
                    (keyCode == KeyEvent.KEYCODE_ENTER)) {
                url = editTextUrl.getText().toString();
                // Empty input is ignored but still consumed, so the URL bar stays open.
                if (url.length() > 0) {
                    navigate();
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    // toggleSoftInput flips the keyboard's visibility rather than hiding it
                    // outright.
                    imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
                    rlViewPreview.setVisibility(View.VISIBLE);
                    rlUrl.setVisibility(View.GONE);
                }
                return true;
            }
            return false;
        });
        btnClear.setOnClickListener(view -> {
            if (editTextUrl.getText().toString().length() > 0) {
                editTextUrl.setText("");
            }
        });
        // Must be open before any event handler reaches saveAndDownload, which queries and writes
        // through it.
        realm = Realm.getDefaultInstance();
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .build();
        final FetchConfig fetchConfig = new FetchConfig.Builder(Application.getContext())
                .c(15)
                .setHttpDownloader(new OkHttpDownloader(okHttpClient))
                .b(true)
                .e(new FetchProvider(Application.getContext()) {
                    @Override
                    public Fetch getFetch(String s) {
                        // Returns the field instead of building a new instance, so callers share
                        // the single Fetch assigned below; until that assignment finishes, this
                        // returns null.
                        return downloader;
                    }
                })
                .build();
        downloader = Fetch.Impl.getInstance(fetchConfig);
        ivRefresh.setOnClickListener(v -> {
            webView.reload();
        });
        ivForward.setOnClickListener(view -> {
            if (webView.canGoForward()) {
                webView.goForward();
            }
        });
        ivBack.setOnClickListener(view -> {
            if (webView.canGoBack()) {
                webView.goBack();
            }
        });
        // Shows the default host before any page loads, matching the first load at the end of
        // onCreate.
        txtDomain.setText("https://m.facebook.com");
        WebSettings webSettings = webView.getSettings();
        webView.getSettings().setDomStorageEnabled(true);
        webSettings.setJavaScriptEnabled(true);
        CookieManager.getInstance().setAcceptCookie(true);
        // Pages cannot start media playback on their own; the user has to tap.
        webSettings.setMediaPlaybackRequiresUserGesture(true);
        ivClose.setOnClickListener(v -> finish());
        // Each site button loads a home page and sets the domain label. onPageStarted then
        // overwrites site from the URL that actually loads.
        btnFacebook.setOnClickListener(v -> {
            webView.loadUrl("https://m.facebook.com");
            txtDomain.setText("https://m.facebook.com");
            site = "facebook";
        });
        btnInstagram.setOnClickListener(v -> {
            webView.loadUrl("https://www.instagram.com/");
            txtDomain.setText("https://www.instagram.com");
        });
        btnTwitter.setOnClickListener(v -> {
            webView.loadUrl("https://mobile.twitter.com/");
            txtDomain.setText("https://mobile.twitter.com");
        });
        btnYoutube.setOnClickListener(v -> {
            webView.loadUrl("https://www.youtube.com/");
            txtDomain.setText("https://www.youtube.com");
            site = "youtube";
        });
        // Exposes a JavascriptBridge instance to page scripts under the global name AppClient.
        webView.addJavascriptInterface(new JavascriptBridge(), "AppClient");
        // site still holds its starting value "facebook" here, so the first branch runs; both
        // branches set the same desktop user agent.
        if (site.equals("facebook")) {
            webSettings.setUserAgentString("Mozilla/5.0 (Macintosh; Intel Mac OS X 11_2_3) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/89.0.4389.90 Safari/537.36");
        } else if (site.equals("youtube")) {
            webSettings.setUserAgentString("Mozilla/5.0 (Macintosh; Intel Mac OS X 11_2_3) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/89.0.4389.90 Safari/537.36");
        }
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Shows the bar on the first partial progress report and hides it at 100, so a
                // later load makes it appear again.
                if (newProgress < 100 && progressHorizontal.getVisibility() == ProgressBar.GONE) {
                    progressHorizontal.setVisibility(ProgressBar.VISIBLE);
                }
                progressHorizontal.setProgress(newProgress);
                if (newProgress == 100) {
                    progressHorizontal.setVisibility(ProgressBar.GONE);
                }
            }
        });
        webView.setWebViewClient(new WebViewClient() {
            // Reads an asset file whole, Base64-encodes it and appends it to the page head as an
            // inline script through a javascript: URL. The encoding keeps quotes and newlines in
            // the file from breaking the single-quoted literal. An IOException, such as a missing
            // asset, only prints a stack trace and injects nothing.
            public final void injectScript(WebView view, String jsFile) {
                InputStream input;
                try {
                    input = getAssets().open(jsFile);
                    // The buffer is sized from available() and filled by one read.
                    byte[] buffer = new byte[input.available()];
                    input.read(buffer);
                    input.close();
                    // NO_WRAP keeps the encoded text on one line, since a line break inside the
                    // JavaScript string literal would be a syntax error.
                    String encoded = Base64.encodeToString(buffer, Base64.NO_WRAP);
                    view.loadUrl("javascript:(function() {" +
                            "var parent = document.getElementsByTagName('head').item(0);" +
                            "var script = document.createElement('script');" +
                            "script.type = 'text/javascript';" +
                            // Tell the browser to BASE64-decode the string into your script !!!
                            "script.innerHTML = window.atob('" + encoded + "');" +
                            "parent.appendChild(script)" +
                            "})()");
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Tints back and forward white when history allows the move and in the URL color
                // otherwise.
                txtTitle.setText(view.getTitle());
                if (webView.canGoBack()) {
                    ivBack.setColorFilter(ContextCompat.getColor(BrowserActivity.this, R.color.white), android.graphics.PorterDuff.Mode.MULTIPLY);
                } else {
                    ivBack.setColorFilter(ContextCompat.getColor(BrowserActivity.this, R.color.font_url), android.graphics.PorterDuff.Mode.MULTIPLY);
                }
                if (webView.canGoForward()) {
                    ivForward.setColorFilter(ContextCompat.getColor(BrowserActivity.this, R.color.white), android.graphics.PorterDuff.Mode.MULTIPLY);
                } else {
                    ivForward.setColorFilter(ContextCompat.getColor(BrowserActivity.this, R.color.font_url), android.graphics.PorterDuff.Mode.MULTIPLY);
                }
                // Facebook pages get the playback listener script after every finished load, so
                // each navigation injects it again.
                if (site.equals("facebook")) {
                    injectScript(view, "js/listener_play.js");
                }
                if (site.equals("youtube")) {
                    // The YouTube button sets site on the home page, so this URL check limits
                    // extraction to watch pages such as youtube.com/watch?v=... or youtu.be/...;
                    // the busy and extractorStarted checks keep a second extraction from starting
                    // while one runs.
                    if ((view.getUrl().contains("://youtu.be/") || view.getUrl().contains("youtube.com/watch?v="))) {
                        if (!extractorStarted && !Application.getInstance().busy) {
                            extractorStarted = true;
                            EventPoster.getInstance().loadExtractorEvent(view.getUrl(), "youtube");
                        }
                    }
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);

                try {
                    // A URL that java.net.URL cannot parse skips both the site update and the
                    // domain label, so site keeps its earlier value.
                    final URL uri = new URL(url);
                    if (url.contains("://fb.com") || url.contains("://fb.watch") || url.contains("://m.facebook.com")) {
                        site = "facebook";
                    } else if (url.contains("://youtu.be/") || url.contains("youtube.com/watch?v=")) {
                        site = "youtube";
                    } else {
                        site = "others";
                    }
                    txtDomain.setText(uri.getHost());
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.e("dasfas", "adsfasf => " + url);
                // Every in-page link goes through navigate, and returning true cancels the
                // WebView's own load. Link targets therefore get the same rewriting, site
                // detection and user agent switch as typed URLs.
                BrowserActivity.this.url = url;
                navigate();
                progressHorizontal.setVisibility(ProgressBar.VISIBLE);
                return true;
            }
        });
        // The default page loads first; an intent URL then replaces it with a second load.
        webView.loadUrl("https://m.facebook.com/");
        if (getIntent().hasExtra("url")) {
            String url = getIntent().getStringExtra("url");
            url = url.replace("https://www.facebook.com/", "https://m.facebook.com/");
            webView.loadUrl(url);
        }
    }

    public void navigate() {
        if (Patterns.WEB_URL.matcher(url).matches()) {
            if (!(url.startsWith("http://") || url.startsWith("https://"))) {
                url = "https://" + url;
            }
            url = url.replace("https://facebook.com", "https://m.facebook.com");
            url = url.replace("https://www.facebook.com", "https://m.facebook.com");
            url = url.replace("https://youtube.com", "https://www.youtube.com");
        } else {
            String encoded = null;
            try {
                // Free text such as "cat videos" becomes q=cat+videos. UTF-8 is a charset every
                // Java runtime supports, so the catch does not run in practice.
                encoded = URLEncoder.encode(url, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            url = "https://www.google.com/search?q=" + encoded;
        }
        // Facebook and YouTube watch URLs get a desktop user agent and everything else gets a
        // mobile one. The agent is set before loadUrl so the new page is requested with it.
        if (url.contains("://fb.com") || url.contains("://fb.watch") || url.contains("://m.facebook.com")) {
            site = "facebook";
            webView.getSettings().setUserAgentString("Mozilla/5.0 (Macintosh; Intel Mac OS X 11_2_3) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/89.0.4389.90 Safari/537.36");
        } else if (url.contains("://youtu.be/") || url.contains("youtube.com/watch?v=")) {
            site = "youtube";
            webView.getSettings().setUserAgentString("Mozilla/5.0 (Macintosh; Intel Mac OS X 11_2_3) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/89.0.4389.90 Safari/537.36");
        } else {
            site = "others";
            webView.getSettings().setUserAgentString("Mozilla/5.0 (Linux; Android 7.0; SM-G930V Build/NRD90M) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/59.0.3071.125 Mobile Safari/537.36");
        }

        webView.loadUrl(url);
        // Writes the final URL back to the field, so the user sees the rewritten form.
        editTextUrl.setText(url);
    }

    /**
     * Loads the banner and requests an interstitial with the same AdRequest. A loaded interstitial
     * is stored and shown at once when PreferenceUtils.shouldShowAd allows it.
     */
    public void loadAd() {
        final AdRequest adRequest = new AdRequest.Builder().build();
        smartBanner.loadAd(adRequest);
        InterstitialAd.load(this, "ca-app-pub-0000000000000000/0000000000", adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd ad) {
                BrowserActivity.this.interstitialAd = ad;

                if (PreferenceUtils.shouldShowAd()) {
                    showInterstitialAd();
                }
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                BrowserActivity.this.interstitialAd = null;
            }
        });
    }

    /**
     * When no ad is held, the new load shows its ad on arrival only if shouldShowAd allows it.
     */
    public void showInterstitialAd() {
        if (interstitialAd != null) {
            interstitialAd.show(this);
        } else {
            loadAd();
        }
    }

    @Override
    public void onBackPressed() {
        // Back steps through WebView history first and leaves the activity only when no history is
        // left.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessageEvent(final HtmlDataEvent event) {
        // Each sticky handler removes its event first, so it is delivered once and not again on
        // the next registration in onStart.
        EventBus.getDefault().removeStickyEvent(event);
        // Hides the progress shown by the ExtractorLoadEvent handler, then previews the returned
        // HTML.
        hideProgress(this);
        DownloadPreviewDialogFragment downloadPreviewDialogFragment = DownloadPreviewDialogFragment.createForHtml(event.getHtml());
        downloadPreviewDialogFragment.show(getSupportFragmentManager(), "blur");
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registering here also delivers sticky events posted while the activity was stopped; the
        // non-sticky MessageEvent handler only gets events posted while registered.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes the Realm opened in onCreate; realm must not be used after this.
        realm.close();
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessageEvent(final ExtractorLoadEvent event) {
        EventBus.getDefault().removeStickyEvent(event);
        Log.e("adfsfsf", "dsafasdfasf" + event.getUrl());
        showProgress(this);
        // Facebook URLs go to storeHtml and any other site to storeYoutubeExtraction; the progress
        // shown here stays until a result handler hides it.
        if (event.getSite().equals("facebook")) {
            EventPoster.getInstance().storeHtml(
                    event.getUrl()
            );
        } else {
            EventPoster.getInstance().storeYoutubeExtraction(event.getUrl());
        }

    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessageEvent(final YoutubeExtractorEvent event) {
        EventBus.getDefault().removeStickyEvent(event);
        // Clearing the flag lets the next watch page start its own extraction, even when the
        // dialog below is skipped.
        extractorStarted = false;
        // The preview-showing flag is set before showing, so a second event cannot open a second
        // dialog until the flag is reset.
        if (!Application.getInstance().getPreviewShowing()) {
            hideProgress(this);
            // The extraction is handed over through the Application field, since createForYoutube
            // takes no arguments.
            Application.getInstance().youtubeExtraction = event.getExtraction();
            Application.getInstance().setPreviewShowing(true);
            DownloadPreviewDialogFragment downloadPreviewDialogFragment = DownloadPreviewDialogFragment.createForYoutube();
            downloadPreviewDialogFragment.show(getSupportFragmentManager(), "blur");
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessageEvent(final YoutubePostEvent event) {
        EventBus.getDefault().removeStickyEvent(event);
        // Progress stays visible until the matching YoutubeDownloadEvent handler hides it.
        showProgress(this);
        EventPoster.getInstance().storeYoutubeDownload(event.getVideoId(),
                event.getTitle(),
                event.getUrl(),
                event.getFormat(),
                event.getFileName(),
                event.getThumbnailUrl(),
                event.getQuality()
        );

    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessageEvent(final YoutubeDownloadEvent event) {
        EventBus.getDefault().removeStickyEvent(event);
        Log.e("fasdfas", "dasfasdfasf=>" + event.getDownload().getUrl());
        hideProgress(this);
        // Copies the event's download fields into a YoutubeDownloadData; quality is not among
        // them.
        saveAndDownload(new YoutubeDownloadData(
                event.getDownload().getVideoId(),
                event.getDownload().getTitle(),
                event.getDownload().getUrl(),
                event.getDownload().getFileName(),
                event.getDownload().getFormat(),
                event.getDownload().getThumbnailUrl()
        ));
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessageEvent(final YoutubeDownloadData data) {
        EventBus.getDefault().removeStickyEvent(data);
        // Data posted directly skips the extraction round trip and goes straight to
        // saveAndDownload.
        saveAndDownload(data);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(final MessageEvent event) {
        // The flag is set before the dialog opens, so a second MessageEvent is ignored while it
        // stays set.
        if (!Application.getInstance().getPreviewShowing()) {
            Application.getInstance().setPreviewShowing(true);
            {
                DownloadPreviewDialogFragment downloadPreviewDialogFragment = DownloadPreviewDialogFragment.createForUrl(event.getMessage());
                downloadPreviewDialogFragment.show(getSupportFragmentManager(), "blur");

            }
        }
    }

    /**
     * The new item gets the request id unless a listener has already written it.
     */
    private void startDownload(final DownloadItem alreadyDownload, final DownloadItem downloadItem, final Request request, final YoutubeDownloadData data, final Request testRequest) {
        // Runs in Fetch's enqueue success callback; if the item does not already hold the
        // request's id, it is written and saved again in a transaction.
        if (downloadItem.getDownloadId() != request.getId()) {
            realm.beginTransaction();
            downloadItem.setDownloadId(request.getId());
            realm.t1(downloadItem);
            realm.u();
        }
        Toast.makeText(BrowserActivity.this, data.getVideoId() + " is Start Downloading ", Toast.LENGTH_SHORT).show();
    }

    /**
     * Records a download and queues it. It makes sure the download directory exists, looks up an
     * existing item by link and passes its id to downloader.E, and saves a new DownloadItem. It
     * then queues a high-priority request on any network type. The success callback links the item
     * to the request id; an error is only logged.
     */
    public void saveAndDownload(final YoutubeDownloadData data) {
        File directory = new File(Constants.DOWNLOAD_PATH);
        // A failure to create the directory is only printed, and the request is queued anyway.
        try {
            if (!directory.exists()) {
                // mkdir creates only the last path segment, so the parent of DOWNLOAD_PATH
                // must already exist.
                directory.mkdir();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // alreadyDownload comes from a query on the "link" field with the data URL; a null result
        // skips the downloader call.
        RealmQuery<DownloadItem> query = realm.where(DownloadItem.class);
        query.d("link", data.getUrl());
        final DownloadItem alreadyDownload = query.i();
        if (alreadyDownload != null) {
            downloader.E(alreadyDownload.getDownloadId());
        }
        final DownloadItem downloadItem = new DownloadItem(
                data.getVideoId(),
                data.getTitle(),
                data.getUrl(),
                data.getFormat(),
                data.getFileName(),
                data.getThumbnailUrl()
        );
        // The new item is saved before queueing, and its download id is set only in the success
        // callback.
        realm.beginTransaction();
        realm.t1(downloadItem);
        realm.u();
        Log.e("fdsafaf", "asdfa" + data.getFormat());
        // The url field is the source, and the file name is appended to the directory. No separator
        // is added, so for example "/d/" plus "a.mp4" gives "/d/a.mp4".
        final Request request = new Request(data.getUrl(), Constants.DOWNLOAD_PATH + data.getFileName());
        request.setPriority(Priority.HIGH);
        request.setNetworkType(NetworkType.ALL);
        // The success lambda gets the request from the callback as testRequest and passes it to
        // startDownload next to the original request.
        downloader.enqueue(request, testRequest -> {
            startDownload(alreadyDownload, downloadItem, request, data, testRequest);
        }, error -> {
            Log.e("dafas", "adfadsfa" + error);
        });
    }

}
