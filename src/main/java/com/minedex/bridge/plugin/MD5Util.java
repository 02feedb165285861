/*
 * Computes the MD5 digest of a string and returns it as 32 lowercase hex characters, or an empty
 * string if MD5 is unavailable.
 */
package com.minedex.bridge.plugin;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5Util {

    // 生成MD5
    public static String MD5(String message) {
        try {
            // 1 指定“摘要算法”为md5
            MessageDigest digest = MessageDigest.getInstance("md5");
            // 2 进行“摘要算法”
            byte[] result = digest.digest(message.getBytes());
            // 3 处理每一个byte
            StringBuffer sb = new StringBuffer();
            for (byte b : result) {
                // 与运算
                int number = b & 0xff;
                String hex = Integer.toHexString(number);
                // Pads single-digit values so each byte takes two characters; for example, byte 10
                // gives "a" and is written as "0a".
                if (hex.length() == 1) {
                    sb.append("0");
                }
                sb.append(hex);
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return "";
        }
    }

}
