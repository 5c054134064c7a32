/*
 * Shared cache and storage directory paths, each computed once as a static value when the class is
 * first initialized.
 */
package com.dev.commonlib.constant;

import android.os.Environment;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.Utils;

public class CommonConfig {
    /**
     * Built from Utils.getApp() and the package name at class load, so the app instance must be
     * obtainable then. These fields aren't final and can be reassigned later.
     */
    public static String DIR_PLAY_CACHE = Utils.getApp().getCacheDir().getAbsolutePath() + "/" + AppUtils.getAppPackageName() + "/VideoPlayCache/";
    public static String DIR_VIDEO_CACHE = Utils.getApp().getCacheDir().getAbsolutePath() + "/" + AppUtils.getAppPackageName() + "/VideoCache/";
    public static String DIR_IMAGE_CACHE = Utils.getApp().getCacheDir().getAbsolutePath() + "/" + AppUtils.getAppPackageName() + "/ImageCache/";
    public static String DIR_IMG = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Picture/日妍秀/";
    public static String DIR_VIDEO_DRAFT = Utils.getApp().getCacheDir().getAbsolutePath() + "/" + AppUtils.getAppPackageName() + "/VideoDraft/";

    public static final String APP_EXT_DIR = Environment.getExternalStorageDirectory().getAbsolutePath() + "/日妍秀/";

}
