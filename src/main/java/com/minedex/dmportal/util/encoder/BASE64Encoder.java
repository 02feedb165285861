package com.minedex.dmportal.util.encoder;

import android.util.Base64;

/**
 * Base64 encoder used by AES2 to turn the cipher text into a string.
 */
public class BASE64Encoder {

    public String encode(byte[] bytes) {
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }
}
