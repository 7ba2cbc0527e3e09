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
    public static String sign(Map<String, String> map, String str) {
        Signature signature;
        if (map == null) {
            return null;
        }
        if (str == null || str.length() <= 50) {
            str = "";
        }
        String buildQueryString = buildQueryString(map, false, false);
        try {
            PKCS8EncodedKeySpec pKCS8EncodedKeySpec = new PKCS8EncodedKeySpec(Base64Codec.decode(str));
            PrivateKey generatePrivate = KeyFactory.getInstance("RSA").generatePrivate(pKCS8EncodedKeySpec);
            signature = Signature.getInstance("");
            signature.initSign(generatePrivate);
            signature.update(buildQueryString.getBytes("UTF-8"));
            return Base64Codec.encode(signature.sign());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String buildQueryString(Map<String, String> map, boolean z, boolean z2) {
        String sb;
        try {
            List arrayList = new ArrayList(map.entrySet());
            Collections.sort(arrayList, new Comparator<Map.Entry<String, String>>() {
                @Override
                public int compare(Map.Entry<String, String> entry, Map.Entry<String, String> entry2) {
                    return entry.getKey().toString().compareTo(entry2.getKey());
                }
            });
            StringBuilder sb2 = new StringBuilder();
            Iterator it2 = arrayList.iterator();
            while (it2.hasNext()) {
                Map.Entry entry = (Map.Entry) it2.next();
                if (entry.getValue() != null && ((String) entry.getValue()).length() > 0) {
                    String key = (String) entry.getKey();
                    String value = (String) entry.getValue();
                    if (z) {
                        value = URLEncoder.encode(value, "utf-8");
                    }
                    if (z2) {
                        StringBuilder sb3 = new StringBuilder();
                        sb3.append(key.toLowerCase());
                        sb3.append("=");
                        sb3.append(value);
                        sb = sb3.toString();
                    } else {
                        StringBuilder sb4 = new StringBuilder();
                        sb4.append(key);
                        sb4.append("=");
                        sb4.append(value);
                        sb = sb4.toString();
                    }
                    sb2.append(sb);
                    sb2.append("&");
                }
            }
            String sb5 = sb2.toString();
            if (!sb5.isEmpty()) {
                sb5 = sb5.substring(0, sb5.length() - 1);
            }
            return sb5;
        } catch (Exception e) {
            return null;
        }
    }
}
