package com.drateza.nfbdownloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.drateza.nfbdownloader.activity.AboutUsActivity;
import com.drateza.nfbdownloader.activity.IntroActivity;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AboutTest extends AppTest {

    /**
     * A text is often inside a clickable row, so this climbs through parents until one has a click
     * listener, then clicks that one.
     */
    public static void click(View view) {
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    @Test
    public void aboutShowsTheAppLinksTheIntroAndThisYearsCopyright() {
        AboutUsActivity about = start(AboutUsActivity.class, null);
        View page = about.getWindow().getDecorView();
        for (String text : new String[] {"Version 1.0", "Connect with us", about.getString(R.string.menu_item_title)}) {
            assertNotNull(text, find(page, text));
        }
        click(find(page, "How to use app?"));
        // started takes the recorded intents off the queue, so index 0 is the first activity About
        // started.
        assertEquals(IntroActivity.class.getName(), started(about).get(0));
        // Built from the clock when the test runs, so it matches a screen that shows the current
        // year.
        String copyright = "Copyright © " + Calendar.getInstance().get(Calendar.YEAR) + " mVideoDownloader";
        click(find(page, copyright));
        assertEquals(copyright, ShadowToast.getTextOfLatestToast());
        assertTrue(about.onSupportNavigateUp());
        assertTrue(about.isFinishing());
    }
}
