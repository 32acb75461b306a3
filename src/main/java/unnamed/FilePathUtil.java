/*
 * Returns the app's private files directory with a trailing separator, so callers can append a
 * file name.
 */
package unnamed;

import android.content.Context;

import java.io.File;

public final class FilePathUtil {
	public static String getFilesDirPath(Context context) {
		return context.getFilesDir().getPath() + File.separator;
	}
}
