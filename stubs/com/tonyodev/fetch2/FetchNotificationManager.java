// Stand-in for Fetch 2 (com.tonyodev.fetch2, not served): Fetch hands each download's change to
// its notification manager, which reaches a download again through getFetch(namespace).
package com.tonyodev.fetch2;

public interface FetchNotificationManager {
    void postDownloadUpdate(Download download);

    Fetch getFetch(String namespace);
}
