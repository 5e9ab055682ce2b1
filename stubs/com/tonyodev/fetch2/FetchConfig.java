// Stand-in for Fetch 2 (com.tonyodev.fetch2, not served): c sets how many download at once, b
// turns logging on, e hands over the notification manager.
package com.tonyodev.fetch2;

import android.content.Context;

import com.tonyodev.fetch2okhttp.OkHttpDownloader;

import okhttp3.OkHttpClient;

public class FetchConfig {
    /**
     * Always Fetch's default namespace; this builder offers no way to pick another.
     */
    public final String namespace = "LibGlobalFetchLib";
    public Context context;
    public int concurrentLimit = 1;
    public OkHttpDownloader httpDownloader = new OkHttpDownloader(new OkHttpClient());
    public boolean logging;
    public FetchNotificationManager notificationManager;

    public static class Builder {
        public final FetchConfig config = new FetchConfig();

        public Builder(Context context) {
            config.context = context;
        }

        public Builder c(int concurrentLimit) {
            config.concurrentLimit = concurrentLimit;
            return this;
        }

        public Builder setHttpDownloader(OkHttpDownloader httpDownloader) {
            config.httpDownloader = httpDownloader;
            return this;
        }

        public Builder b(boolean logging) {
            config.logging = logging;
            return this;
        }

        public Builder e(FetchNotificationManager notificationManager) {
            config.notificationManager = notificationManager;
            return this;
        }

        public FetchConfig build() {
            return config;
        }
    }
}
