/*
 * Turns image sources into JPEG files on disk and registers saved files with the media store.
 * compressImage and rotateImg decode an image by file path, apply its EXIF orientation and write a
 * new JPEG to a time-named path from getNewFilename. When compressImage is given a Context, it
 * first copies the content through getImagePathFromUri into one shared cache file, and it also
 * scales the image to a requested height. savePicture downloads a URL into CommonConfig.DIR_IMG,
 * and saveBmp2SD writes a bitmap under a size limit; both then call addMediaStore. imageToBase64
 * reads a whole file into a Base64 string.
 */
package com.dev.commonlib.utils;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.media.ExifInterface;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;

import com.blankj.utilcode.util.CloseUtils;
import com.dev.commonlib.R;
import com.dev.commonlib.constant.CommonConfig;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

public class ImgUtil {

    // 缩放图片并存储，返回存储路径
    public static String compressImage(Uri uri, int reqHeight) {
        // With a null Context, the Uri's path is used directly as a file path and no content
        // resolver is involved.
        return compressImage(uri, reqHeight, null);
    }

    /**
     * 缩放图片并存储，返回存储路径
     * @param uri
     * @param reqHeight
     * @param context
     * @return
     */
    public static String compressImage(Uri uri, int reqHeight, Context context) {
        String sourcePath;
        Bitmap sourceBitmap = null;
        // With a Context, the Uri is opened through the content resolver and copied to a cache
        // file, because the decoding and EXIF steps below read by path; if the Uri cannot be
        // opened, the method returns null.
        if (context != null) {
            ContentResolver resolver = context.getContentResolver();
            InputStream in = null;
            try {
                in = resolver.openInputStream(uri);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
            sourcePath = getImagePathFromUri(in, context);
        } else {
            // Without a Context, the Uri must already carry a file-system path.
            sourcePath = uri.getPath();
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the dimensions into outWidth/outHeight; no pixels are
        // allocated, and the returned bitmap is null.
        options.inJustDecodeBounds = true;
        sourceBitmap = BitmapFactory.decodeFile(sourcePath, options);
        int sourceWidth = options.outWidth;
        int sourceHeight = options.outHeight;

        // A reqHeight of 0 selects the default height of 1000 pixels.
        if (reqHeight == 0) reqHeight = 1000;
        int reqWidth = sourceWidth;
        // Only images taller than reqHeight are shrunk, and the aspect ratio is kept. Example: a
        // 4000x3000 image with reqHeight 1000 gives reqWidth 4000*1000/3000 = 1333 and
        // inSampleSize 3. The decoder may round that down to a power of two, here 2, and decode at
        // 2000x1500. Shorter images keep their own size.
        if (sourceHeight > reqHeight) {
            reqWidth = sourceWidth * reqHeight / sourceHeight;
            options.inSampleSize = sourceHeight / reqHeight;
        }else {
            reqHeight = sourceHeight;
        }
        // The second decode overwrites these fields with the decoded, subsampled size, and the
        // scale factors below depend on that.
        options.outHeight = reqHeight;
        options.outWidth = reqWidth;
        options.inJustDecodeBounds = false;
        options.inPurgeable = true;
        options.inInputShareable = true;
        options.inTempStorage = new byte[16*1024];

        try {
            // The second pass decodes the pixels, subsampled by inSampleSize. On OutOfMemoryError,
            // sourceBitmap stays null from the bounds pass.
            sourceBitmap = BitmapFactory.decodeFile(sourcePath, options);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
        // An unreadable or undecodable source gives null, not the path of a blank image.
        if (sourceBitmap == null) return null;

        // 图片缩放并偏移到图片居中
        // 创建缩放后需要大小的图片，设置为透明
        Bitmap bitmap = null;
        try {
            // The target has the requested size; an ARGB_8888 bitmap starts fully transparent, so
            // any edge the drawing leaves uncovered stays clear.
            bitmap = Bitmap.createBitmap(reqWidth, reqHeight, Bitmap.Config.ARGB_8888);
            // These factors scale from the decoded size to the target; in the example above,
            // 1333/2000 and 1000/1500 are both about 0.67.
            float scaleW = (float) reqWidth / options.outWidth;
            float scaleH = (float) reqHeight / options.outHeight;
            float centerX = reqWidth / (float)2;
            float centerY = reqHeight / (float)2;
            Matrix imgMatrix = new Matrix();
            // The bitmap is drawn centred on the canvas centre and scaled about that same point,
            // so it shrinks into the canvas without moving off-centre.
            imgMatrix.setScale(scaleW, scaleH, centerX, centerY);

            Canvas canvas = new Canvas(bitmap);
            canvas.setMatrix(imgMatrix);
            canvas.drawBitmap(sourceBitmap, centerX - sourceBitmap.getWidth()/2,
                    centerY - sourceBitmap.getHeight()/2,
                    new Paint(Paint.FILTER_BITMAP_FLAG));
        } catch (Exception e) {
            // If this step fails, bitmap can stay null; the rotation step then throws and is
            // caught, and an empty file is written at the new path.
            e.printStackTrace();
        }

        // 获取图片角度，旋转图片
        try {
            ExifInterface exif = new ExifInterface(sourcePath);
            // EXIF orientations 6, 3 and 8 are the 90, 180 and 270 degree clockwise rotations. Any
            // other value, including the default 0 for a missing tag, leaves the identity matrix,
            // so the copy is unchanged.
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 0);
            Matrix matrix = new Matrix();
            if (orientation == 6) {
                matrix.postRotate(90);
            } else if (orientation == 3) {
                matrix.postRotate(180);
            } else if (orientation == 8) {
                matrix.postRotate(270);
            }

            // Rotating by 90 or 270 degrees swaps the output width and height, and filter=true
            // smooths the resampling. If the EXIF data cannot be read, the constructor throws and
            // the unrotated bitmap is kept.
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Each result goes to a new time-named path, so earlier outputs are not overwritten.
        String filePath = getNewFilename();
        try {
            // The path is returned even when the bitmap is null; a failed write gives null.
            FileOutputStream out = new FileOutputStream(filePath);
            if (null != bitmap) {
                // 压缩方式是jpeg
                // out用来输出压缩后的数据
                bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
            }
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return filePath;
    }

    /**
     * 旋转图片
     * @param context
     * @param imgUri
     * @return
     */
    public static Uri rotateImg(Context context, Uri imgUri) {
        // The Uri must carry a file path, and the image is decoded at full size with no
        // subsampling.
        String sourcePath = imgUri.getPath();

        BitmapFactory.Options options = new BitmapFactory.Options();
        Bitmap sourceBitmap = BitmapFactory.decodeFile(sourcePath, options);

        // 获取图片角度，旋转图片
        try {
            ExifInterface exif = new ExifInterface(sourcePath);
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 0);
            Matrix matrix = new Matrix();
            if (orientation == 6) {
                matrix.postRotate(90);
            } else if (orientation == 3) {
                matrix.postRotate(180);
            } else if (orientation == 8) {
                matrix.postRotate(270);
            }

            // If decoding failed, sourceBitmap is null, so this line throws and the method returns
            // null. The orientation mapping is the same as in compressImage.
            Bitmap bitmap = Bitmap.createBitmap(sourceBitmap, 0, 0, sourceBitmap.getWidth(), sourceBitmap.getHeight(), matrix, true);
            String filePath = getNewFilename();
            try {
                FileOutputStream out = new FileOutputStream(filePath);
                // 压缩方式是jpeg
                // out用来输出压缩后的数据
                bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
                out.close();
            } catch (FileNotFoundException e) {
                // If the output file cannot be opened, the Uri is still returned even though
                // nothing was written there.
                e.printStackTrace();
            }
            // Uri.parse on a bare path gives a Uri with no scheme whose getPath() is that path,
            // which matches how this method reads its own input.
            return Uri.parse(filePath);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 图片传入二进制流
     * @param in
     * @param context
     * @return
     */
    private static String getImagePathFromUri(InputStream in, Context context) {
        String path;
        // Every call writes to the same temp_image.jpeg under cacheDir/Cache and replaces the
        // previous copy, so the returned path holds this image only until the next call.
        File tempCacheDir = new File(context.getCacheDir() + "/Cache");
        if(!tempCacheDir.exists()){
            tempCacheDir.mkdirs();
        }
        File file = new File(tempCacheDir, "temp_image.jpeg");
        OutputStream outputStream = null;
        try {
            outputStream = new FileOutputStream(file);
            int bufferSize = 8192;
            int read;
            byte[] bytes = new byte[bufferSize];
            // The stream is copied in 8 KB chunks until read returns -1 at end of stream; both
            // streams are closed on success and closed quietly on failure.
            while ((read = in.read(bytes,0,bufferSize)) != -1) {
                outputStream.write(bytes, 0, read);
            }
            outputStream.close();
            in.close();
        } catch (Exception ex) {
            ex.printStackTrace();
            CloseUtils.closeIOQuietly(in, outputStream);
        }
        // The path is returned even if copying failed, so decoding then reads whatever was
        // written.
        path = file.getAbsolutePath();
        return path;
    }

    private static String getNewFilename() {
        // Output files go in CommonConfig.DIR_IMG/Images, which is created on demand, and are
        // named by the current time in milliseconds.
        File dir = new File(CommonConfig.DIR_IMG, "/Images");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath() + "/" + System.currentTimeMillis() +
                ".jpg";
    }

    /**
     * 保存图片到指定路径
     * @param context
     * @param fileUrl
     * @param fileName
     * @return
     */
    public static boolean savePicture(final Context context, String fileUrl, String fileName) {
        //1.判断SDcard
        if (!Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED)) {
            // When external storage is not mounted, the method shows a toast and returns false
            // before any directory or network work.
            ToastUtils.show(ResUtil.getString(R.string.no_sdcard));
            return false;
        }

        //2.生成文件路径
        File dir = new File(CommonConfig.DIR_IMG);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        BufferedOutputStream output = null;
        InputStream inputStream = null;
        try {
            //3.创建文件
            File outputImage = new File(dir, fileName);
            // An existing file with that name counts as success: nothing is downloaded, and the
            // already-saved toast is shown in place of the success toast.
            if (outputImage.exists()) {
                ToastUtils.show(ResUtil.getString(R.string.pic_aleady_save));
                return true;
            } else {
                outputImage.createNewFile();
            }

            //4.下载图片
            URL imgUrl = new URL(fileUrl);
            output = new BufferedOutputStream(new FileOutputStream(outputImage));
            inputStream = imgUrl.openStream();
            BufferedInputStream input = new BufferedInputStream(inputStream);
            int temp;
            // The copy goes one byte at a time; the buffered wrappers keep each byte from being a
            // separate network or disk call.
            while ((temp = input.read()) != -1) {
                output.write(temp);
            }

            //5.关闭输入输出流
            inputStream.close();
            input.close();
            // The streams are closed before the media store entry is added, so the size it records
            // is the full file length.
            output.close();

            //6.添加到媒体库，不添加的话不会在相册中显示
            addMediaStore(context, outputImage, CommonConfig.DIR_IMG);
            ToastUtils.show(ResUtil.getString(R.string.save_success));
            return true;
        }catch (Exception e) {
            // Any failure, including network errors, shows the failure toast; the streams are closed
            // and the partly written file is deleted, so saving again downloads again.
            CloseUtils.closeIOQuietly(inputStream, output);
            new File(dir, fileName).delete();
            ToastUtils.show(ResUtil.getString(R.string.save_fail));
            return false;
        }
    }

    // imageToBase64
    public static String imageToBase64(String path){
        // A null or empty path returns null without touching the file system.
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        InputStream inputStream = null;
        String result = null;
        try {
            inputStream = new FileInputStream(path);
            // For a local file, available() normally gives the remaining length, so the whole file
            // is held in memory and read in one call.
            byte[] bytes = new byte[inputStream.available()];
            inputStream.read(bytes);
            // Base64.DEFAULT inserts line breaks into the output; an IOException leaves result
            // null.
            result = Base64.encodeToString(bytes, Base64.DEFAULT);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

    /**
     * Writes a bitmap as JPEG to filePath/fileName, creating the directory and file when needed.
     * Returns the File, or null when the bitmap is null or the file cannot be created or written.
     */
    public static File saveBmp2SD(Context context, Bitmap bitmap, String filePath, String fileName) {
        int quality = 95;
        if (bitmap == null) {
            return null;
        }
        File dir = new File(filePath);
        if(!dir.exists()){
            dir.mkdirs();
        }
        File file = new File(filePath, fileName);
        if(!file.exists()){
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
        }

        //不断的压缩图片，直到压缩至满足 500kb 为止
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        //压缩图片
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        //进行循环，直到满足要求为止
        while ((quality > 5) && (baos.toByteArray().length > (500*1024))) {
            quality -= 5;
            // 重置baos即清空baos
            baos.reset();
            //再进行压缩
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        }

        try{
            FileOutputStream out = new FileOutputStream(file);
            // The chosen bytes are written as they are, replacing the contents of any existing
            // file with that name.
            out.write(baos.toByteArray());
            out.flush();
            out.close();
        }catch (Exception e){
            e.printStackTrace();
            return null;
        }
        //刷新相册
        addMediaStore(context, file, filePath);
        return file;
    }

    /**
     * Inserts a media store row that describes the file as image/jpeg, then asks the media scanner
     * to scan dirPath. DATE_MODIFIED is in seconds, hence the division by 1000. SIZE is read from
     * the file at this point, so the file must already be fully written.
     */
    public static void addMediaStore(Context context, File file, String dirPath) {
        ContentResolver resolver = context.getContentResolver();
        ContentValues values = new ContentValues(5);
        values.put(MediaStore.Images.Media.DISPLAY_NAME, file.getName());
        values.put(MediaStore.Images.Media.DATA, file.getPath());
        values.put(MediaStore.Images.Media.DATE_MODIFIED, System.currentTimeMillis() / 1000);
        values.put(MediaStore.Images.Media.SIZE, file.length());
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");

        resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        MediaScannerConnection.scanFile(context, new String[]{dirPath}, null, null);
    }

}
