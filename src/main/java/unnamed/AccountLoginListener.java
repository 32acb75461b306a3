package unnamed;

/** Outcome of a sign-in through AccountManager (URS account, or a third-party token). */
public interface AccountLoginListener {
    void onLoginSuccess(String userName, String password);

    void onLoginFailure(int code, String message);
}
