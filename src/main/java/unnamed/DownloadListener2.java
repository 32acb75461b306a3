package unnamed;

/** Outcome of a MovieDownloader: the local file's path, or the URL that failed. */
public interface DownloadListener2 {
    void onFailed(String url);

    void onSuccess(String filePath);
}
