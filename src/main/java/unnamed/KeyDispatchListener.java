/*
 * View key listener that claims every key. Back closes the shared popup when it is showing; when
 * none is showing, back returns false and so goes on to normal handling.
 */
package unnamed;

import android.view.KeyEvent;
import android.view.View;

final class KeyDispatchListener implements View.OnKeyListener {
    final InputWidget widget;

    KeyDispatchListener(InputWidget widget) {
        this.widget = widget;
    }

    @Override // android.view.View.OnKeyListener
    public final boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (InputWidget.activePopup != null && InputWidget.activePopup.showing) {
                InputWidget.activePopup.dismiss();
                return true;
            }
            return false;
        }
        return true;
    }
}
