// Stand-in for the Google Mobile Ads SDK's banner view: a plain box (see w3.j_2).
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;

import w3.j_2;

public class AdView extends j_2 {

    public AdView(Context context) {
        super(context, null);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
