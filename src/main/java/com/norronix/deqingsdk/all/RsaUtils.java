/*
 * Signs a parameter map, verifies signatures and encrypts or decrypts short strings with RSA,
 * taking keys as Base64 text: private keys in PKCS#8 form, public keys in X.509 form. sign
 * flattens the map through buildSortedQuery into a key-sorted key=value&... string and signs its
 * UTF-8 bytes, while verify checks a Base64 signature over a string passed in directly.
 * encryptByPublicKey returns Base64 ciphertext that decryptByPrivateKey decodes before decrypting.
 * Each public method catches any exception and prints its stack trace; those with results then
 * return null, false or an empty string.
 */
package com.norronix.deqingsdk.all;

import java.net.URLEncoder;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;

/**
 * Function: RSA 签名、验签与加解密
 */

class RsaUtils {

    private static final String ALGORITHM = "RSA";
    // 加解密带PKCS#1填充（Android上单写"RSA"是不填充的）
    private static final String TRANSFORMATION = "RSA/ECB/PKCS1Padding";

    private static final String SIGN_ALGORITHMS = "";
    private static final String DEFAULT_PRIVATE_KEY = "";
    private static final String ENCODING = "UTF-8";

    /**
     * Returns null for a null map or on any failure. A null key, or one of 50 characters or fewer,
     * is replaced by DEFAULT_PRIVATE_KEY before decoding; decryptByPrivateKey does the same.
     */
    public static String sign(Map<String, String> param, String privateKey) {
        if (param == null) return null;
        if (privateKey == null || privateKey.length() <= 50) privateKey = DEFAULT_PRIVATE_KEY;
        // Keys are sorted and pairs with null or empty values are left out, so {b=2, a=1, c=""}
        // becomes "a=1&b=2".
        String content = buildSortedQuery(param, false, false);
        try {
            // The key text must Base64-decode to PKCS#8 DER bytes, or generatePrivate throws and
            // null is returned.
            PrivateKey priKey = KeyFactory.getInstance(ALGORITHM).generatePrivate(new PKCS8EncodedKeySpec(Base64Codec.decode(privateKey)));
            Signature signature = Signature.getInstance(SIGN_ALGORITHMS);
            signature.initSign(priKey);
            // verify also encodes with UTF-8, so both sides work on the same bytes for non-ASCII
            // values.
            signature.update(content.getBytes(ENCODING));
            byte[] signed = signature.sign();
            return Base64Codec.encode(signed);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static void generateKeyPair() {
        try {
            KeyPairGenerator keyPairGen = KeyPairGenerator.getInstance(ALGORITHM);
            keyPairGen.initialize(1024, new SecureRandom());
            KeyPair keyPair = keyPairGen.genKeyPair();
            PrivateKey privateKey = keyPair.getPrivate();
            PublicKey publicKey = keyPair.getPublic();
            Base64Codec.encode(privateKey.getEncoded());
            Base64Codec.encode(publicKey.getEncoded());
            System.err.println("");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static boolean verify(String content, String sign, String publicKey) {
        // Starts false so a bad Base64 string, key or signature, or null content, ends in false
        // rather than an exception.
        boolean verify = false;
        try {
            KeyFactory keyFactory = KeyFactory.getInstance(ALGORITHM);
            byte[] encodedKey = Base64Codec.decode(publicKey);
            PublicKey pubKey = keyFactory.generatePublic(new X509EncodedKeySpec(encodedKey));
            Signature signature = Signature.getInstance(SIGN_ALGORITHMS);
            signature.initVerify(pubKey);
            // content is used as given; to check a signature from sign, pass the same sorted query
            // string it built.
            signature.update(content.getBytes(ENCODING));
            verify = signature.verify(Base64Codec.decode(sign));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return verify;
    }

    public static String encryptByPublicKey(String data, String publicKey) {
        try {
            KeyFactory keyFactory = KeyFactory.getInstance(ALGORITHM);
            byte[] encodedKey = Base64Codec.decode(publicKey);
            PublicKey pubKey = keyFactory.generatePublic(new X509EncodedKeySpec(encodedKey));
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, pubKey);
            // PKCS#1 padding takes at most the key length minus 11 bytes in one doFinal, which is
            // 117 bytes for a 1024-bit key; longer UTF-8 input throws and an empty string is
            // returned.
            byte[] encryptedData = cipher.doFinal(data.getBytes(ENCODING));
            return Base64Codec.encode(encryptedData);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String decryptByPrivateKey(String data, String privateKey) {
        // Null or empty data gives null, while a decoding or decryption failure gives an empty
        // string.
        if (data == null || data.length() < 1) return null;
        if (privateKey == null || privateKey.length() <= 50) privateKey = DEFAULT_PRIVATE_KEY;
        try {
            KeyFactory keyFactory = KeyFactory.getInstance(ALGORITHM);
            byte[] encodedKey = Base64Codec.decode(privateKey);
            PrivateKey priKey = keyFactory.generatePrivate(new PKCS8EncodedKeySpec(encodedKey));
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, priKey);
            // data must be Base64 text as produced by encryptByPublicKey; the plain bytes are read
            // back as UTF-8.
            byte[] decryptedData = cipher.doFinal(Base64Codec.decode(data));
            return new String(decryptedData, ENCODING);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * encode URL-encodes values only, and allKeyLower lowercases keys after sorting, so the order
     * still follows the original case. Any exception, such as a null key during sorting, gives
     * null.
     */
    private static String buildSortedQuery(Map<String, String> params, boolean encode, boolean allKeyLower) {
        try {
            List<Map.Entry<String, String>> entries = new ArrayList<Map.Entry<String, String>>(params.entrySet());
            Collections.sort(entries, new Comparator<Map.Entry<String, String>>() {

                @Override
                public int compare(Map.Entry<String, String> entry1, Map.Entry<String, String> entry2) {
                    // String.compareTo orders by char value, so uppercase sorts before lowercase:
                    // "Z" comes before "a".
                    return entry1.getKey().compareTo(entry2.getKey());
                }
            });
            StringBuilder builder = new StringBuilder();
            for (Map.Entry<String, String> info : entries) {
                if ((info.getValue() != null) && (info.getValue().length() > 0)) {
                    String key = info.getKey();
                    String value = info.getValue();
                    if (encode) value = URLEncoder.encode(value, "utf-8");
                    if (allKeyLower)
                        builder.append(key.toLowerCase() + "=" + value);
                    else
                        builder.append(key + "=" + value);
                    builder.append("&");
                }
            }
            String tobeSign = builder.toString();
            if (!tobeSign.isEmpty()) {
                // Drops the '&' after the last pair; an empty map, or one with only null or empty
                // values, yields an empty string.
                return tobeSign.substring(0, tobeSign.length() - 1);
            }
            return tobeSign;
        } catch (Exception e) {
            return null;
        }
    }
}
