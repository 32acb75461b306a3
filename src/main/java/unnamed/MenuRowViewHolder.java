/*
 * Holds a row's text view and its row type.
 */
package unnamed;

import android.widget.TextView;

final class MenuRowViewHolder {
    TextView textView;
    int type;
}
