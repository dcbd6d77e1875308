/*
 * Hashes bytes with MD5 and returns the digest as 32 lowercase hex characters, or null on any
 * exception.
 */
package com.fenvatec.android_jsj.util;

import java.security.MessageDigest;

public class Md5Util {

    private Md5Util() {
    }

    public static final String toMd5Hex(byte[] text) {

        char[] hexChars = new char[]{'0', '1', '2', '3', '4', '5', '6', '7',
                '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            md5.update(text);
            byte[] digest = md5.digest();
            int len = digest.length;
            char[] buf = new char[len * 2];
            int ri = 0;
            for (int i = 0; i < len; i++) {
                byte b = digest[i];
                // >>> works on the sign-extended int, so the mask keeps only the high nibble: byte
                // 0xA5 yields a, then 5.
                buf[ri++] = hexChars[b >>> 4 & 0x0f];
                buf[ri++] = hexChars[b & 0x0f];
            }
            String str = new String(buf);

            return str;
        } catch (Exception e) {
            return null;
        }

    }
}
