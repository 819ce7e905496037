package app.internal;

import android.os.Handler;
import android.os.Looper;

/** A Handler that posts to the given Looper. */
public class LooperHandler extends Handler {

    public LooperHandler(Looper looper) {
        super(looper);
    }
}
