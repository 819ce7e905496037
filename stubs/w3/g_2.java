// Stand-in for the Google Mobile Ads SDK's ad request (shrunk name) and its builder a_2 (g = build).
package w3;

public class g_2 {

    public static class a_2 {
        public g_2 g() {
            return new g_2();
        }
    }
}
