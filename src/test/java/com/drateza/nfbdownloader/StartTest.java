/*
 * Starts MainActivity and checks the first screen: the Realm database name, the toolbar, button
 * and menu fragment shown, the downloads fragment's empty-list view, the download folder made, the
 * intro started on top, and an app-open ad asked for and failing.
 */
package com.drateza.nfbdownloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.drateza.nfbdownloader.activity.IntroActivity;
import com.drateza.nfbdownloader.activity.MainActivity;
import com.drateza.nfbdownloader.fragment.DownloadFragment;

import app.util.Constants;

import java.io.File;

import io.realm.Realm;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class StartTest extends AppTest {

    @Test
    public void startOpensTheMainScreenWithTheIntroOnTop() {
        MainActivity activity = startMain();
        DownloadFragment downloads = (DownloadFragment) activity.getSupportFragmentManager().findFragmentById(R.id.downloadFragment);
        // The adapter is set after the activity starts, so the list checks wait for it.
        waitFor(() -> downloads.adapter != null);

        assertEquals("mVideoDownloader.realm", Realm.defaultConfiguration.name);
        assertTrue(activity.findViewById(R.id.toolbar).isShown());
        assertTrue(activity.findViewById(R.id.fab).isShown());
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.menuFragment).getView().isShown());
        assertEquals(View.VISIBLE, downloads.llNoList.getVisibility());
        assertTrue(new File(Constants.DOWNLOAD_PATH).isDirectory());
        assertTrue(started(activity).contains(IntroActivity.class.getName()));
        // AppOpenManager heard the process start through its lifecycle adapter and asked for an ad.
        assertTrue(ShadowLog.getLogsForTag("LOG_TAG").stream().anyMatch(log -> log.msg.equals("onStart")));
        // The failing ad request is logged later, so it is awaited and not checked at once.
        waitFor(() -> ShadowLog.getLogsForTag("dsafdf").stream().anyMatch(log -> log.msg.equals("ads errorNo ad to show.")));
    }
}
