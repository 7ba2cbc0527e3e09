/*
 * Standard Base64 with the A–Z, a–z, 0–9, '+', '/' alphabet and '=' padding, used by SignUtil to
 * read the key and to write the signature. The static block builds both tables once. decodeTable
 * maps each ASCII code to its 6-bit value or to -1, and encodeTable maps 0–63 back to a character.
 * decode drops spaces, tabs, CR and LF, and reports a bad length, character or padding by
 * returning null. encode always pads its output to a multiple of four characters.
 */
package com.norronix.hzauthsdk.all;

final class Base64Codec {
    private static byte[] decodeTable = null;
    private static char[] encodeTable = null;
    private static char pad = '=';

    static {
        // 128 entries cover ASCII, and isBase64Char checks c < 128 before indexing. Every entry
        // not set below stays -1, which marks an invalid character.
        decodeTable = new byte[128];
        encodeTable = new char[64];
        for (int i = 0; i < 128; i++) {
            decodeTable[i] = -1;
        }
        // 'A'..'Z' (65..90) map to 0..25, lowercase letters to 26..51, digits to 52..61, '+' to 62
        // and '/' to 63. For example, 'c' (99) gives 99 - 97 + 26 = 28.
        for (int i = 90; i >= 65; i--) {
            decodeTable[i] = (byte) (i - 65);
        }
        for (int i = 122; i >= 97; i--) {
            decodeTable[i] = (byte) ((i - 97) + 26);
        }
        for (int i = 57; i >= 48; i--) {
            decodeTable[i] = (byte) ((i - 48) + 52);
        }
        decodeTable[43] = 62;
        decodeTable[47] = 63;
        for (int i = 0; i <= 25; i++) {
            encodeTable[i] = (char) (i + 65);
        }
        int lower = 0;
        for (int i = 26; i <= 51; i++) {
            encodeTable[i] = (char) (lower + 97);
            lower++;
        }
        int digit = 0;
        for (int i = 52; i <= 61; i++) {
            encodeTable[i] = (char) (digit + 48);
            digit++;
        }
        encodeTable[62] = '+';
        encodeTable[63] = '/';
    }

    private static boolean isPad(char c) {
        return c == pad;
    }

    private static boolean isBase64Char(char c) {
        return c < 128 && decodeTable[c] != -1;
    }

    /**
     * A null input gives null. After whitespace is removed the length must be a multiple of 4, and
     * an empty input gives an empty array. The loop decodes every quad but the last.
     */
    public static byte[] decode(String s) {
        if (s == null) {
            return null;
        }
        char[] charArray = s.toCharArray();
        // Compacts the array in place, so only the first dataLength chars count afterwards. This
        // lets line-broken input decode.
        int dataLength = removeWhitespace(charArray);
        if (dataLength % 4 != 0) {
            return null;
        }
        int quadCount = dataLength / 4;
        if (quadCount == 0) {
            return new byte[0];
        }
        byte[] decoded = new byte[quadCount * 3];
        int readPos = 0;
        int writePos = 0;
        int quad = 0;
        while (quad < quadCount - 1) {
            char c1 = charArray[readPos++];
            if (!isBase64Char(c1)) {
                return null;
            }
            char c2 = charArray[readPos++];
            if (!isBase64Char(c2)) {
                return null;
            }
            char c3 = charArray[readPos++];
            if (!isBase64Char(c3)) {
                return null;
            }
            char c4 = charArray[readPos++];
            if (!isBase64Char(c4)) {
                return null;
            }
            byte b1 = decodeTable[c1];
            byte b2 = decodeTable[c2];
            byte b3 = decodeTable[c3];
            byte b4 = decodeTable[c4];
            // Packs four 6-bit values into three bytes. The first byte takes b1 and the top 2 bits
            // of b2, the second takes the low 4 bits of b2 and the top 4 of b3, and the third
            // takes the low 2 bits of b3 and b4. The values are 0..63, so the signed shifts bring
            // in no sign bits.
            decoded[writePos] = (byte) ((b1 << 2) | (b2 >> 4));
            decoded[writePos + 1] = (byte) (((b2 & 15) << 4) | ((b3 >> 2) & 15));
            decoded[writePos + 2] = (byte) ((b3 << 6) | b4);
            writePos += 3;
            quad++;
        }
        // The last quad may carry one or two padding characters
        char c1 = charArray[readPos];
        if (!isBase64Char(c1)) {
            return null;
        }
        char c2 = charArray[readPos + 1];
        if (!isBase64Char(c2)) {
            return null;
        }
        byte b1 = decodeTable[c1];
        byte b2 = decodeTable[c2];
        char c3 = charArray[readPos + 2];
        char c4 = charArray[readPos + 3];
        if (isBase64Char(c3) && isBase64Char(c4)) {
            byte b3 = decodeTable[c3];
            byte b4 = decodeTable[c4];
            decoded[writePos] = (byte) ((b1 << 2) | (b2 >> 4));
            decoded[writePos + 1] = (byte) (((b2 & 15) << 4) | ((b3 >> 2) & 15));
            decoded[writePos + 2] = (byte) (b4 | (b3 << 6));
            return decoded;
        } else if (isPad(c3) && isPad(c4)) {
            if ((b2 & 15) != 0) {
                return null;
            }
            byte[] oneByteTail = new byte[((quadCount - 1) * 3) + 1];
            System.arraycopy(decoded, 0, oneByteTail, 0, (quadCount - 1) * 3);
            oneByteTail[writePos] = (byte) ((b1 << 2) | (b2 >> 4));
            return oneByteTail;
        } else if (!isPad(c3) && isPad(c4)) {
            byte b3 = decodeTable[c3];
            if ((b3 & 3) != 0) {
                return null;
            }
            byte[] twoByteTail = new byte[((quadCount - 1) * 3) + 2];
            System.arraycopy(decoded, 0, twoByteTail, 0, twoByteTail.length - 2);
            twoByteTail[writePos] = (byte) ((b1 << 2) | (b2 >> 4));
            twoByteTail[writePos + 1] = (byte) (((b2 & 15) << 4) | ((b3 >> 2) & 15));
            return twoByteTail;
        } else {
            return null;
        }
    }

