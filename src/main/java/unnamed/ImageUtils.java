/*
 * Drives the avatar image flow. It starts the system gallery picker, camera and crop screens with
 * request codes 12, 11 and 13, pointing camera output at tempImagePath and crop output at
 * zoomImagePath. It then saves a chosen bitmap as JPEG and shows it as a circle. The calling
 * Activity receives each result and decides what to crop or save.
 */
package unnamed;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.ImageView;
import android.widget.Toast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

public final class ImageUtils {

    private  static String cachedImagePath = null;
    public static final  String zoomImagePath = MovieFileCache.movieDir + "zoom.jpg";  //截取后的照片存放路径
    /**
     * Both paths sit in MovieFileCache.movieDir and are overwritten by each new capture or crop.
     */
    public static final  String tempImagePath = MovieFileCache.movieDir + "temp.jpg";  //相机 回调照片存放路径


    public static void cropImage(Uri uri, Activity activity, int outputWidth, int outputHeight, int ratio) {
        // A null uri starts nothing and shows no message.
        if (uri != null) {
            final Intent intent = new Intent("com.android.camera.action.CROP");
            intent.setDataAndType(uri, "image/*");
            // aspectX is ratio and aspectY is 1, so ratio 2 asks for a crop box twice as wide as
            // it is tall.
            intent.putExtra("crop", "true");
            // X方向上的比例
            intent.putExtra("aspectX", ratio);
            // Y方向上的比例
            intent.putExtra("aspectY", 1);
            intent.putExtra("noFaceDetection", true);
            intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
            intent.putExtra("scale", true);
            // 裁剪区的 宽高
            intent.putExtra("outputX", StringUtils.dpToPx(activity, outputWidth));
            intent.putExtra("outputY", StringUtils.dpToPx(activity, outputHeight));

            // With return-data off, the cropped image is written to zoomImagePath instead of being
            // carried in the result Intent, so the caller reads that file.
            intent.putExtra("return-data", false);
            intent.putExtra("scaleUpIfNeeded", true); //黑边
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(zoomImagePath)));

