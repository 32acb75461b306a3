/*
 * Singleton patch manager. It enables patching only when PatchSupport reports support and the
 * device is not on API 21, finds the patch .apk under the app cache directory, and hands that path
 * to PatchEngine, logging the outcome.
 */
package unnamed;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import java.io.File;

public final class PatchManager extends BasePatchManager {

	private static PatchManager instance = new PatchManager();

	public static PatchManager getInstance() {
		return instance;
	}

	private PatchManager() {

	}

	@Override
	protected final boolean checkSupport(Context context) {
		// The base check runs first, and supportHook is then overwritten here.
		super.checkSupport(context);

		supportHook = PatchSupport.isSupported();
		Log.e("TAG", supportHook+"");

		// API 21 上不启用补丁
		boolean shouldIgnoreUnsupportedException = Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP;
		if (shouldIgnoreUnsupportedException) {
			supportHook = false;
		}
		return supportHook;
	}

	@Override
	protected final String getApkPath() {
		// 在缓存目录中查找补丁
		File cachePathFile = context.getCacheDir();
		if (cachePathFile == null) {
			return null;
		}
		// The path is cacheDir/Patch_Cache/patch_<appCode>_<appVersion>/. If no .apk is found
		// there, the directory path with its trailing separator is returned and passed on as is.
		String patchFilePath = cachePathFile.getAbsolutePath()
				+ File.separator + "Patch_Cache" + File.separator
				+ "patch_" + appCode + "_" + appVersion
				+ File.separator;
		String childFilename = FileUtils.findApkFile(patchFilePath);
		if (childFilename != null){
			patchFilePath = patchFilePath + childFilename;
		}
		Log.i("TAG", patchFilePath);
		return patchFilePath;
	}

	@Override
	protected final void applyPatch() {
		String newFilePath = getApkPath();
	
		PatchOutcome outcome = PatchEngine.apply(context, newFilePath);
		if (outcome.isSuccess()) {
			Log.i("TAG", "patch success!");
		} else {
			 Log.i("TAG", "patch error is " + outcome.getMessage());
		}
	}

	@Override
	public final void onPatchUnavailable() {
		PatchSupport.release();
	}
}
