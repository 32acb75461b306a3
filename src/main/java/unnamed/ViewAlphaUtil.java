package unnamed;

import android.view.View;

/**
 * Sets a view's alpha and horizontal translation.
 */
public final class ViewAlphaUtil {
    private ViewAlphaUtil() {
    }

    public static void setAlpha(View view, float alpha) {
        view.setAlpha(alpha);
    }

    public static void setTranslationX(View view, float translationX) {
        view.setTranslationX(translationX);
    }
}
