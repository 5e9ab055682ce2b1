// Stand-in for the Google Mobile Ads SDK (an ad service, not rebuilt): no ad ever loads.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    public static void initialize(Context context) {
        // Nothing to set up: the stand-in serves no ads.
    }
}
