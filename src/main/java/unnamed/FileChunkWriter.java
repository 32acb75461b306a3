/*
 * Appends downloaded chunks to the downloader's filePath, opening the stream in append mode so
 * bytes kept from an earlier partial download stay in place.
 */
package unnamed;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

final class FileChunkWriter {
    FileOutputStream output;
    final ApkDownloader downloader;

    public FileChunkWriter(ApkDownloader apkDownloader) {
        this.downloader = apkDownloader;
        try {
            // A failure to open is only printed; writeChunk tries again on its first write, where
            // the failure is thrown instead.
            this.output = new FileOutputStream(apkDownloader.filePath, true);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the length it was given, which the downloader adds to its byte count.
     */
    public final synchronized int writeChunk(byte[] buffer, int length) throws IOException {
        if (this.output == null) {
            this.output = new FileOutputStream(this.downloader.filePath, true);
        }
        this.output.write(buffer, 0, length);
        return length;
    }
}
