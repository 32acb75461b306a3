package unnamed;

/** Receives the result of a weibo request task (authorization, user, post) on the UI thread. */
public interface AuthResultListener<T> {
    void onResult(T result);
}
