/*
 * Positions and shows the hint popup over the mobile input on the order edit screen. It places the
 * hint icon above the input from the input's window position and the bitmap's height, then opens
 * the popup anchored on the input. Nothing happens while the input is absent.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.netease.movie.R;
import com.netease.movie.activities.OrderEditActivity;

public final class OrderEditTipShowRunnable implements Runnable {
    final OrderEditActivity activity;

    public OrderEditTipShowRunnable(final OrderEditActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void run() {
        if(OrderEditActivity.getMobileInput(this.activity) != null) {
            int[] location = new int[2];
            OrderEditActivity.getMobileInput(this.activity).getLocationInWindow(location);
            ImageView iconView = (ImageView)OrderEditActivity.getHintLayout(this.activity).findViewById(R.id.icon_img);
            Bitmap bitmap = BitmapFactory.decodeResource(this.activity.getResources(), R.drawable.icon_hint4);
            iconView.setImageBitmap(bitmap);
            int height = bitmap.getHeight();
            // Example: an input top of 500 px and a 60 px bitmap give iconTop 440; if 20 dp is 40
            // px, the top margin becomes 400.
            int iconTop = location[1] - height;
            int leftMargin = StringUtils.dipToPx(this.activity, 30);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // The margins are measured from the top-left.
            params.gravity = Gravity.TOP | Gravity.LEFT;
            params.topMargin = iconTop - StringUtils.dipToPx(this.activity, 20);
            params.leftMargin = leftMargin;
            iconView.setLayoutParams(params);
            try {
                if(!this.activity.isFinishing()) {
                    // The negative offset of the input's height lifts the drop-down from below the
                    // input up to its top edge, so the hint overlays the input.
                    OrderEditActivity.getHintPopup(this.activity).showAsDropDown(OrderEditActivity.getMobileInput(this.activity), 0, -OrderEditActivity.getMobileInput(this.activity).getHeight());
                }
            }
            catch(Exception e) {
                // showing the popup may fail; ignored
            }

            // Layout is requested even if showing the popup failed, so the new icon params still
            // take effect.
            OrderEditActivity.getHintLayout(this.activity).requestLayout();
        }
    }
}
