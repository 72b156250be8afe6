/*
 * A static MD5 helper that turns the digest into a hex string.
 */
package com.drateno.sdk.kit.encode;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class YEncodeUtil {

    /** MD5 of the UTF-8 bytes as 32 lower-case hex digits, leading zeros kept. */
    public static String MD5Encode(String source) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(source.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // b & 0xff drops the sign, so byte -1 gives ff, not ffffffff; %02x pads 0x0a to
                // 0a.
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // Turns the checked exception into an unchecked one, so callers do not declare it.
            throw new IllegalStateException(e);
        }
    }
}
