// Stand-in for the Google Mobile Ads SDK's ads service client (shrunk name); does nothing.
package e4;

public class h0_2 {
}
