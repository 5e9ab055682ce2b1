/*
 * Base class for the app's Robolectric tests. Before each test it starts both servers and points
 * the app at the API one. After the test it tears down every activity the test started, drops
 * EventBus sticky events and stops the servers, so no state carries into the next test. In
 * between, helpers drive the screens, the preview dialog and the downloads list, and build pages
 * and files on the test server. Every helper that depends on background work calls waitFor, which
 * pumps the main looper until a condition holds or 15 s pass.
 */
package com.drateza.nfbdownloader;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import androidx.lifecycle.ProcessLifecycleOwnerInitializer;

import com.drateza.nfbdownloader.activity.MainActivity;
import com.drateza.nfbdownloader.adapter.DownloadAdapter;
import com.drateza.nfbdownloader.fragment.DownloadFragment;
import com.drateza.nfbdownloader.fragment.DownloadPreviewDialogFragment;
import com.tonyodev.fetch2.Status;

import apiserver.ApiServer;
import app.util.PreferenceUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/**
 * Starts what Android and the world would: the lifecycle provider, the stand-in API server that
 * the "api_base_url" setting points at, and a server of test pages and files.
 */
public abstract class AppTest {
    public ApiServer api;
    public TestServer web;
    /**
     * Each controller start creates, in creation order; stopServers ends each one.
     */
    public final List<ActivityController<?>> started = new ArrayList<>();

