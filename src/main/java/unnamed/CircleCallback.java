package unnamed;

/** A screen that waits for a sign-in before it goes on. */
public interface CircleCallback {
    void onLoginSuccess();
}
