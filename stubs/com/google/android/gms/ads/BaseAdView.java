// Stand-in for the Google Mobile Ads SDK's base banner view: a plain box of the ad
// size; a load reports loaded to its listener. No network, no ads.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class BaseAdView extends FrameLayout {

    private AdListener listener;

    public BaseAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.parseColor("#E0E0E0"));
        setMinimumHeight((int) (50 * getResources().getDisplayMetrics().density));
    }

    public void setAdSize(AdSize size) {
        setMinimumHeight((int) (size.getHeight() * getResources().getDisplayMetrics().density));
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /** A destroyed banner reports nothing more. */
    public void destroy() {
        listener = null;
    }

    /** Loads an ad: reports loaded. */
    public void loadAd(AdRequest request) {
        if (listener != null) {
            listener.onAdLoaded();
        }
    }
}
