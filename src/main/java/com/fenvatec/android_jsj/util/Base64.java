/*
 * Converts between byte arrays and standard Base64 text, using the A-Z, a-z, 0-9, '+', '/'
 * alphabet with '=' padding. A static block fills two tables before either method runs: an encode
 * table from 6-bit value to character, and a 128-entry decode table from ASCII code to 6-bit
 * value, with -1 for invalid. encode packs each 3 bytes into 4 characters and pads a 1- or 2-byte
 * tail. decode first strips whitespace through compactInPlace, then decodes every 4-character
 * group but the last in a loop, and checks padding only in that final group. Both return null for
 * null input.
 */
package com.fenvatec.android_jsj.util;

/**
 * <u>字节数组 到 Base64串</u><br>
 * <li>从左到右每6比特编码。</li> <li>对每6比特的索引查表对应ASCII字符 。</li><br>
 * <br>
 * <p/>
 * <u>Base64串 到 字节数组</u><br>
 * <li>对每个字符查表得到6比特的值。</li> <li>每4个字符还原成3个字节。</li><br>
 * <br>
 */
public final class Base64 {

    /**
     * 解码查询表大小
     */
    private static final int TABLE_SIZE = 128;

    /**
     * 6比特码字表
     */
    private static final int ALPHABET_SIZE = 64;

    /**
     * 24比特块，包含4个6比特块
     */
    private static final int GROUP_BITS = 24;

    /**
     * 8位比特块
     */
    private static final int BYTE_BITS = 8;

    /**
     * 16位比特块
     */
    private static final int TWO_BYTE_BITS = 16;

    /**
     * 4个字符单位
     */
    private static final int QUAD_CHARS = 4;

    /**
     * byte取值范围为-127 - 127，含-128
     */
    private static final int SIGNED_BYTE_MIN = -128;

    /**
     * padding char
     */
    private static char PAD_CHAR = '=';
    /**
     * Decode Table 解码查询表，0代表A，-1代表invalid
     */
    private static byte[] DECODE_TABLE = new byte[TABLE_SIZE];

    /**
     * Encode Table 编码查询表，0代表A，25代表Z
     */
    private static char[] ENCODE_TABLE = new char[ALPHABET_SIZE];

    static {
        // Decode Init
        for (int i = 0; i < TABLE_SIZE; i++) {
            // Every slot starts invalid, so isBase64Char rejects any ASCII character, including
            // '=', that the loops below do not overwrite.
            DECODE_TABLE[i] = -1;
        }
        // set table values for A-Z
        for (int i = 'Z'; i >= 'A'; i--) {
            DECODE_TABLE[i] = (byte) (i - 'A');
        }
        // set table values for a-z
        for (int i = 'z'; i >= 'a'; i--) {
            DECODE_TABLE[i] = (byte) (i - 'a' + 26);
        }
        // set table values for 0-9
        for (int i = '9'; i >= '0'; i--) {
            // Digits follow the 26 upper-case and 26 lower-case letters, so '0' maps to 52 and '9'
            // to 61.
            DECODE_TABLE[i] = (byte) (i - '0' + 52);
        }
        // set value for '+'
        DECODE_TABLE['+'] = 62;
        // set value for '/'
        DECODE_TABLE['/'] = 63;

        // Encode Init
        // set table values for 0-25
        for (int i = 0; i <= 25; i++) {
            // This mirrors the decode table: index 0 gives 'A', 26 gives 'a', 52 gives '0', 62
            // gives '+' and 63 gives '/'.
            ENCODE_TABLE[i] = (char) ('A' + i);
        }
        for (int i = 26, j = 0; i <= 51; i++, j++) {
            ENCODE_TABLE[i] = (char) ('a' + j);
        }
        for (int i = 52, j = 0; i <= 61; i++, j++) {
            ENCODE_TABLE[i] = (char) ('0' + j);
        }
        ENCODE_TABLE[62] = '+';
        ENCODE_TABLE[63] = '/';
    }

