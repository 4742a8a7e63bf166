package com.galmeto.base.encrypt;

import android.util.Base64;

import java.util.regex.Pattern;

/**
 * Base64 of the server's group notices: some arrive as Base64 of their JSON, some as the JSON itself.
 */
public final class Base64Utils {
    private static final Pattern BASE64 = Pattern.compile("^[A-Za-z0-9+/\\r\\n]+={0,2}$");

    private Base64Utils() {
    }

    /** Whether text is Base64 (and so not JSON, which starts with a brace). */
    public static boolean isCheck(String text) {
        return text != null && !text.isEmpty() && BASE64.matcher(text).matches();
    }

    public static byte[] decode(String text) {
        return Base64.decode(text, Base64.DEFAULT);
    }
}
