/*
 * Key listener for the input widget that reports almost every key as handled, so the widget's text
 * is never edited from the keyboard. Back closes the shared popup when it is showing. Clearing
 * meta state is used as the moment to hide the soft keyboard for the widget's input view.
 */
package unnamed;

import android.content.Context;
import android.os.Build;
import android.text.Editable;
import android.text.method.KeyListener;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

final class HideKeyboardKeyListener implements KeyListener {
    final InputWidget widget;

    HideKeyboardKeyListener(InputWidget widget) {
        this.widget = widget;
    }

    @Override
    public final boolean onKeyDown(View view, Editable editable, int keyCode, KeyEvent keyEvent) {
        // Back is claimed only when it closes a showing popup; otherwise false lets back reach the
        // default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (InputWidget.activePopup == null || !InputWidget.activePopup.showing) {
                return false;
            }
            InputWidget.activePopup.dismiss();
            return true;
        }
        // Every other key except code 82 is reported as handled without changing the text; 82 is
        // left unhandled.
        return keyCode != 82;
    }

    @Override
    public final boolean onKeyOther(View view, Editable editable, KeyEvent keyEvent) {
        return true;
    }

    @Override
    public final boolean onKeyUp(View view, Editable editable, int keyCode, KeyEvent keyEvent) {
        return keyCode != 82;
    }

    @Override
    public final int getInputType() {
        // Samsung is detected from either the manufacturer or the brand, trimmed and compared
        // ignoring case.
        String manufacturer = Build.MANUFACTURER;
        String brand = Build.BRAND;
        boolean isSamsung = (manufacturer != null && manufacturer.trim().equalsIgnoreCase("samsung")) || (brand != null && brand.trim().equalsIgnoreCase("samsung"));
        // Samsung devices and ICE_CREAM_SANDWICH or later always get 128.
        if (isSamsung || Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            return 128;
        }
        // the resource flag is only consulted on older non-Samsung devices
        boolean specialCursorOff = "0".equals(ResourceUtils.getValue("isSpecialCursor", "string"));
        // Here the result is 0 only when the resource value is exactly "0"; any other value, or
        // none, gives 128.
        return (!specialCursorOff || Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) ? 128 : 0;
    }

    @Override
    public final void clearMetaKeyState(View view, Editable editable, int states) {
        // Without a context or an input view there is no window token to hide the keyboard from,
        // so nothing is done.
        if (this.widget.context == null || this.widget.inputView == null) {
            return;
        }
        ((InputMethodManager) this.widget.context.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(this.widget.inputView.getWindowToken(), 0);
    }
}
