package app.encoding;

public abstract class Utf8Codec {

    /**
     * Encodes the given [String] into a [ByteArray].
     */
    public static final byte[] toUtf8Bytes(final String str) {
        m7.k_2.e(str, "<this>");
        final byte[] bytes = str.getBytes(s7.d_2.b);
        m7.k_2.d(bytes, "this as java.lang.String).getBytes(charset)");
        return bytes;
    }

    public static final String toUtf8String(byte[] bytes) {
        m7.k_2.e(bytes, "<this>");
        // This decodes with the same charset that toUtf8Bytes encodes with.
        return new String(bytes, s7.d_2.b);
    }

}
