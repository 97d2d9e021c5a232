/*
 * Rounds a double half-up through its decimal string, so 2.675 at scale 2 gives 2.68, not 2.67.
 */
package com.quavavex.jiumayi.utils;

import java.math.BigDecimal;

public class NumberUtils {
    // 四舍五入保留指定位数的小数
    public static String formatDouble(double value, int scale){
        BigDecimal bigDecimal = new BigDecimal(String.valueOf(value));
        return bigDecimal.setScale(scale, BigDecimal.ROUND_HALF_UP).toString();
    }
}
