// Stand-in for the Google Mobile Ads SDK's ad listener (shrunk name): f = failed to load, k = loaded.
package w3;

public abstract class d_2 {

    public void f(l_2 loadAdError) {
    }

    public void k() {
    }
}
