/*
 * Declares an empty class with no fields or methods, so its instances carry no data.
 */
package com.dev.commonlib.bean.resp;

public class MineTeamBean {
}
