/*
 * Called with the response once an HTTP request completes, whether it succeeded or failed.
 */
package unnamed;

public interface RequestCallback {
    void onRequestComplete(NetworkResponse networkResponse);
}
