/*
 * Plain JVM checks of the app's own Base64 encoder and UTF-8 helpers. Base64 is checked on inputs
 * of one, two and three bytes and on bytes that encode to + and /; UTF-8 conversion is compared
 * with the JDK's. utf8Size counts bytes for each code point between its bounds and rejects bounds
 * that are negative, reversed or past the end.
 */
package app.encoding;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import org.junit.Test;

public class EncodingTest {

    @Test
    public void base64PadsTheLastGroupAndUsesTheStandardAlphabet() {
        assertEquals("TWFu", Base64.encodeDefault(Utf8Codec.toUtf8Bytes("Man"), null, 1, null));
        assertEquals("TWE=", Base64.encodeDefault(Utf8Codec.toUtf8Bytes("Ma"), null, 1, null));
        assertEquals("TQ==", Base64.encodeDefault(Utf8Codec.toUtf8Bytes("M"), null, 1, null));
        assertEquals("+/8=", Base64.encodeDefault(new byte[] {(byte) 0xfb, (byte) 0xff}, null, 1, null));
    }

    @Test
    public void utf8RoundTripsVietnameseText() {
        byte[] bytes = Utf8Codec.toUtf8Bytes("Tiếng Việt");
        assertArrayEquals("Tiếng Việt".getBytes(java.nio.charset.StandardCharsets.UTF_8), bytes);
        assertEquals("Tiếng Việt", Utf8Codec.toUtf8String(bytes));
    }

    @Test
    public void utf8SizeCountsEachCodePointAndRejectsBadBounds() {
        // 1 + 2 + 3 + 4 bytes for a, é, € and the surrogate pair make 10.
        assertEquals(10, Utf8Sizes.utf8SizeDefault("aé€😀", 0, 0, 3, null));
        // The unpaired high surrogate counts one byte and a counts one.
        assertEquals(2, Utf8Sizes.utf8Size("\ud800a", 0, 2));
        // Only € lies between index 2 and 3, so three bytes.
        assertEquals(3, Utf8Sizes.utf8Size("aé€", 2, 3));
        assertThrows(IllegalArgumentException.class, () -> Utf8Sizes.utf8Size("abc", -1, 2));
        assertThrows(IllegalArgumentException.class, () -> Utf8Sizes.utf8Size("abc", 2, 1));
        assertThrows(IllegalArgumentException.class, () -> Utf8Sizes.utf8Size("abc", 0, 4));
    }
}
