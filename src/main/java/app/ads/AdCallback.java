package app.ads;

import w3.l_2;

/** What an ad load reports to: the loaded ad, or why none loaded. */
public abstract class AdCallback {

    public void onAdLoaded(Object ad) {
    }

    public void onAdFailedToLoad(l_2 error) {
    }
}
