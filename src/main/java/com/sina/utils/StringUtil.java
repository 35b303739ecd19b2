/*
 * Static string helpers: checking phone numbers and passwords, grouping and rounding number
 * strings, splitting quoted or line-based quote data into field arrays, building order
 * confirmation text, reading streams and looking up file MIME types. The methods share no state,
 * and the only internal call is getMimeType relying on getExtension. Several parsers return null,
 * an empty list or the input unchanged instead of throwing, but some, noted below, let exceptions
 * reach the caller.
 */
package com.sina.utils;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtil {

    /**
     * Appends div after every element, then drops exactly one trailing character, which is the
     * whole separator only when div has length one: [a, b] with "," gives "a,b". An empty list
     * gives "".
     */
    public static String concat(ArrayList<String> list, String div) {
        String ret = "";
        for (String str : list) {
            ret += str + div;
        }
        return ret.isEmpty() ? ret : ret.substring(0, ret.length() - 1);
    }

    /**
     * Matches only a 1 followed by ten more digits, eleven digits in all; ten digits in total
     * fail, and a null argument throws.
     */
    public static boolean isMobileNO(String mobiles) {
        Pattern p = Pattern.compile("^(1[0-9])[0-9]{9}$");
        Matcher m = p.matcher(mobiles);
        return m.matches();
    }

    /**
     * Only length is checked: any 6 to 18 characters, whitespace and line breaks included, since
     * [\s\S] matches every character.
     */
    public static final boolean isRightPwd(String pwd) {
        Pattern p = Pattern.compile("^[\\s\\S]{6,18}$");
        Matcher m = p.matcher(pwd);
        return m.matches();
    }

    /**
     * Drops the first and last character before splitting on commas, so "[a,b]" gives {"a", "b"};
     * null or empty gives null, and a one-character string makes substring throw, which is caught
     * and also yields null.
     */
    public static String[] parseStrToArray(String str) {
        try {
            if (!TextUtils.isEmpty(str)) {
                str = str.substring(1, str.length() - 1);
                return str.split(",");
            }

        } catch (Exception e) {

        }
        return null;
    }

    /**
     * 每三位 加逗号分隔字符串
     *
     * @param s
     * @return
     */
    public static String getOrderSumType(String s) {
        // parseDouble is evaluated before the length check, so any non-empty non-numeric value
        // throws NumberFormatException to the caller; numeric strings under four characters, such
        // as "999", return as is.
        if (TextUtils.isEmpty(s) || Double.parseDouble(s) == 0.0 || s.length() < 4)
            return s;
        String[] items = s.split("\\.");
        String topString = items[0];
        String lastString = null;
        if (items.length > 1) {
            lastString = items[1];
        }
        if (!TextUtils.isEmpty(topString)) {
            if (topString.length() > 3) {
                StringBuilder sb = new StringBuilder();
                int num = 0;
                // Walks the integer part from the right and appends a comma after every third
                // character, building the result reversed: "123456" collects "654,321," and
                // reverses to ",123,456".
                for (int i = topString.length() - 1; i >= 0; i--) {
                    char c = topString.charAt(i);
                    num++;
                    if (num % 3 == 0) {
                        sb.append(c).append(",");
                    } else {
                        sb.append(c);
                    }
                }
                sb.reverse();
                // A stray comma appears in front when the digit count is a multiple of three; it
                // is removed either at the start or right after a minus sign, e.g. "-123456"
                // reverses to "-,123,456" and becomes "-123,456".
                if (sb.toString().startsWith(",")) {
                    sb.deleteCharAt(0);
                } else if (sb.toString().startsWith("-,")) {
                    sb.deleteCharAt(1);
                }
                // The fraction is reattached untouched, so "1234.5678" becomes "1,234.5678".
                if (!TextUtils.isEmpty(lastString)) {
                    sb.append(".");
                    sb.append(lastString);
                }
                return sb.toString();
            }
        }
        return s;
    }


    /**
     * 保留小数位数
     *
     * @param price
     * @return
     */
    public static String getRetainDotNumber(String price, int count) {
        try {
            if (!TextUtils.isEmpty(price)) {
                // A count of 0 truncates rather than rounds: "12.98" gives "12".
                if (count == 0) {
                    if (price.contains(".")) {
                        price = price.substring(0, price.indexOf("."));
                    }
                } else {
                    double d = Double.parseDouble(price);
                    StringBuilder sb = new StringBuilder();
                    // The pattern has one mandatory integer digit and count mandatory decimals, so
                    // count 2 turns "3.14159" into "3.14" and "0.5" into "0.50".
                    sb.append("############0.");
                    for (int i = 0; i < count; i++) {
                        sb.append("0");
                    }
                    DecimalFormat df = new DecimalFormat(sb.toString());
                    df.setRoundingMode(RoundingMode.HALF_UP);//四舍五入
                    return df.format(d);
                }
            }
            return price;
        } catch (Exception e) {
            // Non-numeric input falls back to returning price unchanged.
            return price;
        }
    }

    /**
     * Returns {color, sign prefix}. Positive values get redColor and "+"; negative ones get
     * greenColor and "", because the number's own minus sign supplies the sign; zero gets a color
     * from the app resources and keeps the initial "+".
     */
    public static Object[] getNumberFormat(double price, Context context, int redColor, int greenColor) {
        Object[] obj = new Object[2];
        int incolor;
        String s = "+";
        if (price > 0) {
            incolor = redColor;
            s = "+";
        } else if (price < 0) {
            incolor = greenColor;
            s = "";
        } else {
            incolor = context.getResources().getColor(R.color.color_999999);
        }
        obj[0] = incolor;
        obj[1] = s;
        return obj;
    }

    /**
     * 解析以分号分隔、引号包裹的行情数据
     *
     * @param str
     * @return
     */
    public static ArrayList<String[]> getStockIndex(String str) {
        ArrayList<String[]> arrayList = new ArrayList<String[]>();
        try {
            if (!TextUtils.isEmpty(str)) {
                String[] a = str.split(";");
                if (a.length > 0) {
                    for (String stringA : a) {
                        if (!TextUtils.isEmpty(stringA.trim())) {
                            // Takes the text between the first and last double quote of each
                            // segment, so 'a="1,2";b="3"' yields {"1","2"} and {"3"}. A non-blank
                            // segment with fewer than two quotes makes substring throw; the catch
                            // then ends the loop, and the list holds only the segments parsed so
                            // far.
                            String tmpVal = stringA.substring(stringA.indexOf("\"") + 1, stringA.lastIndexOf("\""));
                            String[] b = tmpVal.split(",");
                            arrayList.add(b);
                        }
                    }
                }
            }
        } catch (Exception e) {

        }
        return arrayList;
    }

    /**
     * 解析按行分隔的自选股行情数据
     *
     * @param str
     * @return
     */
    public static ArrayList<String[]> getSelfSelectIndex(String str) {
        String selfSelectRtStocks[] = str.split("\n");
        ArrayList<String[]> arrayList = new ArrayList<String[]>();
        for (String stringA : selfSelectRtStocks) {
            String a[] = stringA.split("=");
            // Adds an empty array instead of skipping, so each line yields one entry at its own
            // index. "k=" splits to a single element and "=v" has an empty key, so both give the
            // placeholder. Only the text between the first and second "=" is split into fields.
            if (a.length == 1 || TextUtils.isEmpty(a[0]) || TextUtils.isEmpty(a[1])) {
                arrayList.add(new String[0]);
            } else {
                String b[] = a[1].split(",");
                arrayList.add(b);
            }
        }
        return arrayList;
    }

    /**
     * 按正则拆分String，返回ArrayList(String)
     *
     * @param str
     * @param regex
     * @return
     */
    public static ArrayList<String> splitString(String str, String regex) {
        if (str == null) {
            return new ArrayList<>();
        }
        // String.split drops trailing empty strings, so "a,b,," with "," gives [a, b]; regex is a
        // regular expression, so "." or "|" must be escaped.
        String[] data = str.split(regex);
        ArrayList<String> list = new ArrayList<String>();

        Collections.addAll(list, data);

        return list;
    }

    /**
     * Builds three label lines: the stock as name(code), a fixed trade-type value and the
     * quantity, with no trailing newline.
     */
    public static String getBiddingTradeOrderContent(String name, String code, String num) {
        StringBuilder sb = new StringBuilder();
        sb.append("股票").append(" : ");
        sb.append(name + "(" + code + ")" + "\n");
        sb.append("类型").append(" : ");
        sb.append("竞价交易" + "\n");
        sb.append("数量").append(" : ");
        sb.append(num);
        return sb.toString();
    }

    /**
     * Same layout as the bidding text, but with price, quantity and total lines; values are
     * inserted as given, without formatting.
     */
    public static String getNormalTradeOrderContent(String name,
                                                    String code, String price, String num, String total) {
        StringBuilder sb = new StringBuilder();
        sb.append("股票").append(" : ");
        sb.append(name + "(" + code + ")" + "\n");
        sb.append("价格").append(" : ");
        sb.append(price + "\n");
        sb.append("数量").append(" : ");
        sb.append(num + "\n");
        sb.append("总计").append(" : ");
        sb.append(total);
        return sb.toString();
    }

    /**
     * 取文件扩展名
     *
     * @param file
     * @return
     */
    private static String getExtension(File file) {
        String ext = "";
        String fileName = file.getName();
        int dotPosition = fileName.lastIndexOf(".");
        // Requiring a dot after position 0 means names with no dot, or whose only dot is first
        // like ".profile", get an empty extension.
        if (0 < dotPosition) {
            ext = fileName.substring(dotPosition + 1);
        }
        return ext;
    }

    /**
     * 获取文件mimeType
     *
     * @param file
     * @return
     */
    public static String getMimeType(File file) {
        if (file == null)
            return null;
        String extension = getExtension(file);
        MimeTypeMap myMime = MimeTypeMap.getSingleton();
        // Lower-casing with Locale.ROOT lets "PDF" match "pdf" whatever the device locale; an
        // unknown or empty extension gives null.
        String mimeType = myMime.getMimeTypeFromExtension(extension.toLowerCase(Locale.ROOT));
        return mimeType;
    }

    /**
     * 將一個Stream 轉化為一個字符串
     *
     * @param is
     * @return
     * @throws IOException
     */
    public static StringBuilder inputStreamToString(InputStream is) throws IOException {
        String line = "";
        StringBuilder total = new StringBuilder();
        // Wrap a BufferedReader around the InputStream
        BufferedReader rd = new BufferedReader(new InputStreamReader(is));
        // Read response until the end
        while ((line = rd.readLine()) != null) {
            // readLine strips line terminators, so lines are joined with no separator; bytes are
            // decoded with the platform default charset, and closing the stream is left to the
            // caller.
            total.append(line);
        }
        // Return full string
        return total;
    }

    public static String connectString(String... args) {
        StringBuilder sb = new StringBuilder();
        for (String str : args) {
            // Null and empty arguments are skipped, so ("a", null, "", "b") gives "ab".
            if (!TextUtils.isEmpty(str)) {
                sb.append(str);
            }
        }
        return sb.toString();
    }
}
