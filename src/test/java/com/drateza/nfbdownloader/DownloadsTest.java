/*
 * Walks downloads end to end through MainActivity. Pasting a link opens the preview dialog and a
 * quality button enqueues the file; the tests then wait until a row of DownloadFragment's list
 * reaches a status and check the file on disk, the row's text and the stored record. New downloads
 * take row 0, which later assertions rely on when a second download joins. Links under /slow are
 * used where a download must still be running when the test acts on it. Further cases cover a row
 * with no record, a second main screen taking over the list, per-download notifications and the
 * player opened on a saved file.
 */
package com.drateza.nfbdownloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.drateza.nfbdownloader.activity.MainActivity;
import com.drateza.nfbdownloader.activity.VideoPlayerActivity;
import com.drateza.nfbdownloader.adapter.DownloadAdapter;
import com.drateza.nfbdownloader.fragment.DownloadFragment;
import com.drateza.nfbdownloader.fragment.DownloadPreviewDialogFragment;
import com.tonyodev.fetch2.Request;
import com.tonyodev.fetch2.Status;

import app.video.downloader.data.model.DownloadItem;

import cn.jzvd.Jzvd;

import app.util.Constants;

import java.io.File;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DownloadsTest extends AppTest {

    @Test
    public void aFacebookQualityIsDownloadedAndListed() {
        MainActivity activity = startRegistered();
        DownloadFragment list = downloads(activity);
        // With nothing downloaded the empty-list view shows; it must be gone once a row exists.
        assertEquals(View.VISIBLE, list.llNoList.getVisibility());
        paste(activity, facebookPage("/https://www.facebook.com/watch/?v=1"));
        DownloadPreviewDialogFragment dialog = dialog(activity);
        buttons(dialog);
        button(dialog, "HD Quality").performClick();

        waitForStatus(list, 0, Status.COMPLETED);
        // The toast text is matched exactly, trailing space included.
        assertEquals("Beach day_HD.mp4 is Start Downloading ", ShadowToast.getTextOfLatestToast());
        assertEquals(3000, new File(Constants.DOWNLOAD_PATH + "Beach day_HD.mp4").length());
        DownloadAdapter.DownloadViewHolder row = row(list, 0);
        assertEquals("Beach day_HD.mp4", row.txtTitle.getText().toString());
        assertEquals("Alice Author", row.txtAuthor.getText().toString());
        // 3000 bytes show as 2.9 KB: 3000 / 1024 = 2.93, printed to one decimal.
        assertEquals("Size : 2.9 KB", row.txtTemaningTime.getText().toString());
        assertEquals("View", row.actionButton.getText().toString());
        assertEquals(View.GONE, list.llNoList.getVisibility());
    }

    @Test
    public void aYoutubeFormatIsDownloadedAndListed() {
        MainActivity activity = startRegistered();
        DownloadFragment list = downloads(activity);
        paste(activity, youtubePage("/https://www.youtube.com/watch?v=abc"));
        DownloadPreviewDialogFragment dialog = dialog(activity);
        buttons(dialog);
        button(dialog, "360p").performClick();

        waitForStatus(list, 0, Status.COMPLETED);
        // The 360p format is 2000 bytes, shown as 2.0 KB (1.95 rounded).
        assertEquals(2000, new File(Constants.DOWNLOAD_PATH + "Trip_360p.mp4").length());
        DownloadAdapter.DownloadViewHolder row = row(list, 0);
        assertEquals("Trip_360p.mp4", row.txtTitle.getText().toString());
        assertEquals("Bob", row.txtAuthor.getText().toString());
        assertEquals("Size : 2.0 KB", row.txtTemaningTime.getText().toString());
        // The stored record keeps the thumbnail URL taken from the YouTube page.
        assertEquals(web.url("/yt/thumb.png"), list.realm.where(DownloadItem.class).c("id", list.downloads.get(0).getId()).i().getThumbnailUrl());
    }

    @Test
    public void anFbcdnLinkIsWatchedOrDownloaded() {
        MainActivity activity = startRegistered();
        DownloadFragment list = downloads(activity);
        String link = web.put("/https://video.xx.fbcdn.net/v/clip.mp4", new byte[1024]);
        paste(activity, link);
        DownloadPreviewDialogFragment dialog = dialog(activity);
        // A bare fbcdn link offers just two buttons, in this order: download, with its 1024 bytes
        // shown as 1.0 KB, and Watch.
        assertEquals(Arrays.asList("Download Video (1.0 KB)", "Watch"), buttons(dialog));
        button(dialog, "Watch").performClick();
        Intent watch = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoPlayerActivity.class.getName(), watch.getComponent().getClassName());
        // Watch passes the link itself to the player; nothing is downloaded.
        assertEquals(link, watch.getStringExtra("url"));

        button(dialog, "Download Video").performClick();
        waitForStatus(list, 0, Status.COMPLETED);
        File file = new File(list.downloads.get(0).getFile());
        // With no title the name is mVideo_ followed by 36 hex digits and dashes, the form of a
        // UUID string, then .mp4.
        assertTrue(file.getName().matches("mVideo_[0-9a-f-]{36}\\.mp4"));
        assertEquals(1024, file.length());
    }

    @Test
    public void theRowButtonsPauseResumeRetryAndViewAndALongPressDeletes() {
        MainActivity activity = startRegistered();
        DownloadFragment list = downloads(activity);
        byte[] video = new byte[64 * 1024];
        video[video.length - 1] = 7;
        paste(activity, web.put("/slow/https://video.fbcdn.net/long.mp4", video));
        button(dialog(activity), "Download Video").performClick();
        // The test waits for progress above zero, so the row is showing percent, speed and time
        // left.
        waitFor(() -> list.downloads.size() == 1 && list.downloads.get(0).getProgress() > 0);
        DownloadAdapter.DownloadViewHolder row = row(list, 0);
        assertTrue(row.txtProgress.getText().toString().endsWith("%"));
        assertTrue(row.txtDownloadSpeed.getText().toString().endsWith("/s"));
        assertTrue(row.txtTemaningTime.getText().toString().endsWith("left"));
        assertEquals("Pause", row.actionButton.getText().toString());
        row.actionButton.performClick();
        waitForStatus(list, 0, Status.PAUSED);
        // The tapped holder, bound again as RecyclerView does when it reuses it.
        list.adapter.bindViewHolder(row, 0);
        // Rebinding the tapped holder must show an enabled Resume, not a stale Pause.
        assertEquals("Resume", row.actionButton.getText().toString());
        assertTrue(row.actionButton.isEnabled());
        // A freshly bound holder must agree with the rebound one.
        row = row(list, 0);
        assertEquals("Resume", row.actionButton.getText().toString());
        row.actionButton.performClick();
        waitForStatus(list, 0, Status.COMPLETED);
        File file = new File(list.downloads.get(0).getFile());
        assertEquals(video.length, file.length());

        row = row(list, 0);
        // On a completed row the button is View, which starts the player with the file path as its
        // url.
        row.actionButton.performClick();
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(file.getPath(), view.getStringExtra("url"));

        // The second is not there yet, so it fails until it is.
        paste(activity, web.url("/https://video.fbcdn.net/later.mp4"));
        button(dialog(activity), "Download Video").performClick();
        // The new download takes row 0 and fails, while the finished one moves to row 1.
        waitForStatus(list, 0, Status.FAILED);
        row = row(list, 0);
        assertEquals("Retry", row.actionButton.getText().toString());
        // Once the file is served, Retry on the same row lets it complete.
        web.put("/https://video.fbcdn.net/later.mp4", new byte[10]);
        row.actionButton.performClick();
        waitForStatus(list, 0, Status.COMPLETED);

        // Long-pressing row 1, the 64 KB download, and confirming deletes it, which leaves only
        // the 10-byte file.
        row(list, 1).itemView.performLongClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> list.downloads.size() == 1);
        assertEquals(10, new File(list.downloads.get(0).getFile()).length());
    }

    @Test
    public void aSecondMainScreenOpenedAsTheListChangesTakesOverAndTheClosedOneLetsGo() {
        MainActivity first = startRegistered();
        DownloadFragment firstList = downloads(first);
        paste(first, web.put("/slow/https://video.fbcdn.net/two.mp4", new byte[64 * 1024]));
        button(dialog(first), "Download Video").performClick();
        // The test waits until the download runs, so the Pause tap reaches a live transfer.
        waitForStatus(firstList, 0, Status.DOWNLOADING);
        // Pause is on its way to the lists as a shared link opens a second main screen.
        row(firstList, 0).actionButton.performClick();
        // A second main screen opens while the pause is still travelling, and it must still see
        // the row reach PAUSED.
        DownloadFragment secondList = downloads(startMain());
        waitForStatus(secondList, 0, Status.PAUSED);
        // The first screen, index 0 of started, is torn down in lifecycle order before the second
        // one is used.
        started.remove(0).pause().stop().destroy();
        row(secondList, 0).actionButton.performClick();
        waitForStatus(secondList, 0, Status.COMPLETED);
        // The closed screen's list no longer follows the download: it stays PAUSED while the
        // second list reaches COMPLETED.
        assertEquals(Status.PAUSED, firstList.downloads.get(0).getStatus());
    }

    @Test
    public void aRowWithoutItsRecordIsAskedAboutAndDeleted() {
        MainActivity activity = startRegistered();
        DownloadFragment list = downloads(activity);
        // The request goes straight to fetch with empty callbacks, so the row has no DownloadItem
        // record behind it.
        list.fetch.enqueue(new Request(web.put("/bare.mp4", new byte[5]), Constants.DOWNLOAD_PATH + "bare.mp4"), request -> { }, error -> { });
        waitForStatus(list, 0, Status.COMPLETED);
        row(list, 0).itemView.performLongClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        // Without a record, the confirm text names the file from its path.
        assertNotNull(find(confirm.getWindow().getDecorView(), "Delete bare.mp4?"));
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> list.downloads.isEmpty());
    }

    @Test
    public void eachDownloadIsANotificationWhoseActionsReachIt() throws Exception {
        MainActivity activity = startRegistered();
        DownloadFragment list = downloads(activity);
        paste(activity, web.put("/slow/https://video.fbcdn.net/note.mp4", new byte[64 * 1024]));
        button(dialog(activity), "Download Video").performClick();
        waitForStatus(list, 0, Status.DOWNLOADING);
        NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification is posted under the download's id, so each download has its own.
        Notification notification = shadowOf(manager).getNotification(list.downloads.get(0).getId());
        assertEquals(new File(list.downloads.get(0).getFile()).getName(), notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Pause", notification.actions[0].title.toString());
        // Sending the Pause action's PendingIntent must pause the download just as the row button
        // does.
        notification.actions[0].actionIntent.send();
        waitForStatus(list, 0, Status.PAUSED);
    }

    @Test
    public void thePlayerPlaysTheSavedDownloadAndLetsGo() {
        MainActivity activity = startRegistered();
        DownloadFragment list = downloads(activity);
        paste(activity, web.put("/https://video.fbcdn.net/play.mp4", new byte[100]));
        button(dialog(activity), "Download Video").performClick();
        waitForStatus(list, 0, Status.COMPLETED);

        // The player is given only the download id and must find the saved file from it.
        Intent intent = new Intent(activity, VideoPlayerActivity.class).putExtra("download_id", list.downloads.get(0).getId());
        ActivityController<VideoPlayerActivity> player = Robolectric.buildActivity(VideoPlayerActivity.class, intent).setup();
        started.add(player);
        assertEquals(list.downloads.get(0).getFile(), player.get().videoUrl);
        // The video view is set to play that same file path.
        assertEquals(player.get().videoUrl, player.get().andExoPlayerView.jzDataSource.getCurrentUrl());
        assertEquals("mVideo Downloader", player.get().andExoPlayerView.titleTextView.getText().toString());
        player.pause();
        // Pausing the player clears the shared current Jzvd instance.
        assertNull(Jzvd.CURRENT_JZVD);
        // Up navigation reports it was handled and finishes the player.
        assertTrue(player.get().onSupportNavigateUp());
        assertTrue(player.get().isFinishing());
    }
}
