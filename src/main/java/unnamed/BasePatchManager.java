/*
 * Keeps a downloaded patch tied to one app version and one installed APK, and applies it through
 * subclass hooks. init compares the stored patch version with appVersion, then either re-checks
 * the APK and applies the patch or wipes the cache. It then starts a PatchRunnable thread, which
 * calls fetchPatchInfo, downloadPatch and verifyPatchZip and reports back through the handler.
 * State is shared through the "patchInfo" preferences keys PatchVersion, PatchMD5, apkMD5 and
 * zipPath, and through the Patch_Cache directory.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("HandlerLeak")
public abstract class BasePatchManager {
	/**
	 * Constructed with the manager, so it uses the looper of the constructing thread. The worker
	 * posts its results here, so the apply and unavailable callbacks run off the download thread.
	 */
	protected final PatchHandler handler = new PatchHandler(this);

	protected String appCode;
	protected String subAppCode;
	protected String appVersion;
	protected Context context;
	/**
	 * Volatile because the worker clears it while init reads it on another thread. init starts no
	 * second worker while it is true.
	 */
	volatile boolean patching;
	/**
	 * False by default; while false, init starts no worker and checkApkAndApply applies nothing.
	 */
	protected boolean supportHook = false;

	protected boolean checkSupport(Context context) {
		this.context = context;
		this.context.getSharedPreferences("patchInfo", Context.MODE_PRIVATE);
		return true;
	}

	/**
	 * Must run before the other methods, since they read the context, appCode or appVersion set by
	 * this call.
	 */
	public final void init(Context context, String appCode, String appVersion) {
		if (!checkSupport(context)) {
			Log.e("TAG",
					"the current version can't support hook");
			return;
		}
		this.appCode = appCode;
		this.appVersion = appVersion;
		SharedPreferences preferences = this.context.getSharedPreferences(
				"patchInfo", Context.MODE_PRIVATE);
		String verName = preferences.getString("PatchVersion", null);
		String md5 = preferences.getString("PatchMD5", null);
		boolean ver = false;
		// Example: a stored PatchVersion "2.1" with a PatchMD5 and appVersion "2.1" goes to
		// checkApkAndApply. With appVersion "2.2" the cache is cleared instead, so a patch built
		// for the older version is not applied.
		if (md5 != null && verName != null && appVersion.equals(verName)) {
			ver = true;
		}
		if (ver) {
			checkApkAndApply();
		} else {
			clearPatchCache();
		}
		this.appCode = appCode;
		this.appVersion = appVersion;
		if (supportHook) {
			if (!patching) {
				patching = true;
				new Thread(new PatchRunnable(this)).start();
			}
		}

	}

	protected abstract String getApkPath();

	public abstract void onPatchUnavailable();

	protected abstract void applyPatch();

	/** Applies the stored patch only if the installed APK is the one it was saved for. */
	protected final void checkApkAndApply() {
		boolean ver = false;
		if (!supportHook) {
			Log.d("TAG", "This device doesn't support hook");
			return;
		}
		String apkPath = getApkPath();
		// fileMd5 gives null if the APK can't be read, and apkMD5 is null after clearPatchCache.
		// Either case keeps ver false and skips the apply.
		String md5Local = CryptoUtils.fileMd5(new File(apkPath));
		String card = context.getSharedPreferences("patchInfo",
				Context.MODE_PRIVATE)
				.getString("apkMD5", null);
		if (md5Local != null && card != null) {
			ver = card.equals(md5Local);
		}
		if (apkPath != null && ver) {
			applyPatch();
		}
	}

	/**
	 * commit writes synchronously, so the nulled keys are on disk before init or the worker reads
	 * them again.
	 */
	void clearPatchCache() {
		File cacheDir = context.getCacheDir();
		if (cacheDir == null) {
			return;
		}
		String cachePath = cacheDir.getAbsolutePath() + File.separator
				+ "Patch_Cache";
		File cacheFile = new File(cachePath);
		if (cacheFile.exists()) {
			FileUtils.deleteRecursively(cacheFile);
		}
		if (!cacheFile.exists()) {
			cacheFile.mkdirs();
		}
		SharedPreferences.Editor editor = context.getSharedPreferences(
				"patchInfo", Context.MODE_PRIVATE).edit();
		editor.putString("PatchVersion", null);
		editor.putString("PatchMD5", null);
		editor.putString("apkMD5", null);
		editor.commit();
	}

	/**
	 * Returns null on a non-200 status, an I/O error or JSON without an items array. An empty
	 * array gives md5 "NOPATCH" with an empty url; otherwise it gives the first item's patchZipMD5
	 * and patchZipUrl.
	 */
	final PatchInfo fetchPatchInfo() {
		String urlStr = "http://patch-server.example/getPatchInfo?appCode=" + appCode
				+ "&curAppVersion=" + appVersion;
		if (subAppCode != null && !subAppCode.equals("")) {
			urlStr = urlStr + "&subAppCode=" + subAppCode;
		}
		PatchInfo info = null;
		HttpURLConnection con = null;
		try {
			URL url = new URL(urlStr);
			con = (HttpURLConnection) url.openConnection();
			con.setRequestMethod("GET");
			con.setConnectTimeout(10000);
			con.connect();
			if (con.getResponseCode() == 200) {
				InputStream is = con.getInputStream();
				String respond = FileUtils.readStream(is);
				if (con != null) {
					con.disconnect();
				}
				JSONObject jsonObject = new JSONObject(respond);
				JSONArray array = jsonObject.getJSONArray("items");
				info = new PatchInfo(this);
				if (array != null && array.length() > 0) {
					String md5 = array.getJSONObject(0).getString("patchZipMD5");
					String patchZipUrl = array.getJSONObject(0).getString(
							"patchZipUrl");
					info.md5 = md5;
					info.url = patchZipUrl;
				} else {
					info.md5 = "NOPATCH";
					info.url = "";
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (con != null) {
				con.disconnect();
			}
		}
		return info;
	}

	/**
	 * Writes the download to Patch_Cache/patch_<appCode>_<appVersion>.zip. It returns true only
	 * for a 200 response whose body was copied without an I/O error. zipPath is stored before the
	 * request, so it is set even when the download fails.
	 */
	boolean downloadPatch(String path) {
		boolean isOk = false;
		// Appending the current time as v makes each request URL distinct, so an HTTP cache keyed
		// on the URL can't return an older zip.
		path = path + "?v=" + System.currentTimeMillis();
		String fileName = "patch_" + appCode + "_"
				+ appVersion + ".zip";
		File cacheDir = context.getCacheDir();
		if (cacheDir == null) {
			return isOk;
		}
		String cachePath = cacheDir.getAbsolutePath() + File.separator
				+ "Patch_Cache";
		File pathFile = new File(cachePath);
		if (!pathFile.exists()) {
			pathFile.mkdirs();
		}
		FileUtils.deleteZipFiles(cachePath);
		HttpURLConnection con = null;
		FileOutputStream fos = null;
		try {
			File zipFile = new File(cachePath, fileName);
			String zipPath = zipFile.toString();
			SharedPreferences preferences = context.getSharedPreferences(
					"patchInfo", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = preferences.edit();
			editor.putString("zipPath", zipPath);
			editor.commit();
			fos = new FileOutputStream(zipFile);
			URL url = new URL(path);
			con = (HttpURLConnection) url.openConnection();
			con.setRequestMethod("GET");
			con.setConnectTimeout(30000);
			con.connect();
			int respond = con.getResponseCode();
			byte[] buffer = new byte[1024];
			int len;
			if (respond == 200) {
				InputStream is = con.getInputStream();
				if (is != null) {
					while ((len = is.read(buffer)) != -1) {
						fos.write(buffer, 0, len);
					}
					is.close();
				}
				fos.close();
				if (con != null) {
					con.disconnect();
				}
				isOk = true;
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (con != null) {
				con.disconnect();
			}
		}
		return isOk;
	}

	/** The server's MD5 arrives RSA-encrypted; it is decrypted with the public key and compared with the downloaded zip. */
	final boolean verifyPatchZip(String md5Server) {
		boolean isOk = false;
		try {
			byte[] decrypted = CryptoUtils.decryptWithPublicKey(Base64.decode(md5Server,Base64.DEFAULT),
					"MFwwDQYJKoZIhvcNAQEBBQADSwAwSAJBAIlarjaRXO0hHcbxDIFLqiXK1FMwkGe57dWpuqwwhmKQafo33fnQKevR/YJimLn/hv0r/nm2Otuhj2+wHQvQUSECAwEAAQ==");
			md5Server = new String(decrypted);
			// Keeps only letters and digits, so padding or line breaks left by decryption don't
			// spoil the match. The comparison is case-sensitive, so the server's value must be the
			// uppercase hex that fileMd5 returns.
			md5Server = md5Server.replaceAll("[^a-zA-Z0-9]", "");
			Log.i("TAG", "md5Server: " + md5Server);
			String zipPath = context.getSharedPreferences("patchInfo",
					Context.MODE_PRIVATE).getString("zipPath", null);
			String md5Local = CryptoUtils.fileMd5(new File(zipPath));
			Log.i("TAG", "md5Local: " + md5Local);
			if (md5Local != null && md5Server != null) {
				isOk = md5Local.equals(md5Server);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isOk;
	}

	/**
	 * The stored hash lets checkApkAndApply refuse the patch once the APK is replaced, since a
	 * different APK gives a different MD5.
	 */
	protected void saveApkMd5() {
		String apkPath = getApkPath();
		String md5 = CryptoUtils.fileMd5(new File(apkPath));
		SharedPreferences.Editor editor = context.getSharedPreferences(
				"patchInfo", Context.MODE_PRIVATE).edit();
		editor.putString("apkMD5", md5);
		editor.commit();

	}
}
