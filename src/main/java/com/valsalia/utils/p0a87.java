/*
 * Static byte helpers: UTF-8 encoding, byte-order reversal, SHA-256 digest and lowercase hex text
 * encoded back to bytes. rcdapp5 does the same as rcdapp3, and rcdapp6 the same as rcdapp4.
 */
package com.valsalia.utils;

import java.security.MessageDigest;

public class p0a87 {

    public static byte[] rcdapp1(String s) throws Exception {
        return s.getBytes("UTF-8");
    }

    public static byte[] rcdapp2(byte[] b) {
        byte[] r = new byte[b.length];
        for (int i = 0; i < b.length; i++) r[i] = b[b.length - 1 - i];
        return r;
    }

    public static byte[] rcdapp3(byte[] b) throws Exception {
        return MessageDigest.getInstance("SHA-256").digest(b);
    }

    public static byte[] rcdapp4(byte[] b) throws Exception {
        StringBuilder sb = new StringBuilder();
        // Setting bit 8 forces three hex digits, and substring drops the first one, so a leading
        // zero survives: 0x0a gives 10a, then 0a.
        for (byte x : b) sb.append(Integer.toHexString((x & 0xff) | 0x100).substring(1));
        return sb.toString().getBytes("UTF-8");
    }

    public static byte[] rcdapp5(byte[] b) throws Exception {
        return MessageDigest.getInstance("SHA-256").digest(b);
    }

    public static byte[] rcdapp6(byte[] b) throws Exception {
        return rcdapp4(b);
    }
}
