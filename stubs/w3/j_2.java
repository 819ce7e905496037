// Stand-in for the Google Mobile Ads SDK's base banner view (shrunk name): a plain box of the ad
// size; a load reports loaded to its listener. No network, no ads.
package w3;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdSize;

public class j_2 extends FrameLayout {

    private d_2 listener;

    public j_2(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.parseColor("#E0E0E0"));
        setMinimumHeight((int) (50 * getResources().getDisplayMetrics().density));
    }

    public void setAdSize(AdSize size) {
        setMinimumHeight((int) (size.getHeight() * getResources().getDisplayMetrics().density));
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(d_2 listener) {
        this.listener = listener;
    }

    /** A destroyed banner reports nothing more. */
    public void destroy() {
        listener = null;
    }

    /** Loads an ad: reports loaded. */
    public void b(g_2 request) {
        if (listener != null) {
            listener.k();
        }
    }
}
