/*
 * ExtModel whose base URL ends with a trailing slash.
 */
package com.dev.commonlib.net.url;

public class ExtDebugModel extends ExtModel {

    @Override
    public String getBaseURL() {
        return "https://mob.shopdemo.example/";
    }
}
