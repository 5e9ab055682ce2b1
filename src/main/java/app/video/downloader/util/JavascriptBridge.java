/*
 * Forwards each reported link to EventBus subscribers as it arrives, unchanged.
 */
package app.video.downloader.util;

import android.webkit.JavascriptInterface;

import app.event.MessageEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * The pages' "AppClient": js/listener_play.js reports here the link of each video the user plays,
 * and it goes on to the browser as a MessageEvent.
 */
public class JavascriptBridge {

    /**
     * Without this annotation the method is hidden from page scripts. WebView runs such calls on
     * its own thread, not the main one.
     */
    @JavascriptInterface
    public void onVideoPlay(String url) {
        EventBus.getDefault().post(new MessageEvent(url));
    }
}