            try {
                // Devices without a crop screen get a toast; any other failure is swallowed and
                // nothing is started.
                activity.startActivityForResult(intent, 13);
            } catch (ActivityNotFoundException e) {
                ToastUtil.showLongToast(activity, "手机不支持图片裁剪");
            } catch (Exception e) {
            }
        }
    }

    /**设置图像 并保存在本地
     * @param bitmap
     * @param imageView
     * @param userName
     */
    public static void saveAndShow(Bitmap bitmap, ImageView imageView, int userName){
        if (bitmap != null) {
            // The file name is the MD5 of userName between two fixed strings, so each user value
            // always maps to the same file.
            File file = new File(MovieFileCache.movieDir
                    + StringUtils.md5("movie163" + userName + "163"));
            try {
                if (file.exists()) {
                    file.delete();
                }
                FileOutputStream fos = new FileOutputStream(file);
                try {
                    // JPEG at quality 75; the stream is closed in finally even if compress throws.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 75, fos);
                    fos.flush();
                } finally {
                    fos.close();
                }
                // The saved file keeps the full rectangle, and only the displayed copy is cut into
                // a circle with radius half the width, so a 200x300 image shows as a 200x200
                // circle. A width under 2 gives radius 0 and a null image.
                bitmap = toCircle(bitmap.getWidth() / 2, bitmap);
                imageView.setImageBitmap(bitmap);
                imageView.invalidate();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (Exception e) {
            }
        }
    }

    public static boolean pickFromGallery(Activity activity) {
        // Without mounted external storage the picker is not started and a toast explains why.
        String status = Environment.getExternalStorageState();
        if (status.equals(Environment.MEDIA_MOUNTED)) {
            try {
                Intent intent = new Intent(Intent.ACTION_PICK, null);
                intent.setDataAndType(
                        android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        "image/*");
                activity.startActivityForResult(intent, 12);
            } catch (android.content.ActivityNotFoundException ex) {
                Toast.makeText(activity, "找不到系统相机！", Toast.LENGTH_LONG)
                        .show();
            }
        } else {
            Toast.makeText(activity, "没有存储卡取不到相册哦！", Toast.LENGTH_LONG).show();
        }
        // Returns true in every branch, whether or not anything was started.
        return true;
    }

    public static boolean takePhoto(Activity activity) {
        String status = Environment.getExternalStorageState();
        if (status.equals(Environment.MEDIA_MOUNTED)) {
            try {
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                //指定调用相机拍照后照片的储存路径
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(tempImagePath)));
                // The photo is written to tempImagePath, where the caller reads it once request 11
                // returns.
                activity.startActivityForResult(intent, 11);
            } catch (android.content.ActivityNotFoundException ex) {
                Toast.makeText(activity, "找不到系统相册！", Toast.LENGTH_LONG)
                        .show();
            }
        } else {
            Toast.makeText(activity, "没有存储卡不可以拍照哦！", Toast.LENGTH_LONG).show();
        }
        return true;
    }

    /**
     * 把bitmap转成圆形图片
     * @param pixels 半径
     * @param bitmap 将要转化的图片
     * @Return  返回圆形图片
     */
    public static Bitmap toCircle(int pixels, Bitmap bitmap){
        // Null input or a non-positive radius returns null without touching the input.
        Bitmap circleBitmap = null;

        // 判断参数的有效性
        if (bitmap == null || pixels <= 0){
            return circleBitmap;
        }
        Canvas canvas = new Canvas();
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setAntiAlias(true);
        circleBitmap = Bitmap.createBitmap(pixels * 2, pixels * 2, Bitmap.Config.ARGB_8888);  // 获取圆形图片前同大小的背景
        canvas.setBitmap(circleBitmap);
        paint.setFilterBitmap(true);
        paint.setAntiAlias(true);

        Bitmap bmp = ImageUtils.cropToSquare(pixels, bitmap);

        // Scales the short side to the diameter with integer math and centers the long side. A
        // 300x200 input at radius 50 becomes 150x100, drawn at x = -25.
        if (bitmap.getWidth() > bitmap.getHeight()) {
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap, (pixels * 2 * bitmap.getWidth() / bitmap
                    .getHeight()), pixels * 2, true);
            canvas.drawBitmap(scaled, -(scaled.getWidth() - scaled.getHeight()) / 2, 0, paint);
        } else {
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap, pixels * 2, (pixels * 2 * bitmap.getHeight() / bitmap
                    .getWidth()), true);
            canvas.drawBitmap(scaled, 0, -(scaled.getHeight() - scaled.getWidth()) / 2, paint);
        }

        canvas.drawBitmap(bmp, 0,0, paint);

        // DST_IN keeps the drawn image only where the next source is opaque, so drawing an opaque
        // white circle clears everything outside it to transparent.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));

        final Bitmap b = Bitmap.createBitmap(pixels*2, pixels*2, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
        p.setColor(Color.argb(255, 255, 255, 255));
        c.drawCircle(pixels, pixels, pixels, p);

        canvas.drawBitmap(b, 0, 0, paint);
        paint.setXfermode(null);

        // An immutable input is recycled here, so callers must not draw it after this call; a
        // mutable one is left to the caller.
        if(!bitmap.isMutable()) {
            bitmap.recycle();
        }

        return circleBitmap;
    }

    /**
     * 把bitmap按短边缩放并居中裁剪成边长为2倍pixels的正方形
     * @param pixels 半径
     * @param bitmap 将要转化的图片
     * @return 裁剪后的图片，参数无效时为null
     */
    private static Bitmap cropToSquare(int pixels, Bitmap bitmap) {
        Bitmap output = null;
        // Invalid input returns null. Otherwise the result is a 2*pixels square filled by the same
        // scale-and-center rule as toCircle.
        if (bitmap != null && pixels > 0) {
            Canvas canvas = new Canvas();
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setAntiAlias(true);
            output = Bitmap.createBitmap(pixels * 2, pixels * 2, Bitmap.Config.ARGB_8888);
            canvas.setBitmap(output);
            if (bitmap.getWidth() > bitmap.getHeight()) {
                Bitmap scaled = Bitmap.createScaledBitmap(bitmap, (pixels * 2 * bitmap.getWidth() / bitmap
                        .getHeight()), pixels * 2, true);
                canvas.drawBitmap(scaled, -(scaled.getWidth() - scaled.getHeight()) / 2, 0, paint);
            } else {
                Bitmap scaled = Bitmap.createScaledBitmap(bitmap, pixels * 2, (pixels * 2 * bitmap.getHeight() / bitmap
                        .getWidth()), true);
                canvas.drawBitmap(scaled, 0, -(scaled.getHeight() - scaled.getWidth()) / 2, paint);
            }
        }
        return output;
    }


}
