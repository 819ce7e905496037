package app.util;

import app.encoding.Utf8Codec;

import java.util.Base64;

public final class JsonUtil {

    private JsonUtil() {
    }

    /**
     * The category endpoint sends Base64 of the UTF-8 JSON text: this gives the text back, and ""
     * for a body that is no Base64, which the caller's JSON parse then refuses.
     */
    public static String decode(String body) {
        try {
            return Utf8Codec.toUtf8String(Base64.getMimeDecoder().decode(body));
        } catch (IllegalArgumentException notBase64) {
            return "";
        }
    }
}
