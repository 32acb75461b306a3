package unnamed;

import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Views of one coupon row of CouponAdapter.
 */
final class CouponViewHolder {
	final CouponAdapter adapter;
	TextView name;
	TextView status;
	TextView descFold;
	TextView descExpand;
	ImageView expandImage;
	ImageView typeImage;
	ImageView expiredImage;
	ViewGroup userDescLayout;
	TextView useDesc;
	Button useButton;
	ImageView divider;
	CheckBox checkBox;

	CouponViewHolder(CouponAdapter adapter) {
		this.adapter = adapter;
	}
}
