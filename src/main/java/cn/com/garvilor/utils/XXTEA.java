package cn.com.garvilor.utils;

/**
 * XXTEA decryption, handed on to the org.xxtea:xxtea-java package.
 */
public class XXTEA {
    /**
     * The data must be Base64 text. The result and any failure come from the library as they are.
     */
    public static String decryptBase64StringToString(String data, String key) {
        return org.xxtea.XXTEA.decryptBase64StringToString(data, key);
    }
}
