// Stand-in for the Google Mobile Ads SDK's entry point (shrunk name): a gives the ads service.
package w3;

import android.content.Context;

import e4.h0_2;

public final class y_2 {

    private y_2() {
    }

    public static h0_2 a(Context context) {
        return new h0_2();
    }
}
