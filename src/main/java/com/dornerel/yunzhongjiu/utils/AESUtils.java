/*
 * One static helper turns a Base64 ciphertext string into plaintext. Callers supply the key and
 * must handle the checked exception it throws.
 */
package com.dornerel.yunzhongjiu.utils;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES 解密：服务器返回的用户数据是 AES/ECB/PKCS5Padding 加密后再 Base64 编码的 UTF-8 文本。
 */
public class AESUtils {

    /**
     * @param key  16 位密钥（Contents.AES_KEY）
     * @param data Base64 密文
     * @return 解密后的明文（JSON）
     */
    public static String decrypt(String key, String data) throws Exception {
        // The key's UTF-8 bytes are the raw AES key, so they must number 16, 24 or 32. Any other
        // length makes init throw.
        SecretKeySpec keySpec = new SecretKeySpec(key.getBytes("UTF-8"), "AES");
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, keySpec);
        // Malformed Base64 makes decode throw IllegalArgumentException. A wrong key or damaged
        // data usually fails the padding check in doFinal and throws.
        byte[] bytes = cipher.doFinal(Base64.decode(data, Base64.DEFAULT));
        return new String(bytes, "UTF-8");
    }
}
