package com.norronix.hzauthsdk.all;

final class Base64Codec {
    private static byte[] decodeTable = null;
    private static char[] encodeTable = null;
    private static char pad = '=';

    static {
        decodeTable = new byte[128];
        encodeTable = new char[64];
        for (int i = 0; i < 128; i++) {
            decodeTable[i] = -1;
        }
        for (int i2 = 90; i2 >= 65; i2--) {
            decodeTable[i2] = (byte) (i2 - 65);
        }
        for (int i3 = 122; i3 >= 97; i3--) {
            decodeTable[i3] = (byte) ((i3 - 97) + 26);
        }
        for (int i4 = 57; i4 >= 48; i4--) {
            decodeTable[i4] = (byte) ((i4 - 48) + 52);
        }
        decodeTable[43] = 62;
        decodeTable[47] = 63;
        for (int i5 = 0; i5 <= 25; i5++) {
            encodeTable[i5] = (char) (i5 + 65);
        }
        int i6 = 0;
        for (int i7 = 26; i7 <= 51; i7++) {
            encodeTable[i7] = (char) (i6 + 97);
            i6++;
        }
        int i8 = 0;
        for (int i9 = 52; i9 <= 61; i9++) {
            encodeTable[i9] = (char) (i8 + 48);
            i8++;
        }
        encodeTable[62] = '+';
        encodeTable[63] = '/';
    }

    private static boolean isPad(char c2) {
        return c2 == pad;
    }

    private static boolean isBase64Char(char c2) {
        return c2 < 128 && decodeTable[c2] != -1;
    }

    public static byte[] decode(String s) {
        if (s == null) {
            return null;
        }
        char[] charArray = s.toCharArray();
        int dataLength = removeWhitespace(charArray);
        if (dataLength % 4 != 0) {
            return null;
        }
        int i = dataLength / 4;
        if (i == 0) {
            return new byte[0];
        }
        byte[] decoded = new byte[i * 3];
        int i2 = 0;
        int i3 = 0;
        int i4 = 0;
        while (i4 < i - 1) {
            int i5 = i2 + 1;
            char c2 = charArray[i2];
            if (!isBase64Char(c2)) {
                return null;
            }
            int i6 = i5 + 1;
            char c3 = charArray[i5];
            if (!isBase64Char(c3)) {
                return null;
            }
            i2 = i6 + 1;
            char c4 = charArray[i6];
            if (!isBase64Char(c4)) {
                return null;
            }
            int i7 = i2 + 1;
            char c5 = charArray[i2];
            if (!isBase64Char(c5)) {
                return null;
            }
            byte b2 = decodeTable[c2];
            byte b3 = decodeTable[c3];
            byte b4 = decodeTable[c4];
            byte b5 = decodeTable[c5];
            decoded[i3] = (byte) ((b2 << 2) | (b3 >> 4));
            decoded[i3 + 1] = (byte) (((b3 & 15) << 4) | ((b4 >> 2) & 15));
            decoded[i3 + 2] = (byte) ((b4 << 6) | b5);
            i3 += 3;
            i4++;
            i2 = i7;
        }
        // The last quad may carry one or two padding characters
        char c6 = charArray[i2];
        if (!isBase64Char(c6)) {
            return null;
        }
        int i8 = i2 + 1;
        char c7 = charArray[i8];
        if (!isBase64Char(c7)) {
            return null;
        }
        byte b6 = decodeTable[c6];
        byte b7 = decodeTable[c7];
        int i9 = i8 + 1;
        char c8 = charArray[i9];
        char c9 = charArray[i9 + 1];
        if (isBase64Char(c8) && isBase64Char(c9)) {
            byte b8 = decodeTable[c8];
            byte b9 = decodeTable[c9];
            decoded[i3] = (byte) ((b6 << 2) | (b7 >> 4));
            decoded[i3 + 1] = (byte) (((b7 & 15) << 4) | ((b8 >> 2) & 15));
            decoded[i3 + 2] = (byte) (b9 | (b8 << 6));
            return decoded;
        } else if (isPad(c8) && isPad(c9)) {
            if ((b7 & 15) != 0) {
                return null;
            }
            byte[] oneByteTail = new byte[((i - 1) * 3) + 1];
            System.arraycopy(decoded, 0, oneByteTail, 0, (i - 1) * 3);
            oneByteTail[i3] = (byte) ((b6 << 2) | (b7 >> 4));
            return oneByteTail;
        } else if (!isPad(c8) && isPad(c9)) {
            byte b10 = decodeTable[c8];
            if ((b10 & 3) != 0) {
                return null;
            }
            byte[] twoByteTail = new byte[((i - 1) * 3) + 2];
            System.arraycopy(decoded, 0, twoByteTail, 0, twoByteTail.length - 2);
            twoByteTail[i3] = (byte) ((b6 << 2) | (b7 >> 4));
            twoByteTail[i3 + 1] = (byte) (((b7 & 15) << 4) | ((b10 >> 2) & 15));
            return twoByteTail;
        } else {
            return null;
        }
    }

