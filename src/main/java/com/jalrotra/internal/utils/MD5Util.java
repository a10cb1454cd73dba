package com.jalrotra.internal.utils;

import java.security.MessageDigest;

public class MD5Util {

    private MD5Util() {
    }

    /**
     * Lower-case hex of a digest.
     */
    public static String getHexDigest(byte[] digest) {
        StringBuilder sb = new StringBuilder();
        for (byte b : digest) {
            sb.append(String.format("%02x", b & 0xFF));
        }
        return sb.toString();
    }

    /**
     * Lower-case hex MD5 of the string's UTF-8 bytes.
     */
    public static String md5(String str) throws Exception {
        return getHexDigest(MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8")));
    }
}
