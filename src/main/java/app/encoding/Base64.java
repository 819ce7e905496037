/*
 * Turns bytes into base64 text. encode walks the input three bytes at a time and splits each
 * 24-bit group into four 6-bit indexes, which it looks up in the given alphabet. It then handles
 * one or two trailing bytes with padding. encodeDefault substitutes the standard alphabet when bit
 * 0 of its mask is set. The resulting bytes become a String through Utf8Codec.
 */
package app.encoding;

import kotlin.jvm.internal.Intrinsics;
import okio.ByteString;

public abstract class Base64 {

    /**
     * Each alphabet holds 64 ASCII bytes indexed by a 6-bit value; the two alphabets differ only
     * in their last two symbols.
     */
    private static final byte[] standardAlphabet;
    private static final byte[] urlSafeAlphabet;

    static {
        final ByteString.Companion codec = ByteString.Companion;
        standardAlphabet = codec.encodeUtf8("ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz" + "0123456789+/").toByteArray();
        urlSafeAlphabet = codec.encodeUtf8("ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz" + "0123456789-_").toByteArray();
    }

    /**
     * Encodes the given [ByteArray] into a base64 string.
     *
     * @param [map] Mapping from 6-bit indexes to ascii characters
     * @return [String]
     */

    public static final String encode(final byte[] data, final byte[] map) {
        Intrinsics.checkNotNullParameter(data, "<this>");
        Intrinsics.checkNotNullParameter(map, "map");
        int length = data.length;
        // Every started group of three input bytes yields four output bytes: 4 input bytes give (6
        // / 3) * 4 = 8, and an empty array gives 0.
        final int outLength = ((length + 2) / 3) * 4;
        byte[] out = new byte[outLength];
        // Length rounded down to a multiple of three; for 4 bytes this is 3, leaving 1 byte for
        // the tail.
        int fullLength = data.length - (data.length % 3);
        int readIndex = 0;
        int writeIndex = 0;
        while (readIndex < fullLength) {
            int secondIndex = readIndex + 1;
            final int thirdIndex = secondIndex + 1;
            byte byte0 = data[readIndex];
            readIndex = thirdIndex + 1;
            final byte byte1 = data[secondIndex];
            final byte byte2 = data[thirdIndex];
            // Masking with 255 undoes Java's sign extension of bytes. The top 6 bits of byte0 form
            // the first index, its low 2 bits plus the high 4 bits of byte1 form the second, and
            // so on.
            out[writeIndex] = map[(byte0 & 255) >> 2];
            int thirdOut = writeIndex + 2;
            out[writeIndex + 1] = map[((byte0 & 3) << 4) | ((byte1 & 255) >> 4)];
            final int fourthOut = writeIndex + 3;
            out[thirdOut] = map[((byte1 & 15) << 2) | ((byte2 & 255) >> 6)];
            writeIndex += 4;
            out[fourthOut] = map[byte2 & 0x3f];
        }
        int remainder = data.length - fullLength;
        // A remainder of 0 needs no tail. Two leftover bytes give three symbols plus one pad byte
        // 61, and one leftover byte gives two symbols plus two pad bytes.
        if (remainder != 1) {
            if (remainder == 2) {
                final int nextIndex = readIndex + 1;
                final byte byte0 = data[readIndex];
                readIndex = nextIndex + 1;
                final byte byte1 = data[nextIndex];
                out[writeIndex] = map[(byte0 & 255) >> 2];
                out[writeIndex + 1] = map[((byte0 & 3) << 4) | ((byte1 & 255) >> 4)];
                out[writeIndex + 2] = map[(byte1 & 15) << 2];
                out[writeIndex + 3] = 61;
            }
        } else {
            final byte byte0 = data[readIndex];
            out[writeIndex] = map[(byte0 & 255) >> 2];
            out[writeIndex + 1] = map[(byte0 & 3) << 4];
            out[writeIndex + 2] = 61;
            out[writeIndex + 3] = 61;
        }
        // The output holds only alphabet and pad bytes, so decoding it as UTF-8 gives back the
        // same characters.
        return Utf8Codec.toUtf8String(out);
    }

    /**
     * Encodes the given bytes, using the standard alphabet when bit 0 of the mask is set.
     */

    public static String encodeDefault(byte[] data, byte[] map, int mask, Object unused) {
        // When bit 0 is set, the standard alphabet replaces whatever map was passed; otherwise the
        // caller's map is used, and the last argument is ignored either way.
        if ((mask & 1) != 0) {
            map = Base64.standardAlphabet;
        }
        return encode(data, map);
    }

}
