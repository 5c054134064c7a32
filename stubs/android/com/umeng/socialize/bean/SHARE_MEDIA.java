// Stand-in for Umeng U-Share (library not served here): the platforms the app signs in with or shares to.
package com.umeng.socialize.bean;

import java.util.Locale;

public enum SHARE_MEDIA {
    WEIXIN,
    SINA;

    public String getName() {
        return name().toLowerCase(Locale.US);
    }
}
