package app.util;

import app.encoding.Utf8Codec;

import java.util.Base64;

public final class JsonUtil {

    private JsonUtil() {
    }

    /** The category endpoint sends Base64 of the UTF-8 JSON text: this gives the text back. */
    public static String decode(String body) {
        return Utf8Codec.toUtf8String(Base64.getMimeDecoder().decode(body));
    }
}
