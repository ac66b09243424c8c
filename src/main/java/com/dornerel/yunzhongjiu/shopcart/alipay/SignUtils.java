/*
 * Signs text with RSA2 for Alipay orders in one static call. The key text is Base64-decoded into a
 * PKCS8 spec and turned into a private key, which then signs the UTF-8 bytes of the content.
 */
package com.dornerel.yunzhongjiu.shopcart.alipay;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

/**
 * RSA2 签名：SHA256withRSA，私钥为 Base64 的 PKCS8，结果为 Base64。
 */
public class SignUtils {

    private static final String ALGORITHM = "RSA";

    private static final String SIGN_ALGORITHMS = "SHA256WithRSA";

    private static final String DEFAULT_CHARSET = "UTF-8";

    /**
     * A key that cannot be read gives an empty sign, so the order still goes to Alipay, which
     * then refuses it as unsigned.
     */
    public static String sign(String content, String privateKey) {
        try {
            PKCS8EncodedKeySpec priPKCS8 = new PKCS8EncodedKeySpec(Base64.decode(privateKey, Base64.DEFAULT));
            KeyFactory keyf = KeyFactory.getInstance(ALGORITHM);
            PrivateKey priKey = keyf.generatePrivate(priPKCS8);

            // The same content and key always give the same sign, because PKCS#1 v1.5 RSA signing,
            // which SHA256WithRSA uses, has no random part.
            Signature signature = Signature.getInstance(SIGN_ALGORITHMS);
            signature.initSign(priKey);
            signature.update(content.getBytes(DEFAULT_CHARSET));

            // NO_WRAP keeps the Base64 on one line, so no line breaks end up inside a value that
            // is sent as a parameter.
            return Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}
