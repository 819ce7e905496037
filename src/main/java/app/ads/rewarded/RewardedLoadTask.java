/*
 * Runnable that starts a rewarded ad load from a context, an ad unit id, a request and a callback,
 * all fixed at construction. When run, it builds an fg0 from the context and ad unit id, then
 * passes the request's internal form and the callback to its d method.
 */
package app.ads.rewarded;

import android.content.Context;

import com.google.android.gms.internal.ads.fg0;
import com.google.android.gms.internal.ads.ld0;

import app.ads.AdRequest;

public final class RewardedLoadTask implements Runnable {

    public final Context context;
    public final String adUnitId;
    public final AdRequest request;
    public final AdLoadCallback callback;

    // Constructor
    public RewardedLoadTask(Context context, String adUnitId, AdRequest request, AdLoadCallback callback) {
        this.context = context;
        this.adUnitId = adUnitId;
        this.request = request;
        this.callback = callback;
    }

    @Override
    public final void run() {
        final Context context = this.context;
        final String adUnitId = this.adUnitId;
        final AdRequest request = this.request;
        final AdLoadCallback callback = this.callback;
        try {
            new fg0(context, adUnitId).d(request.getInternalRequest(), callback);
        } catch (IllegalStateException e) {
            // Only IllegalStateException is caught and handed to the object ld0.c returns for this
            // context, with a load label; any other exception leaves run to the executor.
            ld0.c(context).b(e, "RewardedInterstitialAd.load");
        }
    }
}
