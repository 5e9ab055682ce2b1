// Stand-in for the Google Mobile Ads SDK (an ad service, not rebuilt): no ad ever loads. a: dismissed, d: shown.
package com.google.android.gms.ads;

public abstract class FullScreenContentCallback {
    public void a() {}

    public void d() {}

    public void onAdFailedToShowFullScreenContent(AdError adError) {}
}
