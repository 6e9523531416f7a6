/*
 * Computes the MD5 digest of a byte array and renders it as hexadecimal text.
 */
package com.base.ui.library.util.crypto;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 摘要
 */
public class MD5 {

    /**
     * @return 32 位小写十六进制摘要
     */
    public static String getMessageDigest(byte[] buffer) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(buffer)) {
                // %02x keeps the leading zero, so byte 0x0a becomes "0a" and the 16 digest bytes
                // always give 32 characters.
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // Null is returned only when the runtime offers no MD5 algorithm.
            return null;
        }
    }
}
