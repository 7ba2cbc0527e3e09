/*
 * Converts byte arrays to padded Base64 text without line breaks, and back again, using two lookup
 * tables that the static block builds once. encode turns each group of three input bytes into four
 * symbols and pads a one- or two-byte tail with '='. decode strips whitespace from a copy of the
 * input and requires a multiple of four chars. It decodes every quartet except the last, then
 * sizes the result from the last quartet's padding. Malformed input is reported by returning null.
 */
package com.norronix.deqingsdk.all;

/**
 * Base64 encoder and decoder (no line wrapping), implemented in pure Java.
 */
final class Base64Codec {

    /** Number of discrete Base64 symbols: A-Z, a-z, 0-9, '+', '/'. */
    private static final int ALPHABET_SIZE = 64;

    /** Number of bits per raw input byte. */
    private static final int BITS_PER_BYTE = 8;

    /** Number of bits in two input bytes. */
    private static final int BITS_TWO_BYTES = 16;

    /** Number of bits in three input bytes (= 4 Base64 output chars). */
    private static final int BITS_PER_BLOCK = 24;

    /** Number of output chars produced for each full / final input group. */
    private static final int QUARTET_SIZE = 4;

    /** Size of the decoder lookup table -- 7-bit ASCII. */
    private static final int DECODE_TABLE_SIZE = 128;

    /** Sign bit of a byte. */
    private static final int SIGN = -128;

    /** Char used to pad the output. */
    private static char PAD_CHAR = '=';

    private static boolean isPadChar(char ch) {
        return ch == PAD_CHAR;
    }

    /**
     * The range check runs first, so chars at or above 128 never index the table. Within the
     * table, -1 marks every char outside the alphabet, '=' included.
     */
    private static boolean isValidBase64Char(char ch) {
        return ch < DECODE_TABLE_SIZE && DECODE_TABLE[ch] != -1;
    }

    /** Inverse of ENCODE_TABLE: indexed by ASCII code, -1 for invalid chars. */
    private static byte[] DECODE_TABLE = new byte[DECODE_TABLE_SIZE];

    /** Base64 alphabet: A-Z, a-z, 0-9, '+', '/'. */
    private static char[] ENCODE_TABLE = new char[ALPHABET_SIZE];

    static {
        // Every slot starts at -1, so only the 64 alphabet chars assigned below decode to a value.
        int i;
        for (i = 0; i < DECODE_TABLE_SIZE; i++) {
            DECODE_TABLE[i] = -1;
        }

        // Create decode map for the 26 upper case letters, 26 lower case letters,
        // and 10 digits
        for (i = 'Z'; i >= 'A'; i--) {
            DECODE_TABLE[i] = (byte) (i - 'A');
        }

        int offset = 'Z' - 'A' + 1;
        for (i = 'z'; i >= 'a'; i--) {
            DECODE_TABLE[i] = (byte) (i - 'a' + offset);
        }

        offset += 'z' - 'a' + 1;
        for (i = '9'; i >= '0'; i--) {
            DECODE_TABLE[i] = (byte) (i - '0' + offset);
        }

        DECODE_TABLE['+'] = 62;
        DECODE_TABLE['/'] = 63;

        // Create encode map for values 0->63 mapping onto A-Z, a-z, 0-9, +, /
        for (i = 0; i <= 25; i++) {
            ENCODE_TABLE[i] = (char) ('A' + i);
        }

        offset = 26;
        for (i = 0; i <= 25; i++) {
            ENCODE_TABLE[i + offset] = (char) ('a' + i);
        }

        offset += 26;
        for (i = 0; i <= 9; i++) {
            ENCODE_TABLE[i + offset] = (char) ('0' + i);
        }

        ENCODE_TABLE[62] = '+';
        ENCODE_TABLE[63] = '/';
    }

