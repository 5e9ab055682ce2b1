/*
 * Covers three download rules. The list adapter matches rows by download id, puts new ones at
 * index 0, and drops those that are removed or deleted. A Facebook title is cut and cleaned before
 * it names a file. A file name that climbs out of the download folder is refused, leaving no row,
 * no record and no file. download derives the file path from the URL, so two calls with the same
 * URL build Requests with the same url and file, which the adapter treats as one row.
 */
package com.drateza.nfbdownloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.drateza.nfbdownloader.activity.MainActivity;
import com.drateza.nfbdownloader.adapter.DownloadAdapter;
import com.drateza.nfbdownloader.fragment.DownloadFragment;
import com.drateza.nfbdownloader.fragment.DownloadPreviewDialogFragment;
import com.tonyodev.fetch2.Download;
import com.tonyodev.fetch2.Request;
import com.tonyodev.fetch2.Status;

import app.event.YoutubeDownloadData;
import app.util.Constants;
import app.video.downloader.data.model.DownloadItem;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DownloadRulesTest extends AppTest {

    public static Download download(String url, Status status) {
        // The target path is "/d/" plus the URL's hash code, so it stays fixed for a given URL.
        Download download = new Download("test", new Request(url, "/d/" + url.hashCode()));
        download.status = status;
        return download;
    }

    @Test
    public void theListMatchesRowsByIdAddingNewOnesOnTop() {
        List<Download> downloads = new ArrayList<>();
        DownloadAdapter adapter = new DownloadAdapter(Application.getContext(), downloads, null);
        Download first = download("http://host/1", Status.QUEUED);
        Download second = download("http://host/2", Status.QUEUED);
        adapter.addOrUpdateDownload(first);
        adapter.addOrUpdateDownload(second);
        // The second download added sits on top, at index 0.
        assertSame(second, downloads.get(0));

        // Same URL as first, so it replaces that row in place at index 1 instead of adding a
        // third.
        Download firstRunning = download("http://host/1", Status.DOWNLOADING);
        adapter.addOrUpdateDownload(firstRunning);
        // An update for an id that is not in the list changes nothing; the size stays 2.
        adapter.updateDownload(download("http://host/unknown", Status.COMPLETED), -1, 0);
        assertEquals(2, downloads.size());
        assertSame(firstRunning, downloads.get(1));

        // REMOVED and DELETED both take their row out, which empties the list.
        adapter.updateDownload(download("http://host/2", Status.REMOVED), -1, 0);
        adapter.updateDownload(download("http://host/1", Status.DELETED), -1, 0);
        assertEquals(0, downloads.size());
    }

    @Test
    public void aButtonsFileNameIsCutTo55CharactersAndLosesForbiddenOnes() {
        MainActivity activity = startRegistered();
        DownloadFragment list = downloads(activity);
        // The title is 22 + 50 = 72 characters. Cutting it to 55 keeps 33 x's, and removing the
        // nine forbidden characters then leaves "Trip abcdefgh" plus 33 x's, so the cut comes
        // before the cleaning.
        String title = "Trip: a/b?c*d|e#f%g<h>" + "x".repeat(50);
        paste(activity, facebookPage("/https://www.facebook.com/watch/?v=2", title));
        DownloadPreviewDialogFragment dialog = dialog(activity);
        buttons(dialog);
        button(dialog, "HD Quality").performClick();
        waitForStatus(list, 0, Status.COMPLETED);
        // The quality suffix _HD and the .mp4 extension are added after the cut, so they are not
        // part of the 55.
        assertEquals("Trip abcdefgh" + "x".repeat(33) + "_HD.mp4", new File(list.downloads.get(0).getFile()).getName());
    }

    @Test
    public void aFileNameLeavingTheDownloadFolderIsRefused() {
        MainActivity activity = startRegistered();
        DownloadFragment list = downloads(activity);
        String url = web.put("/escape.mp4", new byte[5]);
        // The file name ../escape.mp4 would resolve one level above DOWNLOAD_PATH.
        list.enqueueDownload(new YoutubeDownloadData("id", "title", url, "5 B", "../escape.mp4", ""));
        waitFor(() -> true);
        // A refused name leaves no row in the list.
        assertEquals(0, list.downloads.size());
        assertNull(list.realm.where(DownloadItem.class).d("link", url).i());
        // Nothing may be written at the escaped path either.
        assertFalse(new File(Constants.DOWNLOAD_PATH + "../escape.mp4").exists());
    }
}
