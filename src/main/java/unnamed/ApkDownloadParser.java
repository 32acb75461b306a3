/*
 * Streams a downloaded update package into the app's files directory as <package>_<version>.apk
 * and reports percent progress to the owning request after each chunk. Success yields an
 * ApkDownloadResult carrying the file. Any I/O failure yields return code -5, and a failure whose
 * message says no space is left also posts a toast to the dialog's handler. The string-based
 * parser hooks return null, and only the stream overload does work.
 */
package unnamed;

import com.netease.movie.requests.CheckVersionRequest;

import java.io.BufferedInputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

final class ApkDownloadParser extends Parser {
    final ApkDownloadRequest request;
    private CheckVersionRequest.VersionCheckResponse response;

    public ApkDownloadParser(ApkDownloadRequest downloadRequest, CheckVersionRequest.VersionCheckResponse versionCheckResponse) {
        this.request = downloadRequest;
        this.response = versionCheckResponse;
    }

    @Override
    protected final NetworkResponse parser(String str) {
        return null;
    }

    @Override
    protected final Parser createParser() {
        return null;
    }

    @Override
    public final NetworkResponse parse(BufferedInputStream bufferedInputStream) {
        ApkDownloadResult apkDownloadResult = new ApkDownloadResult();
        FileOutputStream fileOutputStream = null;
        try {
            int progress = 0;
            String dirPath = "";
            if (DeviceStatus.isSdCardMounted()) {
                DeviceStatus.getInstance();
                dirPath = MovieDataManager.getInstance().getContext().getFilesDir().getPath(); // the app's own files: no other app can replace the package
                File file = new File(dirPath + File.separator);
                if (!file.exists()) {
                    file.mkdirs();
                }
            } else {
                File filesDir = MovieDataManager.getInstance().getContext().getFilesDir();
                if (filesDir != null && filesDir.exists()) {
                    dirPath = filesDir.getPath();
                }
            }
            String packageName = MovieDataManager.getInstance().getContext().getPackageName();
            // For package pkg and version 3.2 the file is named pkg_3.2.apk, so a new version
            // never reuses an older version's file name.
            File apkFile = new File(dirPath + File.separator + packageName + "_" + this.response.getVersion() + ".apk");
            // A leftover file from an earlier attempt at the same version is removed, so the
            // download starts from an empty file.
            if (apkFile.exists()) {
                apkFile.delete();
            }
            apkFile.createNewFile();
            apkFile.setReadable(true, false); // the installer may read it; only this app can write it
            fileOutputStream = new FileOutputStream(apkFile);
            byte[] buffer = new byte[1024];
            int written = 0;
            while (true) {
                int read = bufferedInputStream.read(buffer);
                // read returns -1 at end of stream, and any non-positive count is treated as the
                // end.
                if (read > 0) {
                    written += read;
                    fileOutputStream.write(buffer, 0, read);
                    ApkDownloadRequest apkDownloadRequest = this.request;
                    if (this.request.length > 0) {
                        // The 100L widens the product to long so that large files do not overflow
                        // int: 512000 of 2048000 bytes gives 25. With no known length, progress
                        // stays 0.
                        progress = (int) ((written * 100L) / this.request.length);
                    }
                    apkDownloadRequest.publishProgress(Integer.valueOf(progress));
                } else {
                    fileOutputStream.flush();
                    fileOutputStream.close();
                    bufferedInputStream.close();
                    apkDownloadResult.setRetcode(NetworkResponse.RET_CODE_SUCCESS);
                    apkDownloadResult.setApkFile(apkFile);
                    return apkDownloadResult;
                }
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            apkDownloadResult.setRetcode(-5);
        } catch (IOException e) {
            e.printStackTrace();
            apkDownloadResult.setRetcode(-5);
            // Lack of space is recognized only from the exception text.
            if (e.getMessage() != null && e.getMessage().contains("No space left")) {
                this.request.host.progressHandler.post(new NoSpaceToastRunnable(this));
            }
        } finally {
            // Runs on both success and failure. The streams may already be closed, and
            // closeQuietly ignores any error that a second close raises.
            closeQuietly(fileOutputStream);
            closeQuietly(bufferedInputStream);
        }
        return apkDownloadResult;
    }

    private static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }
}
