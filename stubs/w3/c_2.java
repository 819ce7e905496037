// Stand-in for the Google Mobile Ads SDK's request configuration (shrunk name); holds nothing.
package w3;

public class c_2 {
}
