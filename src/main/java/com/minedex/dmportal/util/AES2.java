/*
 * Symmetric AES in CBC mode with PKCS5 padding, using a fixed key and IV held as string constants.
 * encrypt returns Base64 text. decrypt reverses it and returns null when the cipher step fails.
 */
package com.minedex.dmportal.util;

import android.util.Log;

import com.minedex.dmportal.util.encoder.BASE64Decoder;
import com.minedex.dmportal.util.encoder.BASE64Encoder;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * 用于AES加密，使用CBC模式，需要一个向量iv，可增加加密算法的强度
 */
public class AES2 {
    // 密钥
    private static final String KEY = "YOUR_AES_KEY_16B";
    // 与密钥对应
    private static final String IV = "YOUR_AES_IV_16BY";
    //算法
    private static final String ALGORITHMSTR = "AES/CBC/PKCS5Padding";

    /**
     * Logs one encryption of a sample string and one decryption of a fixed Base64 value, as a
     * quick check.
     */
    public static void main() throws Exception {
        //加密测试
        Log.d("加密前：", "12345678901");
        Log.d("加密后：", encrypt("12345678901"));
        //解密测试
        Log.d("解密后：", decrypt("IMpwHgFc3vsSx0B+7OBQ/g=="));
    }

    /**
     * 加密--AES128
     */
    public static String encrypt(String content) throws Exception {
        // Key and content bytes here use the platform default charset, while decrypt reads the key
        // as UTF-8. Cipher.init throws unless the key is 16, 24 or 32 bytes and the IV is 16
        // bytes.
        byte[] raw = KEY.getBytes();
        SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
        Cipher cipher = Cipher.getInstance(ALGORITHMSTR);//算法/模式/补码方式
        //使用CBC模式，需要一个向量iv，可增加加密算法的强度
        IvParameterSpec iv = new IvParameterSpec(IV.getBytes());
        cipher.init(Cipher.ENCRYPT_MODE, skeySpec, iv);
        byte[] encrypted = cipher.doFinal(content.getBytes());
        return new BASE64Encoder().encode(encrypted);
    }

    /**
     * 解密
     */
    public static String decrypt(String content) throws Exception {
        byte[] raw = KEY.getBytes("UTF-8");
        SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
        Cipher cipher = Cipher.getInstance(ALGORITHMSTR);
        IvParameterSpec iv = new IvParameterSpec(IV.getBytes());
        cipher.init(Cipher.DECRYPT_MODE, skeySpec, iv);
        BASE64Decoder decoder = new BASE64Decoder();
        // Base64 decoding sits outside the try, so its failures propagate to the caller. A failing
        // doFinal, for example from bad padding or a wrong length, is printed and yields null
        // instead.
        byte[] encrypted1 = decoder.decodeBuffer(content);//先用base64解码
        try {
            byte[] original = cipher.doFinal(encrypted1);
            // Decoded with the platform default charset.
            String originalString = new String(original);
            return originalString;
        } catch (Exception e) {
            System.out.println(e.toString());
            return null;
        }
    }
}
