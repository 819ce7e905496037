// Stand-in for the Google Mobile Ads SDK's error reporter (shrunk name): c gives the reporter, b
// reports an exception, here to the log.
package com.google.android.gms.internal.ads;

import android.content.Context;
import android.util.Log;

public class ld0 {

    private static final ld0 INSTANCE = new ld0();

    public static ld0 c(Context context) {
        return INSTANCE;
    }

    public void b(Throwable throwable, String where) {
        Log.w("Ads", where, throwable);
    }
}
