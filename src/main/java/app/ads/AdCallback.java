package app.ads;

import com.google.android.gms.ads.LoadAdError;

/** What an ad load reports to: the loaded ad, or why none loaded. */
public abstract class AdCallback {

    public void onAdLoaded(Object ad) {
    }

    public void onAdFailedToLoad(LoadAdError error) {
    }
}
