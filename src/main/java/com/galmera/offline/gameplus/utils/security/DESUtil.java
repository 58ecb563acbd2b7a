/*
 * Encrypts text with triple DES and returns it as a Base64 string. The key string's UTF-8 bytes
 * form the key, so an ASCII key needs at least 24 characters, and only its first 24 bytes are
 * used.
 */
package com.galmera.offline.gameplus.utils.security;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;

public class DESUtil {

    /**
     * 3DES 加密 (DESede/ECB/PKCS5Padding), the key's UTF-8 bytes as key, cipher text as Base64.
     * Throws when the key is not a valid DESede key (fewer than 24 bytes).
     */
    public static String des3encrypt(String plainText, String key) throws Exception {
        DESedeKeySpec spec = new DESedeKeySpec(key.getBytes(StandardCharsets.UTF_8));
        Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, SecretKeyFactory.getInstance("DESede").generateSecret(spec));
        byte[] encrypted = cipher.doFinal(plainText.getBytes(StandardCharsets.UTF_8));
        // NO_WRAP keeps the Base64 output on one line without newlines, so it can be URL-encoded
        // into a single request parameter.
        return Base64.encodeToString(encrypted, Base64.NO_WRAP);
    }
}
