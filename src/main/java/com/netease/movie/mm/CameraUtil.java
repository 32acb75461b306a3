/*
 * Static helpers that launch the system camera, gallery picker and crop screen for a result, then
 * turn the returned image into a file path or a shown, optionally circular, bitmap. Camera and
 * crop output go to the fixed files camerPath and zoomPath, while takePhoto records its target in
 * the shared static filePath. getResultPhotoPath checks that field first, so takePhoto must run
 * before the lookup. Circular images come from a center-cropped square masked by the white disc
 * from makeDst using DST_IN.
 */
package com.netease.movie.mm;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.format.DateFormat;
import android.util.Log;
import android.widget.ImageView;
import android.widget.Toast;

import com.common.image_loader.LocalImageManager;
import com.common.util.Tools;
import com.netease.movie.util.AlertMessage;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

public final class CameraUtil {
	public static final int PHOTOHRAPH = 11;
	public static final int PHOTOPICKALBUM = 12;
	public static final int PHOTORESOULT = 13;
	private CameraUtil() {
	}
    public static final String IMAGE_UNSPECIFIED = "image/*";
    /**
     * Single crop destination: each crop overwrites this file, so its result must be read before
     * the next crop starts.
     */
    public final static String zoomPath =  LocalImageManager.dbPath+"zoom.jpg";
    public final static String camerPath =LocalImageManager.dbPath+"temp.jpg";
	/**
	 * 生成裁剪后的图片
	 *
	 * @param uri     原始图片
	 * @param context 上下文
	 * @param width   裁剪后图片宽度
	 * @param height  裁剪后图片高度
	 */
	public static void zoomPhoto(Uri uri, Activity context, int width, int height, int aspectX, int aspectY, final int cmd) {
		// A null uri starts nothing, so the caller gets no result callback for cmd.
		if (uri == null) {
			return;
		}
		// If no installed activity handles this crop action, startActivityForResult throws
		// ActivityNotFoundException, which is reported with an alert below.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, IMAGE_UNSPECIFIED);
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", aspectX);
		intent.putExtra("aspectY", aspectY);// 两者比例
		intent.putExtra("noFaceDetection", true);// 去除人脸识别
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		intent.putExtra("scale", true);// 设置是否按裁剪框面积对裁剪结果进行缩小
		intent.putExtra("outputX", Tools.getPixelByDip(context, width));
		intent.putExtra("outputY", Tools.getPixelByDip(context, height));
		// With return-data off, the cropped image arrives only in the EXTRA_OUTPUT file at
		// zoomPath, not in the result intent.
		intent.putExtra("return-data", false);// 设置是否返回数据
		intent.putExtra("scaleUpIfNeeded", true);//if image is too small
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(zoomPath)));
		try {
			context.startActivityForResult(intent, cmd);
		} catch (ActivityNotFoundException e) {
			AlertMessage.show(context, "手机不支持图片裁剪");
		} catch (Exception e) {
			e.printStackTrace();
			AlertMessage.show(context, "图片裁剪启动失败");
		}

	}

	/**
	 * Saves bmp as a JPEG of quality 75 to a file named by an MD5 built from requestCode, so each
	 * request code owns one file that every call replaces, then displays bmp or its circular
	 * version.
	 */
	public static void resolveImageView(Bitmap bmp, ImageView icon, int requestCode, boolean round) {
		if (bmp == null) {
			return;
		}
		// 保存图片
		File file = new File(LocalImageManager.dbPath + Tools.getMD5("movie163" + requestCode + "163"));
		try {
			if (file.exists()) {
				file.delete();
			}
			FileOutputStream fos = new FileOutputStream(file);
			bmp.compress(Bitmap.CompressFormat.JPEG, 75, fos);
			fos.flush();
			fos.close();
			// Compression must stay before this branch, because makeCircleBitmap recycles bmp when
			// it is immutable. The radius is half the width, so a 300x200 bitmap becomes a 300x300
			// circle.
			if (round) {
				//显示图片
				icon.setImageBitmap(makeCircleBitmap(bmp.getWidth() / 2, bmp));
			} else {
				//显示图片
				icon.setImageBitmap(bmp);
			}
			icon.invalidate();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (Exception e) {

		}
	}

	/**
	 * 从相册中读取图片
	 *
	 * @param activity
	 * @param requestCode
	 */
	public static boolean takePhotoFromAlbum(Activity activity, int requestCode) {
		String storageState = Environment.getExternalStorageState();
		// Launches only when external storage is mounted; otherwise a toast is shown and nothing
		// starts.
		if (storageState.equals(Environment.MEDIA_MOUNTED)) {
			try {
				//从相册获取图片
				Intent intentFromGallery = new Intent(Intent.ACTION_PICK, null);
				intentFromGallery.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, IMAGE_UNSPECIFIED);
				activity.startActivityForResult(intentFromGallery, requestCode);
			} catch (ActivityNotFoundException e) {
				Toast.makeText(activity, "找不到系统相册！", Toast.LENGTH_LONG).show();
			}
		} else {
			Toast.makeText(activity, "没有存储卡取不到相册哦！", Toast.LENGTH_LONG).show();
		}
		return true;
	}

	/**
	 * 照片拍摄
	 */

	public static boolean takePhoteFromCamera(Activity activity, int requestCode) {
		String storageState = Environment.getExternalStorageState();
		if (storageState.equals(Environment.MEDIA_MOUNTED)) {
			try {
				//开启相机拍照
				Intent intentFromCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				// The photo is written to camerPath, so the result should be read from that file
				// rather than the returned intent.
				File file = new File(camerPath);
				intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
				activity.startActivityForResult(intentFromCapture, requestCode);
			} catch (ActivityNotFoundException e) {
				Toast.makeText(activity, "找不到系统相机！", Toast.LENGTH_LONG).show();
			}
		} else {
			Toast.makeText(activity, "没有存储卡不可以拍照哦！", Toast.LENGTH_LONG).show();
		}
		return true;
	}

	/**
	 * Target path of the most recent takePhoto call, shared with getResultPhotoPath and not
	 * cleared after being read.
	 */
	private static String filePath = null;
	/**
	 * 启动系统相机得到图片
	 *
	 * @param activity    上下文
	 * @param picDir      存储路径
	 * @param picFileName 图片名
	 * @param cmd         请求码
	 * @return 是否成功启动相机
	 */
	public static boolean takePhoto(Activity activity, String picDir, String picFileName, final int cmd) {
		// Returns true only if picDir exists and the camera activity started. picDir is joined to
		// picFileName without a separator, so "/a/b/" + "x.jpg" gives /a/b/x.jpg while "/a/b"
		// would give /a/bx.jpg.
		boolean status = false;
		// filePath is replaced before the directory check, so even a call that returns false
		// changes what getResultPhotoPath looks for.
		filePath = picDir + picFileName;
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		File dir = new File(picDir);
		if (dir.exists()) {
			File fPicFile = new File(filePath);
			Uri photoUri = Uri.fromFile(fPicFile);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
			try {
				activity.startActivityForResult(intent, cmd);
				status = true;
			} catch (ActivityNotFoundException e) {}

		}
		return status;
	}

	public static String getResultPhotoPath(Context ctx, Intent data, String destDirPath) {
		// Prefers the file from the last takePhoto while it exists on disk; only otherwise is the
		// result intent parsed.
		if (filePath != null) {
			File file = new File(filePath);
			if (file.exists()) {
				return filePath;
			}
		}

		return resolvePhotoFromIntent(ctx, data, destDirPath);
	}

	/**
	 * 保存图片
	 *
	 * @param ctx         上下文
	 * @param data        Intent
	 * @param destDirPath 保存目录
	 * @return 保存的图片
	 */
	public static String resolvePhotoFromIntent(Context ctx, Intent data, String destDirPath) {
		// Returns null on any null argument. Otherwise the path comes from a media-store row for
		// the intent's URI, the file path of the intent's data Uri, or an inline bitmap saved
		// under destDirPath.
		if (ctx == null || data == null || destDirPath == null) {
			Log.e("MicroMsg.SDK.CameraUtil", "resolvePhotoFromIntent fail, invalid argument");
			return null;
		}
		String photoPath = null;
		Uri uri = Uri.parse(data.toURI());
		Cursor cu = ctx.getContentResolver().query(uri, null, null, null, null);
		if ((cu == null) || (cu.getCount() <= 0)) {
			if (null != data.getData()) {
				// Uri.getPath() is only a file path for file Uris; if no file exists there the
				// result becomes null.
				photoPath = data.getData().getPath();
				if (!new File(photoPath).exists()) {
					photoPath = null;
				}
				Log.d("MicroMsg.SDK.CameraUtil", "photo file from data, path:" + photoPath);
			} else if (data.getAction() != null && data.getAction().equals("inline-data")) {
				try {
					String imgName = Tools.getMD5(DateFormat.format("yyyy-MM-dd-HH-mm-ss", System.currentTimeMillis()).toString().getBytes().toString());
					photoPath = destDirPath + imgName + ".png";
					Bitmap bitmap = (Bitmap) data.getExtras().get("data");
					File file = new File(photoPath);
					if (!file.exists()) {
						file.createNewFile();
					}
					BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file));
					bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
					bos.close();
					Log.d("MicroMsg.SDK.CameraUtil", "photo image from data, path:" + photoPath);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				if (cu != null) {
					cu.close();
				}
				Log.e("MicroMsg.SDK.CameraUtil", "resolve photo from intent failed");
				return null;
			}
		} else {
			try {
				cu.moveToFirst();
				// If either column is missing, getColumnIndex returns -1 and getString throws; the
				// catch then leaves photoPath null. ORIENTATION is only logged.
				int currentNum = cu.getColumnIndex(MediaStore.Images.Media.DATA);
				int mediaMineColumn = cu.getColumnIndex(MediaStore.Images.Media.ORIENTATION);
				Log.e("MicroMsg.SDK.CameraUtil", "orition: " + cu.getString(mediaMineColumn));
				photoPath = cu.getString(currentNum);
				Log.d("MicroMsg.SDK.CameraUtil", "photo from resolver, path:" + photoPath);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (cu != null) {
			cu.close();
		}
		return photoPath;
	}

	/**
	 * 转换圆形图片
	 *
	 * @param bitmap
	 * @return
	 */
	public static Bitmap toRoundBitmap(Bitmap bitmap) {
		// Draws onto the same bitmap when it is mutable, otherwise onto a new blank ARGB_4444 one;
		// running out of memory gives null. The radius is half the width, so only square input
		// comes out round: a 200x100 bitmap gets radius 100, scaled down to fit its height, giving
		// a bar with rounded ends.
		if (bitmap == null) {
			return null;
		}
		Bitmap roundCorner = null;
		if (bitmap.isMutable()) {
			roundCorner = bitmap;
		}
		else {
			try {
				roundCorner = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_4444);
			} catch (OutOfMemoryError e) {
				roundCorner = null;
			}
		}
		if (roundCorner != null) {
			Canvas canvas = new Canvas(roundCorner);
			Paint paint = new Paint();
			Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
			RectF rectF = new RectF(rect);
			float roundPx = bitmap.getWidth() / 2;
			paint.setAntiAlias(true);
			canvas.drawARGB(0, 0, 0, 0);
			paint.setColor(0xFFFFFFFF);
			if (roundCorner == bitmap) {
				// Clears the pixels outside the round rect and keeps those inside.
				Path outside = new Path();
				outside.addRoundRect(rectF, roundPx, roundPx, Path.Direction.CW);
				outside.setFillType(Path.FillType.INVERSE_WINDING);
				paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
				canvas.drawPath(outside, paint);
			} else {
				canvas.drawRoundRect(rectF, roundPx, roundPx, paint);
				paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
				canvas.drawBitmap(bitmap, rect, rect, paint);
			}
		}
		// An immutable input is recycled even when null is returned, so callers must not use the
		// passed bitmap after this call.
		if (!bitmap.isMutable()) {
			bitmap.recycle();
		}
		return roundCorner;
	}



	/**
	 * 创建圆形图片
	 *
	 * @param maskRR 半径
	 * @param maskBM 源图片
	 * @return
	 */
	public static Bitmap makeCircleBitmap(final int maskRR, final Bitmap maskBM) {
		// Returns a 2*maskRR square ARGB_8888 bitmap holding the centered crop of maskBM inside a
		// circle of radius maskRR, transparent outside; maskRR of zero or less gives null.
		if (maskBM == null || maskRR <= 0) {
			return null;
		}

		Canvas localCanvas = new Canvas();
		Paint localPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		localPaint.setAntiAlias(true);
		Bitmap bitmap = Bitmap.createBitmap(maskRR * 2, maskRR * 2, Bitmap.Config.ARGB_8888);
		localCanvas.setBitmap(bitmap);
		localPaint.setFilterBitmap(true);
		localPaint.setAntiAlias(true);
		// 先生成中心图片
		Bitmap dstCropbmp = CameraUtil.getScaledCenterBitmap(maskRR, maskBM);
		Bitmap scaledSrcBmp;
		// 根据source图片的属性，拉伸背景图
		if (maskBM.getWidth() > maskBM.getHeight()) {
			// Landscape: height scales to 2r, width keeps the ratio, and the image shifts left by
			// half the excess. For a 300x200 source and r = 100, extra_width is 50, so columns
			// 50..249 fill the square.
			scaledSrcBmp = Bitmap.createScaledBitmap(maskBM, maskRR * 2 * maskBM.getWidth() / maskBM.getHeight(), maskRR * 2, true);
			int extra_width = (scaledSrcBmp.getWidth() - scaledSrcBmp.getHeight()) / 2;
			localCanvas.drawBitmap(scaledSrcBmp, -extra_width, 0, localPaint);
		} else {
			scaledSrcBmp = Bitmap.createScaledBitmap(maskBM, maskRR * 2, maskRR * 2 * maskBM.getHeight() / maskBM.getWidth(), true);
			int extra_width = (scaledSrcBmp.getHeight() - scaledSrcBmp.getWidth()) / 2;
			localCanvas.drawBitmap(scaledSrcBmp, 0, -extra_width, localPaint);
		}
		// 画中心图片
		localCanvas.drawBitmap(dstCropbmp, 0, 0, localPaint);
		// DST_IN keeps what is already on the canvas only where the mask is opaque, so everything
		// outside the disc becomes transparent.
		localPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
		Bitmap viewBmp = makeDst(maskRR);
		localCanvas.drawBitmap(viewBmp, 0, 0, localPaint);
		// 释放掉无用资源
		localPaint.setXfermode(null);
		// Immutable sources are recycled here, so callers must finish any other use of maskBM
		// before calling.
		if (!maskBM.isMutable()) {
			maskBM.recycle();
		}
		return bitmap;
	}

	private static Bitmap getScaledCenterBitmap(final int maskRR, final Bitmap srcBMP) {
		if (srcBMP == null || maskRR <= 0) {
			return null;
		}
		Canvas localCanvas = new Canvas();
		Paint localPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		localPaint.setAntiAlias(true);
		Bitmap bitmap = Bitmap.createBitmap(maskRR * 2, maskRR * 2, Bitmap.Config.ARGB_8888);
		localCanvas.setBitmap(bitmap);
		Bitmap scaledSrcBmp;
		// 根据source图片的属性，拉伸背景图
		if (srcBMP.getWidth() > srcBMP.getHeight()) {
			scaledSrcBmp = Bitmap.createScaledBitmap(srcBMP, maskRR * 2 * srcBMP.getWidth() / srcBMP.getHeight(), maskRR * 2, true);
			int extra_width = (scaledSrcBmp.getWidth() - scaledSrcBmp.getHeight()) / 2;
			localCanvas.drawBitmap(scaledSrcBmp, -extra_width, 0, localPaint);
		} else {
			scaledSrcBmp = Bitmap.createScaledBitmap(srcBMP, maskRR * 2, maskRR * 2 * srcBMP.getHeight() / srcBMP.getWidth(), true);
			int extra_width = (scaledSrcBmp.getHeight() - scaledSrcBmp.getWidth()) / 2;
			localCanvas.drawBitmap(scaledSrcBmp, 0, -extra_width, localPaint);
		}
		return bitmap;

	}

	/**
	 * 创建需要DST_IN的图片
	 *
	 * @param maskRR 半径
	 * @return
	 */
	private static Bitmap makeDst(final int maskRR) {
		// Opaque white disc of radius maskRR centered in a transparent 2*maskRR square; only its
		// alpha matters to DST_IN.
		Bitmap bm = Bitmap.createBitmap(maskRR * 2, maskRR * 2, Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(bm);
		Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
		p.setColor(Color.argb(255, 255, 255, 255));
		c.drawCircle(maskRR, maskRR, maskRR, p);// 画遮罩圆
		return bm;// 至此一个dst的图片创建完了
	}

}
