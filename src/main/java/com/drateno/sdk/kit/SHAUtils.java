/*
 * Computes the SHA-1 digest of a string's bytes, encoded in the platform default charset. The 20
 * digest bytes are rendered as their signed decimal values joined together rather than as hex, so
 * the output length varies. A null input throws, and the result is null if SHA-1 is unavailable.
 */
package com.drateno.sdk.kit;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

@Deprecated
public class SHAUtils {

    /**
     * 将byte数组中每个字节的十进制值依次拼接为字符串
     *
     * @param bytes byte类型
     * @return 拼接后的String类型
     */
    private static String bytesToString(byte[] bytes) {
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < bytes.length; i++) {
            // append(byte) writes the signed decimal value, so bytes {-1, 10} give "-110" with no
            // separators.
            buffer.append(bytes[i]);
        }
        return buffer.toString();
    }

    /**
     * 获取str的SHA1摘要
     *
     * @param str 需要计算摘要的字符串
     * @return SHA1摘要转换后的字符串
     */
    public static String getSHA(String str) {

        String strResponse = null;

        try {
            MessageDigest messageDigest = MessageDigest.getInstance("SHA-1");

            messageDigest.update(str.getBytes());

            strResponse = bytesToString(messageDigest.digest());
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        return strResponse;


    }

}
