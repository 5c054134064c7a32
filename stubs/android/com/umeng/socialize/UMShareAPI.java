// Stand-in for Umeng U-Share (library not served here): sign-in without a platform app. getPlatformInfo answers
// with the identity in the system properties umeng.openid, umeng.uid, umeng.name, umeng.iconurl and
// umeng.gender, and cancels when umeng.openid is not set.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

public class UMShareAPI {

    private static final int ACTION_GET_PROFILE = 2;
    private static final String[] KEYS = {"openid", "uid", "name", "iconurl", "gender"};
    private static final UMShareAPI INSTANCE = new UMShareAPI();

    public static UMShareAPI get(Context context) {
        return INSTANCE;
    }

    /** Answers on the main thread, as a platform app returning to the Activity would. */
    public void getPlatformInfo(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onStart(platform);
                if (System.getProperty("umeng.openid") == null) {
                    listener.onCancel(platform, ACTION_GET_PROFILE);
                    return;
                }
                Map<String, String> data = new HashMap<>();
                for (String key : KEYS) {
                    String value = System.getProperty("umeng." + key);
                    if (value != null) {
                        data.put(key, value);
                    }
                }
                listener.onComplete(platform, ACTION_GET_PROFILE, data);
            }
        });
    }

    /** No platform app is opened, so there is no result to take. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
