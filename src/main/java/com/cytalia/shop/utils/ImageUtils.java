/*
 * getBitmap reads a drawable resource through the app context. compressByMaxSize shrinks a bitmap
 * by three quarters per pass and measures each pass with bitmap2Bytes at the shared QUALITY, until
 * the JPEG fits.
 */
package com.cytalia.shop.utils;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.Utils;

import java.io.ByteArrayOutputStream;

/**
 * 分享用的图片工具：资源转 Bitmap、按大小压缩缩略图（微信 thumbData 不能超过 32KB）
 */
public class ImageUtils {

    /**
     * JPEG 质量，compressByMaxSize 测量与 bitmap2Bytes 编码用同一个值
     */
    private static final int QUALITY = 90;

    /**
     * 资源图片（位图）转 Bitmap
     */
    public static Bitmap getBitmap(int resId) {
        // The resource must be a BitmapDrawable; any other drawable type throws ClassCastException
        // at this cast.
        return ((BitmapDrawable) ContextCompat.getDrawable(Utils.getApp(), resId)).getBitmap();
    }

    /**
     * 等比缩小，直到 bitmap2Bytes(JPEG) 的结果不超过 maxSizeKb。src 不会被回收。
     */
    public static Bitmap compressByMaxSize(Bitmap src, double maxSizeKb) {
        Bitmap bitmap = src;
        // Encodes again on each pass: 400x400 becomes 300x300 and then 225x225. The loop also
        // stops once a side reaches 1, even if the result is still too big.
        while (bitmap2Bytes(bitmap, Bitmap.CompressFormat.JPEG).length > maxSizeKb * 1024
                && bitmap.getWidth() > 1 && bitmap.getHeight() > 1) {
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.max(bitmap.getWidth() * 3 / 4, 1),
                    Math.max(bitmap.getHeight() * 3 / 4, 1), true);
            // Intermediate bitmaps are recycled, but src never is. The caller owns the result,
            // which may be src itself.
            if (bitmap != src) {
                bitmap.recycle();
            }
            bitmap = scaled;
        }
        return bitmap;
    }

    public static byte[] bitmap2Bytes(Bitmap bitmap, Bitmap.CompressFormat format) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(format, QUALITY, baos);
        return baos.toByteArray();
    }
}
