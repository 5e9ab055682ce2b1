/*
 * Checks three things MainActivity does once started. It shows a restart prompt when a Play Core
 * install-status broadcast says an update is downloaded, and only while it is started. It shows
 * the rating dialog once both a launch count and a number of days since the first launch are
 * reached. It asks for an app-open ad each time it comes to the foreground. The broadcast is built
 * by hand with the fields the update library reads, and the rating state is written straight into
 * the app_rating preferences before each start.
 */
package com.drateza.nfbdownloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import com.drateza.nfbdownloader.activity.MainActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class UpdateRatingAndAdTest extends AppTest {

    @Test
    public void aDownloadedUpdateOffersARestartThatCompletesIt() {
        MainActivity activity = startMain();
        waitFor(() -> true);
        assertNull(find(activity.getWindow().getDecorView(), "RESTART"));
        // The store tells that the update has been downloaded.
        activity.sendBroadcast(new Intent("com.google.android.play.core.install.ACTION_INSTALL_STATUS")
                .putExtra("install.status", 11).putExtra("error.code", 0).putExtra("package.name", activity.getPackageName()));
        waitFor(() -> find(activity.getWindow().getDecorView(), "RESTART") != null);
        assertNotNull(find(activity.getWindow().getDecorView(), "An update has just been downloaded."));
        // Without a Play Store the library answers the completion with "API not available".
        long before = ShadowLog.getLogsForTag("PlayCore").stream().filter(log -> log.msg.contains("onError(-9)")).count();
        find(activity.getWindow().getDecorView(), "RESTART").performClick();
        waitFor(() -> ShadowLog.getLogsForTag("PlayCore").stream().filter(log -> log.msg.contains("onError(-9)")).count() == before + 1);
    }

    @Test
    public void onlyAStartedMainScreenListensForTheUpdate() {
        MainActivity activity = startMain();
        Intent downloaded = new Intent("com.google.android.play.core.install.ACTION_INSTALL_STATUS")
                .putExtra("install.status", 11).putExtra("error.code", 0).putExtra("package.name", activity.getPackageName());
        // The activity is paused and stopped through its controller, so it is not started when the
        // broadcast comes.
        started.get(0).pause().stop();
        activity.sendBroadcast(downloaded);
        waitFor(() -> true);
        assertNull(find(activity.getWindow().getDecorView(), "RESTART"));
        // The same controller is started again, and the second broadcast must now bring the
        // prompt.
        started.get(0).restart().resume();
        activity.sendBroadcast(downloaded);
        waitFor(() -> find(activity.getWindow().getDecorView(), "RESTART") != null);
    }

    /**
     * Launches and the first launch's time, as the rating prompt keeps them.
     */
    public static void used(int launches, int days) {
        SharedPreferences preferences = Application.getContext().getSharedPreferences("app_rating", 0);
        preferences.edit().putInt("launches", launches).putLong("since", System.currentTimeMillis() - Duration.ofDays(days).toMillis()).commit();
    }

    public static boolean ratingShown() {
        // Earlier dialogs stay in the shown list, so only one still showing and holding the
        // prompt's text counts.
        return ShadowDialog.getShownDialogs().stream().anyMatch(dialog -> dialog.isShowing() && find(dialog.getWindow().getDecorView(), "How do you like the app?") != null);
    }

    @Test
    public void theRatingPromptComesOnTheFifthLaunchAfterThreeDays() {
        used(4, 3);
        startMain();
        assertTrue(ratingShown());
    }

    @Test
    public void theRatingPromptWaitsForBothMinimumsAndThenForTheShowAgainOnes() {
        // Eleven launches after two days fails the days minimum.
        used(10, 2);
        startMain();
        assertFalse(ratingShown());
        // Four launches after thirty days fails the launch minimum.
        used(3, 30);
        startMain();
        assertFalse(ratingShown());
        used(4, 3);
        startMain();
        assertTrue(ratingShown());
        // Dismissed, the prompt no longer counts as showing, so only a new one would.
        ShadowDialog.getShownDialogs().forEach(Dialog::dismiss);
        // Shown once, it waits for 5 more launches and 10 days.
        for (int launch = 0; launch < 5; launch++) {
            startMain();
            assertFalse(ratingShown());
        }
    }

    @Test
    public void eachStartAsksForAnAppOpenAdAsNoneIsLoaded() {
        startMain();
        // The app goes to the background and comes back.
        started.get(0).pause().stop();
        // The app stays in the background for a second before coming back.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        int starts = ShadowLog.getLogsForTag("LOG_TAG").size();
        int requests = ShadowLog.getLogsForTag("dsafdf").size();
        started.get(0).restart().resume();
        waitFor(() -> ShadowLog.getLogsForTag("dsafdf").size() > requests);
        // A new LOG_TAG entry shows the return to the foreground was heard.
        assertTrue(ShadowLog.getLogsForTag("LOG_TAG").size() > starts);
    }
}
