// Stand-in for the Google Mobile Ads SDK's load error (shrunk name).
package w3;

public class l_2 {

    private final int code;
    private final String message;

    public l_2(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
