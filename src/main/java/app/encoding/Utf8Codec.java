/*
 * Converts between String and UTF-8 bytes, rejecting a null argument first.
 */
package app.encoding;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Charsets;

public abstract class Utf8Codec {

    /**
     * Encodes the given [String] into a [ByteArray].
     */
    public static final byte[] toUtf8Bytes(final String str) {
        Intrinsics.checkNotNullParameter(str, "<this>");
        final byte[] bytes = str.getBytes(Charsets.UTF_8);
        Intrinsics.checkNotNullExpressionValue(bytes, "this as java.lang.String).getBytes(charset)");
        return bytes;
    }

    public static final String toUtf8String(byte[] bytes) {
        Intrinsics.checkNotNullParameter(bytes, "<this>");
        // Malformed byte sequences are replaced by the decoder rather than causing an exception.
        return new String(bytes, Charsets.UTF_8);
    }

}
