/*
 * Static text helpers: blank and character checks, lenient parsing that returns a default or zero
 * instead of throwing, email and symbol validation, URL-slug and JSON formatting, and date work.
 * parseDate, isToday and getRelativeTime read yyyy/MM/dd HH:mm:ss text through the per-thread
 * formats. getRelativeTime turns that text into a Chinese label, ranging from 刚刚 through day
 * counts to a plain date.
 */
package com.fenvatec.android_jsj.util;

import android.content.Context;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

import com.fenvatec.android_jsj.AppException;

import org.json.JSONException;
import org.json.JSONStringer;

public class TextUtil {

    /**
     * matches() requires the whole string to fit, so the part after @ needs at least one dot.
     */
    private static final Pattern EMAIL_PATTERN = Pattern
            .compile("\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*");

    /**
     * Per-thread formats: yyyy/MM/dd HH:mm:ss here and yyyy/MM/dd below, shared by the parsing and
     * relative-time helpers.
     */
    public static final ThreadLocal<SimpleDateFormat> DATE_TIME_FORMAT = new DateTimeFormatHolder();

    public static final ThreadLocal<SimpleDateFormat> DATE_FORMAT = new DateFormatHolder();

    public static String removeSpaces(String str) {//去掉空格

        // Only the ASCII space is removed, not tabs or full-width spaces; null throws
        // NullPointerException.
        if (str.indexOf(" ") != -1) {
            return str.replace(" ", "");
        } else {
            return str;
        }
    }

    public static String removeLastChar(String str) {

        // Null and empty strings come back unchanged.
        if (str != null && str.length() > 0) {

            return str.substring(0, str.length() - 1);
        }

        return str;
    }

    public static boolean isNumeric(String str) {

        // The pattern is digits, one optional dot, then optional digits: 12 and 12. pass, .5 and
        // -1 do not.
        return str.matches("\\d+\\.{0,1}\\d*");
    }

    public static Date parseDate(String dateStr) {
        Date date = null;
        try {
            // The text must be yyyy/MM/dd HH:mm:ss; a parse error is swallowed and null is
            // returned.
            date = TextUtil.DATE_TIME_FORMAT.get().parse(dateStr);
        } catch (ParseException e) {

        }
        return date;
    }

    /**
     * 时间转化为字符串
     *
     * @param date
     * @return
     */
    public static String formatDateTime(Date date) {

        return DATE_TIME_FORMAT.get().format(date);
    }

    /**
     * 取得相对(对现在)的时间
     *
     * @param dateStr
     * @return
     */
    public static String getRelativeTime(String dateStr) {
        String relativeTime = "";

        Date date = parseDate(dateStr);
        if (date == null) {
            relativeTime = "Unknown";
        } else {
            Calendar currentCal = Calendar.getInstance();
            // On the same calendar day, compared as yyyy/MM/dd strings, the label gives minutes or
            // hours elapsed: 45 minutes ago gives 45分钟前, and 90 minutes ago gives 1小时前 because
            // integer division truncates.
            if (DATE_FORMAT.get().format(currentCal.getTime()).equals(
                    DATE_FORMAT.get().format(date))) {

                int hours = (int) ((currentCal.getTimeInMillis() - date
                        .getTime()) / (1000 * 60 * 60));

                if (hours == 0) {
                    long minutes = (currentCal.getTimeInMillis() - date
                            .getTime()) / (1000 * 60);

                    if (minutes < 1) {
                        relativeTime = "刚刚";
                    } else {
                        relativeTime = minutes + "分钟前";
                    }
                } else {
                    relativeTime = hours + "小时前";
                }
            } else {

                // 比较天数
                long currentDay = (currentCal.getTimeInMillis() + currentCal.getTimeZone().getOffset(currentCal.getTimeInMillis()))
                        / (1000 * 60 * 60 * 24);
                // Adding the zone offset before dividing by a day's milliseconds numbers local
                // days, so yesterday 23:00 seen at 01:00 is one day back and gives 昨天.
                long dateDay = (date.getTime() + currentCal.getTimeZone().getOffset(date.getTime())) / (1000 * 60 * 60 * 24);

                // No branch matches a negative interval, so a date on a later local day returns "".
                int dayInterval = (int) (currentDay - dateDay);

                if (dayInterval == 0) {// 如果天数相同
                    int hours = (int) ((currentCal.getTimeInMillis() - date
                            .getTime()) / (1000 * 60 * 60));
                    if (hours == 0) {
                        long minutes = (currentCal.getTimeInMillis() - date
                                .getTime()) / (1000 * 60);
                        if (minutes < 1) {
                            relativeTime = "刚刚";
                        } else {
                            relativeTime = minutes + "分钟前";
                        }
                    } else {
                        relativeTime = hours + "小时前";
                    }
                } else if (dayInterval == 1) {
                    relativeTime = "昨天";
                } else if (dayInterval == 2) {
                    relativeTime = "前天";
                } else if (dayInterval > 2 && dayInterval <= 10) {
                    // Three to ten days back give a count such as 5天前.
                    relativeTime = dayInterval + "天前";
                } else if (dayInterval > 10) {
                    // Older dates fall back to their yyyy/MM/dd text.
                    relativeTime = TextUtil.DATE_FORMAT.get().format(date);

                }

            }
        }

        return relativeTime;
    }

