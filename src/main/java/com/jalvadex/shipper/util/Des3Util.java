/*
 * encode and decode both go through crypt, which builds a DESede cipher from the constant key.
 * encode turns UTF-8 bytes into Base64 text, and decode turns Base64 back into UTF-8 text. Any
 * exception prints a stack trace and yields null, so callers must handle a null result.
 */
package com.jalvadex.shipper.util;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;

/**
 * Triple-DES of the UTF-8 text, as Base64 text: the form of the requestData field and of the
 * responseData field that the backend shares with the app.
 */
public class Des3Util {
    private static final String SECRET_KEY = "shipper-consignor-app-3des-key-24";

    private static String crypt(int mode, byte[] data) throws Exception {
        Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
        cipher.init(mode, SecretKeyFactory.getInstance("DESede")
                .generateSecret(new DESedeKeySpec(SECRET_KEY.getBytes(StandardCharsets.UTF_8))));
        // The mode picks the output form: ciphertext leaves as Base64 text, and plaintext comes
        // back as a UTF-8 string.
        return mode == Cipher.ENCRYPT_MODE
                ? Base64.getEncoder().encodeToString(cipher.doFinal(data))
                : new String(cipher.doFinal(data), StandardCharsets.UTF_8);
    }

    public static String encode(String plainText) {
        try {
            return crypt(Cipher.ENCRYPT_MODE, plainText.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String decode(String encryptText) {
        try {
            // Input that is not valid Base64 throws IllegalArgumentException, and a null input
            // throws NullPointerException; the catch turns both into null.
            return crypt(Cipher.DECRYPT_MODE, Base64.getDecoder().decode(encryptText));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
