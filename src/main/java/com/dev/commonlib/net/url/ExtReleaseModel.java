/*
 * ExtModel whose base URL has no trailing slash; URLHelper.getExtModel returns it.
 */
package com.dev.commonlib.net.url;

public class ExtReleaseModel extends ExtModel {

    @Override
    public String getBaseURL() {
        return "https://mob.shopdemo.example";
    }
}
