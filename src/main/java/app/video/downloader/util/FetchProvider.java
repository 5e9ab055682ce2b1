/*
 * Turns each Fetch update into a notification, and turns taps on its buttons back into Fetch
 * calls. Fetch calls postDownloadUpdate on every change, and the first such call registers this
 * same object as the receiver for ACTION. Each button carries a PendingIntent that broadcasts
 * ACTION with the namespace, the download id and an action name. onReceive reads these back, asks
 * the subclass for that namespace's Fetch and acts on the download. The notification id is the
 * download id, so each update replaces that download's notification.
 */
package app.video.downloader.util;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.drateza.nfbdownloader.R;
import com.tonyodev.fetch2.Download;
import com.tonyodev.fetch2.Fetch;
import com.tonyodev.fetch2.FetchNotificationManager;
import com.tonyodev.fetch2.Status;

import java.io.File;

/**
 * The download notification manager handed to Fetch: one notification per download with its
 * progress, whose pause, resume and cancel actions reach the download through getFetch(namespace).
 */
public abstract class FetchProvider extends BroadcastReceiver implements FetchNotificationManager {
    public static final String ACTION = "com.drateza.nfbdownloader.DOWNLOAD_ACTION";
    public static final String CHANNEL = "downloads";

    public Context context;
    public NotificationManager manager;
    /**
     * Set on the first update, so the receiver is registered only once per instance.
     */
    public boolean listening = false;

    public FetchProvider(Context context) {
        this.context = context;
        manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification channels exist only from API 26; below that, NotificationCompat ignores the
        // CHANNEL id passed to the builder.
        if (Build.VERSION.SDK_INT >= 26) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL, "Downloads", NotificationManager.IMPORTANCE_LOW));
        }
    }

    @Override
    public abstract Fetch getFetch(String namespace);

    @Override
    public void postDownloadUpdate(Download download) {
        // Only a manager that Fetch really uses listens for its actions.
        if (!listening) {
            listening = true;
            // The flag form of registerReceiver exists from API 33; RECEIVER_NOT_EXPORTED keeps
            // broadcasts from other apps out.
            if (Build.VERSION.SDK_INT >= 33) {
                context.registerReceiver(this, new IntentFilter(ACTION), Context.RECEIVER_NOT_EXPORTED);
            } else {
                context.registerReceiver(this, new IntentFilter(ACTION));
            }
        }
        Status status = download.getStatus();
        // Returns before building anything, or the download's notification would be shown again
        // after the cancel.
        if (status == Status.REMOVED || status == Status.DELETED) {
            manager.cancel(download.getId());
            return;
        }
        // A QUEUED download counts as running: its notification can't be swiped away, it shows
        // Pause and Cancel, and with progress -1 its bar is indeterminate. A PAUSED or FAILED one
        // shows Resume and Cancel, and a COMPLETED one shows no buttons.
        boolean running = status == Status.QUEUED || status == Status.DOWNLOADING;
        // The title is the file's name without its folder, such as clip.mp4, and the text is the
        // status in lower case, such as downloading. setOnlyAlertOnce keeps repeated progress
        // updates from alerting again.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL)
                .setSmallIcon(R.drawable.ic_no_media)
                .setContentTitle(new File(download.getFile()).getName())
                .setContentText(status.name().toLowerCase())
                .setOngoing(running)
                .setOnlyAlertOnce(true)
                .setProgress(100, Math.max(0, download.getProgress()), running && download.getProgress() < 0);
        if (running) {
            builder.addAction(0, "Pause", action(download, "pause"));
        } else if (status == Status.PAUSED || status == Status.FAILED) {
            builder.addAction(0, "Resume", action(download, "resume"));
        }
        if (status != Status.COMPLETED) {
            builder.addAction(0, "Cancel", action(download, "cancel"));
        }
        manager.notify(download.getId(), builder.build());
    }

    public PendingIntent action(Download download, String action) {
        // setPackage limits delivery of the broadcast to this app.
        Intent intent = new Intent(ACTION).setPackage(context.getPackageName())
                .putExtra("namespace", download.getNamespace())
                .putExtra("id", download.getId())
                .putExtra("action", action);
        // Each download and action gets its own request code, e.g. "7pause".hashCode() for id 7.
        // PendingIntents are matched without comparing extras, so a shared code with
        // FLAG_UPDATE_CURRENT would make Pause and Cancel carry the same action. FLAG_IMMUTABLE is
        // required from API 31.
        return PendingIntent.getBroadcast(context, (download.getId() + action).hashCode(), intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The namespace selects which Fetch instance the subclass returns, so a tap reaches the
        // instance whose download posted the notification.
        Fetch fetch = getFetch(intent.getStringExtra("namespace"));
        // A missing id reads as 0.
        int id = intent.getIntExtra("id", 0);
        String action = intent.getStringExtra("action");
        // Every action other than pause or resume, that is cancel, removes the download.
        if (action.equals("pause")) {
            fetch.F(id);
        } else if (action.equals("resume")) {
            // A failed download starts again; a paused one goes on.
            fetch.C(id);
            fetch.J(id);
        } else {
            fetch.remove(id);
        }
    }
}
