// Stand-in for the Audience Network SDK's native ad: plain placeholder texts, no network.
package com.facebook.ads;

import android.view.View;

import java.util.List;

public class NativeAd {

    public String getAdvertiserName() {
        return "Nhà quảng cáo";
    }

    public String getAdBodyText() {
        return "Nội dung quảng cáo";
    }

    public String getAdSocialContext() {
        return "";
    }

    public boolean hasCallToAction() {
        return true;
    }

    public String getAdCallToAction() {
        return "Xem thêm";
    }

    public String getSponsoredTranslation() {
        return "Được tài trợ";
    }

    /**
     * Empty here; the SDK's method registers the views for clicks and impressions.
     */
    public void registerViewForInteraction(View view, MediaView mediaView, MediaView iconView, List<View> clickableViews) {
    }
}