    /**
     * Works in bits: length % 24 is 0, 8 or 16, which decides whether 0, 2 or 1 '=' end the
     * output. For example, 5 bytes are 40 bits, that is one triple plus 16 tail bits, giving 8
     * characters that end in one '='.
     */
    public static String encode(byte[] data) {
        if (data == null) {
            return null;
        }
        int length = data.length * 8;
        if (length == 0) {
            return "";
        }
        int tailBits = length % 24;
        int tripleCount = length / 24;
        char[] encoded = new char[(tailBits != 0 ? tripleCount + 1 : tripleCount) * 4];
        int readPos = 0;
        int writePos = 0;
        for (int triple = 0; triple < tripleCount; triple++) {
            byte b1 = data[readPos];
            byte b2 = data[readPos + 1];
            byte b3 = data[readPos + 2];
            readPos += 3;
            byte b2Low = (byte) (b2 & 15);
            byte b1Low = (byte) (b1 & 3);
            // Bytes are signed, so >> copies the sign bit, and for a negative byte the XOR clears
            // the copied bits in the low byte. For example, b1 = -1 gives (-1 >> 2) ^ 192, which
            // casts to 63.
            byte b1High = (b1 & Byte.MIN_VALUE) == 0 ? (byte) (b1 >> 2) : (byte) ((b1 >> 2) ^ 192);
            byte b2High = (b2 & Byte.MIN_VALUE) == 0 ? (byte) (b2 >> 4) : (byte) ((b2 >> 4) ^ 240);
            byte b3High = (b3 & Byte.MIN_VALUE) == 0 ? (byte) (b3 >> 6) : (byte) ((b3 >> 6) ^ 252);
            encoded[writePos] = encodeTable[b1High];
            encoded[writePos + 1] = encodeTable[b2High | (b1Low << 4)];
            encoded[writePos + 2] = encodeTable[(b2Low << 2) | b3High];
            encoded[writePos + 3] = encodeTable[b3 & 63];
            writePos += 4;
        }
        // One leftover byte fills one character and 2 bits of the next, followed by two '='.
        if (tailBits == 8) {
            byte b1 = data[readPos];
            byte b1Low = (byte) (b1 & 3);
            byte b1High = (b1 & Byte.MIN_VALUE) == 0 ? (byte) (b1 >> 2) : (byte) ((b1 >> 2) ^ 192);
            encoded[writePos] = encodeTable[b1High];
            encoded[writePos + 1] = encodeTable[b1Low << 4];
            encoded[writePos + 2] = pad;
            encoded[writePos + 3] = pad;
        } else if (tailBits == 16) {
            byte b1 = data[readPos];
            byte b2 = data[readPos + 1];
            byte b2Low = (byte) (b2 & 15);
            byte b1Low = (byte) (b1 & 3);
            byte b1High = (b1 & Byte.MIN_VALUE) == 0 ? (byte) (b1 >> 2) : (byte) ((b1 >> 2) ^ 192);
            byte b2High = (b2 & Byte.MIN_VALUE) == 0 ? (byte) (b2 >> 4) : (byte) ((b2 >> 4) ^ 240);
            encoded[writePos] = encodeTable[b1High];
            encoded[writePos + 1] = encodeTable[b2High | (b1Low << 4)];
            encoded[writePos + 2] = encodeTable[b2Low << 2];
            encoded[writePos + 3] = pad;
        }
        return new String(encoded);
    }

    private static int removeWhitespace(char[] chars) {
        if (chars == null) {
            return 0;
        }
        int i = 0;
        int count = 0;
        while (i < chars.length) {
            if (!isWhitespace(chars[i])) {
                chars[count] = chars[i];
                count++;
            }
            i++;
        }
        return count;
    }

    private static boolean isWhitespace(char c) {
        return c == ' ' || c == '\r' || c == '\n' || c == '\t';
    }
}
