/*
 * Declares an empty class with no fields or methods of its own.
 */
package com.dev.commonlib.bean.resp.dynamic;

public class DynamicBean {
}
