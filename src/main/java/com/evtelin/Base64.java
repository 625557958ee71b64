/*
 * Decodes standard Base64 text into bytes or into a String; there is no encoder. Three static
 * initializers run in source order: the first reads the platform line separator, the second fills
 * ALPHABET with the 64 digits A–Z, a–z, 0–9, '+' and '/', and the third builds DECODE_TABLE from
 * ALPHABET, so the alphabet block must stay above the decode-table block. The String and char[]
 * entry points all funnel into decodeRange, which turns each group of four characters into up to
 * three bytes.
 */
package com.evtelin;

/**
 * Provides Base64 decoding.
 */
public class Base64
{

    /**
     * The system specific line separator.
     */
    private static final String lineSeparator;

    /**
     * Mapping table from 6-bit nibbles to Base64 characters.
     */
    private static final char[] ALPHABET;

    /**
     * Mapping table from Base64 characters to 6-bit nibbles.
     */
    private static final byte[] DECODE_TABLE;

    // Static initializer for lineSeparator field
    static
    {
        lineSeparator = System.getProperty("line.separator");
    }

    // Static initializer for alphabet table
    static
    {
        // A byte index is enough because it only counts up to 64.
        byte i = 0;

        ALPHABET = new char[64];

        for (char c = 'A'; c <= 'Z'; c++)
            ALPHABET[i++] = c;
        for (char c = 'a'; c <= 'z'; c++)
            ALPHABET[i++] = c;
        for (char c = '0'; c <= '9'; c++)
            ALPHABET[i++] = c;

        ALPHABET[i++] = '+';
        ALPHABET[i++] = '/';

    }

    // Static initializer for decoding table
    static
    {
        // Indexed by character code: 128 slots cover ASCII, and -1 marks every character that is
        // not a Base64 digit, such as '=' or '-'.
        DECODE_TABLE = new byte[128];

        for (int i = 0; i < DECODE_TABLE.length; i++)
            DECODE_TABLE[i] = -1;

        for (byte i = 0; i < 64; i++)
            DECODE_TABLE[ALPHABET[i]] = i;

    }

    /**
     * Decode the Base64 encoded String <var>data</var> returning a String containing the decoded bytes.
     *
     * @param data the Base64 encoded data
     *
     * @return a String containing the decoded data
     */
    public static String decodeString(String data)
    {
        // The String constructor turns the decoded bytes into text with the platform default
        // charset.
        return new String(decodeBytes(data));
    }

    /**
     * Decode the Base64 encoded char array.
     *
     * @param data the Base64 encoded data
     *
     * @return a byte array containing the decoded data
     */
    public static byte[] decode(char[] data)
    {
        return decodeRange(data, 0, data.length);
    }

    /**
     * Decode a range of char array.
     * @param data input char array
     * @param offset offset
     * @param count char count
     * @return result
     */
    public static byte[] decodeRange(char[] data, int offset, int count)
    {
        int len = count;

        // The length check runs on the padded input, so "QQ==" (length 4) passes but "QQ" (length
        // 2) is rejected.
        if (len % 4 != 0)
            throw new IllegalArgumentException("Length of Base64 encoded input string is not a multiple of 4.");

        // Trailing '=' padding is dropped before sizing, so "QQ==" leaves len at 2.
        while (len > 0 && data[offset + len - 1] == '=')
            len--;

        // The output size comes from the unpadded length: len 2 gives 6/4 = 1 byte, len 3 gives 2
        // bytes and len 4 gives 3 bytes.
        int olen = (len * 3) / 4;
        byte[] out = new byte[olen];
        int end = offset + len;

        int opos = 0;
        while (offset < end)
        {
            char i0 = data[offset++];
            char i1 = data[offset++];

            // The missing characters of a short final group are filled with 'A', which maps to 0
            // and adds no bits.
            char i2 = offset < end ? data[offset++] : 'A';
            char i3 = offset < end ? data[offset++] : 'A';

            // This range check must come before the lookup, because DECODE_TABLE has only 128
            // entries.
            if (i0 > 127 || i1 > 127 || i2 > 127 || i3 > 127)
                throw new IllegalArgumentException("Illegal character in Base64 encoded data.");

            byte b0 = DECODE_TABLE[i0];
            byte b1 = DECODE_TABLE[i1];
            byte b2 = DECODE_TABLE[i2];
            byte b3 = DECODE_TABLE[i3];

            if (b0 < 0 || b1 < 0 || b2 < 0 || b3 < 0)
                throw new IllegalArgumentException("Illegal character in Base64 encoded data.");

            // Four 6-bit values are packed into 24 bits and split into three bytes. For example,
            // "QUJD" gives 16, 20, 9, 3, which become 65, 66, 67.
            int o0 = (b0 << 2) | (b1 >>> 4);
            int o1 = ((b1 & 0xf) << 4) | (b2 >>> 2);
            int o2 = ((b2 & 3) << 6) | b3;

            out[opos++] = (byte)o0;
            // The opos < olen checks keep a short last group from writing past olen.
            if (opos < olen)
                out[opos++] = (byte)o1;

            if (opos < olen)
                out[opos++] = (byte)o2;

        }

        return out;
    }

    /**
     * Decode the Base64 encoded String <var>data</var> returning a byte array containing the decoded data.
     *
     * @param data the Base64 encoded data
     *
     * @return a byte array containing the decoded data
     */
    public static byte[] decodeBytes(String data)
    {
        return decode(data.toCharArray());
    }

}
