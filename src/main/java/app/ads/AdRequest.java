package app.ads;

import w3.g_2;

/** The request handed to the rewarded ad loader. */
public class AdRequest {

    private final g_2 request;

    public AdRequest(g_2 request) {
        this.request = request;
    }

    public g_2 getInternalRequest() {
        return request;
    }
}
