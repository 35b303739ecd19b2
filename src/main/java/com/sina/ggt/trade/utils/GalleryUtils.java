/*
 * Image helpers that shrink bitmaps to a byte budget by lowering JPEG quality, downsample large
 * files while decoding, read EXIF rotation and rotate to match, list MediaStore photos, and write
 * bitmaps to cache, app storage or the system gallery. The path-based compressImage overloads
 * decode first and then hand the bitmap to the Bitmap overload, which re-encodes in memory and
 * decodes the result again. The save helpers build on saveBitmapToFile or saveImage and return a
 * file or content Uri, or null when writing fails. The crop launchers send a system crop intent
 * whose output goes to a file the caller supplies, and the result comes back through the usual
 * activity result callback with the given request code.
 */
package com.sina.ggt.trade.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.UUID;

import mobi.brisatia.mobile.logging.Log;
import mobi.brisatia.mobile.utils.FileUtils;
import mobi.brisatia.mobile.utils.StorageUtils;

@NBSInstrumented
public class GalleryUtils {
	/**
	 * Name of the app-specific external files subfolder that saveGalleryImage falls back to when
	 * the direct gallery insert throws.
	 */
	private static final String APP_WALLPAPER = "image";
	public final static String ACTION_PICK = "APP.ACTION_PICK";
	public final static String ACTION_MULTIPLE_PICK = "APP.ACTION_MULTIPLE_PICK";
	public final static String DATA_GALLERY_PICK = "DATA_GALLERY_PICK";
	public final static String DATA_GALLERY_MULTIPLE_PICK = "DATA_GALLERY_MULTIPLE_PICK";
	public final static int MAX_SELECTED = 8;
	public static final String TAG="GalleryUtils";

