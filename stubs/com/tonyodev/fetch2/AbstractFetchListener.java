// Stand-in for Fetch 2 (com.tonyodev.fetch2, not served): a listener that ignores what it does
// not override.
package com.tonyodev.fetch2;

public abstract class AbstractFetchListener implements FetchListener {
    public void m(Download download) {}

    public void y(Download download, boolean waitingOnNetwork) {}

    public void x(Download download) {}

    public void b(Download download, long etaInMilliSeconds, long downloadedBytesPerSecond) {}

    public void g(Download download) {}

    public void c(Download download, Error error, Throwable throwable) {}

    public void i(Download download) {}

    public void l(Download download) {}

    public void o(Download download) {}

    public void q(Download download) {}
}
