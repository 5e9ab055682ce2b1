// Stand-in for Fetch 2 (com.tonyodev.fetch2, not served): a download as listeners see it, a copy
// taken at the moment of the change.
package com.tonyodev.fetch2;

public class Download {
    public final String namespace;
    public final Request request;
    public volatile Status status = Status.ADDED;
    public long downloaded;
    public long total = -1;
    public long etaInMilliSeconds = -1;
    public long downloadedBytesPerSecond;

    public Download(String namespace, Request request) {
        this.namespace = namespace;
        this.request = request;
    }

    public Download copy() {
        Download copy = new Download(namespace, request);
        copy.status = status;
        copy.downloaded = downloaded;
        copy.total = total;
        copy.etaInMilliSeconds = etaInMilliSeconds;
        copy.downloadedBytesPerSecond = downloadedBytesPerSecond;
        return copy;
    }

    public int getId() {
        return request.getId();
    }

    public String getNamespace() {
        return namespace;
    }

    public String getUrl() {
        return request.getUrl();
    }

    public String getFile() {
        return request.getFile();
    }

    public Status getStatus() {
        return status;
    }

    /**
     * Percent done, or -1 while the total size is unknown.
     */
    public int getProgress() {
        return total > 0 ? (int) (downloaded * 100 / total) : -1;
    }

    public long getEtaInMilliSeconds() {
        return etaInMilliSeconds;
    }

    public long getDownloadedBytesPerSecond() {
        return downloadedBytesPerSecond;
    }
}
