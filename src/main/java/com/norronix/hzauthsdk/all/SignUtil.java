/*
 * Signs a parameter map. buildQueryString turns the map into a sorted key=value string, and sign
 * signs that string's UTF-8 bytes with an RSA private key given as Base64 PKCS#8 text. The
 * signature is returned in Base64 through Base64Codec.
 */
package com.norronix.hzauthsdk.all;

import java.net.URLEncoder;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

class SignUtil {
    /**
     * A null map gives null. A failure in key decoding, key creation or signing is caught and also
     * gives null. A key that Base64Codec cannot decode yields null bytes, which makes the key spec
     * throw.
     */
    public static String sign(Map<String, String> map, String key) {
        Signature signature;
        if (map == null) {
            return null;
        }
        if (key == null || key.length() <= 50) {
            key = "";
        }
        String content = buildQueryString(map, false, false);
        try {
            PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(Base64Codec.decode(key));
            PrivateKey privateKey = KeyFactory.getInstance("RSA").generatePrivate(keySpec);
            signature = Signature.getInstance("");
            signature.initSign(privateKey);
            signature.update(content.getBytes("UTF-8"));
            return Base64Codec.encode(signature.sign());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Sorts entries by case-sensitive String.compareTo, so uppercase keys come before lowercase
     * ones. It skips null or empty values and drops the final '&'; for example, {b=2, A=1, c=}
     * gives A=1&b=2. Keys are lowercased after sorting, so the order follows the original case,
     * and only values are URL-encoded. A null map or null key throws inside the try and gives
     * null.
     */
    public static String buildQueryString(Map<String, String> map, boolean encodeValues, boolean lowerCaseKeys) {
        String pair;
        try {
            List<Map.Entry<String, String>> entries = new ArrayList<>(map.entrySet());
            Collections.sort(entries, new Comparator<Map.Entry<String, String>>() {
                @Override
                public int compare(Map.Entry<String, String> entry, Map.Entry<String, String> entry2) {
                    return entry.getKey().compareTo(entry2.getKey());
                }
            });
            StringBuilder query = new StringBuilder();
            Iterator<Map.Entry<String, String>> it = entries.iterator();
            while (it.hasNext()) {
                Map.Entry<String, String> entry = it.next();
                if (entry.getValue() != null && entry.getValue().length() > 0) {
                    String key = entry.getKey();
                    String value = entry.getValue();
                    if (encodeValues) {
                        value = URLEncoder.encode(value, "utf-8");
                    }
                    if (lowerCaseKeys) {
                        pair = key.toLowerCase() + "=" + value;
                    } else {
                        pair = key + "=" + value;
                    }
                    query.append(pair);
                    query.append("&");
                }
            }
            String result = query.toString();
            if (!result.isEmpty()) {
                result = result.substring(0, result.length() - 1);
            }
            return result;
        } catch (Exception e) {
            return null;
        }
    }
}
