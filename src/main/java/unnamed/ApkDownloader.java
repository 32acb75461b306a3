/*
 * Downloads a URL into a local file, optionally resuming from a byte offset. Callers set
 * downloadedBytes and totalBytes, then call run. Each attempt opens an HTTP GET with its own
 * client and reads 1 KB chunks. Every chunk goes through one FileChunkWriter that appends to
 * filePath; its length is added to downloadedBytes and the task's onProgress is called. The
 * finished flag is set when run ends, whether by completion, an unsuccessful status or an error,
 * and isFinished exposes it.
 */
package unnamed;

import com.alipay.android.app.exception.AppErrorException;

import java.io.IOException;
import java.io.InputStream;
import java.net.SocketTimeoutException;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

final class ApkDownloader implements Runnable {
    /**
     * Bytes already in the file: the start of the Range header and the offset skipped on a full
     * 200 reply; it grows by each written chunk.
     */
    private long downloadedBytes;
    /**
     * End of the requested range, consulted only when the task is resumable, where it also bounds
     * reading.
     */
    private long totalBytes;
    private String url;
    /**
     * Package-private so FileChunkWriter can open the same path.
     */
    String filePath;
    private DownloadTask task;
    private boolean finished = false;

    public ApkDownloader(String url, String filePath, DownloadTask task) {
        this.url = url;
        this.filePath = filePath;
        this.task = task;
    }

    public final long getDownloadedBytes() {
        return this.downloadedBytes;
    }

    public final void setDownloadedBytes(long downloadedBytes) {
        this.downloadedBytes = downloadedBytes;
    }

    public final long getTotalBytes() {
        return this.totalBytes;
    }

    public final void setTotalBytes(long totalBytes) {
        this.totalBytes = totalBytes;
    }

    public final boolean isFinished() {
        return this.finished;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // a resumable download whose range is already complete has nothing left to fetch
        if (this.task.isResumable() && (this.totalBytes <= 0 || this.downloadedBytes >= this.totalBytes)) {
            this.finished = true;
            return;
        }
        // Created once per run, so every retry attempt appends through the same stream.
        FileChunkWriter fileChunkWriter = new FileChunkWriter(this);
        // The loop repeats only when a read times out after a stream was opened; every other path
        // sets finished.
        while (!this.finished) {
            InputStream inputStream = null;
            HttpClient httpClient = null;
            int statusCode = 0;
            try {
                try {
                    HttpGet httpGet = new HttpGet(this.url);
                    httpClient = new DefaultHttpClient();
                    if (this.task.isResumable()) {
                        // Example: downloadedBytes 400 and totalBytes 1000 give "bytes=400-1000".
                        httpGet.addHeader("Range", "bytes=" + this.downloadedBytes + "-" + this.totalBytes);
                    }
                    HttpResponse response = httpClient.execute(httpGet);
                    statusCode = response.getStatusLine().getStatusCode();
                    // Statuses 200 to 207 open the body; any other status ends the download with
                    // nothing written.
                    switch (statusCode) {
                        case 200:
                        case 201:
                        case 202:
                        case 203:
                        case 204:
                        case 205:
                        case 206:
                        case 207:
                            inputStream = response.getEntity().getContent();
                            break;
                        default:
                            this.finished = true;
                            inputStream = null;
                            break;
                    }
                    // a full response to a ranged request starts at byte 0, so the saved bytes are passed over
                    if (statusCode == 200 && this.task.isResumable() && inputStream != null) {
                        long toSkip = this.downloadedBytes;
                        // skip may return fewer bytes than asked, so it is repeated; a return of 0
                        // or less stops skipping early.
                        while (toSkip > 0) {
                            long skipped = inputStream.skip(toSkip);
                            if (skipped <= 0) {
                                break;
                            }
                            toSkip -= skipped;
                        }
                    }
                } catch (IOException e) {
                    // a failed request is reported and ends the download
                    AppErrorException.report(ApkDownloader.class, null, e);
                    this.finished = true;
                }
                // Breaking here still runs the finally block below, which closes the stream and
                // shuts the client down.
                if (this.finished) {
                    break;
                }
                if (inputStream != null) {
                    // Each chunk is written before onProgress is called, so the task sees a count
                    // that includes the bytes just written.
                    byte[] buffer = new byte[1024];
                    int read;
                    boolean keepReading;
                    do {
                        read = inputStream.read(buffer, 0, buffer.length);
                        if (read != -1) {
                            this.downloadedBytes += fileChunkWriter.writeChunk(buffer, read);
                            this.task.onProgress();
                        }
                        // Non-resumable downloads read to the end of the stream; resumable ones
                        // stop as soon as downloadedBytes reaches totalBytes, e.g. at 1000 of
                        // 1000.
                        boolean rangeIncomplete = !this.task.isResumable() || this.downloadedBytes < this.totalBytes;
                        keepReading = !this.finished && rangeIncomplete;
                    } while (read >= 0 && keepReading);
                    // Reaching the end of the stream or the end of the range completes the
                    // download.
                    this.finished = true;
                }
            } catch (SocketTimeoutException e) {
                EventReporter.getInstance().reportTimeout(e, "download time out");
                if (statusCode == 0) {
                    this.finished = true;
                }
            } catch (IOException e) {
                EventReporter.getInstance().reportError(e, "download save");
                this.finished = true;
            } catch (Exception e) {
                EventReporter.getInstance().reportError(e, "on down load apk");
                this.finished = true;
            } finally {
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (Exception e) {
                    }
                }
                // Each attempt gets its own client, shut down here whether the attempt succeeded
                // or failed.
                if (httpClient != null) {
                    httpClient.getConnectionManager().shutdown();
                }
            }
        }
        try {
            // Close failures, including a writer whose stream never opened, are ignored.
            fileChunkWriter.output.close();
        } catch (Exception e) {
        }
    }
}
