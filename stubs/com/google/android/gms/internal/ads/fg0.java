// Stand-in for the Google Mobile Ads SDK's rewarded interstitial loader (shrunk name): d loads,
// which like the SDK must happen on the main thread; there is no ad here, so it reports that none
// is available.
package com.google.android.gms.internal.ads;

import android.content.Context;
import android.os.Looper;

import app.ads.AdCallback;

import w3.g_2;
import w3.l_2;

public class fg0 {

    public static final int ERROR_CODE_NO_FILL = 3;

    public fg0(Context context, String adUnitId) {
    }

    public void d(g_2 request, AdCallback callback) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalStateException("Must be called on the main UI thread.");
        }
        callback.onAdFailedToLoad(new l_2(ERROR_CODE_NO_FILL, "No ad to show."));
    }
}
