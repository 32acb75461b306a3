/*
 * Network result for a package download that adds the saved file, which is set only on success.
 */
package unnamed;

import java.io.File;

public final class ApkDownloadResult extends NetworkResponse {
    File apkFile;

    public final File getApkFile() {
        return this.apkFile;
    }

    public final void setApkFile(File file) {
        this.apkFile = file;
    }
}