	/**
	 * Re-encodes as JPEG, lowering quality by 10 per pass until the output fits in size bytes,
	 * then decodes those bytes back into a new Bitmap. The first loop pass still encodes at 100
	 * and the loop stops once options reaches 10, so the qualities tried are 100, 100, 90 … 20,
	 * and 20 is the lowest. If even that is over size, the quality-20 image is returned anyway.
	 */
	public static Bitmap compressImage(Bitmap image, int size) {

		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		int options = 100;
		image.compress(Bitmap.CompressFormat.JPEG, options, baos);

		while (baos.toByteArray().length > size) {
			baos.reset();
			image.compress(Bitmap.CompressFormat.JPEG, options, baos);
			options -= 10;
			if (options == 10) break;
		}
		ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());
		return NBSBitmapFactoryInstrumentation.decodeStream(isBm, null, null);
	}

	public static Bitmap compressImage(String imagePath, int size) {

		Bitmap image = NBSBitmapFactoryInstrumentation.decodeFile(imagePath);
		return compressImage(image, size);
	}

	/**
	 * Decodes in two passes: the first reads only the dimensions, the second decodes with a
	 * whole-number sample factor, and the result is then squeezed to size bytes. For example, a
	 * 4000x3000 file with width 1000 gives ratio 4000/1000 = 4. A square image, or one whose
	 * longer side is within its limit, keeps ratio 1.
	 */
	public static Bitmap compressImage(String imagePath, int width, int height, int size) {

		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		NBSBitmapFactoryInstrumentation.decodeFile(imagePath, options);
		options.inJustDecodeBounds = false;
		int w = options.outWidth;
		int h = options.outHeight;
		int ratio = w > h && w > width ? (options.outWidth / width) : (w < h
				&& h > height ? (options.outHeight / height) : 1);
		// Integer division can give 0 when the image is smaller than the limit on one path, and a
		// zero sample size must not reach the decoder.
		if (ratio <= 0)
			ratio = 1;
		options.inSampleSize = ratio;

		Bitmap image = NBSBitmapFactoryInstrumentation.decodeFile(imagePath, options);
		return compressImage(image, size);
	}

	/**
	 * Uses the same quality steps as compressImage(Bitmap, int), down to 20, but returns the JPEG
	 * bytes without decoding them, which saves one bitmap allocation.
	 */
	public static byte[] compressImage2Byte(Bitmap image, int size) {

		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		int options = 100;
		image.compress(Bitmap.CompressFormat.JPEG, options, baos);

		while (baos.toByteArray().length > size) {
			baos.reset();
			image.compress(Bitmap.CompressFormat.JPEG, options, baos);
			options -= 10;
			if (options == 10) break;
		}
		return baos.toByteArray();
	}

	/**
	 * Converts the EXIF orientation tag into a clockwise angle for rotateBitmapByDegree. Only the
	 * three pure rotations map to 90, 180 or 270. Normal, mirrored and missing tags give 0, and an
	 * unreadable file is logged and also gives 0.
	 */
	public static int getBitmapDegree(String path) {
		int degree = 0;
		try {

			ExifInterface exifInterface = new ExifInterface(path);

			int orientation = exifInterface.getAttributeInt(
					ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL);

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
			Log.e(TAG,"getBitmapDegree",e);
		}
		return degree;
	}

	public static ArrayList<String> getGalleryPhotos(Activity activity) {
		ArrayList<String> galleryList = new ArrayList<String>();
		try {
			String[] projection = new String[]{MediaStore.Images.ImageColumns.DATA,
					MediaStore.Images.ImageColumns._ID};
			Cursor imagecursor = activity.managedQuery(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null,
					MediaStore.Images.ImageColumns._ID);
			if (imagecursor != null && imagecursor.getCount() > 0) {
				while (imagecursor.moveToNext()) {
					int dataColumnIndex = imagecursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
					galleryList.add("file://" + imagecursor.getString(dataColumnIndex));
				}
			}
		} catch (Exception e) {
			Log.e(TAG,"getGalleryPhotos",e);
		}
		Collections.reverse(galleryList);
		return galleryList;
	}

	/**
	 * 通过URI获得获取图片的真是路径
	 */
	public static String getRealPathFromURI(Context context, Uri contentUri) {
		// Reads the DATA column of the first row the content resolver returns for the Uri and
		// closes the cursor before returning the path.
		Cursor cursor = context.getContentResolver().query(contentUri, null, null, null, null);
		cursor.moveToFirst();
		int idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
		String path = cursor.getString(idx);
		cursor.close();
		return path;
	}

	/**
	 * Chooses the external cache when storage is mounted and the internal cache otherwise. It
	 * makes sure the folder exists and creates an empty file with that name if none is present. An
	 * existing file is returned untouched, and a failed create is only logged, so the returned
	 * File may not exist.
	 */
	public static File getTempFile(Context context, String fileName) {
		File dir = null;
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			dir = context.getExternalCacheDir();
		} else {
			dir = context.getCacheDir();
		}
		if (!dir.exists()) {
			dir.mkdirs();
		} else if (dir.isFile()) {
			dir.deleteOnExit();
			dir.mkdirs();
		}

		File f = new File(dir, fileName);
		if (!f.exists()) {
			try {
				if(!f.createNewFile()){
					Log.e(TAG,"createNewFile");
				}
			} catch (IOException e) {
				Log.e(TAG,"getTempFile",e);
			}
		}
		return f;
	}

	/**
	 * Scales both axes by the same factor with filtering, for example 0.5 turns 1000x800 into
	 * 500x400.
	 */
	public static Bitmap resizeBitmap(Bitmap bitmap, float scale) {
		Matrix matrix = new Matrix();
		matrix.postScale(scale, scale);
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
				bitmap.getHeight(), matrix, true);
	}

	/**
	 * Decodes the bytes and re-encodes as JPEG, halving the quality each pass until the output is
	 * at most 500 * 1024 = 512000 bytes. The qualities tried are 100, 50, 25, 12, 6, 3 and 1, and
	 * the loop stops after quality 1 because options drops to 0. The last encoding is returned
	 * even if it is still over the limit.
	 */
	public static byte[] resizeBitmap(byte[] b) {
		Bitmap bitmap = NBSBitmapFactoryInstrumentation.decodeByteArray(b, 0, b.length);

		int options = 100;
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		do {
			baos.reset();
			bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);
			options /= 2;
		} while (baos.toByteArray().length > 500 * 1024 && options > 0);
		return baos.toByteArray();
	}

	/**
	 * Rotates around the origin and lets createBitmap produce the resulting bounds. If memory runs
	 * out, the input bitmap is returned as it is. When a new bitmap is made, the input is
	 * recycled, so callers must use only the returned bitmap afterwards.
	 */
	public static Bitmap rotateBitmapByDegree(Bitmap bm, int degree) {

		Bitmap returnBm = null;
		Matrix matrix = new Matrix();
		matrix.postRotate(degree);
		try {
			returnBm = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(),
					bm.getHeight(), matrix, true);
		} catch (OutOfMemoryError e) {
			Log.e(TAG,"rotateBitmapByDegree",e);
		}
		if (returnBm == null) {
			returnBm = bm;
		}
		// When createBitmap hands back the same instance, it must not be recycled, because it is
		// also the return value.
		if (bm != returnBm) {
			bm.recycle();
		}
		return returnBm;
	}

	/**
	 * Writes a quality-90 JPEG named after the current millisecond into the StorageUtils external
	 * cache folder. It returns that path, or null on any exception. If two calls fall in the same
	 * millisecond, createNewFile returns false and is only logged, so the later call overwrites
	 * the file.
	 */
	public static String saveBitmapToFile(Context context, Bitmap bitmap) {

		String filePath = StorageUtils.getExternalCacheDir(context) + File.separator + System.currentTimeMillis()
				+ ".jpg";
		String path = null;
		try {
			File imageFile = new File(filePath);
			if (!imageFile.createNewFile()) {
				Log.e(TAG,"createNewFile");
			}
			FileOutputStream fos = new FileOutputStream(imageFile);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos);
			fos.flush();
			fos.close();
			path = filePath;
		} catch (Exception e) {
			Log.e(TAG, "saveBitmapToFile", e);
		}
		return path;
	}

	public static Uri saveCurrentImage(Activity ctx) {
		ctx.getWindow().getDecorView().getRootView().getWidth();
		ctx.getWindow().getDecorView().getRootView().getHeight();
		View view = ctx.getWindow().getDecorView().getRootView();
		view.setDrawingCacheEnabled(true);
		view.buildDrawingCache();
		Bitmap bmp = view.getDrawingCache();
		String path = saveBitmapToFile(ctx, bmp);
		if (path == null) {
			return null;
		}
		File file = new File(path);
		Uri uri = Uri.fromFile(file);
		return uri;
	}

	/**
	 * Inserts the bitmap into MediaStore under a random UUID title. If that throws, the image is
	 * written as a quality-100 JPEG under the app's image folder and inserted again from that
	 * path. A FileNotFoundException from the second insert reaches the caller. A null result from
	 * the insert becomes a null Uri.
	 */
	public static Uri saveGalleryImage(Context ctx, Bitmap bitmap)
			throws FileNotFoundException {

		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
		String uripath = "";
		try {
			uripath = MediaStore.Images.Media.insertImage(
					ctx.getContentResolver(), bitmap, "" + UUID.randomUUID(),
					null);
		} catch (Exception e) {
			Log.e(TAG, "saveGalleryImage", e);
			FileUtils.newFolder(StorageUtils.getExternalFileDir(ctx, APP_WALLPAPER).getAbsolutePath());
			String fileName = UUID.randomUUID() + ".jpg";
			saveImage(StorageUtils.getExternalFileDir(ctx, APP_WALLPAPER).getAbsolutePath(), fileName, bitmap);
			uripath = MediaStore.Images.Media.insertImage(
					ctx.getContentResolver(), StorageUtils.getExternalFileDir(ctx, APP_WALLPAPER).getAbsolutePath() + '/' + fileName, fileName, null);
		}
		Uri uri = uripath != null ? Uri.parse(uripath) : null;
		return uri;
	}

	/**
	 * Does nothing unless external storage is mounted. It creates dir if needed and flushes only
	 * after compress reports success. The stream is closed in finally on every path, and I/O
	 * errors are logged rather than thrown.
	 */
	public static void saveImage(String dir, String filename, Bitmap bmp) {

		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			File path = new File(dir);
			if (!path.exists()) {
				path.mkdirs();
			}

			File image = new File(dir, filename);
			FileOutputStream fos = null;
			try {
				fos = new FileOutputStream(image);
				if (bmp != null
						&& bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos))
					fos.flush();
			} catch (FileNotFoundException e) {
				Log.e(TAG,"saveImage",e);
			} catch (IOException e) {
				Log.e(TAG,"saveImage",e);
			} finally {
				if (fos != null)
					try {
						fos.close();
					} catch (IOException e) {
						Log.e(TAG,"saveImage",e);
					}
			}
		}
	}

	public static Uri saveViewImage(Activity application, View view) {

		application.getWindow().getDecorView().getRootView().getWidth();
		application.getWindow().getDecorView().getRootView().getHeight();
		view.setDrawingCacheEnabled(true);
		view.buildDrawingCache();
		Bitmap bmp = view.getDrawingCache();

		String path = saveBitmapToFile(application, bmp);

		File file = new File(path);

		Uri uri = Uri.fromFile(file);
		return uri;

	}


	/**
	 * Requests a square (1:1) crop scaled to cropWidth x cropHeight. The JPEG is written to tmpUri
	 * instead of coming back as intent data, so the caller reads that file when reqCode returns.
	 * If no app handles the action, the exception is logged and nothing starts.
	 */
	public static void startSystemPhotoCrop(Activity context, int reqCode,
											Uri srcPath, int cropWidth, int cropHeight, File tmpUri) {
		Intent cropIntent = new Intent("com.android.camera.action.CROP");
		cropIntent.setDataAndType(srcPath, "image/*");
		cropIntent.putExtra("crop", "true");
		cropIntent.putExtra("aspectX", 1);
		cropIntent.putExtra("aspectY", 1);
		cropIntent.putExtra("outputX", cropWidth);
		cropIntent.putExtra("outputY", cropHeight);
		cropIntent.putExtra("scale", true);
		cropIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tmpUri));
		cropIntent.putExtra("return-data", false);
		cropIntent.putExtra("outputFormat",
				Bitmap.CompressFormat.JPEG.toString());
		cropIntent.putExtra("noFaceDetection", true);

		try {
			context.startActivityForResult(cropIntent, reqCode);
		} catch (Exception e) {
			Log.e(TAG,"startActivityForResult",e);
		}
	}

	/**
	 * Same crop intent as the Activity version, but started from the fragment so the result is
	 * delivered to that fragment's callback.
	 */
	public static void startSystemPhotoCrop(Fragment context, int reqCode,
											Uri srcPath, int cropWidth, int cropHeight, File tmpUri) {
		Intent cropIntent = new Intent("com.android.camera.action.CROP");
		cropIntent.setDataAndType(srcPath, "image/*");
		cropIntent.putExtra("crop", "true");
		cropIntent.putExtra("aspectX", 1);
		cropIntent.putExtra("aspectY", 1);
		cropIntent.putExtra("outputX", cropWidth);
		cropIntent.putExtra("outputY", cropHeight);
		cropIntent.putExtra("scale", true);
		cropIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tmpUri));
		cropIntent.putExtra("return-data", false);
		cropIntent.putExtra("outputFormat",
				Bitmap.CompressFormat.JPEG.toString());
		cropIntent.putExtra("noFaceDetection", true);

		try {
			context.startActivityForResult(cropIntent, reqCode);
		} catch (Exception e) {
			Log.e(TAG,"startActivityForResult",e);
		}
	}
}
