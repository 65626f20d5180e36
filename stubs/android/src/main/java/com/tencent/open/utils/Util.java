// Stand-in for the QQ SDK's utilities: the one helper the app calls.
package com.tencent.open.utils;

import java.nio.charset.StandardCharsets;

public class Util {
    /** Null gives null. */
    public static byte[] getBytesUTF8(String text) {
        return text == null ? null : text.getBytes(StandardCharsets.UTF_8);
    }
}
