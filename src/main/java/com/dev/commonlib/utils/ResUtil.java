/*
 * Resolves drawables, colours, strings and dimensions through the application Context from
 * Utils.getApp(), so callers need no Activity, but that application must already be available.
 * Also blends a grey between white and black, and deep-copies lists by serialization.
 */
package com.dev.commonlib.utils;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.Utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.List;

public class ResUtil {
    public static Drawable getDrawable(int resId) {
        return ContextCompat.getDrawable(Utils.getApp(), resId);
    }

    public static Drawable getDrawable(String name) {
        try {
            // getIdentifier returns 0 for an unknown mipmap name, and loading id 0 throws; that
            // exception is caught here, so the method returns null.
            return ContextCompat.getDrawable(Utils.getApp(), getMipmapId(name));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static int getMipmapId(String name) {
        return Utils.getApp().getResources().getIdentifier(name, "mipmap",Utils.getApp().getPackageName());
    }

    public static int getColor(int resId) {
        return ContextCompat.getColor(Utils.getApp(), resId);
    }

    public static int getColor(String color){
        int c;
        try {
            // Any parse failure, including a null or unrecognised string, falls back to opaque
            // black.
            c = Color.parseColor(color.trim());
        } catch (Exception e) {
            c = Color.parseColor("#000000");
            e.printStackTrace();
        }
        return c;
    }

    public static ColorStateList getColorStateList(int resId) {
        return ContextCompat.getColorStateList(Utils.getApp(), resId);
    }

    public static String getString(int resId) {
        return Utils.getApp().getResources().getString(resId);
    }

    public static String getString(int resId, Object... formatArgs) {
        return Utils.getApp().getResources().getString(resId, formatArgs);
    }

    public static int getDimen(int resId) {
        // The pixel dimension is truncated toward zero, so 10.8 becomes 10.
        return (int) Utils.getApp().getResources().getDimension(resId);
    }

    /**
     * The higher the fraction, the darker the color
     *
     * @param fraction: [0,1]
     * @return
     */
    public static int getColorFromWhite2Black(float fraction) {
        int start_alpha = Color.alpha(Color.WHITE);
        int end_alpha = Color.alpha(Color.BLACK);

        int start_red = Color.red(Color.WHITE);
        int end_red = Color.red(Color.BLACK);

        int start_blue = Color.blue(Color.WHITE);
        int end_blue = Color.blue(Color.BLACK);

        int start_green = Color.green(Color.WHITE);
        int end_green = Color.green(Color.BLACK);

        // Both end colours are opaque, so alpha stays 255. Each colour channel falls linearly from
        // 255 and is truncated: fraction 0.5 gives 255 - 127.5 = 127.5, stored as 127.
        int current_alpha = (int)(start_alpha + (end_alpha - start_alpha) * fraction);
        int current_red = (int)(start_red + (end_red - start_red) * fraction);
        int current_green = (int)(start_green + (end_green - start_green) * fraction);
        int current_blue = (int)(start_blue + (end_blue - start_blue) * fraction);

        return Color.argb(current_alpha, current_red, current_green, current_blue);
    }

    /**
     * 实现集合的深拷贝
     *
     * @param <T>
     * @param list
     * @return
     * ！！！！！list内的对象类必须实现Serializable！！！！！
     */
    public static <T> List<T> deepCopy(List<T> list) {
        try {
            ByteArrayOutputStream byout = new ByteArrayOutputStream();
            ObjectOutputStream obout = new ObjectOutputStream(byout);
            // Writing the list out and reading it back creates new copies of every element; a
            // non-serializable element throws an IOException, and the method returns null.
            obout.writeObject(list);
            ByteArrayInputStream byin = new ByteArrayInputStream(byout.toByteArray());
            ObjectInputStream obin = new ObjectInputStream(byin);
            return (List<T>) obin.readObject();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }
}
