/*
 * Computes MD5 digests of strings, taken as UTF-8 bytes, and of file contents, both turned by
 * toHex into 32 lowercase hex characters.
 */
package com.xm.trader.v3.util;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 摘要, 小写十六进制
 */
public class Md5Util {

    public static String MD5Encode(String origin) {
        try {
            // Java always supports UTF-8, so the checked encoding exception is rethrown unchecked
            // instead of being passed to callers.
            return toHex(newDigest().digest(origin.getBytes("UTF-8")));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public static String fileMD5(String path) throws IOException {
        MessageDigest digest = newDigest();
        // The file is streamed in 8 KB blocks, so large files are never held whole in memory; the
        // stream is closed in finally even when a read fails, and that IOException reaches the
        // caller.
        InputStream in = new FileInputStream(path);
        try {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                digest.update(buffer, 0, n);
            }
        } finally {
            in.close();
        }
        return toHex(digest.digest());
    }

    private static MessageDigest newDigest() {
        try {
            return MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // Masking with 0xff turns the signed byte into 0..255, so byte -1 prints as ff rather
            // than a negative number, and %02x pads 0x0a to 0a.
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }
}
