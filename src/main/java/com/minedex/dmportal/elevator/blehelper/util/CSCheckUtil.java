/*
 * Appends to a hex frame two uppercase hex digits holding the low byte of the sum of its bytes
 * after the second; for example, 000080 becomes 00008080.
 */
package com.minedex.dmportal.elevator.blehelper.util;

public class CSCheckUtil {

    public static String checkCS(String data) {
        byte[] buffer = HexUtil.decodeHex(data.toCharArray());
        int sum = 0;
        for (int i = 2; i < buffer.length; i++) {
            sum = (sum + buffer[i]) % 256;
        }
        String cs_hex = Integer.toHexString((byte) (sum & 0xff)).toUpperCase();
        if (cs_hex.length()>=2) {
            return data+cs_hex.substring(cs_hex.length()-2);
        }else {
            return data+"0"+cs_hex;
        }
    }
}
