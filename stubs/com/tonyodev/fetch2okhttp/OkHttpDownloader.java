// Stand-in for Fetch 2 (com.tonyodev.fetch2, not served): the OkHttp client downloads go through.
package com.tonyodev.fetch2okhttp;

import okhttp3.OkHttpClient;

public class OkHttpDownloader {
    public final OkHttpClient client;

    public OkHttpDownloader(OkHttpClient client) {
        this.client = client;
    }
}
