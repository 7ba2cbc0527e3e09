/*
 * Static helpers: a network check, reading a file into Base64, Gson parsing that tolerates
 * malformed JSON, and lowercase hex output of a message digest. Most failures are reported as
 * false or null instead of being thrown.
 */
package com.norronix.hzauthsdk.all;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Base64;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.security.MessageDigest;

class CommonUtil {
    /**
     * Any exception while getting the service, such as from a null context, is caught and gives
     * false. Having no active network also gives false.
     */
    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo networkInfo = null;
        try {
            networkInfo = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return networkInfo != null && networkInfo.isAvailable();
    }

    /**
     * Reads the whole file into memory in 1 KB chunks, and Base64.DEFAULT output contains line
     * breaks. A null or missing file, or any read error, gives null.
     */
    public static String fileToBase64(File file) {
        if (file != null && file.exists()) {
            try {
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                FileInputStream fileInputStream = new FileInputStream(file);
                byte[] buffer = new byte[1024];
                while (true) {
                    int read = fileInputStream.read(buffer, 0, buffer.length);
                    if (read == -1) {
                        break;
                    }
                    byteArrayOutputStream.write(buffer, 0, read);
                }
                byteArrayOutputStream.close();
                fileInputStream.close();
                return Base64.encodeToString(byteArrayOutputStream.toByteArray(), Base64.DEFAULT);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
        return null;
    }

    public static <T> T fromJson(String json, Class<T> cls) {
        try {
            return new Gson().fromJson(json, cls);
        } catch (JsonSyntaxException e) { // 解析不了的应答与空应答一样返回null
            return null;
        }
    }

    /**
     * Writes each digest byte as two lowercase hex digits, high nibble first. >>> works on the
     * byte widened to int, so & 15 is what keeps only the nibble; for example, byte -1 gives "ff".
     * Any exception gives null.
     */
    public static String md5Hex(byte[] data) {
        char[] hexDigits = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("");
            messageDigest.update(data);
            byte[] digest = messageDigest.digest();
            char[] hexChars = new char[digest.length * 2];
            int i = 0;
            for (byte b : digest) {
                hexChars[i++] = hexDigits[(b >>> 4) & 15];
                hexChars[i++] = hexDigits[b & 15];
            }
            return new String(hexChars);
        } catch (Exception e) {
            return null;
        }
    }
}
