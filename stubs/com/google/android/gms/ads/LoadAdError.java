// Stand-in for the Google Mobile Ads SDK (an ad service, not rebuilt): no ad ever loads. Loads report
// this error on the main thread; c is its message.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

import java.util.function.Consumer;

public class LoadAdError extends AdError {
    public LoadAdError(int code, String message) {
        super(code, message);
    }

    public String c() {
        return message;
    }

    public static void noFill(Consumer<LoadAdError> callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.accept(new LoadAdError(3, "No ad to show.")));
    }
}
