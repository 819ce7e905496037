package app.encoding;

import kotlin.jvm.internal.Intrinsics;

public abstract class Utf8Sizes {

    public static final long utf8Size(final String str, int beginIndex, int endIndex) {
        Intrinsics.checkNotNullParameter(str, "<this>");
        if (beginIndex < 0) {
            throw new IllegalArgumentException(("beginIndex < 0: " + beginIndex).toString());
        }
        if (endIndex < beginIndex) {
            throw new IllegalArgumentException(("endIndex < beginIndex: " + endIndex + " < " + beginIndex).toString());
        }
        if (endIndex > str.length()) {
            throw new IllegalArgumentException(("endIndex > string.length: " + endIndex + " > " + str.length()).toString());
        }
        long size = 0L;
        int index = beginIndex;
        while (index < endIndex) {
            final char charAt = str.charAt(index);
            if (charAt < '\u0080') {
                size += 1L;
            } else if (charAt < '\u0800') {
                size += 2L;
            } else if (charAt >= '\ud800' && charAt <= '\udfff') {
                final int next = index + 1;
                final char charAt2 = next < endIndex ? str.charAt(next) : '\u0000';
                if (charAt <= '\udbff' && charAt2 >= '\udc00' && charAt2 <= '\udfff') {
                    // valid surrogate pair: one 4-byte code point
                    size += 4L;
                    index += 2;
                } else {
                    // unpaired surrogate is written as a single replacement byte
                    size += 1L;
                    index = next;
                }
                continue;
            } else {
                size += 3L;
            }
            index++;
        }
        return size;
    }

    public static long utf8SizeDefault(String str, int beginIndex, int endIndex, int mask, Object unused) {
        if ((mask & 1) != 0) {
            beginIndex = 0;
        }
        if ((mask & 2) != 0) {
            endIndex = str.length();
        }
        return utf8Size(str, beginIndex, endIndex);
    }

}
