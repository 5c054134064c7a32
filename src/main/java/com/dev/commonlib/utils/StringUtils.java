/*
 * Generates a random UUID string in the 36-character hyphenated form.
 */
package com.dev.commonlib.utils;

import java.util.UUID;

public class StringUtils {
    public static String get36UUID() {
        return UUID.randomUUID().toString();
    }
}
