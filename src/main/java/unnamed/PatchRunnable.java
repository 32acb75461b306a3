/*
 * Runs on its own thread: fetches patch info, downloads and verifies the zip, unpacks it into
 * Patch_Cache and records PatchVersion, PatchMD5 and apkMD5, then sends message 0 so the handler
 * applies it. A NOPATCH answer clears the cache and sends message 1. A null answer, or a failed
 * download, check or unzip, sends nothing. owner.patching is reset when run finishes, so a later
 * init can start another run.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.io.File;

final class PatchRunnable implements Runnable {
	final BasePatchManager owner;

	PatchRunnable(BasePatchManager owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		boolean md5 = true;
		PatchInfo info = owner.fetchPatchInfo();
		if (info != null) {
			if ("NOPATCH".equals(info.md5)) {
				owner.clearPatchCache();
				owner.handler.obtainMessage(1).sendToTarget();
			} else {
				boolean isUnZipOk = false;
				String md5Value = info.md5;
				SharedPreferences preferences = owner.context
						.getSharedPreferences("patchInfo", Context.MODE_PRIVATE);
				String verCard = preferences.getString("PatchVersion", null);
				String md5Card = preferences.getString("PatchMD5", null);
				// Download only when the stored patch is for another version or has another MD5
				if (verCard != null && verCard
								.equals(owner.appVersion)) {
					if (md5Card == null || !md5Card.equals(md5Value)) {
						md5 = true;
					} else {
						md5 = false;
					}
				}
				// Example: a stored PatchVersion equal to appVersion and a PatchMD5 equal to
				// info.md5 make md5 false, so nothing is downloaded or sent. A null stored version
				// keeps md5 true.
				if (md5) {
					boolean down = owner.downloadPatch(info.url);
					boolean ok = false;
					if (down) {
						ok = owner.verifyPatchZip(info.md5);
						Log.i("TAG", "verifyIsOk :" + ok);
					}

					if (ok) {
						String md5Str = info.md5;
						boolean isClearDex = true;
						File cacheDir = owner.context.getCacheDir();
						if (cacheDir == null) {
							isClearDex = false;
						} else {

							String cachePath = cacheDir.getAbsolutePath()
									+ File.separator + "Patch_Cache"
									+ File.separator
									+ "patch_"
									+ owner.appCode + "_" + owner.appVersion
									+ File.separator;
							File cacheFile = new File(cachePath);
							// The previous extraction is removed before unzipping so that files of
							// an older patch do not remain beside the new ones.
							if (cacheFile.exists()) {
								FileUtils.deleteRecursively(cacheFile);
							}
							String zipPath = cacheDir.getAbsolutePath()
									+ File.separator + "Patch_Cache"
									+ File.separator
									+ "patch_"
									+ owner.appCode + "_" + owner.appVersion
									+ ".zip";
							String toPath = cacheDir.getAbsolutePath()
									+ File.separator + "Patch_Cache"
									+ File.separator;
							isUnZipOk = FileUtils.unzip(zipPath, toPath);
							if (isUnZipOk) {
								String toSuffix = "patch_"
										+ owner.appCode + "_"
										+ owner.appVersion;
								FileUtils.renameSubDirectories(toPath, toSuffix);
								FileUtils.deleteZipFiles(toPath);

								// These keys are written only after a successful unzip and rename,
								// so a failed run leaves the earlier PatchVersion and PatchMD5
								// stored.
								SharedPreferences.Editor editor = owner.context
										.getSharedPreferences("patchInfo",
												Context.MODE_PRIVATE).edit();
								editor.putString("PatchVersion",
										owner.appVersion);
								editor.putString("PatchMD5", md5Str);
								editor.commit();
								owner.saveApkMd5();
							}
						}
						boolean getIsOk = isClearDex && isUnZipOk;
						if (getIsOk) {
							owner.handler.obtainMessage(0).sendToTarget();
						}
					}
				}
			}
		}
		owner.patching = false;
	}
}
