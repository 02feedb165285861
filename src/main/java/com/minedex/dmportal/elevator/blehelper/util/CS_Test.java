/*
 * Prints Check_CS for one sample frame. Check_CS has the same body as CSCheckUtil.checkCS, so a
 * zero sum comes back padded: 000000 gives 00000000.
 */
package com.minedex.dmportal.elevator.blehelper.util;

public class CS_Test {
    public static void main(String args[]){
        System.out.println(Check_CS("13E30D420300000000000000000000"));
    }
    public static String Check_CS(String data){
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
