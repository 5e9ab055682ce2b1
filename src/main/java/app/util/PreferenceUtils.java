/*
 * Wraps one private SharedPreferences file named mVideoDownloader, which every getter and setter
 * opens through getPreferences. Writes use apply: later reads see the value at once, while the
 * disk write happens in the background. The same file holds the API base URL and the saved
 * Facebook settings that loadConfiguration parses. The remaining helpers keep no state. They
 * format sizes, speeds and remaining time for display, and probe a file's size over the network.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.drateza.nfbdownloader.Application;

import app.model.ExtractorConfig;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Locale;
import java.util.concurrent.FutureTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The app's preferences, the ads switch and the formatting the screens share.
 */
public class PreferenceUtils {

    public static SharedPreferences getPreferences(Context ctx) {
        return ctx.getSharedPreferences("mVideoDownloader", Context.MODE_PRIVATE);
    }

    /**
     * putBoolean takes a primitive, so a null value unboxes and throws NullPointerException.
     */
    public static void saveBoolean(String key, Boolean value, Context ctx) {
        getPreferences(ctx).edit().putBoolean(key, value).apply();
    }

    public static boolean getBooleanPreference(String key, Context ctx) {
        // An unset key reads as false.
        return getPreferences(ctx).getBoolean(key, false);
    }

    public static void saveString(String key, String value, Context ctx) {
        getPreferences(ctx).edit().putString(key, value).apply();
    }

    public static String getStringPreference(String key, String defaultValue, Context ctx) {
        return getPreferences(ctx).getString(key, defaultValue);
    }

    /**
     * Turns the extraction settings saved under key into Application.extractorConfig, which stays
     * null until a registration has saved them.
     */
    public static void loadConfiguration(String key, Context ctx) throws JSONException {
        // The null default tells an absent key apart from a saved one. Malformed or incomplete
        // saved JSON throws JSONException to the caller, and Application.extractorConfig then
        // keeps its old value.
        String json = getStringPreference(key, null, ctx);
        Application.extractorConfig = json == null ? null : new ExtractorConfig(new JSONObject(json));
    }

    /**
     * Ads show only when the server's answer did not disable them.
     */
    public static boolean isAdsEnabled() {
        return !Application.getInstance().adsDisabled;
    }

    public static boolean shouldShowAds() {
        return isAdsEnabled();
    }

    public static boolean shouldShowAd() {
        return isAdsEnabled();
    }

    /**
     * "0" for an unknown or empty size, else the size in the largest unit that fits, e.g. "1.5 MB".
     */
    public static String formatSize(long bytes) {
        if (bytes <= 0) {
            return "0";
        }
        String[] units = {"B", "KB", "MB", "GB"};
        // The unit is the whole part of the base-1024 logarithm. 1536 bytes gives 1.06, so unit 1
        // and "1.5 KB"; 1023 gives 0 and "1023.0 B". Sizes of 1 TB and up stay in GB, so 2 TB
        // prints "2048.0 GB".
        int unit = Math.min(units.length - 1, (int) (Math.log(bytes) / Math.log(1024)));
        // Locale.US keeps the decimal point a dot, whatever the device language.
        return String.format(Locale.US, "%.1f %s", bytes / Math.pow(1024, unit), units[unit]);
    }

    /**
     * The length a HEAD request reports, or 0 when it is unknown. Android allows no network access
     * on the main thread, so the request runs on a thread of its own and this waits for it.
     */
    public static long getUrlFileSize(String url) {
        FutureTask<Long> head = new FutureTask<>(() -> {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            // Only headers are requested, so none of the file's content is transferred.
            connection.setRequestMethod("HEAD");
            try {
                // getContentLengthLong is -1 when the server sends no length, and the max below
                // turns that into 0.
                return connection.getContentLengthLong();
            } finally {
                connection.disconnect();
            }
        });
        // Starts a new thread on every call, and get() blocks the caller, with no timeout, until
        // the request ends.
        new Thread(head).start();
        try {
            return Math.max(0, head.get());
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Empty while the time is unknown (negative), e.g. "1 m 5 s left".
     */
    public static String formatEta(Context ctx, long etaInMilliSeconds) {
        // The sign is tested on the milliseconds, not the seconds, so -500 still gives an empty
        // text even though it divides to 0 seconds.
        long seconds = etaInMilliSeconds / 1000;
        if (etaInMilliSeconds < 0) {
            return "";
        } else if (seconds >= 3600) {
            // 3725000 ms is 3725 s: that is 1 h, with 125 s left over the hour, which is 2 m. The
            // remaining seconds are dropped, giving "1 h 2 m left".
            return String.format(Locale.US, "%d h %d m left", seconds / 3600, seconds % 3600 / 60);
        } else if (seconds >= 60) {
            return String.format(Locale.US, "%d m %d s left", seconds / 60, seconds % 60);
        }
        // Covers anything under a minute, including 0 ms, which reads "0 s left".
        return seconds + " s left";
    }

    /**
     * Empty while nothing is measured, e.g. "1.5 MB/s".
     */
    public static String formatSpeed(Context ctx, long bytesPerSecond) {
        // Reuses formatSize, so 1536 bytes per second reads "1.5 KB/s".
        return bytesPerSecond <= 0 ? "" : formatSize(bytesPerSecond) + "/s";
    }

    /**
     * Full width, wrapped height, with the given margins.
     */
    public static LinearLayout.LayoutParams createLayoutParams(int left, int top, int right, int bottom) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(left, top, right, bottom);
        return params;
    }
}