    @Before
    public void startServers() throws Exception {
        api = new ApiServer(new File("stubs/apiserver/settings.json"), 0);
        web = new TestServer();
        // Saved before any activity starts, so every DownloadStore.post in the test reads this
        // server's URL.
        PreferenceUtils.saveString("api_base_url", api.url(), Application.getContext());
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class, "com.drateza.nfbdownloader.lifecycle-process");
        // A new process: the app-update library keeps its manager, with the old context, statically.
        ReflectionHelpers.setStaticField(Class.forName("com.google.android.play.core.appupdate.zzb"), "zza", null);
    }

    @After
    public void stopServers() {
        for (ActivityController<?> controller : started) {
            // pause, stop, destroy is the order in which Android ends a resumed activity, so each
            // screen's teardown callbacks run as they would on a device.
            controller.pause().stop().destroy();
        }
        // The default EventBus lives for the whole test process, so a sticky event left behind
        // would reach the next test's subscribers when they register.
        EventBus.getDefault().removeAllStickyEvents();
        api.stop();
        web.stop();
    }

    /**
     * The Facebook extraction settings, as a registration saves them.
     */
    public void saveSettings() throws Exception {
        // The value comes from the server's own registration answer in api.settings, so the saved
        // settings and the server can't disagree.
        PreferenceUtils.saveString("facebook_configure", api.settings.getJSONObject("registration").getJSONObject("facebook_configure").toString(), Application.getContext());
    }

    public MainActivity startMain() {
        return start(MainActivity.class, null);
    }

    /**
     * Starts an activity; it stops when the test ends.
     */
    public <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup() takes the activity through create, start and resume and makes it visible, so its
        // views are attached when this returns.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        started.add(controller);
        return controller.get();
    }

    /**
     * Starts the app and waits for the registration's dialog, which it closes.
     */
    public MainActivity startRegistered() {
        MainActivity activity = startMain();
        // The registration reply reaches the main looper only after the network call finishes;
        // waitFor pumps the looper until the dialog exists.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        ShadowDialog.getLatestDialog().dismiss();
        return activity;
    }

    /**
     * Opens the + dialog, pastes link from the clipboard and extracts it.
     */
    public static void paste(MainActivity activity, String link) {
        activity.findViewById(R.id.fab).performClick();
        DownloadPreviewDialogFragment dialog = dialog(activity);
        ((ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE)).setText(link);
        // The paste click reads the clipboard filled just above, so these steps must stay in this
        // order; the extract click then works on the pasted link.
        dialog.btnPasteLink.performClick();
        dialog.btnUrlExtract.performClick();
    }

    /**
     * The preview dialog shown last, once it is there.
     */
    public static DownloadPreviewDialogFragment dialog(FragmentActivity activity) {
        // A one-element array, so that the lambda, which can capture only effectively final
        // locals, can hand back what it found.
        DownloadPreviewDialogFragment[] found = new DownloadPreviewDialogFragment[1];
        waitFor(() -> {
            for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
                // Fragments are scanned in the manager's order, and a later match overwrites an
                // earlier one, so with two preview dialogs the last one listed wins. isAdded skips
                // a dialog already removed.
                if (fragment instanceof DownloadPreviewDialogFragment && fragment.isAdded()) {
                    found[0] = (DownloadPreviewDialogFragment) fragment;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    /**
     * The texts of the dialog's download buttons, once there are some.
     */
    public static List<String> buttons(DownloadPreviewDialogFragment dialog) {
        List<String> texts = new ArrayList<>();
        // Waits only for the first button to appear; buttons that are not visible are left out of
        // the result.
        waitFor(() -> dialog.qualityLayout.getChildCount() > 0);
        for (int i = 0; i < dialog.qualityLayout.getChildCount(); i++) {
            Button button = (Button) dialog.qualityLayout.getChildAt(i);
            if (button.getVisibility() == View.VISIBLE) {
                texts.add(button.getText().toString());
            }
        }
        return texts;
    }

    /**
     * Unlike buttons, this does not wait, and it also matches hidden buttons. The first button
     * whose text starts with prefix wins; the AssertionError fails the test and names the prefix.
     */
    public static Button button(DownloadPreviewDialogFragment dialog, String prefix) {
        for (int i = 0; i < dialog.qualityLayout.getChildCount(); i++) {
            Button button = (Button) dialog.qualityLayout.getChildAt(i);
            if (button.getText().toString().startsWith(prefix)) {
                return button;
            }
        }
        throw new AssertionError("no button " + prefix);
    }

    public static DownloadFragment downloads(MainActivity activity) {
        DownloadFragment list = (DownloadFragment) activity.getSupportFragmentManager().findFragmentById(R.id.downloadFragment);
        // The adapter may be set later than the fragment's creation, on the main looper, so this
        // waits for it before returning.
        waitFor(() -> list.adapter != null);
        return list;
    }

    /**
     * The row at position, laid out as the screen would.
     */
    public static DownloadAdapter.DownloadViewHolder row(DownloadFragment list, int position) {
        // A RecyclerView that has not been measured creates no rows. Measuring and laying it out
        // at 1080 by 1920 pixels binds the rows that fit, and findViewHolderForAdapterPosition
        // returns null for any position outside that area.
        list.recyclerView.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.recyclerView.layout(0, 0, 1080, 1920);
        return (DownloadAdapter.DownloadViewHolder) list.recyclerView.findViewHolderForAdapterPosition(position);
    }

    public static void waitForStatus(DownloadFragment list, int position, Status status) {
        // The size test comes first, so get never reads past the end while the list is still
        // filling.
        waitFor(() -> list.downloads.size() > position && list.downloads.get(position).getStatus() == status);
    }

    /**
     * A Facebook video page in the shape the server's settings describe, with its HD, SD and
     * audio files (3000, 1500 and 800 bytes) and thumbnail. path must carry "https://" and
     * "facebook.com", as a link the app takes does.
     */
    public String facebookPage(String path) {
        return facebookPage(path, "Beach day");
    }

    public String facebookPage(String path, String title) {
        // The page embeds the file URLs in a script as JSON with escaped slashes, so every / in
        // the /fb/ URL becomes \/ here; the audio URL goes in unescaped.
        String files = web.url("/fb/").replace("/", "\\/");
        web.put("/fb/hd.mp4", new byte[3000]);
        web.put("/fb/sd.mp4", new byte[1500]);
        String audio = web.put("/fb/audio.mp4", new byte[800]);
        // The title goes into the JSON unescaped, so it must contain no quote or backslash. The
        // og:title and the ld+json author give two author names, Alice and Alice Author, and the
        // ISO 8601 duration PT12S is 12 seconds.
        return web.put(path, "<html><head>\n<meta property=\"og:title\" content=\"Alice\" />\n"
                + "<meta property=\"og:description\" content=\"Beach day\" />\n</head><body>\n"
                + "<script>var video = {\"video_title\":\"" + title + "\",\"thumbnail_url\":\"" + files + "thumb.png\","
                + "\"audio_url\":\"" + audio + "\",hd_src:\"" + files + "hd.mp4\",sd_src:\"" + files + "sd.mp4\"};</script>\n"
                + "<script type=\"application/ld+json\">{\"@type\":\"VideoObject\",\"author\":{\"name\":\"Alice Author\"},\"duration\":\"PT12S\"}</script>\n"
                + "</body></html>");
    }

    /**
     * A YouTube watch page with its player data: two formats, 360p (2000 bytes) and 720p (4000).
     */
    public String youtubePage(String path) {
        // put returns the URL each file is served at, and that URL goes straight into the page.
        String low = web.put("/yt/360.mp4", new byte[2000]);
        String high = web.put("/yt/720.mp4", new byte[4000]);
        String thumb = web.put("/yt/thumb.png", new byte[0]);
        // The mimeType of 360p includes a quoted codecs parameter, escaped twice, once for Java
        // and once for JSON; the mimeType of 720p is the bare type.
        return web.put(path, "<html><body><script>var ytInitialPlayerResponse = {\"videoDetails\":{\"videoId\":\"abc\","
                + "\"title\":\"Trip\",\"author\":\"Bob\",\"thumbnail\":{\"thumbnails\":[{\"url\":\"" + thumb + "\"}]}},"
                + "\"streamingData\":{\"formats\":[{\"itag\":18,\"url\":\"" + low + "\",\"mimeType\":\"video/mp4; codecs=\\\"avc1\\\"\",\"qualityLabel\":\"360p\"},"
                + "{\"itag\":22,\"url\":\"" + high + "\",\"mimeType\":\"video/mp4\",\"qualityLabel\":\"720p\"}]}};</script></body></html>");
    }

    /**
     * The shown view whose text is text, or null.
     */
    public static TextView find(View view, String text) {
        // isShown is true only when this view and all its ancestors are visible and attached, so
        // text in a hidden view is skipped.
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text) && view.isShown()) {
            return (TextView) view;
        }
        // Searches depth first in child order and returns the first match found.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * The activities the given one started, by class, and the actions of other intents it sent.
     */
    public static List<String> started(Activity activity) {
        List<String> names = new ArrayList<>();
        // Each call takes intents off the queue, so a second call returns only those started after
        // the first.
        for (Intent intent; (intent = shadowOf(activity).getNextStartedActivity()) != null; ) {
            // An intent without a component, such as one that views a link, is listed as its
            // action and its data separated by a space, e.g. android.intent.action.VIEW followed
            // by the URI.
            names.add(intent.getComponent() != null ? intent.getComponent().getClassName() : intent.getAction() + " " + intent.getData());
        }
        return names;
    }

    /**
     * Runs the main looper until the condition holds, while other threads do their part.
     */
    public static void waitFor(BooleanSupplier condition) {
        // 15 seconds in all; the deadline is checked only between polls.
        long end = System.currentTimeMillis() + 15000;
        // Idles once before the first check, so tasks already posted, such as results handed on by
        // DownloadStore.finish, run first.
        shadowOf(Looper.getMainLooper()).idle();
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                // fail throws AssertionError, which ends both the loop and the test.
                fail("timed out");
            }
            try {
                // The sleep gives OkHttp, the servers and other threads time to make progress;
                // idle then runs whatever they posted to the main thread.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
