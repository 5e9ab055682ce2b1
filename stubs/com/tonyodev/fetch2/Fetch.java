// Stand-in for Fetch 2 (com.tonyodev.fetch2, not served): a small download manager. It downloads
// each Request's URL to its file over the configured OkHttp client, as many at once as the
// configuration allows, and goes on where a paused or failed file stopped. Listeners and the
// notification manager hear of each change on the main thread. The calls go by the names the app
// uses: E deletes (file too), F pauses, C resumes, J retries, G lists, H adds a listener.
package com.tonyodev.fetch2;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.tonyodev.fetch2core.Func;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.BiConsumer;

import okhttp3.Response;

public class Fetch {

    public static class Impl {
        public static final Map<String, Fetch> instances = new HashMap<>();

        /**
         * One manager per namespace in the running app, as Fetch keeps one database per namespace.
         */
        public static synchronized Fetch getInstance(FetchConfig config) {
            Fetch fetch = instances.get(config.namespace);
            if (fetch == null || fetch.config.context != config.context) {
                fetch = new Fetch(config);
                instances.put(config.namespace, fetch);
            }
            return fetch;
        }
    }

    public final FetchConfig config;
    public final ExecutorService executor;
    public final Handler main = new Handler(Looper.getMainLooper());
    /**
     * Kept in memory only, so the list starts empty in each process; Fetch keeps downloads in a
     * database.
     */
    public final Map<Integer, Download> downloads = new LinkedHashMap<>();
    public final List<FetchListener> listeners = new ArrayList<>();

    public Fetch(FetchConfig config) {
        this.config = config;
        executor = Executors.newFixedThreadPool(config.concurrentLimit, runnable -> {
            Thread thread = new Thread(runnable, "fetch");
            thread.setDaemon(true);
            return thread;
        });
    }

    public synchronized void H(FetchListener listener) {
        listeners.add(listener);
    }

    public synchronized void removeListener(FetchListener listener) {
        listeners.remove(listener);
    }

    public synchronized void G(Func<List<Download>> func) {
        List<Download> list = new ArrayList<>();
        for (Download download : downloads.values()) {
            list.add(download.copy());
        }
        main.post(() -> func.a(list));
    }

    public synchronized void enqueue(Request request, Func<Request> func, Func<Error> func2) {
        if (downloads.containsKey(request.getId())) {
            Error error = new Error("A download of " + request.getUrl() + " to " + request.getFile() + " is there already", null);
            main.post(() -> func2.a(error));
            return;
        }
        Download download = new Download(config.namespace, request);
        downloads.put(request.getId(), download);
        changed(download, FetchListener::m);
        main.post(() -> func.a(request));
        // waitingOnNetwork is always false, and the request's priority and network type are never
        // read, whereas Fetch honours both.
        start(download, (listener, copy) -> listener.y(copy, false));
    }

    public synchronized void F(int id) {
        Download download = downloads.get(id);
        if (download != null && (download.status == Status.QUEUED || download.status == Status.DOWNLOADING)) {
            set(download, Status.PAUSED, FetchListener::i);
        }
    }

    public synchronized void C(int id) {
        Download download = downloads.get(id);
        if (download != null && (download.status == Status.PAUSED || download.status == Status.ADDED)) {
            start(download, FetchListener::l);
        }
    }

    public synchronized void J(int id) {
        Download download = downloads.get(id);
        if (download != null && download.status == Status.FAILED) {
            start(download, (listener, copy) -> listener.y(copy, false));
        }
    }

    public synchronized void remove(int id) {
        Download download = downloads.remove(id);
        if (download != null) {
            set(download, Status.REMOVED, FetchListener::o);
        }
    }

    public synchronized void E(int id) {
        Download download = downloads.remove(id);
        if (download != null) {
            set(download, Status.DELETED, FetchListener::q);
            new File(download.getFile()).delete();
        }
    }

    public void start(Download download, BiConsumer<FetchListener, Download> call) {
        set(download, Status.QUEUED, call);
        executor.execute(() -> run(download));
    }

    public void set(Download download, Status status, BiConsumer<FetchListener, Download> call) {
        download.status = status;
        changed(download, call);
    }

    public void changed(Download download, BiConsumer<FetchListener, Download> call) {
        Download copy = download.copy();
        if (config.logging) {
            Log.d("Fetch", copy.getStatus() + " " + copy.getFile());
        }
        main.post(() -> {
            for (FetchListener listener : new ArrayList<>(listeners)) {
                call.accept(listener, copy);
            }
            if (config.notificationManager != null) {
                config.notificationManager.postDownloadUpdate(copy);
            }
        });
    }

    /**
     * Runs on a worker thread. Each step checks that nobody paused, removed or deleted the
     * download meanwhile; the bytes counted always match the file, so a later run asks the server
     * for the rest only.
     */
    public void run(Download download) {
        synchronized (this) {
            if (download.status != Status.QUEUED) {
                return;
            }
            set(download, Status.DOWNLOADING, FetchListener::x);
        }
        File file = new File(download.getFile());
        file.getParentFile().mkdirs();
        okhttp3.Request.Builder request = new okhttp3.Request.Builder().url(download.getUrl());
        if (download.downloaded > 0) {
            request.header("Range", "bytes=" + download.downloaded + "-");
        }
        try (Response response = config.httpDownloader.client.newCall(request.build()).execute()) {
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code() + " " + response.message());
            }
            boolean append = response.code() == 206;
            long length = response.body().contentLength();
            synchronized (this) {
                download.downloaded = append ? download.downloaded : 0;
                download.total = length < 0 ? -1 : download.downloaded + length;
            }
            try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file, append)) {
                byte[] buffer = new byte[8192];
                long since = System.currentTimeMillis();
                long sinceBytes = download.downloaded;
                for (int n; (n = in.read(buffer)) != -1; ) {
                    synchronized (this) {
                        if (download.status != Status.DOWNLOADING) {
                            return;
                        }
                    }
                    out.write(buffer, 0, n);
                    synchronized (this) {
                        download.downloaded += n;
                        long now = System.currentTimeMillis();
                        if (now - since >= 500) {
                            download.downloadedBytesPerSecond = (download.downloaded - sinceBytes) * 1000 / (now - since);
                            download.etaInMilliSeconds = download.total < 0 || download.downloadedBytesPerSecond == 0 ? -1
                                    : (download.total - download.downloaded) * 1000 / download.downloadedBytesPerSecond;
                            since = now;
                            sinceBytes = download.downloaded;
                            changed(download, (listener, copy) -> listener.b(copy, copy.etaInMilliSeconds, copy.downloadedBytesPerSecond));
                        }
                    }
                }
            }
            synchronized (this) {
                if (download.status == Status.DOWNLOADING) {
                    download.total = download.downloaded;
                    download.etaInMilliSeconds = 0;
                    set(download, Status.COMPLETED, FetchListener::g);
                }
            }
        } catch (IOException e) {
            synchronized (this) {
                if (download.status == Status.DOWNLOADING) {
                    Error error = new Error(e.getMessage(), e);
                    set(download, Status.FAILED, (listener, copy) -> listener.c(copy, error, e));
                }
            }
        }
    }
}