    /**
     * 空格判断
     */
    private static boolean isWhitespace(char octect) {
        // Only space, carriage return, line feed and tab count here; compactInPlace keeps every
        // other character, and decode then decodes or rejects it.
        return (octect == 0x20 || octect == 0xd || octect == 0xa || octect == 0x9);
    }

    /**
     * 末尾字符=判断
     */
    private static boolean isPad(char octect) {
        return (octect == PAD_CHAR);
    }

    /**
     * 判断字符是不是合法Base64字符
     */
    private static boolean isBase64Char(char octect) {
        // The range check comes first, so characters at or above 128 never index past the
        // 128-entry table.
        return (octect < 128 && DECODE_TABLE[octect] != -1);
    }

    /**
     * 将字节数组转化成Base64串
     *
     * @param binaryData 字节数组
     * @return Base64串，输入为null时返回null
     */
    public static String encode(byte[] binaryData) {
        if (binaryData == null) {
            return null;
        }

        int lengDataBits = binaryData.length * BYTE_BITS;
        if (lengDataBits == 0) {
            return "";
        }

        // 不足3整字节的剩余比特数与完整的3字节组数
        int fewerThan24bits = lengDataBits % GROUP_BITS;
        int numberTriplets = lengDataBits / GROUP_BITS;
        // Output is 4 characters per full group, plus one padded group for any tail; e.g. 4 bytes
        // is 32 bits, giving 1 triplet and 8 leftover bits, so 8 characters.
        char encodedData[] = null;

        // 不足3整字节，多余数据要补=，每组4个字符
        if (fewerThan24bits != 0) {
            // data not divisible by 24 bit
            encodedData = new char[(numberTriplets + 1) * 4];
        } else {
            // data divisible by 24 bit
            encodedData = new char[numberTriplets * 4];
        }

        byte byte1;
        byte byte2;
        byte byte3;

        int encodedIndex = 0;
        int dataIndex = 0;
        int i = 0;

        // 每3字节（24比特）分成4个6比特块，并各块编码
        for (i = 0; i < numberTriplets; i++) {
            byte1 = binaryData[dataIndex++];
            byte2 = binaryData[dataIndex++];
            byte3 = binaryData[dataIndex++];

            // byte1的低2比特
            byte b1 = (byte) (byte1 & 3);
            // byte2的低4比特
            byte b2 = (byte) (byte2 & 0xf);
            // byte3的低6比特
            byte b3 = (byte) (byte3 & 0x3f);
            // 无符号右移后的高位比特
            byte d1 = (byte1 & 0x80) == 0 ? (byte) (byte1 >> 2)
                    : (byte) ((byte1) >> 2 ^ 0xc0);
            // Java's >> sign-extends negative bytes, and the XOR clears those copied bits so the
            // shift acts as unsigned; for byte2 = -1 (0xFF), -1 >> 4 is still -1, and XOR 0xf0
            // cast to byte leaves 15, the top 4 bits.
            byte d2 = (byte2 & 0x80) == 0 ? (byte) (byte2 >> 4)
                    : (byte) ((byte2) >> 4 ^ 0xf0);
            byte d3 = (byte3 & 0x80) == 0 ? (byte) (byte3 >> 6)
                    : (byte) ((byte3) >> 6 ^ 0xfc);

            // The 24 bits split as 6, 2+4, 4+2, 6: byte1's top 6 bits; byte1's low 2 joined with
            // byte2's top 4; byte2's low 4 joined with byte3's top 2; and byte3's low 6.
            encodedData[encodedIndex++] = ENCODE_TABLE[d1];
            encodedData[encodedIndex++] = ENCODE_TABLE[b1 << 4 | d2];
            encodedData[encodedIndex++] = ENCODE_TABLE[b2 << 2 | d3];
            encodedData[encodedIndex++] = ENCODE_TABLE[b3];
        }

        // form integral number of 6-bit groups
        dataIndex = i * 3;

        // 剩余2字节，补1个=
        if (fewerThan24bits == TWO_BYTE_BITS) {
            // Two leftover bytes give 16 bits, written as three characters, where the third holds
            // byte2's low 4 bits shifted up with zero fill, and then one '='.
            byte1 = binaryData[dataIndex++];
            byte2 = binaryData[dataIndex++];

            byte b2 = (byte) (byte2 & 0xf);
            byte b1 = (byte) (byte1 & 3);

            byte d1 = (byte1 & 0x80) == 0 ? (byte) (byte1 >> 2)
                    : (byte) ((byte1) >> 2 ^ 0xc0);
            byte d2 = (byte2 & 0x80) == 0 ? (byte) (byte2 >> 4)
                    : (byte) ((byte2) >> 4 ^ 0xf0);

            encodedData[encodedIndex++] = ENCODE_TABLE[d1];
            encodedData[encodedIndex++] = ENCODE_TABLE[d2 | (b1 << 4)];
            encodedData[encodedIndex++] = ENCODE_TABLE[b2 << 2];
            encodedData[encodedIndex++] = PAD_CHAR; // char padding = '=';
        } else if (fewerThan24bits == BYTE_BITS) { // 剩余1字节，补2个=

            // One leftover byte, e.g. 'M' (77): 77 >> 2 is 19, giving 'T'; 77 & 3 is 1 and 1 << 4
            // is 16, giving 'Q'; so the result is "TQ==".
            byte1 = binaryData[dataIndex];
            byte b1 = (byte) (byte1 & 3);
            byte d1 = (byte1 & 0x80) == 0 ? (byte) (byte1 >> 2)
                    : (byte) ((byte1) >> 2 ^ 0xc0);
            encodedData[encodedIndex++] = ENCODE_TABLE[d1];
            encodedData[encodedIndex++] = ENCODE_TABLE[b1 << 4];
            encodedData[encodedIndex++] = PAD_CHAR; // char padding = '=';
            encodedData[encodedIndex++] = PAD_CHAR; // char padding = '='
        }

        return new String(encodedData);
    }