    public static String encode(byte[] data) {
        if (data == null) {
            return null;
        }
        int length = data.length * 8;
        if (length == 0) {
            return "";
        }
        int i = length % 24;
        int i2 = length / 24;
        char[] encoded = new char[(i != 0 ? i2 + 1 : i2) * 4];
        int i3 = 0;
        int i4 = 0;
        for (int i5 = 0; i5 < i2; i5++) {
            byte b5 = data[i3];
            byte b6 = data[i3 + 1];
            byte b7 = data[i3 + 2];
            i3 += 3;
            byte b8 = (byte) (b6 & 15);
            byte b9 = (byte) (b5 & 3);
            byte b10 = (b5 & Byte.MIN_VALUE) == 0 ? (byte) (b5 >> 2) : (byte) ((b5 >> 2) ^ 192);
            byte b11 = (b6 & Byte.MIN_VALUE) == 0 ? (byte) (b6 >> 4) : (byte) ((b6 >> 4) ^ 240);
            byte b12 = (b7 & Byte.MIN_VALUE) == 0 ? (byte) (b7 >> 6) : (byte) ((b7 >> 6) ^ 252);
            encoded[i4] = encodeTable[b10];
            encoded[i4 + 1] = encodeTable[b11 | (b9 << 4)];
            encoded[i4 + 2] = encodeTable[(b8 << 2) | b12];
            encoded[i4 + 3] = encodeTable[b7 & 63];
            i4 += 4;
        }
        if (i == 8) {
            byte b13 = data[i3];
            byte b14 = (byte) (b13 & 3);
            byte b15 = (b13 & Byte.MIN_VALUE) == 0 ? (byte) (b13 >> 2) : (byte) ((b13 >> 2) ^ 192);
            encoded[i4] = encodeTable[b15];
            encoded[i4 + 1] = encodeTable[b14 << 4];
            encoded[i4 + 2] = pad;
            encoded[i4 + 3] = pad;
        } else if (i == 16) {
            byte b16 = data[i3];
            byte b17 = data[i3 + 1];
            byte b18 = (byte) (b17 & 15);
            byte b19 = (byte) (b16 & 3);
            byte b20 = (b16 & Byte.MIN_VALUE) == 0 ? (byte) (b16 >> 2) : (byte) ((b16 >> 2) ^ 192);
            byte b21 = (b17 & Byte.MIN_VALUE) == 0 ? (byte) (b17 >> 4) : (byte) ((b17 >> 4) ^ 240);
            encoded[i4] = encodeTable[b20];
            encoded[i4 + 1] = encodeTable[b21 | (b19 << 4)];
            encoded[i4 + 2] = encodeTable[b18 << 2];
            encoded[i4 + 3] = pad;
        }
        return new String(encoded);
    }

    private static int removeWhitespace(char[] chars) {
        if (chars == null) {
            return 0;
        }
        int i = 0;
        int i2 = 0;
        while (i < chars.length) {
            if (!isWhitespace(chars[i])) {
                chars[i2] = chars[i];
                i2++;
            }
            i++;
        }
        return i2;
    }

    private static boolean isWhitespace(char c2) {
        return c2 == ' ' || c2 == '\r' || c2 == '\n' || c2 == '\t';
    }
}
