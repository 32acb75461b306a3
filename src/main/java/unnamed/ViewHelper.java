/*
 * Index-based contract for attaching, adding, reading and removing child views, mapping a touched
 * view to a ViewHolder4, clearing, reporting size and setting a mode.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

public interface ViewHelper {

    void attachView(View view, int index);

    void addViewAt(View keyboard_view, int index, ViewGroup.LayoutParams layoutParams);

    View getViewAt(int index);

    void removeAt(int index);

    int indexOfView(View current_view);

    ViewHolder4 getItemFor(View touch_view);

    void clear();

    int getSize();

    void setMode(int mode);

}
