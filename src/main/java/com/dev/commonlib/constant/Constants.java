/*
 * Holds one shared constant, PAGE_SIZE, set to 20.
 */
package com.dev.commonlib.constant;

public class Constants {
    public static final int PAGE_SIZE = 20;
}
