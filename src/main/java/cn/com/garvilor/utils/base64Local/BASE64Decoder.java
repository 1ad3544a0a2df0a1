package cn.com.garvilor.utils.base64Local;

import java.util.Base64;

/**
 * Base64 decoding that skips line breaks and other characters outside the alphabet.
 */
public class BASE64Decoder {
    /**
     * Throws IllegalArgumentException on bad padding. java.util.Base64 needs API 26 on Android.
     */
    public byte[] decodeBuffer(String str) {
        return Base64.getMimeDecoder().decode(str);
    }
}
