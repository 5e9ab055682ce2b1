// Stand-in for Fetch 2 (com.tonyodev.fetch2, not served): a callback of the download manager.
package com.tonyodev.fetch2core;

public interface Func<T> {
    void a(T result);
}