    /**
     * Returns null for null and "" for an empty array. The output has four chars per started
     * three-byte group: 4 bytes are 32 bits, and 32 / 24 gives 1 with remainder 8, so 2 groups and
     * 8 chars.
     */
    public static String encode(byte[] buf) {
        if (buf == null) {
            return null;
        }

        int totalBits = buf.length * BITS_PER_BYTE;
        if (totalBits == 0) {
            return "";
        }
        int remainder = totalBits % BITS_PER_BLOCK;
        int numElements = totalBits / BITS_PER_BLOCK;
        if (remainder != 0) {
            ++numElements;
        }
        char[] out = new char[numElements * QUARTET_SIZE];

        // 3 bytes => 4 quartets
        int inBytesIndex = 0;
        int outCharsIndex = 0;
        int effectiveBits = BITS_PER_BLOCK;
        int byte0;
        int byte1;
        int byte2;
        int byte3;
        int byte4;
        int byte5;

        // The loop takes only full three-byte groups. For example, 77, 97, 110 become 19 ('T'), 6
        // | 1 << 4 = 22 ('W'), 1 | 1 << 2 = 5 ('F') and 110 & 63 = 46 ('u').
        while (effectiveBits <= totalBits) {
            byte0 = buf[inBytesIndex++];
            byte1 = buf[inBytesIndex++];
            byte2 = buf[inBytesIndex++];

            byte4 = byte1 & 0xf;
            byte5 = byte0 & 3;

            // the byte casts strip the sign bits left by the shift of negative bytes
            byte3 = (byte) ((byte0 & ~0x7f) == 0 ? byte0 >> 2 : (byte0 >> 2) ^ 0xc0);
            byte0 = (byte) ((byte1 & ~0x7f) == 0 ? byte1 >> 4 : (byte1 >> 4) ^ 0xf0);
            byte1 = (byte) ((byte2 & ~0x7f) == 0 ? byte2 >> 6 : (byte2 >> 6) ^ 0xfc);

            out[outCharsIndex++] = ENCODE_TABLE[byte3];
            out[outCharsIndex++] = ENCODE_TABLE[byte0 | (byte5 << 4)];
            out[outCharsIndex++] = ENCODE_TABLE[byte1 | (byte4 << 2)];
            out[outCharsIndex++] = ENCODE_TABLE[byte2 & 0x3f];
            effectiveBits += BITS_PER_BLOCK;
        }

        // One leftover byte fills two symbols plus two pads: 77 gives 19 ('T') and (77 & 3) << 4 =
        // 16 ('Q'), so "TQ==".
        if (remainder == BITS_PER_BYTE) {
            byte0 = buf[inBytesIndex++];
            byte5 = byte0 & 3;
            byte3 = (byte) ((byte0 & ~0x7f) == 0 ? byte0 >> 2 : (byte0 >> 2) ^ 0xc0);
            out[outCharsIndex++] = ENCODE_TABLE[byte3];
            out[outCharsIndex++] = ENCODE_TABLE[byte5 << 4];
            out[outCharsIndex++] = PAD_CHAR;
            out[outCharsIndex++] = PAD_CHAR;
        } else if (remainder == BITS_TWO_BYTES) {
            // Two leftover bytes fill three symbols plus one pad: 77, 97 give "TWE=", where the
            // third symbol is (97 & 15) << 2 = 4.
            byte0 = buf[inBytesIndex++];
            byte1 = buf[inBytesIndex++];
            byte4 = byte1 & 0xf;
            byte5 = byte0 & 3;
            byte3 = (byte) ((byte0 & ~0x7f) == 0 ? byte0 >> 2 : (byte0 >> 2) ^ 0xc0);
            byte0 = (byte) ((byte1 & ~0x7f) == 0 ? byte1 >> 4 : (byte1 >> 4) ^ 0xf0);
            out[outCharsIndex++] = ENCODE_TABLE[byte3];
            out[outCharsIndex++] = ENCODE_TABLE[byte0 | (byte5 << 4)];
            out[outCharsIndex++] = ENCODE_TABLE[byte4 << 2];
            out[outCharsIndex++] = PAD_CHAR;
        }

        return new String(out);
    }

