// Stand-in for the Audience Network SDK's native ads manager: once loaded it hands out plain
// NativeAd objects; before that, none. No network.
package com.facebook.ads;

import android.content.Context;

public class NativeAdsManager {

    private boolean loaded;

    public NativeAdsManager(Context context, String placementId, int adsCount) {
    }

    public void loadAds() {
        loaded = true;
    }

    public NativeAd nextNativeAd() {
        return loaded ? new NativeAd() : null;
    }
}
