// Stand-in for Fetch 2 (com.tonyodev.fetch2, not served). Fetch calls these on the main thread:
// m added, y queued, x started, b progress (eta ms, bytes per second), g completed, c error,
// i paused, l resumed, o removed, q deleted.
package com.tonyodev.fetch2;

public interface FetchListener {
    void m(Download download);

    void y(Download download, boolean waitingOnNetwork);

    void x(Download download);

    void b(Download download, long etaInMilliSeconds, long downloadedBytesPerSecond);

    void g(Download download);

    void c(Download download, Error error, Throwable throwable);

    void i(Download download);

    void l(Download download);

    void o(Download download);

    void q(Download download);
}
