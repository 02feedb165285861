/*
 * Hashes a string's bytes in the platform default charset with MD5 and returns the digest as 32
 * lowercase hex digits.
 */
package com.minedex.dmportal.main.util;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5Util {
    private MD5Util(){}
    public static String string2MD5(String inStr) {
        MessageDigest md5 = null;
        try {
            md5 = MessageDigest.getInstance("md5");
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException("get encryption style instance failed");
        }
        byte[] digest = md5.digest(inStr.getBytes());
        BigInteger bigInteger = new BigInteger(1,digest);
        StringBuilder sb=new StringBuilder(bigInteger.toString(16));
        // Reversing, padding and reversing back adds the leading zeros that BigInteger drops: a
        // 30-digit hex form gains two leading zeros.
        sb.reverse();
        int padding = 32 - sb.length();
        for(int i=0;i<padding;i++){
            sb.append("0");
        }
        return  sb.reverse().toString();
    }
}
