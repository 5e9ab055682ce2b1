package com.drateza.nfbdownloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.drateza.nfbdownloader.activity.BrowserActivity;
import com.drateza.nfbdownloader.activity.MainActivity;
import com.drateza.nfbdownloader.fragment.DownloadPreviewDialogFragment;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PasteLinkTest extends AppTest {

    @Test
    public void aFacebookPageOffersItsQualitiesWithTheirSizes() {
        MainActivity activity = startRegistered();
        paste(activity, facebookPage("/https://www.facebook.com/watch/?v=1"));
        DownloadPreviewDialogFragment dialog = dialog(activity);
        // The labels are compared in the dialog's order: the two video qualities, then the audio,
        // then Watch, each with its size.
        assertEquals(Arrays.asList("HD Quality (2.9 KB)", "SD Quality (1.5 KB)", "Audio Download (800.0 B)", "Watch"), buttons(dialog));
        assertEquals("Beach day.mp4", dialog.txtTitle.getText().toString());
        assertEquals("Alice Author", dialog.txtAuthor.getText().toString());
    }

    @Test
    public void aYoutubeLinkOffersTheFormatsTheServerExtracted() {
        MainActivity activity = startRegistered();
        paste(activity, youtubePage("/https://www.youtube.com/watch?v=abc"));
        DownloadPreviewDialogFragment dialog = dialog(activity);
        // Labels are built by ApiServer.youtube as quality plus extension, so a stream with
        // qualityLabel 360p and mimeType video/mp4 becomes "360p mp4".
        assertEquals(Arrays.asList("360p mp4", "720p mp4"), buttons(dialog));
        assertEquals("Trip.mp4", dialog.txtTitle.getText().toString());
        assertEquals("Bob", dialog.txtAuthor.getText().toString());
    }

    @Test
    public void aLoginPageOrAPageWithoutVideoOpensTheBrowser() {
        MainActivity activity = startRegistered();
        String login = web.put("/https://www.facebook.com/login", "<form id=\"login_form\"></form>");
        String empty = web.put("/https://www.facebook.com/empty", "<html>no video here</html>");
        // Both links go to the same activity, and each must open the browser and add no preview
        // dialog.
        for (String link : Arrays.asList(login, empty)) {
            paste(activity, link);
            waitFor(() -> started(activity).contains(BrowserActivity.class.getName()));
            assertTrue(activity.getSupportFragmentManager().getFragments().stream().noneMatch(f -> f instanceof DownloadPreviewDialogFragment));
        }
    }

    @Test
    public void textWithoutHttpsDoesNothingAndCloseCloses() {
        MainActivity activity = startRegistered();
        activity.findViewById(R.id.fab).performClick();
        DownloadPreviewDialogFragment dialog = dialog(activity);
        dialog.edtUrl.setText(web.put("/http://www.facebook.com/watch", "<html></html>"));
        dialog.btnUrlExtract.performClick();
        waitFor(() -> true);
        assertTrue(dialog.isAdded());
        assertEquals(0, dialog.qualityLayout.getChildCount());
        dialog.btnClose.performClick();
        waitFor(() -> !dialog.isAdded());
    }
}