    /**
     * Returns null for null input, for a whitespace-free length that is not a multiple of four,
     * for non-alphabet chars and for bad padding. Empty or all-whitespace input gives an empty
     * array.
     */
    public static byte[] decode(String input) {
        if (input == null) {
            return null;
        }
        char[] ch = input.toCharArray();
        int len = stripWhitespace(ch);
        if (len % QUARTET_SIZE != 0) {
            return null;
        }
        int quadruples = len / QUARTET_SIZE;
        if (quadruples == 0) {
            return new byte[0];
        }
        byte bit1, bit2, bit3, bit4;
        byte[] bytes = new byte[quadruples * (QUARTET_SIZE - 1)];
        int i, j;
        i = 0;
        j = 0;
        // Every quartet before the last must be four alphabet chars, so a '=' anywhere earlier
        // makes decode return null.
        for (; i < quadruples - 1; ++i) {
            if (!isValidBase64Char(ch[j++])) return null;
            if (!isValidBase64Char(ch[j++])) return null;
            if (!isValidBase64Char(ch[j++])) return null;
            if (!isValidBase64Char(ch[j++])) return null;
            bit1 = DECODE_TABLE[ch[j - 4]];
            bit2 = DECODE_TABLE[ch[j - 3]];
            bit3 = DECODE_TABLE[ch[j - 2]];
            bit4 = DECODE_TABLE[ch[j - 1]];
            // The 24 bits regroup as 6+2, 4+4 and 2+6. "TWFu" (19, 22, 5, 46) gives 76 | 1 = 77,
            // 96 | 1 = 97, and 320 | 46 = 366, which the byte cast cuts to 110.
            bytes[i * 3] = (byte) ((bit1 << 2) | (bit2 >> 4));
            bytes[i * 3 + 1] = (byte) (((bit2 & 0xf) << 4) | ((bit3 >> 2) & 0xf));
            bytes[i * 3 + 2] = (byte) ((bit3 << 6) | bit4);
        }

        byte[] result;
        byte byte3;

        if (!isValidBase64Char(ch[j++])) return null;
        if (!isValidBase64Char(ch[j++])) return null;
        bit1 = DECODE_TABLE[ch[j - 2]];
        bit2 = DECODE_TABLE[ch[j - 1]];

        char char0 = ch[j++];
        char char1 = ch[j++];

        // The last two chars set the tail length: two symbols add 3 bytes, "==" adds 1 and "x="
        // adds 2. "=x" or an invalid symbol returns null.
        if (isValidBase64Char(char0) && isValidBase64Char(char1)) { //xxxx
            bit3 = DECODE_TABLE[char0];
            bit4 = DECODE_TABLE[char1];
            result = new byte[quadruples * 3];
            System.arraycopy(bytes, 0, result, 0, bytes.length);
            result[i * 3] = (byte) ((bit1 << 2) | (bit2 >> 4));
            result[i * 3 + 1] = (byte) (((bit2 & 0xf) << 4) | ((bit3 >> 2) & 0xf));
            result[i * 3 + 2] = (byte) (bit4 | (bit3 << 6));
        } else if (isPadChar(char0) && isPadChar(char1)) { //xx==
            // With "==" the second symbol may only carry its top 2 bits; any set low bit is data
            // no byte can hold, so the input is rejected.
            if ((bit2 & 0xf) != 0) {
                return null;
            }

            result = new byte[i * 3 + 1];
            System.arraycopy(bytes, 0, result, 0, i * 3);
            result[i * (QUARTET_SIZE - 1)] = (byte) ((bit1 << 2) | (bit2 >> 4));
        } else if (isValidBase64Char(char0) && isPadChar(char1)) { //xxx=
            // A symbol with either low bit set carries data no byte can hold; "TWE=" passes with
            // E = 4.
            byte3 = DECODE_TABLE[char0];
            if ((byte3 & 0x3) != 0) {
                return null;
            }

            result = new byte[i * 3 + 2];
            System.arraycopy(bytes, 0, result, 0, i * 3);
            result[i * 3] = (byte) ((bit1 << 2) | (bit2 >> 4));
            result[i * 3 + 1] = (byte) (((byte3 >> 2) & 0xf) | (bit2 & 0xf) << 4);
        } else {
            return null;
        }

        return result;
    }

    /**
     * Moves non-whitespace chars to the front in one pass and returns how many were kept. Slots
     * past that count keep stale chars, so "a b\n" becomes "abb\n" and the method returns 2.
     */
    private static int stripWhitespace(char[] value) {
        if (value == null) {
            return 0;
        }
        int stripCount = 0;
        for (int i = 0, l = value.length; i < l; i++) {
            if (isWhitespace(value[i])) {
                stripCount++;
            } else {
                value[i - stripCount] = value[i];
            }

        }

        return value.length - stripCount;
    }

    private static boolean isWhitespace(char ch) {
        return ch == ' ' || ch == '\r' || ch == '\n' || ch == '\t';
    }
}