    public static long daysBetween(String date1, String date2) {

        SimpleDateFormat myFormatter = new SimpleDateFormat("yyyy-MM-dd");
        Date dateTime1;
        Date dateTime2;
        long differenceDays = 0;
        try {
            dateTime1 = myFormatter.parse(date1);
            dateTime2 = myFormatter.parse(date2);
            // Adds 1,000,000 ms before flooring to whole days: dates two days apart give
            // (172800000 + 1000000) / 86400000 = 2. Any parse error leaves the result at 0.
            differenceDays = (dateTime2.getTime() - dateTime1.getTime() + 1000000) / (1000 * 60 * 60 * 24);

        } catch (Exception e) {

        }

        return differenceDays;
    }

    /**
     * 判断时间是否为今天
     *
     * @param dateStr
     * @return
     */
    public static boolean isToday(String dateStr) {//格式为 yyyy/MM/dd HH:mm:ss
        Date date = parseDate(dateStr);
        Date currentDate = new Date();
        // Returns false for unparseable text; otherwise it compares yyyy/MM/dd strings, so any
        // time on the current local day counts.
        if (date != null && DATE_FORMAT.get().format(currentDate).equals(DATE_FORMAT.get().format(date))) {
            return true;
        }

        return false;
    }

    public static boolean isBlank(String str) {
        if (str == null || "".equals(str))
            return true;

        for (int i = 0; i < str.length(); i++) {
            char c = str.charAt(i);
            // Only space, tab, CR and LF count as blank; other whitespace, such as a full-width
            // space, makes the string non-blank.
            if (c != ' ' && c != '\t' && c != '\r' && c != '\n') {
                return false;
            }
        }

        return true;
    }

    /**
     * Validate Email
     *
     * @param str String
     * @return true if is valid email string, otherwise false
     */
    public static boolean isEmail(String str) {

        // Null and whitespace-only input return false before the pattern is tried.
        if (str == null || str.trim().length() == 0) {
            return false;
        }

        return EMAIL_PATTERN.matcher(str).matches();
    }

    public static int parseIntOrDefault(String str, int d) {
        int value = d;

        try {
            // Any failure, including null or 3.5, returns d.
            value = Integer.parseInt(str);
        } catch (Exception e) {
        }

        return value;
    }

    public static int toInt(Object obj) {
        if (obj == null) {
            return 0;
        }

        // Uses toString, so a Double 3.0 gives 0 rather than 3.
        return parseIntOrDefault(obj.toString(), 0);
    }

    /**
     * 转换字符串为long类型值
     *
     * @param longStr
     * @return 转换的long类型值，如果出错则返回0
     */
    public static long parseLong(String longStr) {
        long val = 0;

        try {
            // Null or malformed text gives 0, which cannot be told apart from a real 0.
            val = Long.parseLong(longStr);
        } catch (Exception e) {

        }

        return val;
    }

    public static boolean parseBoolean(String text) {
        boolean value = false;

        try {
            // Boolean.parseBoolean never throws; only true, in any letter case, yields true.
            value = Boolean.parseBoolean(text);
        } catch (Exception e) {

        }

        return value;
    }

    /**
     * @param url 要格式化的url
     * @return 格式化后的url字符串
     */
    public static String toUrlSlug(String url) {
        if (url != null) {
            return url.replaceAll("[.:/,%?&=]", "+").replaceAll("[+]+", "+");
        } else {
            throw new IllegalArgumentException("Null url passed in");
        }
    }

    public static String toJsonString(Context context, List<Map<String, Object>> datas) {

        JSONStringer stringer = new JSONStringer();

        try {
            stringer.object();

            for (int i = 0; i < datas.size(); i++) {

                // Each map must supply a String under key and the value under value; a non-String
                // key throws ClassCastException.
                stringer.key((String) datas.get(i).get("key"))
                        .value(datas.get(i).get("value"));
            }

            stringer.endObject();
        } catch (JSONException e) {
            // JSON errors are shown to the user through AppException and yield null.
            AppException.fromJsonException(e).showError(context);
            return null;
        }

        // Every true in the JSON text becomes True, including any inside keys or string values.
        String html = stringer.toString().replace("true", "True");

        return html;

    }

    /**
     * 按指定格式对小数取舍
     *
     * @param d
     * @param dec
     * @return
     */
    public static double formatDouble(double d, String dec) {

        // US symbols keep the decimal separator a dot so parseDouble can read the text: 3.14159
        // with 0.00 gives 3.14.
        DecimalFormat df = new DecimalFormat(dec, new DecimalFormatSymbols(Locale.US));
        String str = df.format(d);
        double result = Double.parseDouble(str);
        return result;

    }

    public static String formatDateMinute(Date date) {
        // Builds a new format on each call, giving yyyy-MM-dd HH:mm.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(date);
    }

    /**
     * 判断是否不含特殊字符（空字符串也返回true）
     */
    public static boolean isSpecialCharsOnly(String content) {
        if (content == null || content.equals(""))
            return true;

        String match = "[^＾＠＃！～＄％＆＊＜＞？\\\\`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]{1,}";
        Pattern pattern = Pattern.compile(match);
        // The character class is negated, so true means every character lies outside the listed
        // symbols: abc gives true, a#b gives false.
        return pattern.matcher(content).matches();
    }
    
    public static String substringFromJava(String str){
    	int index = str.lastIndexOf("java.");
    	// Returns the text from the last java. onward, or str unchanged when java. is absent; a
    	// null str throws NullPointerException.
    	String temp = index >= 0 ? str.substring(index) : "";
    	
    	return temp!=null && !temp.equalsIgnoreCase("") ? temp:str;
    }
}
