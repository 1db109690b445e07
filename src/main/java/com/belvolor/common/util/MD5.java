/*
 * Hashes text with MD5 and renders the digest as hex.
 */
package com.belvolor.common.util;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5 {

    /**
     * The MD5 digest of the UTF-8 text as 32 lower-case hex digits.
     */
    public static String Md5(String plain) {
        try {
            // Encoding explicitly as UTF-8 keeps the digest independent of the platform's default
            // charset.
            byte[] digest = MessageDigest.getInstance("MD5")
                    .digest(plain.getBytes(Charset.forName("UTF-8")));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff maps a negative byte into 0 to 255, and %02x pads it to two
                // digits, so byte 0x0a gives "0a" and 16 bytes give 32 digits.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
