package unnamed;

/** Told when the soft keyboard opens (1) or closes (0) over a LoginFrameLayout. */
public interface KeyboardListener {
    void onKeyboardStateChanged(int state);
}
