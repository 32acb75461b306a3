package unnamed;

/**
 * A screen kept by the discover tab and the circle screen that the circle warning callbacks tell
 * when the warning changes.
 */
public interface LocationListener2 {
    void update();

    void refreshWarning();
}
