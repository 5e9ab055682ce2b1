/*
 * Feeds HTML straight to ExtractorTask and checks the values it pulls out or the message it fails
 * with. extract saves the settings, clears both outcome fields, builds the task with callbacks
 * that fill result or failure, and waits until one of them is set. No further call is made after
 * construction, so building the task is enough for it to run. Each extract call within a test sees
 * only its own outcome.
 */
package com.drateza.nfbdownloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import app.extractor.ExtractorTask;
import app.extractor.VideoInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * ExtractorTask with the settings the stand-in server hands out.
 */
@RunWith(RobolectricTestRunner.class)
public class ExtractorTaskTest extends AppTest {
    public VideoInfo result;
    public Exception failure;

    public void extract(String html) throws Exception {
        saveSettings();
        // Both fields are cleared so the wait cannot end on the previous call's outcome.
        result = null;
        failure = null;
        new ExtractorTask(Application.getContext(), html, false) {
            @Override
            public void onExtracted(VideoInfo videoInfo) {
                result = videoInfo;
            }

            @Override
            public void onFailed(Exception e) {
                failure = e;
            }
        };
        waitFor(() -> result != null || failure != null);
    }

    @Test
    public void aLoginPageFails() throws Exception {
        // The login form id fails the page even though an sd_src link is present.
        extract("<form id=\"login_form\">sd_src:\"http://host/sd.mp4\"</form>");
        assertEquals("You must log in to continue.", failure.getMessage());
        // The login sentence alone, without the form, gives the same failure.
        extract("<p>You must log in to continue</p>");
        assertEquals("You must log in to continue.", failure.getMessage());
    }

    @Test
    public void oneQualityIsEnoughButNoneFails() throws Exception {
        // Escaped slashes are unescaped. SD alone is enough for a result, with HD left null.
        extract("sd_src:\"http:\\/\\/host\\/sd.mp4\"");
        assertEquals("http://host/sd.mp4", result.getSdUrl());
        assertNull(result.getHdUrl());
        // hd_src:null with no sd_src counts as no quality at all, which fails.
        extract("<html>hd_src:null</html>");
        assertEquals("Url Not Valid", failure.getMessage());
    }

    @Test
    public void theOffsetsCutEachValueOutAndTheAuthorComesFromJsonLd() throws Exception {
        // Title, thumbnail, audio and HD values are cut out of the JSON-like text. The author
        // comes from the ld+json block even though an og:title is also present.
        extract("<meta property=\"og:title\" content=\"Og Name\" />{\"video_title\":\"Trip\",\"thumbnail_url\":\"http:\\/\\/host\\/t.jpg\","
                + "\"audio_url\":\"http://host/a.mp4\",hd_src:\"http://host/hd.mp4\"}"
                + "<script type=\"application/ld+json\">{\"author\":{\"name\":\"Alice\"},\"duration\":\"PT9S\"}</script>");
        assertEquals("Trip", result.getFileName());
        assertEquals("http://host/t.jpg", result.getThumbnailUrl());
        assertEquals("http://host/a.mp4", result.getAudioUrl());
        assertEquals("http://host/hd.mp4", result.getHdUrl());
        assertEquals("Alice", result.getAuthor());
    }

    @Test
    public void withoutATitleTheNameIsMadeUpAndWithoutJsonLdTheAuthorIsTheOgTitle() throws Exception {
        extract("<meta property=\"og:title\" content=\"Og Name\" />sd_src:\"http://host/sd.mp4\"");
        // With no video_title the file name is made up with the mVideo_ prefix.
        assertTrue(result.getFileName().startsWith("mVideo_"));
        // Without ld+json, the og:title content stands in as the author.
        assertEquals("Og Name", result.getAuthor());
    }
}
