/*
 * Abstract callback type for rewarded ad loads that adds nothing to AdCallback.
 */
package app.ads.rewarded;

import app.ads.AdCallback;

public abstract class AdLoadCallback extends AdCallback {
    public AdLoadCallback() {
    }
}
