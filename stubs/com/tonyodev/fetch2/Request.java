// Stand-in for Fetch 2 (com.tonyodev.fetch2, not served): what to download and where to. Its id is
// the same for the same URL and file.
package com.tonyodev.fetch2;

public class Request {
    public final String url;
    public final String file;
    /**
     * Defaults to HIGH, where Fetch defaults to NORMAL, a value this stub lacks.
     */
    public Priority priority = Priority.HIGH;
    public NetworkType networkType = NetworkType.ALL;

    public Request(String url, String file) {
        this.url = url;
        this.file = file;
    }

    public int getId() {
        return 31 * url.hashCode() + file.hashCode();
    }

    public String getUrl() {
        return url;
    }

    public String getFile() {
        return file;
    }

    public void setPriority(Priority priority) {
        this.priority = priority;
    }

    public void setNetworkType(NetworkType networkType) {
        this.networkType = networkType;
    }
}
