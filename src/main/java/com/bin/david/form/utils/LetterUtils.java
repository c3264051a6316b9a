/*
 * Static helpers for spreadsheet column letters and for recognising numeric text.
 */
package com.bin.david.form.utils;

import java.util.regex.Pattern;

public class LetterUtils {

    private static final Pattern NUMERIC_E = Pattern.compile("[-+]?(\\d+\\.?\\d*|\\.\\d+)([eE][-+]?\\d+)?");

    /**
     * 1 起的列号转为字母列名：1 为 A，26 为 Z，27 为 AA
     */
    public static String ToNumberSystem26(int n) {
        StringBuilder s = new StringBuilder();
        while (n > 0) {
            // Subtracting 1 before each step makes the base-26 digits run 0 to 25 with no zero
            // letter. E.g. for 28: m = 1 gives B and n becomes 1; then m = 0 gives A in front, so
            // AB.
            int m = (n - 1) % 26;
            s.insert(0, (char) ('A' + m));
            n = (n - 1) / 26;
        }
        return s.toString();
    }

    /**
     * 带符号的小数与科学计数法（如 1.2345678E7）为 true，空串和文本为 false
     */
    public static boolean isNumericE(String str) {
        return str != null && NUMERIC_E.matcher(str).matches();
    }
}
