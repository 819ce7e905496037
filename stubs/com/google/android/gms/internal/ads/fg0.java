// Stand-in for the Google Mobile Ads SDK's rewarded interstitial loader (shrunk name): d loads,
// which like the SDK must happen on the main thread; there is no ad here, so it reports that none
// is available.
package com.google.android.gms.internal.ads;

import android.content.Context;
import android.os.Looper;

import app.ads.AdCallback;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;

public class fg0 {

    public static final int ERROR_CODE_NO_FILL = 3;

    public fg0(Context context, String adUnitId) {
    }

    public void d(AdRequest request, AdCallback callback) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalStateException("Must be called on the main UI thread.");
        }
        callback.onAdFailedToLoad(new LoadAdError(ERROR_CODE_NO_FILL, "No ad to show."));
    }
}
