/*
 * Thin wrapper over utilcode's ObjectUtils.isEmpty, so callers depend on this class rather than
 * the library; isNotEmpty is its negation.
 */
package com.dev.commonlib.utils;

import com.blankj.utilcode.util.ObjectUtils;

/**
 * 判空工具：null、空字符串、空集合/Map、长度为 0 的数组都算空
 */
public class EmptyUtils {

    public static boolean isEmpty(Object obj) {
        return ObjectUtils.isEmpty(obj);
    }

    public static boolean isNotEmpty(Object obj) {
        return !isEmpty(obj);
    }
}
