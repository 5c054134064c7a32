/*
 * InputFilter that judges the text the edit would produce, not just the typed characters, so
 * pastes and insertions mid-string are checked as a whole.
 */
package com.dev.commonlib.view.filter;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * 金额输入过滤：只允许数字和一个小数点，小数点后最多两位；
 * 开头输入小数点变为 "0."，不允许 "00"、"05" 这样的前导零。
 */
public class SDCashierInputFilter implements InputFilter {

    private static final String MONEY_PATTERN = "\\d*(\\.\\d{0,2})?";

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String input = source.subSequence(start, end).toString();
        // Deletions are always accepted.
        if (input.isEmpty()) {
            return null;
        }
        // Example: dest "12.3" plus "4" typed at the end gives "12.34", which matches; one more
        // digit would give "12.345" and be rejected.
        String result = dest.subSequence(0, dstart) + input + dest.subSequence(dend, dest.length());
        String prefix = "";
        // Typing "." into an empty field gives ".", checked as "0.", and returning "0." inserts
        // both characters.
        if (result.startsWith(".") && dstart == 0) {
            prefix = "0";
            result = prefix + result;
        }
        if (!result.matches(MONEY_PATTERN)) {
            return "";
        }
        // Rejects "05" and "00" but allows "0" and "0.5".
        if (result.length() > 1 && result.charAt(0) == '0' && result.charAt(1) != '.') {
            return "";
        }
        return prefix.isEmpty() ? null : prefix + input;
    }
}
