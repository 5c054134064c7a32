/*
 * Abstract source of the base URL; each subclass returns one fixed address.
 */
package com.dev.commonlib.net.url;

public abstract class ExtModel {

    public abstract String getBaseURL();// 获取baseurl
}
