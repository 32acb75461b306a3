/*
 * Holds the child views of one order row, so getView looks them up once per inflated row and
 * rebinds them each time the row is reused.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

final class OrderViewHolder {
    public TextView remainTimeText;
    public ImageView orderImage;
    public ImageView flagImage;
    public TextView statusText;
    public TextView infoText;
    public RelativeLayout orderLayout;
    public TextView timeText;
    public TextView sourceText;
    public TextView priceText;
    public TextView actionButton;
    LinearLayout bottomLayout;
    public ImageView checkImage;
    public ImageView divider;
}
