package unnamed;

import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Saves a picture taken with the camera as a JPEG file in the app's photo folder, named as asked.
 */
public final class ImageSaver {

    public static final String dir = Environment.getExternalStorageDirectory().getPath() + "/movie/photo/";

    private ImageSaver() {
    }

    public static void saveBitmap(Bitmap bitmap, String name) throws IOException {
        File folder = new File(dir);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        FileOutputStream out = new FileOutputStream(new File(folder, name + ".jpg"));
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.flush();
        } finally {
            out.close();
        }
    }
}
