/*
 * Converts between Chinese numerals and int in both directions. chineseToInt splits the text at 亿
 * and 万, turns each segment into four digits through chineseToDigitString and concatenates them.
 * intToChinese cuts the decimal string into four-digit groups, spells each with
 * fourDigitsToChinese and appends the big units. Both directions share the unit tables and the
 * single-character digit converters.
 */
package com.fenvatec.android_jsj.util;

public class ChineseNumberUtil {

    /**
     * Units by position within a four-digit group, thousands first; the final empty string is the
     * ones place.
     */
    private final static String[] smallUnit = new String[]{"千", "百", "十", ""};
    private final static String[] bigUnit = new String[]{"万", "亿"};
    private static final char[] ChineseStr = new char[]{'一', '二', '三', '四', '五', '六', '七', '八', '九'};
    private static final char ZERO_REGEX = '0';
    private static char ToZERO_REGEX = '零';

    /**
     * 将中文字符串转换为数字
     *
     * @param cStr
     * @return
     */
    public static int chineseToInt(String cStr) {
        String sub = cStr;
        if (cStr == null) {
            return 0;
        }
        // dScoreStr[2] holds the text before 亿, dScoreStr[1] the text before 万 and dScoreStr[0]
        // the rest; it starts as the whole string for input with no big unit.
        int lei = bigUnit.length - 1;
        String[] dScoreStr = new String[lei + 2];//按大单位把字符串分段
        dScoreStr[0] = cStr;
        for (int i = bigUnit.length - 1; i >= 0; i--) {//先分亿再分万

            if (sub.indexOf(bigUnit[i]) != -1) {

                String[] str = sub.split(bigUnit[i]);
                if (dScoreStr[0] != null) {
                    dScoreStr[0] = null;
                }
                if (str[0] != null) {
                    dScoreStr[i + 1] = str[0];
                }

                // When the unit ends the string, split drops the empty tail, so the loop stops and
                // the lower segments stay null.
                if (str.length > 1) {
                    sub = str[1];
                    dScoreStr[0] = str[1];
                } else {
                    break;
                }
            }
        }
        String num = "";
        // Segments join from the highest down, with null ones as 0000: 三万五千 gives 0000, 0003 and
        // 5000, so 35000.
        for (int i = dScoreStr.length - 1; i >= 0; i--) {
            if (dScoreStr[i] != null) {
                num += chineseToDigitString(dScoreStr[i]);
            } else {
                num += "0000";
            }
        }
        // Values of 2^31 or more, such as 二十二亿, make parseInt throw NumberFormatException.
        return Integer.parseInt(num);
    }

    public static int chineseCharToDigit(char cStr) {
        int num = 1;

        if (ChineseStr[0] == cStr) {
            num = 1;
        } else if (ChineseStr[1] == cStr || '两' == cStr) {
            num = 2;
        } else if (ChineseStr[2] == cStr) {
            num = 3;
        } else if (ChineseStr[3] == cStr) {
            num = 4;
        } else if (ChineseStr[4] == cStr) {
            num = 5;
        } else if (ChineseStr[5] == cStr) {
            num = 6;
        } else if (ChineseStr[6] == cStr) {
            num = 7;
        } else if (ChineseStr[7] == cStr) {
            num = 8;
        } else if (ChineseStr[8] == cStr) {
            num = 9;
        } else {
            // Every other character, including 零 and the unit characters, counts as 0.
            num = 0;
        }
        return num;
    }

    /**
     * @param digit
     * @return
     */
    public static char digitToChineseChar(char digit) {
        char back;

        if (digit == ZERO_REGEX) {
            back = ToZERO_REGEX;
        } else if (digit > ZERO_REGEX && digit <= '9') {
            // '7' gives index 7 - 1 = 6, which is 七.
            back = ChineseStr[digit - ZERO_REGEX - 1];
        } else {
            back = digit;
        }

        return back;
    }

