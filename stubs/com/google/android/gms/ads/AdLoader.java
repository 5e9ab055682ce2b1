// Stand-in for the Google Mobile Ads SDK (an ad service, not rebuilt): no ad ever loads. c sets the native ad
// listener, a builds, and a(request) loads: no native ad arrives.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.nativead.NativeAd;

public class AdLoader {
    public NativeAd.OnNativeAdLoadedListener listener;

    public static class Builder {
        public final AdLoader loader = new AdLoader();

        /**
         * Both arguments are ignored, unlike the SDK, which loads ads for that unit.
         */
        public Builder(Context context, String adUnitId) {
        }

        public Builder c(NativeAd.OnNativeAdLoadedListener listener) {
            loader.listener = listener;
            return this;
        }

        public AdLoader a() {
            return loader;
        }
    }

    public void a(AdRequest request) {
        // No fill: the listener is never called.
    }
}
