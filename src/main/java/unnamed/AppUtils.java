package unnamed;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;

import com.common.util.FileManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.List;

/**
 * Small helpers the screens share: text checks, the kind of an image address, the screen's size,
 * the app's file and cache folders, and reading and writing a text file or a bitmap there.
 */
public final class AppUtils {

    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }

    public static boolean isNotEmpty(CharSequence s) {
        return !isEmpty(s);
    }

    public static boolean isHttpUrl(String url) {
        return url != null && (url.startsWith("http://") || url.startsWith("https://"));
    }

    /** An image bundled with the app, addressed as file:///android_asset/... */
    public static boolean isAssetUrl(String url) {
        return url != null && url.startsWith("file:///android_asset/");
    }

    public static int getScreenWidth(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels;
    }

    public static int getScreenHeight(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.heightPixels;
    }

    /** 12.345 gives 12.3, 12.35 gives 12.4. */
    public static float roundToOneDecimal(double value) {
        return Math.round(value * 10) / 10f;
    }

    /** Whether one of this app's processes is in the foreground. */
    public static boolean isAppInForeground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        if (processes == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo p : processes) {
            if (p.processName.equals(context.getPackageName())
                    && p.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }
        return false;
    }

    public static String getFilesDirPath(Context context) {
        return context.getFilesDir().getPath() + File.separator;
    }

    public static String getCacheDirPath(Context context) {
        return context.getCacheDir().getPath() + File.separator;
    }

    /** The file's text (UTF-8), or null when it can't be read. */
    public static String readFile(String path) {
        return FileManager.readFile(path);
    }

    /** Replaces the file's text; false when it can't be written. */
    public static boolean writeFile(String content, String path) {
        return FileManager.writeFile(content == null ? "" : content, path, "UTF-8");
    }

    /** Saves the bitmap as a PNG; false when it can't be written. */
    public static boolean saveBitmap(Bitmap bitmap, String path) {
        OutputStream out = null;
        try {
            File file = new File(path);
            if (file.getParentFile() != null) {
                file.getParentFile().mkdirs();
            }
            out = new FileOutputStream(file);
            return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (Exception e) {
            return false;
        } finally {
            close(out);
        }
    }

    private static void close(java.io.Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (Exception e) {
            }
        }
    }
}
