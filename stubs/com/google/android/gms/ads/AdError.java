// Stand-in for the Google Mobile Ads SDK (an ad service, not rebuilt): no ad ever loads.
package com.google.android.gms.ads;

public class AdError {
    public final int code;
    public final String message;

    public AdError(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
