/*
 * Downsamples images so that neither side exceeds 200 pixels. One method decodes a file at reduced
 * size and the other shrinks a bitmap already in memory. Both find the smallest power-of-two
 * divisor that brings width and height to 200 or below.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class BitmapUtil {
	/**
	 * Returns null when filePath is null or when opening or reading the file throws. The file is
	 * read twice: once for bounds only, then again for pixels.
	 */
	public static Bitmap decodeSampledBitmap(String filePath) {
		Bitmap result = null;
		if (filePath != null) {
			try {
				BufferedInputStream bis = new BufferedInputStream(
						new FileInputStream(new File(filePath)));
				BitmapFactory.Options opts = new BitmapFactory.Options();
				opts.inJustDecodeBounds = true;
				// With inJustDecodeBounds set, only outWidth and outHeight are filled in and no
				// pixels are allocated. This pass consumes the stream, which is why a new one is
				// opened below.
				BitmapFactory.decodeStream(bis, null, opts);
				bis.close();

				// halve until both sides fit in 200 pixels
				int scale = 0;
				// Each shift halves the side. For a 1000x600 image, scale 1 gives 500x300 and
				// scale 2 gives 250x150, both still too large. Scale 3 gives 125x75, which fits.
				while ((opts.outWidth >> scale) > 200
						|| (opts.outHeight >> scale) > 200) {
					scale += 1;
				}

				bis = new BufferedInputStream(new FileInputStream(new File(
						filePath)));
				// Turns the shift count into the sample size, so scale 3 becomes 8. The decoder
				// then keeps one pixel in every 8 along each side.
				opts.inSampleSize = (int) Math.pow(2, scale);
				opts.inJustDecodeBounds = false;
				result = BitmapFactory.decodeStream(bis, null, opts);
				bis.close();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		return result;
	}

	public static int scale = 0;

	public static boolean enabled = true;

	public static List<Bitmap> cachedBitmaps = new ArrayList<Bitmap>();

	public static List<String> cachedPaths = new ArrayList<String>();

	/**
	 * Always returns a new scaled bitmap and leaves the source as it is. For a 1000x600 input the
	 * loop ends at scale 3, so the matrix scales by 1/8 and the result is 125x75.
	 */
	public static Bitmap scaleBitmap(Bitmap bitmap) {
		int scale = 0;
		while ((bitmap.getWidth() >> scale) > 200
				|| (bitmap.getHeight() >> scale) > 200) {
			scale += 1;
		}
		int sampleSize = (int) Math.pow(2, scale);
		Bitmap result;
		Matrix matrix = new Matrix();
		matrix.postScale(1.0f / sampleSize, 1.0f / sampleSize);

		// The final true asks for filtering, which smooths the result when it is scaled down.
		result = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
				bitmap.getHeight(), matrix, true);
		return result;
	}
}
