/*
 * Rounds a double to two decimals half-up through its shortest decimal string, so 2.675 gives
 * 2.68.
 */
package com.zaltabex.wordlib.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class NumsUtils {
    //保留两位小数，四舍五入
    public static double formatTwoDecimal(double value) {
        return new BigDecimal(Double.toString(value)).setScale(2, RoundingMode.HALF_UP).doubleValue();
    }
}
