/*
 * Drives BrowserActivity under Robolectric. It checks how typed text becomes a loaded URL and a
 * site label, and how page callbacks move the domain text, progress bar and arrows. It also checks
 * that a played Facebook video or a YouTube watch page ends as a file on disk. open builds the
 * launching intent, and load replays the WebView callbacks in the order a page load fires them, so
 * the tests can move the activity with no real page. typed sets the address text, presses Enter
 * and returns the URL the WebView was last told to load.
 */
package com.drateza.nfbdownloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;

import com.drateza.nfbdownloader.activity.BrowserActivity;
import com.drateza.nfbdownloader.fragment.DownloadPreviewDialogFragment;
import com.tonyodev.fetch2.Request;

import app.util.Constants;
import app.video.downloader.data.model.DownloadItem;
import app.video.downloader.util.JavascriptBridge;

import java.io.File;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class BrowserTest extends AppTest {

    public BrowserActivity open(String url) {
        Intent intent = new Intent(Application.getContext(), BrowserActivity.class);
        if (url != null) {
            intent.putExtra("url", url);
        }
        return start(BrowserActivity.class, intent);
    }

    /**
     * The page loads as a WebView would tell the activity.
     */
    public static void load(BrowserActivity browser, String url) {
        // The order is started, progress at 100, history entry, then finished, so whatever the
        // activity does on finish already sees the new URL in history.
        ShadowWebView web = shadowOf(browser.webView);
        web.getWebViewClient().onPageStarted(browser.webView, url, null);
        web.getWebChromeClient().onProgressChanged(browser.webView, 100);
        web.pushEntryToHistory(url);
        web.getWebViewClient().onPageFinished(browser.webView, url);
    }

    public static String typed(BrowserActivity browser, String text) {
        browser.editTextUrl.setText(text);
        // Enter must be consumed by the address bar's key handling; a false return would mean the
        // text was never submitted and the returned URL would be stale.
        assertTrue(browser.editTextUrl.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER)));
        return shadowOf(browser.webView).getLastLoadedUrl();
    }

    @Test
    public void theAddressBarRewritesWhatIsTypedAndPicksTheSite() {
        BrowserActivity browser = open(null);
        assertEquals("https://m.facebook.com/", shadowOf(browser.webView).getLastLoadedUrl());
        assertEquals("https://m.facebook.com/watch", typed(browser, "facebook.com/watch"));
        assertEquals("facebook", browser.site);
        // The user agent is read while site is facebook, so the later check can show that moving
        // to "others" changed it.
        String desktop = browser.webView.getSettings().getUserAgentString();
        assertEquals("https://www.youtube.com/watch?v=abc", typed(browser, "youtube.com/watch?v=abc"));
        assertEquals("youtube", browser.site);
        assertEquals("https://example.com", typed(browser, "example.com"));
        assertEquals("others", browser.site);
        assertNotEquals(desktop, browser.webView.getSettings().getUserAgentString());
        // Text with a space is taken as a search: the words join with + into a Google query.
        assertEquals("https://www.google.com/search?q=cute+cats", typed(browser, "cute cats"));
        // An empty bar leaves the last loaded URL at the search.
        assertEquals("https://www.google.com/search?q=cute+cats", typed(browser, ""));
        assertEquals(View.VISIBLE, browser.rlViewPreview.getVisibility());
    }

    @Test
    public void theButtonsNavigateAndThePageSetsTitleDomainProgressAndArrows() {
        BrowserActivity browser = open("https://www.facebook.com/groups");
        assertEquals("https://m.facebook.com/groups", shadowOf(browser.webView).getLastLoadedUrl());
        // Progress below 100 shows the bar; load then reports 100, which must hide it again.
        shadowOf(browser.webView).getWebChromeClient().onProgressChanged(browser.webView, 40);
        assertEquals(View.VISIBLE, browser.progressHorizontal.getVisibility());
        load(browser, "https://www.instagram.com/p/1");
        assertEquals("www.instagram.com", browser.txtDomain.getText().toString());
        assertEquals("others", browser.site);
        assertEquals(View.GONE, browser.progressHorizontal.getVisibility());
        // Once a page is in history, the back arrow carries a colour filter.
        assertTrue(browser.ivBack.getColorFilter() != null);

        // Each site button must load a URL that starts with the domain text it leaves behind. The
        // last button clicked is YouTube, so site ends as "youtube".
        for (View button : new View[] {browser.btnFacebook, browser.btnInstagram, browser.btnTwitter, browser.btnYoutube}) {
            button.performClick();
            assertTrue(shadowOf(browser.webView).getLastLoadedUrl().startsWith(browser.txtDomain.getText().toString()));
        }
        assertEquals("youtube", browser.site);
        browser.ivRefresh.performClick();
        // The refresh icon reloads the current page rather than loading a new URL, so exactly one
        // reload is counted.
        assertEquals(1, shadowOf(browser.webView).getReloadInvocations());
        browser.rlViewPreview.performClick();
        browser.editTextUrl.setText("typed");
        browser.btnClear.performClick();
        assertEquals("", browser.editTextUrl.getText().toString());
        // Close finishes the activity.
        browser.ivClose.performClick();
        assertTrue(browser.isFinishing());
    }

    @Test
    public void aVideoPlayedOnAFacebookPageDownloadsThroughTheBrowser() throws Exception {
        BrowserActivity browser = open(null);
        load(browser, "https://m.facebook.com/story");
        // The play-listener script reaches the page base64-encoded inside a loaded URL. The test
        // encodes the asset the same way, with NO_WRAP so there are no line breaks, and looks for
        // it as a substring.
        String script = new String(browser.getAssets().open("js/listener_play.js").readAllBytes(), StandardCharsets.UTF_8);
        assertTrue(shadowOf(browser.webView).getLastLoadedUrl().contains(Base64.encodeToString(script.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP)));

        // The path embeds an fbcdn URL, and the returned link serves 2048 zero bytes, which the
        // dialog shows as 2.0 KB (2048 / 1024).
        String video = web.put("/https://video.xx.fbcdn.net/v/played.mp4", new byte[2048]);
        ((JavascriptBridge) shadowOf(browser.webView).getJavascriptInterface("AppClient")).onVideoPlay(video);
        DownloadPreviewDialogFragment dialog = dialog(browser);
        button(dialog, "Download Video (2.0 KB)").performClick();
        DownloadItem record = browser.realm.where(DownloadItem.class).d("link", video).i();
        // No title came with the played link, so the saved record's name falls back to the mVideo_
        // prefix.
        assertTrue(record.getFileName().startsWith("mVideo_"));
        // The test waits on the file length rather than on a list row, because no main screen is
        // open to hold one.
        waitFor(() -> new File(Constants.DOWNLOAD_PATH + record.getFileName()).length() == 2048);
        // No main screen is open to number the record: the browser does.
        assertEquals(new Request(video, Constants.DOWNLOAD_PATH + record.getFileName()).getId(), record.getDownloadId());
    }

    @Test
    public void aYoutubeWatchPageIsExtractedOnceAndItsFormatsDownloadThroughTheBrowser() {
        BrowserActivity browser = open(null);
        String page = youtubePage("/https://www.youtube.com/watch?v=abc");
        // The link is offered to shouldOverrideUrlLoading first, so site is already youtube before
        // any page load.
        shadowOf(browser.webView).getWebViewClient().shouldOverrideUrlLoading(browser.webView, page);
        assertEquals("youtube", browser.site);
        // The first finished load starts the extractor and marks the application busy.
        load(browser, page);
        assertTrue(browser.extractorStarted && Application.getInstance().busy);
        // A second finished load of the same page must not start another extraction; the log count
        // below shows that only one ran.
        load(browser, page);
        DownloadPreviewDialogFragment dialog = dialog(browser);
        // One extraction, logged as the browser asks for it.
        assertEquals(1, ShadowLog.getLogsForTag("adfsfsf").size());
        assertFalse(browser.extractorStarted);
        buttons(dialog);
        button(dialog, "720p").performClick();
        // The 720p format serves 4000 bytes and is saved as Trip_720p.mp4.
        waitFor(() -> new File(Constants.DOWNLOAD_PATH + "Trip_720p.mp4").length() == 4000);
    }
}
