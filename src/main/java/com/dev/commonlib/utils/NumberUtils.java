/*
 * Formats money strings for display: one method rounds a decimal string to two places, and the
 * other converts an amount in fen to yuan.
 */
package com.dev.commonlib.utils;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;

public class NumberUtils {

    /**
     * 只保留小数点后两位
     */
    public static String changeReqDouble(String price) {
        // Zero strings are matched first because the pattern "#.00" prints no integer digit for
        // zero and would give ".00".
        if ("0".equals(price) || "0.0".equals(price) || "0.00".equals(price)) {
            return "0.00";
        } else {
            DecimalFormat decimalFormat = new DecimalFormat("#.00");
            double value = Double.valueOf(price);
            return decimalFormat.format(value);
        }

    }

    /**
     * 分转元
     *
     * @param amount 分单位的金额字符串
     * @return 带小数点的元单位金额字符串，解析失败时返回原字符串
     */
    public static String fenToYuan(String amount) {
        if("0".equals(amount)){
            return "0.00";
        }else {
            NumberFormat decimalFormat = NumberFormat.getInstance();
            double yuan = 0;
            try {
                // Parsing follows the default locale's number format. Example: "12345" becomes
                // 123.45 and "5" becomes 0.05; the output always has exactly two decimals and no
                // grouping.
                double fen = decimalFormat.parse(amount).doubleValue();
                yuan = fen / 100;
                decimalFormat.setGroupingUsed(false);
                decimalFormat.setMinimumFractionDigits(2);
                decimalFormat.setMaximumFractionDigits(2);
                return decimalFormat.format(yuan);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            return amount;
        }
    }
}