    /**
     * 将数字转化为汉字
     *
     * @param digit
     * @return
     */
    public static String intToChinese(Integer digit) {
        String integerStr = digit + "";

        int integerLength = integerStr.length();//数字的长度

        // Groups of four are cut from the right, and the first group takes the remainder: 123456
        // has six digits, two groups and firstLength 2, giving 12 and 3456.
        int temp = (integerLength + 4 - 1) / 4; // 数字的长度对应的阶数
        int firstLength = integerLength % 4;//第1组中数字的个数
        if (firstLength == 0) {
            firstLength = 4;
        }
        String[] integerArr = new String[temp];//分组后的数字
        for (int i = temp - 1; i >= 0; i--) {
            int start = i - 1;
            if (start < 0) {
                start = 0;
            } else {
                start = start * 4 + firstLength;
            }
            integerArr[i] = integerStr.substring(start, i * 4 + firstLength);
        }
        String str = "";
        int integerArrLength = integerArr.length;
        for (int i = 0; i < integerArrLength; i++) {//每4位数字调用1次
            // An all-zero later group adds neither digits nor a unit, so 100000 gives 一十万.
            if (i > 0 && Integer.parseInt(integerArr[i]) == 0) {
                continue;
            }
            // fourDigitsToChinese cannot see a later group's leading zeros, so 零 is prefixed here:
            // 10005 gives 一万零五.
            if (i > 0 && Integer.parseInt(integerArr[i]) < 1000) {
                str += ToZERO_REGEX + fourDigitsToChinese(Integer.parseInt(integerArr[i]));
            } else {
                str += fourDigitsToChinese(Integer.parseInt(integerArr[i]));
            }
            if (i < integerArrLength - 1) {//在最后一组不加单位
                // The unit index counts down toward the last group: with three groups the first
                // gets 亿 and the second 万. An Integer string has at most eleven characters, so
                // there are at most three groups.
                str += bigUnit[integerArrLength - i - 2];
            }
        }
        // For 0, fourDigitsToChinese strips its lone 零 and leaves str empty, so 零 is returned
        // directly.
        return str.isEmpty() ? String.valueOf(ToZERO_REGEX) : str.replaceAll(ToZERO_REGEX + "$", "");//删除结尾的ToZERO_REGEX
    }


    /**
     * 将四位数转换成中文的
     */
    private static String fourDigitsToChinese(Integer digit) {
        char[] fourIntArr = (digit + "").toCharArray();
        String tempStr = "";

        // start aligns a short number to the right of smallUnit: for 45 it is 2, so 4 takes 十 and
        // 5 takes the empty unit, giving 四十五.
        int start = smallUnit.length - fourIntArr.length;

        for (int i = 0; i < fourIntArr.length; i++) {
            //最后一位ZERO_REGEX在列表中就是""的地址
            if (fourIntArr[i] != ZERO_REGEX) {
                tempStr += digitToChineseChar(fourIntArr[i]) + smallUnit[i + start];//中文数字+单位
            } else {
                tempStr += digitToChineseChar(fourIntArr[i]);
            }
        }

        //将内容零的地方去掉，保留一个ToZERO_REGEX
        String rep = tempStr.replaceAll(ToZERO_REGEX + "+", ToZERO_REGEX + "");
        //将结尾的ToZERO_REGEX去掉
        rep = rep.replaceAll(ToZERO_REGEX + "$", "");
        return rep;
    }

    /**
     * 将字符串的中文数字转换成数字
     */
    private static String chineseToDigitString(String str) {
        if ("".equals(str)) {
            return "";
        }
        int[] tempInt = new int[4];//将输入的中文数分成4段，总共千、百、十
        String tempStr = "";

        if (str != null) {
            for (int i = 0; i < smallUnit.length; i++) {
                //每一段都由三部分数字加千、百、十组成
                int index = str.indexOf(smallUnit[i]);
                // Requiring index > 0 skips a unit with no digit before it, and also the empty
                // unit, which indexOf finds at 0.
                if (index > 0) {
                    tempInt[i] = chineseCharToDigit(str.charAt(index - 1));
                }
            }

            //取出个位数
            char digit = str.charAt(str.length() - 1);
            tempInt[3] = chineseCharToDigit(digit);

            //若是 十、十几，十位需要单独设为1
            if (str.length() == 2 || str.length() == 1) {
                char digit1 = str.charAt(0);
                if (digit1 == '十') {
                    tempInt[2] = 1;
                }
            }

        }

        for (int i = 0; i < tempInt.length; i++) {
            tempStr += tempInt[i];
        }

        return tempStr;
    }

}
