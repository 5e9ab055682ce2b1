/*
 * Checks that text shared into MainActivity with ACTION_SEND opens the preview dialog holding it,
 * that only Facebook and YouTube addresses are taken, and that the paste and about menu items
 * start BrowserActivity and AboutUsActivity.
 */
package com.drateza.nfbdownloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.drateza.nfbdownloader.activity.AboutUsActivity;
import com.drateza.nfbdownloader.activity.BrowserActivity;
import com.drateza.nfbdownloader.activity.MainActivity;
import com.drateza.nfbdownloader.fragment.DownloadPreviewDialogFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ShareAndMenuTest extends AppTest {

    /**
     * Starts MainActivity as a share target, with the text as the plain-text extra.
     */
    public MainActivity share(String text) {
        return start(MainActivity.class, new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text));
    }

    @Test
    public void aSharedLinkOpensTheDialogWithIt() {
        MainActivity activity = share("Look at this https://fb.watch/abc/");
        DownloadPreviewDialogFragment dialog = dialog(activity);
        // The whole shared text is kept, not only the link inside it.
        assertEquals("Look at this https://fb.watch/abc/", dialog.edtUrl.getText().toString());
        assertEquals(View.VISIBLE, dialog.downloadButtonLayout.getVisibility());
    }

    @Test
    public void onlyFacebookAndYoutubeLinksAreTaken() {
        for (String text : new String[] {"https://www.facebook.com/x", "https://m.youtube.com/watch?v=1", "https://youtu.be/1", "https://fb.com/x"}) {
            share(text);
            // No toast means the link was taken; the text is the assert's message so a failure
            // names the link.
            assertNull(text, ShadowToast.getTextOfLatestToast());
        }
        // Any other host gets a toast.
        share("https://vimeo.com/1");
        assertEquals("App not supported for that URL", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theMenuOpensTheBrowserAndAbout() {
        MainActivity activity = startMain();
        // Called once only to clear what was already started, such as the intro, so that get(0)
        // below sees the menu's target.
        started(activity);
        shadowOf(activity).clickMenuItem(R.id.action_paste);
        assertEquals(BrowserActivity.class.getName(), started(activity).get(0));
        shadowOf(activity).clickMenuItem(R.id.action_about_us);
        assertEquals(AboutUsActivity.class.getName(), started(activity).get(0));
    }
}