    /**
     * Base64串转换成字节数组
     *
     * @param encoded Base64串
     * @return 字节数组，非法串时返回null
     */
    public static byte[] decode(String encoded) {
        if (encoded == null) {
            return null;
        }

        char[] base64Data = encoded.toCharArray();
        // remove white spaces
        int len = compactInPlace(base64Data);

        // 不是4的整数倍，非法串，不能解码。
        if (len % QUAD_CHARS != 0) {
            // After whitespace is removed the length must be a multiple of 4, so padding is
            // required; unpadded input such as "TQ" returns null.
            return null;
        }

        if (len == 0) {
            return new byte[0];
        }

        // 分组
        int numberQuadruple = len / QUAD_CHARS;

        byte decodedData[] = null;
        byte b1 = 0;
        byte b2 = 0;
        byte b3 = 0;
        byte b4 = 0;
        char d1 = 0;
        char d2 = 0;
        char d3 = 0;
        char d4 = 0;

        int i = 0;
        int encodedIndex = 0;
        int dataIndex = 0;
        // The buffer is sized for full 3-byte groups; when the last group is padded, a shorter
        // copy is returned instead.
        decodedData = new byte[(numberQuadruple) * 3];

        // The loop stops one group early because only the final group may hold '=' padding; '=' in
        // any earlier group fails isBase64Char and returns null.
        for (; i < numberQuadruple - 1; i++) {
            // 4个一组，查找6比特对应字符，并检查是否合法
            if (!isBase64Char(d1 = base64Data[dataIndex++])
                    || !isBase64Char(d2 = base64Data[dataIndex++])
                    || !isBase64Char(d3 = base64Data[dataIndex++])
                    || !isBase64Char(d4 = base64Data[dataIndex++])) {
                return null;
            }
            // For "TWFu": T=19, W=22, F=5 and u=46 give 19<<2|22>>4 = 77 ('M'), (22&0xf)<<4|5>>2 =
            // 97 ('a'), and 5<<6|46 = 366, which the byte cast cuts to 110 ('n').
            b1 = DECODE_TABLE[d1];
            b2 = DECODE_TABLE[d2];
            b3 = DECODE_TABLE[d3];
            b4 = DECODE_TABLE[d4];
            // 生成3字节块
            decodedData[encodedIndex++] = (byte) (b1 << 2 | b2 >> 4);
            decodedData[encodedIndex++] = (byte) (((b2 & 0xf) << 4) | ((b3 >> 2) & 0xf));
            decodedData[encodedIndex++] = (byte) (b3 << 6 | b4);
        }

        // The first two characters of the final group must be real Base64 characters, since
        // padding can fill at most the last two places.
        if (!isBase64Char(d1 = base64Data[dataIndex++])
                || !isBase64Char(d2 = base64Data[dataIndex++])) {
            return null;// if found "no data" just return null
        }

        b1 = DECODE_TABLE[d1];
        b2 = DECODE_TABLE[d2];

        // 取出最后1组，检查是否合法
        d3 = base64Data[dataIndex++];
        d4 = base64Data[dataIndex++];
        if (!isBase64Char(d3) || !isBase64Char(d4)) { // Check if they are PAD characters
            if (isPad(d3) && isPad(d4)) { // Two PAD e.g. 3c[Pad][Pad]
                if ((b2 & 0xf) != 0) { // last 4 bits should be zero
                    return null;
                }

                // 去掉填充的字节
                byte[] tmp = new byte[i * 3 + 1];
                // encodedIndex equals i * 3 here, so the single recovered byte lands just after
                // the copied full groups.
                System.arraycopy(decodedData, 0, tmp, 0, i * 3);
                tmp[encodedIndex] = (byte) (b1 << 2 | b2 >> 4);
                return tmp;
            } else if (!isPad(d3) && isPad(d4)) { // One PAD e.g. 3cQ[Pad]
                b3 = DECODE_TABLE[d3];

                if ((b3 & 3) != 0) { // last 2 bits should be zero
                    return null;
                }

                // 去掉填充的字节
                byte[] tmp = new byte[i * 3 + 2];
                // Here the group yields two bytes from 16 of its 18 bits; e.g. "TWE=" decodes to
                // 77 and 97 ('M', 'a').
                System.arraycopy(decodedData, 0, tmp, 0, i * 3);
                tmp[encodedIndex++] = (byte) (b1 << 2 | b2 >> 4);
                tmp[encodedIndex] = (byte) (((b2 & 0xf) << 4) | ((b3 >> 2) & 0xf));
                return tmp;
            } else {
                // A pad followed by a non-pad character, such as "TW=E", also ends here.
                return null;// an error like 'wdf" "wds-"
            }
        } else {
            // 没有填充，最后一组放入字节数组。
            b3 = DECODE_TABLE[d3];
            b4 = DECODE_TABLE[d4];
            decodedData[encodedIndex++] = (byte) (b1 << 2 | b2 >> 4);
            decodedData[encodedIndex++] = (byte) (((b2 & 0xf) << 4) | ((b3 >> 2) & 0xf));
            decodedData[encodedIndex++] = (byte) (b3 << 6 | b4);
        }

        return decodedData;
    }

    /**
     * remove whitespace from MIME containing encoded Base64 data.
     *
     * @param data the byte array of base64 data (with WS)
     * @return the new length
     */
    private static int compactInPlace(char[] data) {

        int newSize = 0;
        if (data != null) {
            int len = data.length;
            // Kept characters shift left over skipped whitespace in the same array, so only
            // entries before the returned length are meaningful and the tail keeps stale
            // characters.
            for (int i = 0; i < len; i++) {
                if (!isWhitespace(data[i])) { // Skip non whitespace
                    data[newSize++] = data[i];
                }
            }
        }
        return newSize;
    }
}
