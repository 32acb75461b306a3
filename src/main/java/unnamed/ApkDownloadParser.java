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
            int i = 0;
            String str = "";
            if (DeviceStatus.isSdCardMounted()) {
                DeviceStatus.getInstance();
                str = DeviceStatus.getSdCardPath() + File.separator + "Download";
                File file = new File(str + File.separator);
                if (!file.exists()) {
                    file.mkdirs();
                }
            } else {
                File filesDir = MovieDataManager.getInstance().getContext().getFilesDir();
                if (filesDir != null && filesDir.exists()) {
                    str = filesDir.getPath();
                }
            }
            String packageName = MovieDataManager.getInstance().getContext().getPackageName();
            File file2 = new File(str + File.separator + packageName + "_" + this.response.getVersion() + ".apk");
            if (file2.exists()) {
                file2.delete();
            }
            file2.createNewFile();
            fileOutputStream = new FileOutputStream(file2);
            byte[] bArr = new byte[1024];
            int i2 = 0;
            while (true) {
                int read = bufferedInputStream.read(bArr);
                if (read > 0) {
                    i2 += read;
                    fileOutputStream.write(bArr, 0, read);
                    ApkDownloadRequest apkDownloadRequest = this.request;
                    if (this.request.length > 0) {
                        i = (int) ((i2 * 100L) / this.request.length);
                    }
                    apkDownloadRequest.publishProgress(Integer.valueOf(i));
                } else {
                    fileOutputStream.flush();
                    fileOutputStream.close();
                    bufferedInputStream.close();
                    apkDownloadResult.setRetcode(200);
                    apkDownloadResult.setApkFile(file2);
                    return apkDownloadResult;
                }
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            apkDownloadResult.setRetcode(-5);
        } catch (IOException e2) {
            e2.printStackTrace();
            apkDownloadResult.setRetcode(-5);
            if (e2.getMessage() != null && e2.getMessage().contains("No space left")) {
                this.request.host.progressHandler.post(new NoSpaceToastRunnable(this));
            }
        } finally {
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
