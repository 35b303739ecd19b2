/*
 * Static image helpers for a photo flow. getBitmapDegree reads the EXIF rotation of a JPEG path
 * and rotateBitmapByDegree applies it. compressBitmapToSize and loadCompressedBitmap shrink a
 * bitmap toward a byte budget by lowering JPEG quality, and saveImage and saveBitmapToFile write
 * bitmaps out as JPEG files. getCacheFile and getRealPathFromUri resolve where files live. No
 * state is shared beyond the logging tag, and bitmap decoding goes through the
 * NBSBitmapFactoryInstrumentation wrappers.
 */
package com.lorneza.trade.util;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.nortevio.logutil.Logger;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import mobi.brisatia.mobile.utils.StorageUtils;

@NBSInstrumented
public class ImageUtils {
    private static final String TAG = "GalleryUtils";

    public static File getCacheFile(Context context, String fileName) {
        File file = null;
        // External cache is used only while external storage is mounted; otherwise the app-private
        // cache directory is used.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            file = context.getExternalCacheDir();
        } else {
            file = context.getCacheDir();
        }
        if (!file.exists()) {
            file.mkdirs();
        } else if (file.isFile()) {
            file.deleteOnExit();
            file.mkdirs();
        }
        // The File is returned even when createNewFile fails or throws, since the failure is only
        // logged, so callers should not assume the file exists.
        File result = new File(file, fileName);
        if (!result.exists()) {
            try {
                if (!result.createNewFile())
                    Logger.error(TAG, "createNewFile");
            } catch (IOException e) {
                Logger.error(TAG, "getTempFile", e);
            }
        }
        return result;
    }

    /*
     * 获得图片角度 jepg图片需要
     * */
    public static int getBitmapDegree(String path) {
        // Only the three pure rotation tags map to a degree. Normal, flipped or transposed
        // orientations and unreadable files all give 0.
        int degree = 0;
        try {
            // 从指定path获取图片的exif信息。
            ExifInterface exifInterface = new ExifInterface(path);
            // 获取图片的旋转信息
            int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            // 正常角度的自定义常量值是1
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degree = 270;
                    break;
                default:
                    break;
            }
        } catch (IOException e) {
            Logger.error(TAG, "getBitmapDegree", e);
        }
        return degree;
    }

    // 根据所传的角度将图片旋转一定的角度
    public static Bitmap rotateBitmapByDegree(Bitmap bitmap, int degree) {
        Bitmap returnBm = null;
        // 根据旋转角度，生成旋转矩阵
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        try {
            // 将原始图片按照旋转矩阵进行旋转，并得到新的图片
            returnBm = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        } catch (OutOfMemoryError e) {
            Logger.error(TAG, "rotateBitmapByDegree", e);
        }
        // On OutOfMemoryError the input is returned unrotated. The input is recycled only when a
        // distinct bitmap came back, so the caller must use the return value and drop its old
        // reference.
        if (returnBm == null) {
            returnBm = bitmap;
        }
        if (bitmap != returnBm) {
            bitmap.recycle();
        }
        return returnBm;
    }

    /**
     * 保存文件
     *
     * @param dirPath
     * @param fileName
     * @param bitmap
     */
    public static void saveImage(String dirPath, String fileName, Bitmap bitmap) {
        // Nothing is written when external storage is not mounted. A null bitmap still leaves
        // behind the empty file that opening the stream created.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File dir = new File(dirPath);
            if (!dir.exists()) dir.mkdirs();
            File file = new File(dirPath, fileName);
            FileOutputStream fos = null;
            try {
                fos = new FileOutputStream(file);
                if (null != bitmap) {
                    if (bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos)) {
                        fos.flush();
                    }
                }

            } catch (FileNotFoundException e) {
                Logger.error(TAG, "saveImage", e);
            } catch (IOException e) {
                Logger.error(TAG, "saveImage", e);
            } finally {
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException e) {
                        Logger.error(TAG, "saveImage", e);
                    }
                }
            }
        }
    }

    public static String getRealPathFromUri(Context context, Uri contentUri) {
        // Reads the MediaStore DATA column of the first row; a null cursor gives "".
        Cursor cursor = context.getContentResolver().query(contentUri, null, null, null, null);
        String realPath = "";
        if (cursor != null) {
            try {
                cursor.moveToFirst();
                int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                realPath = cursor.getString(index);
            } finally {
                cursor.close();
            }
        }
        return realPath;
    }

    public static Bitmap loadCompressedBitmap(String picUrl, int maxByte) {
        Bitmap bitmap = NBSBitmapFactoryInstrumentation.decodeFile(picUrl);
        return compressBitmapToSize(bitmap, maxByte);
    }

    /**
     * 根据最大字节压缩图片
     * */
    public static Bitmap compressBitmapToSize(Bitmap bitmap, int maxByte) {
        int quality = 100;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        // Quality drops by 10 per pass, and the loop ends once the output fits or after the pass
        // at quality 20, so the result can still be larger than maxByte.
        while (baos.toByteArray().length > maxByte) {
            baos.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
            quality -= 10;
            if (quality == 10) {
                break;
            }
        }
        Bitmap compressedBitmap = null;
        // The final JPEG bytes are decoded back into a new Bitmap; the input bitmap is left as it
        // was and is not recycled.
        byte[] b = baos.toByteArray();
        compressedBitmap = NBSBitmapFactoryInstrumentation.decodeStream(new ByteArrayInputStream(b), null, null);
        return compressedBitmap;
    }

    public static String saveBitmapToFile(Context context, Bitmap bitmap) {
        // Names the file after the current time in milliseconds under the external cache
        // directory; any exception returns null instead of the path.
        String savePath = StorageUtils.getExternalCacheDir(context) + File.separator + System.currentTimeMillis() + ".jpg";
        try {
            File file = new File(savePath);
            if (!file.createNewFile()) {
                Logger.error(TAG, "createNewFile");
            }
            FileOutputStream fos = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos);
            fos.flush();
            fos.close();
        } catch (Exception e) {
            savePath = null;
            Logger.error(TAG, "saveBitmapToFile", e);
        }
        return savePath;
    }
}
