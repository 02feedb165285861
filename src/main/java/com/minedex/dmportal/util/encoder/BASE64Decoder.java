package com.minedex.dmportal.util.encoder;

import android.util.Base64;

import java.io.IOException;

/**
 * Base64 decoder used by AES2 to read the cipher text back from a string.
 */
public class BASE64Decoder {

    /**
     * Line breaks and other white space in the text are skipped.
     */
    public byte[] decodeBuffer(String text) throws IOException {
        try {
            return Base64.decode(text, Base64.DEFAULT);
        } catch (IllegalArgumentException e) {
            throw new IOException(e.getMessage(), e);
        }
    }
}
