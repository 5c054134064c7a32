/*
 * Holds a single string key, FIRST_INSTALL, whose value is its own name.
 */
package com.cytalia.shop.constants;

public class Config {
    public static final String FIRST_INSTALL = "FIRST_INSTALL";
}
