/*
 * Drives each DownloadStore request into a failure and checks the readable message carried by the
 * sticky ErrorEvent it posts. error() asserts that the store went busy at once, waits for busy to
 * clear, then removes the sticky event, so the next case cannot read an old message.
 */
package com.drateza.nfbdownloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.event.ErrorEvent;
import app.store.DownloadStore;
import app.util.PreferenceUtils;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DownloadStoreTest extends AppTest {

    public String error() {
        assertTrue(Application.getInstance().busy);
        waitFor(() -> !Application.getInstance().busy);
        return EventBus.getDefault().removeStickyEvent(ErrorEvent.class).getMessage();
    }

    @Test
    public void everyFailureBecomesAReadableError() {
        // A URL with nothing behind it answers 404, reported as code and reason.
        DownloadStore.getInstance().storeHtml(web.url("/https://www.facebook.com/gone"));
        assertEquals("Error 404 Not Found", error());

        // The page exists but holds no video, which gives its own message rather than a parse
        // error.
        DownloadStore.getInstance().storeYoutubeExtraction(web.put("/https://www.youtube.com/watch?v=none", "<html></html>"));
        assertEquals("No YouTube video on that page", error());

        // The API base is pointed at the page server, so /register answers with HTML instead of
        // what the store can read.
        PreferenceUtils.saveString("api_base_url", web.url("/"), Application.getContext());
        web.put("/register", "<html>not the API</html>");
        DownloadStore.getInstance().storeRegistration("id", "device", "Android");
        assertEquals("The server's answer could not be read", error());

        // With the API server stopped the connection itself fails; only the start of that message
        // is fixed, since the rest varies.
        api.stop();
        PreferenceUtils.saveString("api_base_url", api.url(), Application.getContext());
        DownloadStore.getInstance().storeYoutubeExtraction("https://www.youtube.com/watch?v=abc");
        assertTrue(error().startsWith("Can't reach the server"));
    }
}
