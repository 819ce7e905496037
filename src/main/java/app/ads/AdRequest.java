package app.ads;

/** The request handed to the rewarded ad loader. */
public class AdRequest {

    private final com.google.android.gms.ads.AdRequest request;

    public AdRequest(com.google.android.gms.ads.AdRequest request) {
        this.request = request;
    }

    public com.google.android.gms.ads.AdRequest getInternalRequest() {
        return request;
    }
}
