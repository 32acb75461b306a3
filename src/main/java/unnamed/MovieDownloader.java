package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches one file (a share or poster image) into the cache directory on its own thread and
 * reports the local path, or the failed URL, on the main thread.
 */
public final class MovieDownloader extends Thread {
    private final String url;
    private final DownloadListener2 listener;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public MovieDownloader(String url, DownloadListener2 listener) {
        this.url = url;
        this.listener = listener;
    }

    @Override
    public void run() {
        String path = null;
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                File file = File.createTempFile("download", ".jpg", new File(System.getProperty("java.io.tmpdir")));
                InputStream in = connection.getInputStream();
                OutputStream out = new FileOutputStream(file);
                try {
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                    }
                } finally {
                    out.close();
                    in.close();
                }
                path = file.getAbsolutePath();
            }
        } catch (Exception e) {
            path = null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        final String result = path;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (result != null) {
                    listener.onSuccess(result);
                } else {
                    listener.onFailed(url);
                }
            }
        });
    }
}
